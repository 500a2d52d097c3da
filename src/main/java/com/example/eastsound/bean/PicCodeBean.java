package com.example.eastsound.bean;

/**
 * 图片验证码（页面未读取字段）
 */
public class PicCodeBean {
}
