/*
 * Draws up to seven items around mCurrentSelected. Each item sits at its slot times the item
 * height, plus mMoveLen, the live drag offset. moveByItems turns each half item of drag into one
 * step of the selection and keeps mMoveLen within half an item. On release, settle animates
 * mMoveLen to zero and reports the selection. setData and setSelected reset the offset. Text sizes
 * and item height follow the measured height.
 */
package com.example.eastsound.util.timepicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of text items. The selected item sits in the middle, largest and darkest; the
 * others shrink and fade with their distance. Dragging moves one item per item height; on release
 * the wheel settles on the nearest item and reports it. With loop the list wraps around.
 */
public class DatePickerView extends View {
    // 字间距是最小字号的倍数
    private static final float MARGIN_ALPHA = 2.8f;
    private static final float MAX_ALPHA = 255;
    private static final float MIN_ALPHA = 120;

    private final List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private final Paint mPaint;
    private float mMaxTextSize = 80;
    private float mMinTextSize = 40;
    private int mViewHeight;
    private int mViewWidth;
    private float mLastDownY;
    // 当前滑动的偏移
    private float mMoveLen = 0;
    private boolean isLoop = true;
    private ValueAnimator mSettleAnimator;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#303030"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    //选中某一项，没有这一项时不变
    public void setSelected(String selectedText) {
        int index = mDataList.indexOf(selectedText);
        if (index != -1) {
            mCurrentSelected = index;
            mMoveLen = 0;
            invalidate();
        }
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Sizes follow the height. A 700 px view gives 100 px center text, about 45 px smallest
        // text and an item height of about 127 px.
        mMaxTextSize = mViewHeight / 7.0f;
        mMinTextSize = mMaxTextSize / 2.2f;
    }

    private float itemHeight() {
        return MARGIN_ALPHA * mMinTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        // 中间一项和上下各三项
        for (int i = -3; i <= 3; i++) {
            int index = mCurrentSelected + i;
            if (isLoop) {
                // The double modulo wraps negative indexes: index -2 in a list of 5 becomes 3.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // With fewer than seven looped items, slots are limited to size / 2 on each side. For
            // example, size 3 draws only slots -1 to 1, so each item appears once.
            if (isLoop && size < 7 && Math.abs(i) > size / 2) {
                continue;
            }
            drawItem(canvas, mDataList.get(index), i * itemHeight() + mMoveLen);
        }
    }

    private void drawItem(Canvas canvas, String text, float offset) {
        // Scale falls from 1 at the center to 0 at a quarter of the view height away. Offset 0
        // gives full size and alpha 255; an offset of height / 4 or more gives the smallest size
        // and alpha 120.
        float scale = parabola(mViewHeight / 4.0f, offset);
        mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        mPaint.setAlpha((int) ((MAX_ALPHA - MIN_ALPHA) * scale + MIN_ALPHA));
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Subtracting the middle of the font's top and bottom centers the glyphs on the slot line
        // instead of resting them on it.
        float baseline = (float) (mViewHeight / 2.0 + offset - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(text, mViewWidth / 2.0f, baseline, mPaint);
    }

    //抛物线：距中心越远越小，0到1
    private float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the settle animation stops it from overwriting mMoveLen during the
                // new drag.
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastDownY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added, so mLastDownY tracks the previous
                // move, not the first touch.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                moveByItems();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /**
     * Each half item dragged moves the selection one step; without loop the ends hold.
     */
    private void moveByItems() {
        float half = itemHeight() / 2;
        int size = mDataList.size();
        // Dragging down shows earlier items, so a positive offset steps back. With item height
        // 100, an offset of 130 becomes index - 1 with offset 30.
        while (mMoveLen > half) {
            if (!isLoop && mCurrentSelected == 0) {
                // Holding at half an item on the first entry stops a downward drag from building
                // up further.
                mMoveLen = half;
                break;
            }
            mCurrentSelected = (mCurrentSelected - 1 + size) % size;
            mMoveLen -= itemHeight();
        }
        while (mMoveLen < -half) {
            if (!isLoop && mCurrentSelected == size - 1) {
                mMoveLen = -half;
                break;
            }
            mCurrentSelected = (mCurrentSelected + 1) % size;
            mMoveLen += itemHeight();
        }
    }

    private void settle() {
        // The selection is already final here, so the listener runs at once; the animation only
        // slides the drawing into place.
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
        if (mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }
}
