package com.example.eastsound.widget.particlesmasher;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window overlay, added to the activity's decor view, on which views are smashed into
 * particles. with(view) builds the animation; the overlay is added while animations run and removes
 * itself when the last one ends.
 */
public class ParticleSmasher extends View {
    private ViewGroup mRootView;
    private List<SmashAnimator> mAnimators = new ArrayList<>();

    public ParticleSmasher(Activity activity) {
        super(activity);
        mRootView = (ViewGroup) activity.getWindow().getDecorView();
    }

    public SmashAnimator with(ImageView view) {
        return new SmashAnimator(this, view);
    }

    // 恢复被粉碎隐藏的view
    public void reShowView(ImageView view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
    }

    // 停止所有动画并移除浮层
    public void clear() {
        for (SmashAnimator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
        mAnimators.clear();
        mRootView.removeView(this);
    }

    void addAnimator(SmashAnimator animator) {
        if (getParent() == null) {
            mRootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mAnimators.add(animator);
    }

    void removeAnimator(SmashAnimator animator) {
        mAnimators.remove(animator);
        if (mAnimators.isEmpty()) {
            mRootView.removeView(this);
        }
    }

    /**
     * Offset of this overlay on screen, so particles taken from screen positions land where the
     * view was.
     */
    int[] getRootLocation() {
        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);
        return location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (SmashAnimator animator : mAnimators) {
            animator.draw(canvas);
        }
    }
}
