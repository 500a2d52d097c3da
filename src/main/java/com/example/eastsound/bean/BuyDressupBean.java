/*
 * Read-only result of buying a dress-up item: the cabin id, its expiry time and its status, all
 * kept as strings.
 */
package com.example.eastsound.bean;

/**
 * 购买装扮结果
 */
public class BuyDressupBean {
    private String cabin_id;
    private String expired_time;
    private String status;

    public String getCabin_id() {
        return cabin_id;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getStatus() {
        return status;
    }
}
