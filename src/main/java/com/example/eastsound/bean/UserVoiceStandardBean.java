/*
 * Holds an id, a report id and an int start/end pair with plain accessors. Implementing
 * Serializable lets the whole object be written by Java serialization, since its fields are ints
 * and a String.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class UserVoiceStandardBean implements Serializable {

    private int id;
    /**
     * volume_end is declared before volume_start. No check keeps start at most end, so both are
     * stored as given and each defaults to 0.
     */
    private int volume_end;
    private String report_train_id;
    private int volume_start;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVolume_end() {
        return volume_end;
    }

    public void setVolume_end(int volume_end) {
        this.volume_end = volume_end;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public int getVolume_start() {
        return volume_start;
    }

    public void setVolume_start(int volume_start) {
        this.volume_start = volume_start;
    }
}
