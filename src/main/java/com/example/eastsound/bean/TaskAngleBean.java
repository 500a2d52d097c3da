/*
 * Holds a task summary: counts, a recommendation id, a finish flag, a list of strings, and a list
 * of TaskWorkBean entries. Each TaskWorkBean holds its WorkSetting entries, and each WorkSetting
 * holds VoBean entries. The classes only store values through getters and setters. WorkSetting and
 * VoBean are inner classes, not static ones, so every instance of them is tied to an enclosing
 * TaskAngleBean.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * Not Serializable, unlike SyllableDetailBean, so it cannot be passed through Java serialization
 * as it stands.
 */
public class TaskAngleBean {


    /**
     * "evaluation_count":评测总计
     * "vocabularyList":单音节词纠察集合
     * "unread_message_count":未读消息数量
     */

    private int evaluation_count;
    private int unread_message_count;
    /**
     * recommendId and is_finish are Strings whose contents this class never reads or checks.
     */
    private String recommendId;
    private String is_finish;

    public int getEvaluation_count() {
        return evaluation_count;
    }

    public void setEvaluation_count(int evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    private List<String> vocabularyList;

    public List<String> getVocabularyList() {
        return vocabularyList;
    }

    public void setVocabularyList(List<String> vocabularyList) {
        this.vocabularyList = vocabularyList;
    }

    /**
     * mapList holds TaskWorkBean entries despite the name; it is null until it is set.
     */
    private List<TaskWorkBean> mapList;

    public List<TaskWorkBean> getMapList() {
        return mapList;
    }

    public void setMapList(List<TaskWorkBean> mapList) {
        this.mapList = mapList;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * The accessors are named getIsFinish and setIsFinish while the field is is_finish, so a tool
     * that works by field name sees is_finish and a tool that works by bean accessors sees
     * isFinish.
     */
    public String getIsFinish() {
        return is_finish;
    }

    public void setIsFinish(String is_finish) {
        this.is_finish = is_finish;
    }

    /**
     * TaskWorkBean is static, so it can be created without a TaskAngleBean, unlike WorkSetting and
     * VoBean below.
     */
    public static class TaskWorkBean{

        private String work_task_id;
        private String user_name;
        private String sex;
        private String avatar;
        /**
         * is_complete is a String here and also in WorkSetting; the two are stored apart and
         * nothing keeps them in step.
         */
        private String is_complete;
        private List<WorkSetting> listSetting;
        public String getWork_task_id() {
            return work_task_id;
        }

        public void setWork_task_id(String work_task_id) {
            this.work_task_id = work_task_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(String is_complete) {
            this.is_complete = is_complete;
        }

        public List<WorkSetting> getListSetting() {
            return listSetting;
        }

        public void setListSetting(List<WorkSetting> listSetting) {
            this.listSetting = listSetting;
        }

    }

    /**
     * WorkSetting is a non-static inner class, so creating one needs an enclosing TaskAngleBean
     * (outer.new WorkSetting()), and each instance keeps a hidden reference to that outer object.
     */
    public class WorkSetting{
        private List<String> sceneName;
        private List<String> checkpointName;
        /**
         * work_task_id repeats the field of the same name in TaskWorkBean, but no code here sets
         * one from the other.
         */
        private String work_task_id;
        private String work_type;
        /**
         * work_num and voice_long_count are held as Strings, so a caller who needs numbers must
         * parse them and deal with null or text that is not a number.
         */
        private String work_num;
        private String voice_long_count;
        private String train_name;
        private String is_complete;
        private List<VoBean> listVo;
        public List<String> getSceneName() {
            return sceneName;
        }

        public void setSceneName(List<String> sceneName) {
            this.sceneName = sceneName;
        }
        public List<String> getCheckpointName() {
            return checkpointName;
        }

        public void setCheckpointName(List<String> checkpointName) {
            this.checkpointName = checkpointName;
        }
        public String getTrain_name() {
            return train_name;
        }

        public void setTrain_name(String train_name) {
            this.train_name = train_name;
        }
        public String getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(String is_complete) {
            this.is_complete = is_complete;
        }
        public String getWork_task_id() {
            return work_task_id;
        }

        public void setWork_task_id(String work_task_id) {
            this.work_task_id = work_task_id;
        }
        public String getWork_type() {
            return work_type;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
        public String getWork_num() {
            return work_num;
        }

        public void setWork_num(String work_num) {
            this.work_num = work_num;
        }
        public String getVoice_long_count() {
            return voice_long_count;
        }

        public void setVoice_long_count(String voice_long_count) {
            this.voice_long_count = voice_long_count;
        }
        public List<VoBean> getListVo() {
            return listVo;
        }

        public void setListVo(List<VoBean> listVo) {
            this.listVo = listVo;
        }

    }

    /**
     * VoBean is also a non-static inner class of TaskAngleBean, so each one needs an outer
     * instance to be created.
     */
    public class VoBean{

        private String id;
        private String voca_name;
        /**
         * work_setting_id and id are Strings here, while ListVoBean in SyllableDetailBean uses an
         * int id.
         */
        private String work_setting_id;
        private String img_url;
        private String video_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoca_name() {
            return voca_name;
        }

        public void setVoca_name(String voca_name) {
            this.voca_name = voca_name;
        }

        public String getWork_setting_id() {
            return work_setting_id;
        }

        public void setWork_setting_id(String work_setting_id) {
            this.work_setting_id = work_setting_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
