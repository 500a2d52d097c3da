/*
 * Wraps the single integer bind flag; an unset field stays 0, the unbound value.
 */
package com.example.eastsound.bean;

public class BindShipBean {

    private int is_bind;//是否绑定，0未绑定，1已绑定

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }
}
