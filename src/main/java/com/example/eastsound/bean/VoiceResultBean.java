/*
 * A single-field reply; the getter returns the id exactly as the response carried it.
 */
package com.example.eastsound.bean;

/**
 * 呼吸训练提交结果
 */
public class VoiceResultBean {
    private String report_train_id;

    public String getReport_train_id() {
        return report_train_id;
    }
}
