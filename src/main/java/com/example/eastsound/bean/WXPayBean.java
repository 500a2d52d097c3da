/*
 * Read-only WeChat Pay parameters: seven Strings, timestamp included, each returned unchanged by
 * its getter, with no setters. Nothing here computes or checks sign; it is passed on exactly as
 * received.
 */
package com.example.eastsound.bean;

/**
 * 微信支付参数
 */
public class WXPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
