/*
 * Lets the user drag this image around its parent, keeping it inside the parent's bounds, and on
 * release animates it to whichever side edge its centre is nearer. Touches that stay within the
 * touch slop go to the image view's normal handling, so clicks still work.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating button that can be dragged around its parent and, when let go, slides to the nearer
 * left or right edge. A touch that does not move past the touch slop is an ordinary click.
 */
public class AttachButton extends AppCompatImageView {
    private float lastX;
    private float lastY;
    private boolean isDrag;//是否在拖动
    private int touchSlop;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen coordinates are used because the view itself moves, so coordinates relative to it
        // would shift with each setX/setY.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = rawX - lastX;
                float dy = rawY - lastY;
                // Until the slop is passed, lastX/lastY stay at the down point, so the distance is
                // measured from where the finger landed.
                if (!isDrag && Math.hypot(dx, dy) < touchSlop) {
                    break;
                }
                isDrag = true;
                View parent = (View) getParent();
                // 限制在父布局内
                float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
                float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
                setX(x);
                setY(y);
                lastX = rawX;
                lastY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    // 吸附到最近的左右边
                    int parentWidth = ((View) getParent()).getWidth();
                    // E.g. with a parent 1080 wide and a button 120 wide at x 400, the centre 460
                    // is under 540, so the button slides to 0.
                    float targetX = getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
                    animate().x(targetX).setDuration(200).start();
                    // super may have set the pressed state on the down. Returning true here skips
                    // super's up handling, so the state is cleared by hand and no click fires.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
