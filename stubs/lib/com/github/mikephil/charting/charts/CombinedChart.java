// Stand-in for MPAndroidChart 3.1 (not served by any registry): a plain chart View that draws the
// grouped bars, lines and axis labels it is given, or its no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Unlike the library's CombinedChart, which extends BarLineChartBase, this stub is a plain View:
 * the description, legend and right axis it hands out are stored but never drawn.
 */
public class CombinedChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData mData;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private float mPhaseY = 1f;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
        invalidate();
    }

    // 本图不画边框，也不响应触摸和缩放
    public void setDrawBorders(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    // y方向从0长到数值
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    public CombinedData getData() {
        return mData;
    }

    /**
     * Values are read against the left axis; the x range is the X axis minimum and maximum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        if (mData == null) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12 * dp);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float left = 30 * dp, top = 10 * dp, right = getWidth() - 10 * dp, bottom = getHeight() - 20 * dp;
        float xMin = mXAxis.mAxisMinimum, xMax = mXAxis.mAxisMaximum;
        // Unset left-axis limits fall back to 0 and 100 here, and unset x limits are not replaced
        // at all, so the x scale and positions come out NaN. The library instead derives any unset
        // axis range from the data.
        float yMin = Float.isNaN(mAxisLeft.mAxisMinimum) ? 0f : mAxisLeft.mAxisMinimum;
        float yMax = Float.isNaN(mAxisLeft.mAxisMaximum) ? 100f : mAxisLeft.mAxisMaximum;
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);
        // 左轴标签和网格线
        mPaint.setStrokeWidth(dp / 2);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(mAxisLeft.getTextSize() * dp);
        int labels = Math.max(2, mAxisLeft.getLabelCount());
        for (int i = 0; mAxisLeft.isEnabled() && i < labels; i++) {
            float v = yMin + (yMax - yMin) * i / (labels - 1);
            float y = bottom - (v - yMin) * sy;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.getFormattedLabel(v), left - 4 * dp, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // x轴线和标签，标签放在整数位置
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Here the x labels and axis line always go at the bottom of the plot, whatever
        // XAxis.getPosition holds; the library places them by that position, whose default is TOP.
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(left, bottom, right, bottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * dp);
            for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
                canvas.drawText(mXAxis.getFormattedLabel(x), left + (x - xMin) * sx, bottom + 15 * dp, mPaint);
            }
        }
        BarData barData = mData.getBarData();
        if (barData != null) {
            float half = barData.getBarWidth() / 2f;
            for (IBarDataSet set : barData.getDataSets()) {
                for (BarEntry e : set.getValues()) {
                    float cx = left + (e.getX() - xMin) * sx;
                    float y = bottom - (e.getY() * mPhaseY - yMin) * sy;
                    mPaint.setColor(set.getColor());
                    canvas.drawRect(cx - half * sx, y, cx + half * sx, bottom, mPaint);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * dp);
                    canvas.drawText(set.getFormattedValue(e.getY()), cx, y - 3 * dp, mPaint);
                }
            }
        }
        if (mData.getLineData() != null) {
            for (LineDataSet set : mData.getLineData().getDataSets()) {
                Path path = new Path();
                boolean first = true;
                for (Entry e : set.getValues()) {
                    float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() * mPhaseY - yMin) * sy;
                    if (first) {
                        path.moveTo(px, py);
                        first = false;
                    } else {
                        path.lineTo(px, py);
                    }
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(set.getLineWidth() * dp);
                mPaint.setColor(set.getColor());
                canvas.drawPath(path, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                for (Entry e : set.getValues()) {
                    float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() * mPhaseY - yMin) * sy;
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * dp, mPaint);
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * dp / 2, mPaint);
                }
            }
        }
    }
}
