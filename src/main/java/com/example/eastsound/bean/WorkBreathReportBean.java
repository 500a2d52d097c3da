/*
 * Holds one work submission's report: ids as Strings, scores and voice figures as ints, timestamps
 * and lengths as Strings, plus nested NormalVolume and NormalDuration holders. Accessors copy
 * nothing and check nothing, so the nested holders are null until set. Their start/end pairs are
 * ints, unlike the String pairs in TrainReportDetailBean.MapVolume, so they need no parsing.
 */
package com.example.eastsound.bean;

public class WorkBreathReportBean {

    private int id;
    private String student_id;
    private String work_setting_id;
    private String work_id;
    /**
     * total_score is an int here while TrainReportDetailBean keeps it as a float. Copying from
     * there to here needs an explicit cast that drops the fraction, so (int) 87.6f gives 87.
     */
    private int total_score;
    /**
     * detail_score is a single String, and no structure inside it is parsed or checked here.
     */
    private String detail_score;
    private String create_by;
    private String create_time;
    private String update_by;
    private String update_time;
    private String remark;
    private String work_task_id;
    private String record_url;
    /**
     * voice_long and voice_big default to 0. voice_long_count is a separate int, and no link
     * between them is enforced.
     */
    private int voice_long;
    private int voice_big;
    private String work_type;
    private String module_id;
    private int voice_long_count;
    private String video_id;
    private String video_express_time;
    /**
     * train_hour_long is a String here but an int in TrainReportDetailBean. Moving a value between
     * the two needs Integer.parseInt in one direction and String.valueOf in the other.
     */
    private String train_hour_long;
    private NormalVolume normal_volume;
    private NormalDuration normal_duration;
    /**
     * train_long is a String like train_hour_long, and the two are stored independently with no
     * relation checked.
     */
    private String train_long;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getWork_setting_id() {
        return work_setting_id;
    }

    public void setWork_setting_id(String work_setting_id) {
        this.work_setting_id = work_setting_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public String getDetail_score() {
        return detail_score;
    }

    public void setDetail_score(String detail_score) {
        this.detail_score = detail_score;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public int getVoice_long() {
        return voice_long;
    }

    public void setVoice_long(int voice_long) {
        this.voice_long = voice_long;
    }

    public int getVoice_big() {
        return voice_big;
    }

    public void setVoice_big(int voice_big) {
        this.voice_big = voice_big;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getTrain_long() {
        return train_long;
    }

    public void setTrain_long(String train_long) {
        this.train_long = train_long;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public int getVoice_long_count() {
        return voice_long_count;
    }

    public void setVoice_long_count(int voice_long_count) {
        this.voice_long_count = voice_long_count;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_express_time() {
        return video_express_time;
    }

    public void setVideo_express_time(String video_express_time) {
        this.video_express_time = video_express_time;
    }

    public String getTrain_hour_long() {
        return train_hour_long;
    }

    public void setTrain_hour_long(String train_hour_long) {
        this.train_hour_long = train_hour_long;
    }

    /**
     * Returns null until setNormal_volume has been called, so callers must check before reading
     * its bounds.
     */
    public NormalVolume getNormal_volume() {
        return normal_volume;
    }

    public void setNormal_volume(NormalVolume normal_volume) {
        this.normal_volume = normal_volume;
    }

    public NormalDuration getNormal_duration() {
        return normal_duration;
    }

    public void setNormal_duration(NormalDuration normal_duration) {
        this.normal_duration = normal_duration;
    }

    /**
     * Both bounds are ints defaulting to 0, so a holder created but never filled reads as the
     * range 0 to 0. Nothing requires start to be at most end.
     */
    public static class NormalVolume {

        private int id;
        private int volume_start;
        private int volume_end;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(int volume_start) {
            this.volume_start = volume_start;
        }

        public int getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(int volume_end) {
            this.volume_end = volume_end;
        }
    }

    /**
     * Uses the same volume_start and volume_end field names as NormalVolume, so its getters are
     * also getVolume_start and getVolume_end, and its bounds are equally unchecked ints.
     */
    public static class NormalDuration {

        private int id;
        private int volume_start;
        private int volume_end;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(int volume_start) {
            this.volume_start = volume_start;
        }

        public int getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(int volume_end) {
            this.volume_end = volume_end;
        }
    }
}
