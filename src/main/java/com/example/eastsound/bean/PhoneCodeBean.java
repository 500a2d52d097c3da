/*
 * Stores one mobile verification code as a String that is null until set and returned unchanged.
 */
package com.example.eastsound.bean;

public class PhoneCodeBean {
    /**
     * 验证码
     */
    private String mobile_code;

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }
}
