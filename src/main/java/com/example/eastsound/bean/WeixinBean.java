/*
 * WeChat login profile (openid, name and avatar) with a getter and a setter for each field.
 * Because it is Serializable, a filled instance can be put into an Intent extra or a Bundle and
 * read back on the next screen.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * 微信登录信息
 */
public class WeixinBean implements Serializable {
    private String openid;
    private String wx_name;
    private String head_img;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
