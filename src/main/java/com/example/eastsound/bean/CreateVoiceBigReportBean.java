/*
 * Carries the fields of one training report record as plain getters and setters, with no logic or
 * checks; every value is stored and returned unchanged. It is Serializable, so an instance can go
 * wherever java.io serialization is used, and every field is a String except teacher_id.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class CreateVoiceBigReportBean implements Serializable {

    private String create_by;
    private String create_time;
    private String train_type;
    /**
     * Typed Object, so it keeps whatever value was set and callers must check its runtime type
     * before casting; null until set.
     */
    private Object teacher_id;
    private String train_name;
    private String type;
    private String report_train_id;
    private String train_model;

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }

    public Object getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(Object teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getTrain_model() {
        return train_model;
    }

    public void setTrain_model(String train_model) {
        this.train_model = train_model;
    }
}
