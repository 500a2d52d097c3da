/*
 * Holds one test result: an overall score, per-category sums, an age value, and three lists of
 * strings grouped by category. It implements Serializable and only stores values through getters
 * and setters, with no rule tying the fields together.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

public class TestRecordBean implements Serializable {
    /**
     * total_score and totalSum are kept as two separate fields; neither is worked out from the
     * other or from the category sums.
     */
    private int total_score;
    private int nalsSum;
    private int toneSum;
    private int consoSum;
    private int age_fraction;
    /**
     * The three lists are null until they are set, and any one of them can be empty on its own.
     */
    private List<String> poorToneList;
    private List<String> poorConsoList;
    private List<String> poorNalsList;
    private int totalSum;

    /**
     * Reads the stored totalSum as it is; it does not add nalsSum, toneSum and consoSum.
     */
    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getAge_fraction() {
        return age_fraction;
    }

    public void setAge_fraction(int age_fraction) {
        this.age_fraction = age_fraction;
    }

    public int getToneSum() {
        return toneSum;
    }

    public void setToneSum(int toneSum) {
        this.toneSum = toneSum;
    }

    public int getConsoSum() {
        return consoSum;
    }

    public void setConsoSum(int consoSum) {
        this.consoSum = consoSum;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public int getNalsSum() {
        return nalsSum;
    }

    public void setNalsSum(int nalsSum) {
        this.nalsSum = nalsSum;
    }

    public List<String> getPoorToneList() {
        return poorToneList;
    }

    public void setPoorToneList(List<String> poorToneList) {
        this.poorToneList = poorToneList;
    }

    public List<String> getPoorConsoList() {
        return poorConsoList;
    }

    public void setPoorConsoList(List<String> poorConsoList) {
        this.poorConsoList = poorConsoList;
    }

    public List<String> getPoorNalsList() {
        return poorNalsList;
    }

    public void setPoorNalsList(List<String> poorNalsList) {
        this.poorNalsList = poorNalsList;
    }
}
