/*
 * One page of teachers. result holds the entries, and hasNext says whether another page follows.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的老师/课程分页
 */
public class MyTeacherBean {
    // 是否还有下一页
    private boolean hasNext;
    /**
     * Nothing in this class initializes the list, so it may be null.
     */
    private List<MyTeacherItemBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<MyTeacherItemBean> getResult() {
        return result;
    }

    /**
     * Serializable, so a teacher entry can be put into a Bundle or Intent as an extra.
     */
    public static class MyTeacherItemBean implements Serializable {
        private String teacher_user_id;
        private String user_name;
        private String sex;
        private String avatar;
        private String school_name;
        private String bind_date;
        private String end_date;
        /**
         * is_end is a String flag stored beside end_date, and the class never checks one against
         * the other.
         */
        private String is_end;

        public String getTeacher_user_id() {
            return teacher_user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getBind_date() {
            return bind_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
