/*
 * Carries a single int result flag, read through its getter.
 */
package com.example.eastsound.bean;

/**
 * 注销账号结果
 */
public class CancellationBean {
    // 0：注销成功
    private int is_success;

    public int getIs_success() {
        return is_success;
    }
}
