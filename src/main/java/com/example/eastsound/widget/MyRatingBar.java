/*
 * Draws five stars side by side, the first star-count of them in the highlight colour and the rest
 * grey. It turns a touch's x position into a whole-star rating and reports that rating to the
 * listener only when it changes. setStar sets the count from code without notifying anyone.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.eastsound.widget.shinebutton.ShineButton;

/**
 * Five stars, rated in whole stars by tapping or dragging across them. Once commented the bar only
 * shows its stars and ignores touches.
 */
public class MyRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private int star;//当前星数
    private boolean isCommented;//已评价则不可修改
    private Paint paint;
    private Path path = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认每颗星24dp
        int size = SizeUtil.dp2px(getContext(), 24);
        // resolveSize keeps this 5:1 default only where the parent leaves the size open; an exact
        // or smaller size from the layout wins.
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // Each star gets a fifth of the width, and its radius is 90% of half the smaller of that
        // cell and the height. E.g. a 300x60 view gives cells of 60 and a radius of 27.
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < star ? Color.parseColor("#FFC53D") : Color.parseColor("#E5E5E5"));
            // The star is centred in its cell at half the view height.
            canvas.drawPath(ShineButton.makeStar(path, cell * i + cell / 2, getHeight() / 2f, r), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCommented) {
            // Returning false on the down means this view takes no part in the rest of the
            // gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 触点所在的星及其左边的星全部点亮
                int count = (int) (event.getX() / (getWidth() / (float) STAR_COUNT)) + 1;
                count = Math.max(1, Math.min(STAR_COUNT, count));
                if (count != star) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(this, count);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setStar(int star) {
        // Clamped to 0..5; unlike a touch, this call can clear the rating to 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setCommented(boolean commented) {
        isCommented = commented;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(MyRatingBar ratingBar, float ratingCount);
    }
}
