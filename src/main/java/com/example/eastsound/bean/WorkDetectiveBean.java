/*
 * Read-only detective homework item made of seven Strings. is_complete is text too, so test it
 * with equals and not ==. report_train_id uses the same key name that the training screens send
 * with each submit.
 */
package com.example.eastsound.bean;

/**
 * 侦探作业项
 */
public class WorkDetectiveBean {
    private String work_task_id;
    private String scene_id;
    private String scene_name;
    private String scene_img;
    private String checkpoint_name;
    private String is_complete;
    private String report_train_id;

    public String getWork_task_id() {
        return work_task_id;
    }

    public String getScene_id() {
        return scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public String getScene_img() {
        return scene_img;
    }

    public String getCheckpoint_name() {
        return checkpoint_name;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public String getReport_train_id() {
        return report_train_id;
    }
}
