package com.example.eastsound.widget.card;

/**
 * Fades the card pager in once, when the question screen builds it.
 */
public class UtilShowAnim {
    private NoScrollViewPager mViewPager;

    public UtilShowAnim(NoScrollViewPager viewPager) {
        mViewPager = viewPager;
        // 卡片区域渐显
        mViewPager.setAlpha(0f);
        mViewPager.animate().alpha(1f).setDuration(500).start();
    }
}
