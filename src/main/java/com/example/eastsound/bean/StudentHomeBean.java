/*
 * Holds the data for the student home screen: the user summary in mapUser, the banner list, the
 * unread message count and the test flag. Each getter hands back the stored field as it is, so the
 * list, the nested user and the Strings may be null and callers check them.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 学生首页
 */
public class StudentHomeBean {
    private MapUserBean mapUser;
    private List<BannerBean> list_banner;
    /**
     * An int, so a count that was never set reads as 0 rather than null.
     */
    private int unread_message_count;
    // 0：未做过测试
    private String is_test;

    public MapUserBean getMapUser() {
        return mapUser;
    }

    public List<BannerBean> getList_banner() {
        return list_banner;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    /**
     * This is a String, so test it with "0".equals(...) and not with ==, which only compares
     * references.
     */
    public String getIs_test() {
        return is_test;
    }

    /**
     * Carries the same four user fields as UserInfoBean, under the same names.
     */
    public static class MapUserBean {
        private String user_name;
        private String sex;
        private String member_type;
        private String member_valid;

        public String getUser_name() {
            return user_name;
        }

        public String getSex() {
            return sex;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getMember_valid() {
            return member_valid;
        }
    }

    /**
     * One banner entry; all five fields are plain Strings, returned unchanged with no parsing.
     */
    public static class BannerBean {
        private String name;
        private String url;
        private String open_type;
        private String message_info;
        private String img_url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getOpen_type() {
            return open_type;
        }

        public String getMessage_info() {
            return message_info;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
