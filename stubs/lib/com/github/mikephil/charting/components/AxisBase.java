// Stand-in for MPAndroidChart 3.1 (not served by any registry): settings shared by both axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum = Float.NaN;
    public float mAxisMaximum = Float.NaN;
    public float mAxisRange = 0f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected ValueFormatter mValueFormatter;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    // 本替身不画限制线
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /**
     * Nothing in these stubs reads the granularity, since CombinedChart labels every whole x. The
     * library uses it as the smallest step between axis labels.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    // 取轴标签文字
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf((int) value);
    }
}
