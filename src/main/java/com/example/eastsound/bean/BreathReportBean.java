/*
 * Plain data holder for one breath-training report. It carries identifiers that link it to a
 * report, an info record and a teacher; the training type, name and model; integer measures of
 * time, voice length and strength, scores and counts; audit strings for creator, updater and
 * times; and two nested objects, each holding a start and an end value. Every member is a private
 * field with a matching getter and setter, so the object has no logic of its own: int fields read
 * 0 and object and String fields read null until set. Both nested classes are static, so they can
 * be created without a report instance.
 */
package com.example.eastsound.bean;

public class BreathReportBean {

    /**
     * id is an int, while report_train_id, info_id and teacher_id are Strings.
     */
    private int id;
    private String report_train_id;
    private String train_type;
    private String train_name;
    private int train_total;
    /**
     * train_hour_long, voice_long, voice_big and total_score share their names and int type with
     * the fields of BallonCommitBean.
     */
    private int train_hour_long;
    private int voice_long;
    private int voice_big;
    private int total_score;
    /**
     * The audit fields, including create_time and update_time, are plain Strings; no date parsing
     * happens here.
     */
    private String create_by;
    private String create_time;
    private String update_by;
    private String update_time;
    private String remark;
    private String type;
    private String info_id;
    private String train_model;
    private String teacher_id;
    private int hour_rise;
    private int voice_max_big;
    private int trained_count;
    /**
     * normal_volume and normal_duration stay null until set, so callers must check them before
     * reading their values.
     */
    private NormalVolume normal_volume;
    private NormalDuration normal_duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public int getTrain_total() {
        return train_total;
    }

    public void setTrain_total(int train_total) {
        this.train_total = train_total;
    }

    public int getTrain_hour_long() {
        return train_hour_long;
    }

    public void setTrain_hour_long(int train_hour_long) {
        this.train_hour_long = train_hour_long;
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

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getTrain_model() {
        return train_model;
    }

    public void setTrain_model(String train_model) {
        this.train_model = train_model;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getHour_rise() {
        return hour_rise;
    }

    public void setHour_rise(int hour_rise) {
        this.hour_rise = hour_rise;
    }

    public int getVoice_max_big() {
        return voice_max_big;
    }

    public void setVoice_max_big(int voice_max_big) {
        this.voice_max_big = voice_max_big;
    }

    public int getTrained_count() {
        return trained_count;
    }

    public void setTrained_count(int trained_count) {
        this.trained_count = trained_count;
    }

    /**
     * Returns the stored object itself, so setters called on it change this report.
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
     * Static nested class, so it can be built on its own; an unset volume_start or volume_end
     * reads 0.
     */
    public static class NormalVolume {
        /**
         * volume_start : 数值变小的情况下，气息正常控制时长
         * volume_end : 数值变大的情况下，气息正常控制时长
         */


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
     * Same shape as NormalVolume, including the volume_start and volume_end names, but a separate
     * type, so one cannot be assigned to the other.
     */
    public static class NormalDuration {
        /**
         * volume_start : 时长变小的情况下，气息正常控制时长
         * volume_end : 时长变大的情况下，气息正常控制时长
         */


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
