/*
 * Holds two integers, taskSum and learned_date, with a getter and setter each; both read 0 until
 * set.
 */
package com.example.eastsound.bean;

public class ClassDetailBean {

    private int taskSum;
    private int learned_date;

    public int getLearned_date() {
        return learned_date;
    }

    public void setLearned_date(int learned_date) {
        this.learned_date = learned_date;
    }

    public int getTaskSum() {
        return taskSum;
    }

    public void setTaskSum(int taskSum) {
        this.taskSum = taskSum;
    }
}
