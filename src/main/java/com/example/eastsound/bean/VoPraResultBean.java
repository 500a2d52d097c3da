/*
 * Pairs a recording URL with a report id, both Strings that stay null until set. It is
 * Serializable, so the whole object can pass through Java serialization.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class VoPraResultBean implements Serializable {

    private String record_url;
    private String report_train_id;

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }
}
