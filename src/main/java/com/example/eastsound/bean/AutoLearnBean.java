/*
 * Mutable pair of a training type and how many times it was completed.
 */
package com.example.eastsound.bean;

/**
 * 自主训练列表项
 */
public class AutoLearnBean {
    private String trainType;
    /**
     * The count is held as a String, so any numeric use needs parsing first.
     */
    private String completeTimes;

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getCompleteTimes() {
        return completeTimes;
    }

    public void setCompleteTimes(String completeTimes) {
        this.completeTimes = completeTimes;
    }
}
