/*
 * Mutable chart point that holds two floats side by side, so the drawn value can change while the
 * original value stays readable.
 */
package com.example.eastsound.bean;

/**
 * 周报折线图的点：原始值与调整后的值
 */
public class ChartLineBigBean {
    private float oldValue;
    private float newValue;

    public float getOldValue() {
        return oldValue;
    }

    public void setOldValue(float oldValue) {
        this.oldValue = oldValue;
    }

    public float getNewValue() {
        return newValue;
    }

    public void setNewValue(float newValue) {
        this.newValue = newValue;
    }
}
