// Stand-in for MPAndroidChart 3.1 (not served by any registry): a line with circles on its points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleRadius = 8f;
    private float mLineWidth = 2.5f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleRadius(float radius) {
        // Keeps the radius exactly as given, whereas MPAndroidChart converts it from dp to pixels
        // and ignores any radius below 1.
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
