/*
 * Holds one assignment record as plain data: ids that link it to a setting, a task, a user and a
 * report, its type and position, a completion flag, a level name, and an optional nested
 * MapStoryDetails card. Every field is reached only through its getter and setter, with no checks
 * or derived values, so callers get back exactly what was stored. The snake_case field names
 * follow the documented keys, so under Gson's default name-based mapping, renaming a field would
 * stop that field from being filled.
 */
package com.example.eastsound.bean;

public class WorkLogicalBean {
    /**
     * id : 本条记录id
     * work_setting_id : 作业设定id
     * work_type : 作业类型
     * work_id : 作业id
     * work_sum : 第几个作业
     * user_id : 用户id
     * work_task_id : 作业任务id
     * is_complete : 是否完成
     */

    private String id;
    private String work_setting_id;
    private String work_type;
    private String work_id;
    /**
     * An int, so it reads 0 when never set, and that can't be told apart from a stored 0.
     */
    private int work_sum;
    private String user_id;
    private String work_task_id;
    /**
     * Kept as a String rather than a boolean, so callers compare the stored text themselves; it is
     * null until set.
     */
    private String is_complete;
    /**
     * Null until setMapStoryDetails is called, so callers of getMapStoryDetails must handle null
     * before reading any card field.
     */
    private MapStoryDetails mapStoryDetails;


    /**
     * Neither this field nor levelname is in the key list above; both are plain String values,
     * null until set.
     */
    private String report_train_id;

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    private String levelname;

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWork_setting_id() {
        return work_setting_id;
    }

    public void setWork_setting_id(String work_setting_id) {
        this.work_setting_id = work_setting_id;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getWork_sum() {
        return work_sum;
    }

    public void setWork_sum(int work_sum) {
        this.work_sum = work_sum;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public MapStoryDetails getMapStoryDetails() {
        return mapStoryDetails;
    }

    public void setMapStoryDetails(MapStoryDetails mapStoryDetails) {
        this.mapStoryDetails = mapStoryDetails;
    }

    /**
     * Static nested class, so its instances exist without a WorkLogicalBean and are linked to one
     * only through setMapStoryDetails; it holds one card's scene data with plain accessors.
     */
    public static class MapStoryDetails {
        /**
         * card_direction : 换卡的规则
         * id : 本条id
         * scene_name : 本条名字
         * scene_audio : 本条声音
         * scene_status : 解锁的状态
         * scene_type : 卡片类型
         * card_img : 卡片图片
         */

        private int card_direction;
        private String id;
        private String scene_name;
        private String scene_audio;
        /**
         * The unlock state is kept as a String, not a boolean or enum, so any text can be stored
         * and checking it is up to callers.
         */
        private String scene_status;
        private String scene_type;
        private String card_img;

        /**
         * card_direction is an int, so this returns 0 when no value was stored; the class applies
         * no rule to it and only keeps the value.
         */
        public int getCard_direction() {
            return card_direction;
        }

        public void setCard_direction(int card_direction) {
            this.card_direction = card_direction;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public String getScene_audio() {
            return scene_audio;
        }

        public void setScene_audio(String scene_audio) {
            this.scene_audio = scene_audio;
        }

        public String getScene_status() {
            return scene_status;
        }

        public void setScene_status(String scene_status) {
            this.scene_status = scene_status;
        }

        public String getScene_type() {
            return scene_type;
        }

        public void setScene_type(String scene_type) {
            this.scene_type = scene_type;
        }

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }
    }
}
