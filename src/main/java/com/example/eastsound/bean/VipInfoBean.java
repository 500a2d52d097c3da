/*
 * Holds a membership type and validity as Strings plus a list of price options. Each PriceItem
 * carries its price data and an isSelect flag that defaults to false. setSelect changes only its
 * own item, and no method here limits how many items are selected at once.
 */
package com.example.eastsound.bean;

import java.util.List;

public class VipInfoBean {

    private String member_type;
    private String member_valid;
    /**
     * The list reference is stored and returned as is, so it may be null or empty and keeps the
     * order it was set with.
     */
    private List<PriceItem> list_price;

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getMember_valid() {
        return member_valid;
    }

    public void setMember_valid(String member_valid) {
        this.member_valid = member_valid;
    }

    public List<PriceItem> getList_price() {
        return list_price;
    }

    public void setList_price(List<PriceItem> list_price) {
        this.list_price = list_price;
    }

    public static class PriceItem {

        private int id;
        /**
         * price is a double, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004, and
         * a displayed price needs explicit rounding or formatting.
         */
        private double price;
        private String subscribe_time;
        private int month;
        /**
         * The boolean accessors follow the isX and setX pattern, as isSelect() and
         * setSelect(boolean), and the field is false until set.
         */
        private boolean isSelect;


        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSubscribe_time() {
            return subscribe_time;
        }

        public void setSubscribe_time(String subscribe_time) {
            this.subscribe_time = subscribe_time;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }
}
