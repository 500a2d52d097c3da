package com.example.eastsound.bean;

/**
 * 班级详情（页面未读取字段）
 */
public class MyClassDetailBean {
}
