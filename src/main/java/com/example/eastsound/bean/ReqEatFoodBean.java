/*
 * Carries a single start time as a raw string; nothing here parses or checks its format.
 */
package com.example.eastsound.bean;

public class ReqEatFoodBean {
    /**
     * start_eat_time : 2018-12-20 14:04:24
     */

    private String start_eat_time;

    public String getStart_eat_time() {
        return start_eat_time;
    }

    public void setStart_eat_time(String start_eat_time) {
        this.start_eat_time = start_eat_time;
    }
}
