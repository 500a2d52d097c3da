/*
 * One day in the calendar, with every field set through a setter. MonthEntity gathers these days
 * into the list for one month.
 */
package com.example.eastsound.bean;

/**
 * 日历中的一天
 */
public class DateEntity {
    private int year;
    private int month;
    private int date;
    /**
     * Stored apart from year, month and date, so whoever changes the numeric date must also update
     * this text to match.
     */
    private String dateFormat;
    /**
     * Write-only, since it has a setter but no getter.
     */
    private String desc;
    private int type;
    private boolean hasTask;
    /**
     * Also has only a setter, so nothing in this class reads it back.
     */
    private int parentPos;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }
}
