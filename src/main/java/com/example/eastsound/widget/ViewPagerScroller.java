/*
 * Makes every scroll it runs last mScrollDuration milliseconds, whatever duration the caller asks
 * for. Once installed in a ViewPager, all of that pager's page turns take this fixed time.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页的滑动时长
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 1000;//滑动时长

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        // Takes effect from the next scroll started.
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Puts this scroller in place of the pager's own private mScroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // On any failure, such as the field not being found, the exception is printed and the
            // pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
