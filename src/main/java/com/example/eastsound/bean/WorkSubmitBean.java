/*
 * Carries a single int, total_long, which reads 0 until set.
 */
package com.example.eastsound.bean;

public class WorkSubmitBean {
    private  int total_long;

    public int getTotal_long() {
        return total_long;
    }

    public void setTotal_long(int total_long) {
        this.total_long = total_long;
    }
}
