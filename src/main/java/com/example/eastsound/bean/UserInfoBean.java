/*
 * Holds the same user fields as StudentHomeBean.MapUserBean, plus unread_message_count, which is
 * an int and so reads 0 rather than null when unset.
 */
package com.example.eastsound.bean;

/**
 * 用户信息
 */
public class UserInfoBean {
    private String user_name;
    private String sex;
    private String member_type;
    private String member_valid;
    private int unread_message_count;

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

    public int getUnread_message_count() {
        return unread_message_count;
    }
}
