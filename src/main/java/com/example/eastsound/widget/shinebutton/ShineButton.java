/*
 * Draws a five-pointed star that can light up with a bounce and a ring of fading sparks, all
 * driven by a single progress value. setChecked cancels any running animator, stores the new
 * state, and then either starts a 600 ms ValueAnimator from 0 to 1 or jumps progress straight to
 * 1. Each animator frame writes progress and invalidates the view, and onDraw reads checked and
 * progress to paint the sparks and then the star. Only an animation that runs to its natural end
 * calls the registered OnAnimFinishListener. makeStar refills the one shared path on every draw.
 */
package com.example.eastsound.widget.shinebutton;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.example.eastsound.R;

/**
 * A star that lights up. setChecked(true, true) fills it with a bounce while eight sparks fly out,
 * and reports onFinish when that animation ends, so callers can light the next star.
 */
public class ShineButton extends View {
    private static final int SHINE_COUNT = 8;//光点个数
    private int btnColor;//未点亮颜色
    private int btnFillColor;//点亮颜色
    private boolean checked;
    /**
     * Starts at 1 so a view that has never animated draws the full-size star with no sparks.
     */
    private float progress = 1f;//动画进度 0-1
    private Paint paint;
    private Path starPath = new Path();
    private ValueAnimator animator;
    private OnAnimFinishListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShineButton);
        btnColor = a.getColor(R.styleable.ShineButton_btn_color, Color.parseColor("#DDDDDD"));
        btnFillColor = a.getColor(R.styleable.ShineButton_btn_fill_color, Color.parseColor("#FFC53D"));
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * @param anim true plays the light-up animation and calls onFinish at its end
     */
    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        // Cancelling the old animator still fires its onAnimationEnd, which sets progress to 1 and
        // redraws, but that run's canceled flag stops it from calling onFinish.
        if (animator != null) {
            animator.cancel();
        }
        if (checked && anim) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new SimpleAnimatorListener() {
                // Each animator gets its own listener instance, so this flag belongs to exactly
                // one run.
                boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progress = 1f;
                    invalidate();
                    if (!canceled && listener != null) {
                        listener.onFinish();
                    }
                }
            });
            animator.start();
        } else {
            // Without animation the star is drawn in its final state at once and the listener is
            // not called.
            progress = 1f;
            invalidate();
        }
    }

    public void setOnAnimFinishListener(OnAnimFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Outer radius is 70% of the smaller half-size: a 100 by 80 view gives cx 50, cy 40 and r
        // 28.
        float r = Math.min(cx, cy) * 0.7f;
        if (checked && progress < 1f) {
            // 光点向外飞散并渐隐
            paint.setColor(btnFillColor);
            // Sparks fade as progress rises: at 0.5 the alpha is 127, and at 1 they would be
            // invisible.
            paint.setAlpha((int) (255 * (1 - progress)));
            // Sparks move out from 0.8r to 1.4r; at progress 0.5 they sit at 1.1r.
            float dist = r * (0.8f + 0.6f * progress);
            for (int i = 0; i < SHINE_COUNT; i++) {
                // Angles go in 45-degree steps, starting at the right of the centre.
                double angle = 2 * Math.PI * i / SHINE_COUNT;
                canvas.drawCircle(cx + (float) Math.cos(angle) * dist, cy + (float) Math.sin(angle) * dist, r * 0.1f, paint);
            }
            paint.setAlpha(255);
        }
        // Android's overshoot curve with tension 3 is 0 at progress 0, peaks at 1.25 at progress
        // 0.5 and settles at 1, which makes the bounce; an unchecked star always draws at full
        // size.
        float scale = checked ? new OvershootInterpolator(3f).getInterpolation(progress) : 1f;
        paint.setColor(checked ? btnFillColor : btnColor);
        canvas.drawPath(makeStar(starPath, cx, cy, r * Math.max(scale, 0f)), paint);
    }

    /**
     * Fills path with a five-pointed star centred on (cx, cy), outer radius r, one point up.
     */
    public static Path makeStar(Path path, float cx, float cy, float r) {
        // The caller's path is cleared and refilled, and that same object is returned.
        path.reset();
        for (int i = 0; i < 10; i++) {
            // Even vertices are the outer points and odd ones the inner notches, at 45% of r.
            float radius = i % 2 == 0 ? r : r * 0.45f;
            // Steps of 36 degrees starting at minus 90; screen y grows downward, so vertex 0 lands
            // straight above the centre.
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float x = cx + (float) Math.cos(angle) * radius;
            float y = cy + (float) Math.sin(angle) * radius;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    public interface OnAnimFinishListener {
        void onFinish();
    }
}
