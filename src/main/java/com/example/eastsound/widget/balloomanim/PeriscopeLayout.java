/*
 * Draws any number of rising balloons itself rather than with child views. Each addHeart call
 * builds a Balloon with four control points taken from the current size, plus a ValueAnimator that
 * writes the curve parameter t into it and invalidates. onDraw evaluates the cubic Bézier at t for
 * every balloon in the shared list. The animator's end listener removes the balloon. Because the
 * points come from getWidth and getHeight, addHeart is meant to run after layout.
 */
package com.example.eastsound.widget.balloomanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.example.eastsound.widget.SizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Little balloons that float from the bottom centre to a random point along the top, on a random
 * Bézier curve, fading as they rise. addHeart(index) lets one go in colour index (of seven).
 */
public class PeriscopeLayout extends View {
    private static final int[] COLORS = {0xFFFF6B6B, 0xFFFFA94D, 0xFFFFD43B, 0xFF69DB7C,
            0xFF4DABF7, 0xFF748FFC, 0xFFDA77F2};
    private List<Balloon> balloons = new ArrayList<>();
    private Paint paint;
    private Random random = new Random();
    /**
     * Balloon half-height in pixels (10dp); the oval's width and the string length are derived
     * from it.
     */
    private int radius;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        radius = SizeUtil.dp2px(context, 10);
    }

    public void addHeart(int index) {
        int w = getWidth();
        int h = getHeight();
        final Balloon balloon = new Balloon();
        // Math.abs and the modulo map an index onto the seven colours, so 9 picks colour 2 and -3
        // picks colour 3.
        balloon.color = COLORS[Math.abs(index) % COLORS.length];
        // The start sits at the bottom centre, two radii up, so the string drawn below the balloon
        // ends at the bottom edge.
        balloon.p0 = new PointF(w / 2f, h - radius * 2);
        // Math.max(1, w) keeps nextInt's bound positive when the width is still zero. The middle
        // points at three quarters and one quarter of the height, with random x, give each balloon
        // its own sway, and the end point lies one radius below the top.
        balloon.p1 = new PointF(random.nextInt(Math.max(1, w)), h * 3 / 4f);
        balloon.p2 = new PointF(random.nextInt(Math.max(1, w)), h / 4f);
        balloon.p3 = new PointF(random.nextInt(Math.max(1, w)), radius);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // t runs from 0 to 1 over three seconds, and each step triggers a redraw at the new
        // position.
        animator.addUpdateListener(animation -> {
            balloon.t = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                balloons.remove(balloon);
                invalidate();
            }
        });
        balloons.add(balloon);
        animator.start();
    }

    /**
     * The Bézier at t = 0 gives p0, and at t = 1 gives p3.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (Balloon b : balloons) {
            // 三阶贝塞尔曲线上的位置
            float t = b.t, u = 1 - t;
            float x = u * u * u * b.p0.x + 3 * u * u * t * b.p1.x + 3 * u * t * t * b.p2.x + t * t * t * b.p3.x;
            float y = u * u * u * b.p0.y + 3 * u * u * t * b.p1.y + 3 * u * t * t * b.p2.y + t * t * t * b.p3.y;
            // The fade follows t directly: halfway up, alpha is 127.
            int alpha = (int) (255 * (1 - t));
            paint.setColor(Color.GRAY);
            paint.setAlpha(alpha);
            // The grey string hangs from the oval's bottom for one radius and fades with it.
            canvas.drawLine(x, y + radius, x, y + radius * 2, paint);
            paint.setColor(b.color);
            paint.setAlpha(alpha);
            // The oval is 1.6 radii wide and 2 radii tall, centred on the curve point.
            canvas.drawOval(x - radius * 0.8f, y - radius, x + radius * 0.8f, y + radius, paint);
        }
    }

    private static class Balloon {
        int color;
        float t;
        PointF p0, p1, p2, p3;
    }
}
