/*
 * Carries the settings and running state of one smash, set through chained setters and started
 * with start(). start registers this object with its ParticleSmasher, which adds the overlay when
 * needed and calls draw on every frame. The ValueAnimator's fraction, kept in mFraction, drives
 * the position, size and fade of every particle. Particles are made in onAnimationStart. When the
 * animation ends, the object unregisters itself, and onAnimatorEnd runs only if it was not
 * canceled.
 */
package com.example.eastsound.widget.particlesmasher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builder and animation for one smash. When the start delay has passed, the view's picture is
 * sampled into particles every 2 × radius pixels, the view is hidden, and the particles fly apart
 * (style 1, explosion) or fall (any other style) while fading out.
 */
public class SmashAnimator {
    public static final int STYLE_EXPLOSION = 1;//爆炸
    private ParticleSmasher mContainer;
    private View mAnimatorView;
    private ValueAnimator mValueAnimator;
    private int mStyle = STYLE_EXPLOSION;
    /**
     * Length of the fly-apart in milliseconds.
     */
    private int mDuration = 1000;
    /**
     * Milliseconds before the animator starts.
     */
    private int mStartDelay = 150;
    /**
     * Horizontal and vertical multiples scale how far particles travel relative to the view's
     * size.
     */
    private float mHorizontalMultiple = 3f;
    private float mVerticalMultiple = 4f;
    /**
     * Particle radius in pixels; sampling steps by twice this value.
     */
    private int mRadius = 4;
    private OnAnimatorListener mOnAnimatorListener;
    private List<Particle> mParticles = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current animation fraction from 0 to 1, written by the update listener and read by draw.
     */
    private float mFraction;

    SmashAnimator(ParticleSmasher container, View view) {
        mContainer = container;
        mAnimatorView = view;
    }

    public SmashAnimator setStyle(int style) {
        mStyle = style;
        return this;
    }

    public SmashAnimator setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public SmashAnimator setStartDelay(int startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    public SmashAnimator setHorizontalMultiple(float horizontalMultiple) {
        mHorizontalMultiple = horizontalMultiple;
        return this;
    }

    public SmashAnimator setVerticalMultiple(float verticalMultiple) {
        mVerticalMultiple = verticalMultiple;
        return this;
    }

    public SmashAnimator setParticleRadius(int radius) {
        // Clamping to 1 keeps the sampling step at least 2, so the loops in makeParticles always
        // advance.
        mRadius = Math.max(1, radius);
        return this;
    }

    public SmashAnimator addAnimatorListener(OnAnimatorListener listener) {
        // Only one listener is kept; a second call replaces the first.
        mOnAnimatorListener = listener;
        return this;
    }

    public void start() {
        // Each start builds a new ValueAnimator, which cancel() then targets.
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.setStartDelay(mStartDelay);
        mValueAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            mContainer.invalidate();
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel. This flag lets the end
            // handler still unregister the animation while skipping onAnimatorEnd.
            boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                makeParticles();
                // The view is hidden only after its picture has been taken, so the particles take
                // its place on screen.
                mAnimatorView.setVisibility(View.INVISIBLE);
                if (mOnAnimatorListener != null) {
                    mOnAnimatorListener.onAnimatorStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs for both finished and canceled animations; the smasher removes the overlay
                // once no animations remain.
                mContainer.removeAnimator(SmashAnimator.this);
                if (!canceled && mOnAnimatorListener != null) {
                    mOnAnimatorListener.onAnimatorEnd();
                }
            }
        });
        // Registering before start puts the overlay in place for the first frames.
        mContainer.addAnimator(this);
        mValueAnimator.start();
    }

    void cancel() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    // 按粒子直径取样view的画面
    private void makeParticles() {
        mParticles.clear();
        int w = mAnimatorView.getWidth();
        int h = mAnimatorView.getHeight();
        // A view with no size gives no particles, and it skips Bitmap.createBitmap, which rejects
        // zero sizes.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mAnimatorView.draw(new Canvas(bitmap));
        int[] viewLocation = new int[2];
        // Screen positions minus the overlay's screen position give coordinates inside the
        // overlay.
        mAnimatorView.getLocationOnScreen(viewLocation);
        int[] rootLocation = mContainer.getRootLocation();
        float left = viewLocation[0] - rootLocation[0];
        float top = viewLocation[1] - rootLocation[1];
        Random random = new Random();
        int step = mRadius * 2;
        // Samples sit at the centre of each 2 × radius cell: with radius 4 and a width of 20, x
        // takes the values 4 and 12.
        for (int x = mRadius; x < w; x += step) {
            for (int y = mRadius; y < h; y += step) {
                int color = bitmap.getPixel(x, y);
                // Fully transparent pixels produce no particle.
                if (Color.alpha(color) == 0) {
                    continue;
                }
                Particle p = new Particle();
                p.color = color;
                p.x = left + x;
                p.y = top + y;
                if (mStyle == STYLE_EXPLOSION) {
                    // 由中心向外飞散
                    p.dx = (x - w / 2f) * mHorizontalMultiple * random.nextFloat();
                    // The displacement grows with the distance from the view's centre, times a
                    // random factor in [0, 1): with w = 100, x = 92 and a multiple of 3, dx
                    // reaches at most 126.
                    p.dy = (y - h / 2f) * mVerticalMultiple * random.nextFloat();
                } else {
                    // 向下掉落
                    p.dx = (random.nextFloat() - 0.5f) * step * mHorizontalMultiple;
                    // A falling particle drops between half and all of h × mVerticalMultiple, and
                    // drifts sideways at most half a step times the horizontal multiple either
                    // way.
                    p.dy = h * mVerticalMultiple * (0.5f + random.nextFloat() / 2);
                }
                mParticles.add(p);
            }
        }
        // The colours are already copied into the particles, so the bitmap's pixels can be freed.
        bitmap.recycle();
    }

    void draw(Canvas canvas) {
        // The fade runs from 255 to 0. Falling uses the squared fraction, so halfway through, a
        // particle has covered only a quarter of its drop.
        int alpha = (int) (255 * (1 - mFraction));
        // 爆炸匀速飞散，掉落加速
        float fy = mStyle == STYLE_EXPLOSION ? mFraction : mFraction * mFraction;
        for (Particle p : mParticles) {
            mPaint.setColor(p.color);
            // The fade scales each pixel's own alpha, so half-transparent pixels stay fainter.
            mPaint.setAlpha(Color.alpha(p.color) * alpha / 255);
            // The radius shrinks to half by the end.
            canvas.drawCircle(p.x + p.dx * mFraction, p.y + p.dy * fy, mRadius * (1 - mFraction / 2), mPaint);
        }
    }

    private static class Particle {
        int color;
        float x, y, dx, dy;
    }

    /**
     * 动画监听，按需重写
     */
    public static class OnAnimatorListener {
        /**
         * The methods are empty, so a subclass overrides only the events it needs.
         */
        public void onAnimatorStart() {
        }

        public void onAnimatorEnd() {
        }
    }
}
