/*
 * Holds one training report's detail as plain mutable fields with getters and setters, plus two
 * nested holders that each carry an id and a start/end pair. Nothing is computed or checked here.
 * Every setter stores its argument as given and every getter returns the stored value, so int and
 * float fields start at 0 and reference fields at null until set. The report points to a student,
 * a teacher and a day record through String ids. The two nested holders are reached through
 * getMapVolume and getMapLong, and either may be null.
 */
package com.example.eastsound.bean;

public class TrainReportDetailBean {

    private int id;
    /**
     * report_train_day_id is a String, so a lookup or comparison against a numeric id needs a
     * conversion first.
     */
    private String report_train_day_id;
    private String student_id;
    private String report_type;
    private String train_type;
    private int train_total;
    private int train_hour_long;
    private int content_score;
    private int teacher_score;
    private int learn_score;
    private int voice_long;
    private int voice_big;
    /**
     * total_score is the only float among the scores, while content_score, teacher_score and
     * learn_score are ints. Mixing them in arithmetic promotes the result to float, so 80 + 0.5f
     * gives 80.5f.
     */
    private float total_score;
    private String content;
    /**
     * Both nested holders stay null until a setter assigns them, so callers must check for null
     * before reading volume_start or volume_end.
     */
    private MapVolume mapVolume;
    private MapLong mapLong;
    private String create_by;
    private String create_time;
    private String update_by;
    private String update_time;
    private String remark;
    /**
     * teacher_id is a String here while UserHomeBean.TeacherInfo keeps its id as an int, so
     * matching the two needs a conversion on one side; String.valueOf(7) gives "7".
     */
    private String teacher_id;
    /**
     * The count and length fields come in three class, work and learn pairs. Each is an int that
     * reads 0 when never set, so an unset pair cannot be told apart from a real zero.
     */
    private int class_train_vo_count;
    private int class_train_long;
    private int work_train_vo_count;
    private int work_train_long;
    private int learn_train_vo_count;
    private int learn_train_long;
    /**
     * The good and bad syllable and tone fields are free Strings, and the class imposes no format
     * or separator on them.
     */
    private String good_syllable;
    private String bad_syllable;
    private String good_tone;
    private String bad_tone;
    private String report_date;
    /**
     * is_comment is a String flag, so tests against it must compare text with equals rather than a
     * number, and a null value means it was never set.
     */
    private String is_comment;
    /**
     * The setter accepts any int, so values other than 0 and 1 are stored without complaint.
     */
    private int is_bind_teacher;//0未绑定，1已绑定

    /**
     * Returns the stored reference itself, so changes made through the returned object are seen by
     * this bean as well.
     */
    public MapVolume getMapVolume() {
        return mapVolume;
    }

    public void setMapVolume(MapVolume mapVolume) {
        this.mapVolume = mapVolume;
    }

    public MapLong getMapLong() {
        return mapLong;
    }

    public void setMapLong(MapLong mapLong) {
        this.mapLong = mapLong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReport_train_day_id() {
        return report_train_day_id;
    }

    public void setReport_train_day_id(String report_train_day_id) {
        this.report_train_day_id = report_train_day_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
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

    public float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(float total_score) {
        this.total_score = total_score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getClass_train_vo_count() {
        return class_train_vo_count;
    }

    public void setClass_train_vo_count(int class_train_vo_count) {
        this.class_train_vo_count = class_train_vo_count;
    }

    public int getClass_train_long() {
        return class_train_long;
    }

    public void setClass_train_long(int class_train_long) {
        this.class_train_long = class_train_long;
    }

    public int getWork_train_vo_count() {
        return work_train_vo_count;
    }

    public void setWork_train_vo_count(int work_train_vo_count) {
        this.work_train_vo_count = work_train_vo_count;
    }

    public int getWork_train_long() {
        return work_train_long;
    }

    public void setWork_train_long(int work_train_long) {
        this.work_train_long = work_train_long;
    }

    public int getLearn_train_vo_count() {
        return learn_train_vo_count;
    }

    public void setLearn_train_vo_count(int learn_train_vo_count) {
        this.learn_train_vo_count = learn_train_vo_count;
    }

    public int getLearn_train_long() {
        return learn_train_long;
    }

    public void setLearn_train_long(int learn_train_long) {
        this.learn_train_long = learn_train_long;
    }

    public String getGood_syllable() {
        return good_syllable;
    }

    public void setGood_syllable(String good_syllable) {
        this.good_syllable = good_syllable;
    }

    public String getBad_syllable() {
        return bad_syllable;
    }

    public void setBad_syllable(String bad_syllable) {
        this.bad_syllable = bad_syllable;
    }

    public String getGood_tone() {
        return good_tone;
    }

    public void setGood_tone(String good_tone) {
        this.good_tone = good_tone;
    }

    public String getBad_tone() {
        return bad_tone;
    }

    public void setBad_tone(String bad_tone) {
        this.bad_tone = bad_tone;
    }

    public int getContent_score() {
        return content_score;
    }

    public void setContent_score(int content_score) {
        this.content_score = content_score;
    }

    public int getTeacher_score() {
        return teacher_score;
    }

    public void setTeacher_score(int teacher_score) {
        this.teacher_score = teacher_score;
    }

    public int getLearn_score() {
        return learn_score;
    }

    public void setLearn_score(int learn_score) {
        this.learn_score = learn_score;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getReport_date() {
        return report_date;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public int getIs_bind_teacher() {
        return is_bind_teacher;
    }

    public void setIs_bind_teacher(int is_bind_teacher) {
        this.is_bind_teacher = is_bind_teacher;
    }

    /**
     * All three fields are Strings. Comparing start with end numerically means parsing them first,
     * and Integer.parseInt throws NumberFormatException on null or non-digit text. Nothing here
     * requires start to be at most end.
     */
    public static class MapVolume {

        private String id;
        private String volume_start;
        private String volume_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(String volume_start) {
            this.volume_start = volume_start;
        }

        public String getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(String volume_end) {
            this.volume_end = volume_end;
        }
    }

    /**
     * Has the same three String fields and accessors as MapVolume but is a separate type, so one
     * cannot be assigned where the other is expected.
     */
    public static class MapLong {

        private String id;
        private String volume_start;
        private String volume_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(String volume_start) {
            this.volume_start = volume_start;
        }

        public String getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(String volume_end) {
            this.volume_end = volume_end;
        }
    }
}
