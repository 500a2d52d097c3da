/*
 * Tracks each gesture from its down point, and once the gesture proves mainly sideways it bypasses
 * the swipe-refresh interception until the gesture ends. Vertical or still-undecided moves go to
 * SwipeRefreshLayout's own logic.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children, so a sideways swipe
 * inside the list never starts a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startX;
    private float startY;
    private boolean isDragX;//是否横向拖动
    private int touchSlop;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isDragX = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so until up, cancel or the next
                // down, even if it later turns vertical.
                if (isDragX) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // 横向距离更大时不拦截
                if (dx > touchSlop && dx > dy) {
                    isDragX = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragX = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
