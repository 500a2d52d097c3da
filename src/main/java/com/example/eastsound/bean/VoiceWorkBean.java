/*
 * Holds an int id and two String fields with plain accessors. Being Serializable lets it pass
 * whole through Java serialization.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class VoiceWorkBean implements Serializable {

    private int id;
    private String work_setting_id;
    /**
     * work_sum is a String, so using it as a count needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-digit text.
     */
    private String work_sum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWork_setting_id() {
        return work_setting_id;
    }

    public void setWork_setting_id(String work_setting_id) {
        this.work_setting_id = work_setting_id;
    }

    public String getWork_sum() {
        return work_sum;
    }

    public void setWork_sum(String work_sum) {
        this.work_sum = work_sum;
    }
}
