/*
 * Profile of the logged-in user. Most fields have both a getter and a setter, but user_id,
 * parent_phone and is_vip have only getters, so they keep whatever value the object was created
 * with and no local edit can change them.
 */
package com.example.eastsound.bean;

/**
 * 登录用户，整体以 JSON 存在 SharedPreferences 的 "user" 下
 */
public class LoginUserBean {
    private String user_id;
    private String user_name;
    private String sex;
    private String birthday;
    private String region;
    /**
     * mobile and phone are separate fields, and neither setter touches the other, so a change to
     * one number leaves the other as it was.
     */
    private String mobile;
    private String phone;
    private String parent_phone;
    /**
     * Held as a String, and unlike is_vip it can be changed through its setter.
     */
    private String member_type;
    private String password;
    /**
     * Held as a String, so a VIP check compares text rather than reading a boolean.
     */
    private String is_vip;

    public String getUser_id() {
        return user_id;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getParent_phone() {
        return parent_phone;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIs_vip() {
        return is_vip;
    }
}
