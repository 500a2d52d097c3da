/*
 * One manor task holding its progress and reward as currentCount out of maxCount, starNum,
 * availableNumber and the isCanGet flag. Every field is mutable, and all of them are ints except
 * type.
 */
package com.example.eastsound.bean;

/**
 * 庄园任务
 */
public class ManorTaskBean {
    private String type;
    /**
     * Nothing in this class keeps currentCount within maxCount, so the setters store any value
     * they are given.
     */
    private int currentCount;
    private int maxCount;
    private int starNum;
    private int availableNumber;
    /**
     * An int flag whose values are not defined in this class, so compare it as an int rather than
     * treating it as a boolean.
     */
    private int isCanGet;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getAvailableNumber() {
        return availableNumber;
    }

    public void setAvailableNumber(int availableNumber) {
        this.availableNumber = availableNumber;
    }

    public int getIsCanGet() {
        return isCanGet;
    }

    public void setIsCanGet(int isCanGet) {
        this.isCanGet = isCanGet;
    }
}
