package com.example.eastsound.bean;

/**
 * 绑定老师信息（页面未读取字段）
 */
public class BindTeacherInfoBean {
}
