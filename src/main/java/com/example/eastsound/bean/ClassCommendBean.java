/*
 * One page of recommended courses. result holds the items, and hasNext tells the loader whether to
 * request another page.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 课程推荐分页
 */
public class ClassCommendBean {
    // 是否还有下一页
    private boolean hasNext;
    /**
     * Nothing in this class initializes the list, so it is null if the page carries none.
     */
    private List<ResultBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One course card. The prices, the amount and the display flag are all strings, so any
     * arithmetic or comparison on them needs parsing first.
     */
    public static class ResultBean {
        private String id;
        private String course_name;
        private String small_img;
        private String course_amount;
        private String expert_type_name;
        private String original_price;
        private String discount_price;
        private String is_display;

        public String getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getCourse_amount() {
            return course_amount;
        }

        public String getExpert_type_name() {
            return expert_type_name;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getIs_display() {
            return is_display;
        }
    }
}
