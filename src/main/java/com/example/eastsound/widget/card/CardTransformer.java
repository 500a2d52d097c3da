package com.example.eastsound.widget.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for the question cards. Type 5 (TYPE_STACK) piles the next cards behind the
 * current one, each a little smaller and lower; the current card slides off to the left. Any other
 * type leaves the pages as a plain pager.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    public static final int TYPE_STACK = 5;//叠放卡片
    private static final int STACK_COUNT = 3;//后面露出的卡片数
    private static final float SCALE_STEP = 0.06f;
    private int mType;

    /**
     * Returns how many pages must stay alive on each side for this type to show, which callers use
     * as the offscreen page limit.
     */
    public int setTransformerType(int type) {
        mType = type;
        return type == TYPE_STACK ? STACK_COUNT : 1;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (mType != TYPE_STACK) {
            return;
        }
        if (position <= 0) {
            // 当前卡片和左边的卡片正常滑走
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        } else {
            // 右边的卡片拉回到当前位置，缩小下移叠在后面
            float scale = 1f - SCALE_STEP * position;
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(page.getHeight() * SCALE_STEP * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(position < STACK_COUNT ? 1f : 0f);
        }
    }
}
