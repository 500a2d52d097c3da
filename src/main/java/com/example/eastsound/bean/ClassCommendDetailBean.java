/*
 * Read-only course detail. It adds big_img and info to fields that share their names with
 * ClassCommendBean.ResultBean (prices, amount, expert type, display flag), but unlike that class
 * it has no id.
 */
package com.example.eastsound.bean;

/**
 * 课程详情
 */
public class ClassCommendDetailBean {
    private String course_name;
    private String big_img;
    private String info;
    private String original_price;
    private String discount_price;
    private String course_amount;
    private String expert_type_name;
    /**
     * Held as a String, like the display flag in the list entry.
     */
    private String is_display;

    public String getCourse_name() {
        return course_name;
    }

    public String getBig_img() {
        return big_img;
    }

    public String getInfo() {
        return info;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getCourse_amount() {
        return course_amount;
    }

    public String getExpert_type_name() {
        return expert_type_name;
    }

    public String getIs_display() {
        return is_display;
    }
}
