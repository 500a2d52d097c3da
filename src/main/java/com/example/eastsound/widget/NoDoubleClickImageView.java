/*
 * An image view that drops a touch press arriving within 500 ms of the last accepted one.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class NoDoubleClickImageView extends AppCompatImageView {

    // 上次点击的时间
    private long lastClickTime = 0;

    public NoDoubleClickImageView(Context context) {
        super(context);
    }

    public NoDoubleClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super means neither the view nor its click handling sees
        // this press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 如果是双击
            if (isFastDoubleClick()) {
                // 则拦截掉事件，默认为不拦截    
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // 两次点击的时间差
        long timeD = currentTime - lastClickTime;
        // With lastClickTime starting at 0, the first press is accepted. A negative gap, where the
        // clock went back, is also accepted.
        if (timeD <= 500 && timeD >= 0) {
            return true;
        }

        // Only accepted presses move the reference time, so dropped ones don't extend the window:
        // presses at 1000, 1300 and 1600 ms keep the first and third.
        lastClickTime = currentTime;
        return false;
    }
}
