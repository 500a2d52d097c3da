// Stand-in for MPAndroidChart 3.1 (not served by any registry): entries with their drawing style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> mValues;
    protected int mColor = Color.rgb(140, 234, 255);
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 17f;
    protected ValueFormatter mValueFormatter;

    public DataSet(List<T> values, String label) {  // 本替身不画图例，label 不用
        mValues = values;
    }

    public List<T> getValues() {
        return mValues;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    // 本图不响应触摸，没有高亮
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    // 取数值标签文字
    public String getFormattedValue(float value) {
        // With no formatter set, this stub shows the value through String.valueOf, unlike
        // MPAndroidChart, which falls back to its own default value formatter.
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
