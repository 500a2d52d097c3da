/*
 * Holds one report_train_id string with a plain getter and setter; it reads null until set.
 */
package com.example.eastsound.bean;

public class ResponseGameOperatingBean {
    private String report_train_id;

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }
}
