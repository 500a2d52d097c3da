/*
 * Three read-only Strings describing one test; nothing here checks them, so any of them may be
 * null.
 */
package com.example.eastsound.bean;

/**
 * 测评内容
 */
public class TestContentBean {
    private String test_name;
    private String test_describe;
    private String display_img;

    public String getTest_name() {
        return test_name;
    }

    public String getTest_describe() {
        return test_describe;
    }

    public String getDisplay_img() {
        return display_img;
    }
}
