package com.example.eastsound.bean;

/**
 * 我的班级（页面未读取字段）
 */
public class MyClassBean {
}
