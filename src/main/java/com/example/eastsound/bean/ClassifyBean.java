package com.example.eastsound.bean;

/**
 * 词汇分级首页：分页结构与音节分级首页相同
 */
public class ClassifyBean extends SyllableBean {
}
