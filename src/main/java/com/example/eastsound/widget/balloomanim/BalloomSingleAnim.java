/*
 * Plays a one-shot fly-away animation on a given ImageView and can tell a listener when it has
 * finished. The constructor only stores the distances and the view. Each addHeart call builds a
 * fresh AnimationSet with its own random sideways drift. The listener is read when the animation
 * ends, so setMyAnimEndListener works if called any time before then.
 */
package com.example.eastsound.widget.balloomanim;

import android.app.Activity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Random;

/**
 * Lets the full balloon image fly away: it rises by height pixels, drifting sideways by up to a
 * quarter of width, and fades out. The end state is kept (fillAfter) until the caller's
 * clearAnimation() puts the balloon back.
 */
public class BalloomSingleAnim {
    private int mWidth;
    private int mHeight;
    private ImageView mBalloonView;
    private MyAnimEndListener myAnimEndListener;

    public BalloomSingleAnim(Activity activity, int width, int height, ImageView balloonView) {
        mWidth = width;
        mHeight = height;
        mBalloonView = balloonView;
    }

    public void addHeart() {
        // nextFloat() lies in [0, 1), so after subtracting 0.5 and multiplying by width / 2 a
        // width of 400 gives a drift between -100 and just under +100 pixels.
        float driftX = (new Random().nextFloat() - 0.5f) * mWidth / 2;
        AnimationSet set = new AnimationSet(true);
        // The negative y delta moves the balloon up by the full height.
        set.addAnimation(new TranslateAnimation(0, driftX, 0, -mHeight));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // The set was built with shareInterpolator true, so this acceleration applies to both the
        // move and the fade.
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (myAnimEndListener != null) {
                    myAnimEndListener.animEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBalloonView.startAnimation(set);
    }

    public void setMyAnimEndListener(MyAnimEndListener myAnimEndListener) {
        this.myAnimEndListener = myAnimEndListener;
    }

    public interface MyAnimEndListener {
        void animEnd();
    }
}
