/*
 * One calendar month, made of a title, the year and the list of DateEntity days, all of which can
 * be set.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 日历中的一个月
 */
public class MonthEntity {
    private String title;
    private int year;
    private List<DateEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public List<DateEntity> getList() {
        return list;
    }

    /**
     * Stores the list reference as given, so any later change made to that list also shows through
     * this object.
     */
    public void setList(List<DateEntity> list) {
        this.list = list;
    }
}
