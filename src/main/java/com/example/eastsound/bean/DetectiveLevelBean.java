/*
 * Detective level entry. title and trainType name the level, isLock holds its lock state as a
 * string, and trainCount is an int count.
 */
package com.example.eastsound.bean;

/**
 * 侦探关卡
 */
public class DetectiveLevelBean {
    private String title;
    private String trainType;
    // 0：未解锁
    private String isLock;
    private int trainCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getIsLock() {
        return isLock;
    }

    /**
     * The lock state is a String, so the locked check from the field comment must compare against
     * the text "0", not the number 0.
     */
    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public int getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(int trainCount) {
        this.trainCount = trainCount;
    }
}
