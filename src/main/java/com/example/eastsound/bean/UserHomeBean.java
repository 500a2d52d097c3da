/*
 * Carries the figures for a user's home view: counters, a recent score, a test flag, a nested
 * teacher record and a list of banner entries. Every accessor is a plain read or write with no
 * checks. The int counters default to 0, and recent_score, is_test, teacher_info and list_banner
 * stay null until set. Callers reading the nested teacher or the banner list must handle null, and
 * an empty list is kept as given.
 */
package com.example.eastsound.bean;

import java.util.List;

public class UserHomeBean {

    /**
     * Both counts are ints, so a ratio taken as sceneCount / totalCount truncates, with 3 / 4
     * giving 0. It throws ArithmeticException when totalCount is 0, while casting to float first
     * gives 0.75.
     */
    private int sceneCount;//场景完成数量
    /**
     * recent_score is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String recent_score;//最近总分
    private String is_test;//是否完成测试
    private int totalCount;//场景训练总数量
    private TeacherInfo teacher_info;
    /**
     * The remaining counters are ints defaulting to 0, and no lower bound is enforced, so negative
     * values are stored as given.
     */
    private int train_date_count;
    private int uncomplete_work;
    private int unread_message_count;
    private int last_train_date;
    private int voice_long;
    private int trained_vocabulary;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes the caller
     * makes to that list show up here. Null and empty are both possible.
     */
    private List<BannerBean> list_banner;

    public int getSceneCount() {
        return sceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public String getRecent_score() {
        return recent_score;
    }

    public void setRecent_score(String recent_score) {
        this.recent_score = recent_score;
    }

    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public TeacherInfo getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(TeacherInfo teacher_info) {
        this.teacher_info = teacher_info;
    }

    public int getTrain_date_count() {
        return train_date_count;
    }

    public void setTrain_date_count(int train_date_count) {
        this.train_date_count = train_date_count;
    }

    public int getUncomplete_work() {
        return uncomplete_work;
    }

    public void setUncomplete_work(int uncomplete_work) {
        this.uncomplete_work = uncomplete_work;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public int getLast_train_date() {
        return last_train_date;
    }

    public void setLast_train_date(int last_train_date) {
        this.last_train_date = last_train_date;
    }

    public int getVoice_long() {
        return voice_long;
    }

    public void setVoice_long(int voice_long) {
        this.voice_long = voice_long;
    }

    public int getTrained_vocabulary() {
        return trained_vocabulary;
    }

    public void setTrained_vocabulary(int trained_vocabulary) {
        this.trained_vocabulary = trained_vocabulary;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean's
     * list.
     */
    public List<BannerBean> getList_banner() {
        return list_banner;
    }

    public void setList_banner(List<BannerBean> list_banner) {
        this.list_banner = list_banner;
    }

    /**
     * Holds the bound teacher's id as an int alongside name, sex and avatar Strings. All of them
     * are unchecked, so any may be null apart from the id, which defaults to 0.
     */
    public static class TeacherInfo{

        private int id;
        private String user_name;
        private String sex;
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }

    /**
     * freetime_start and freetime_end are plain Strings that are never parsed here, so any time
     * comparison needs conversion by the caller, and nothing requires start to precede end. url
     * and img_url are kept separately and may each be null.
     */
    public static class BannerBean{

        private int id;
        private String name;
        private String url;
        private String freetime_start;
        private String freetime_end;
        private String img_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFreetime_start() {
            return freetime_start;
        }

        public void setFreetime_start(String freetime_start) {
            this.freetime_start = freetime_start;
        }

        public String getFreetime_end() {
            return freetime_end;
        }

        public void setFreetime_end(String freetime_end) {
            this.freetime_end = freetime_end;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
