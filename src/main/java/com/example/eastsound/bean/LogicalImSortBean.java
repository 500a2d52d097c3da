/*
 * Pairs a dragged card view with its story index, so a list of these can be sorted into story
 * order.
 */
package com.example.eastsound.bean;

import android.widget.ImageView;

/**
 * 拖拽卡牌与其故事下标，按下标排序
 */
public class LogicalImSortBean implements Comparable<LogicalImSortBean> {
    /**
     * Has only a setter, and compareTo is what reads it.
     */
    private int sortIndex;
    private ImageView img;

    @Override
    public int compareTo(LogicalImSortBean o) {
        // Integer.compare cannot overflow, whereas subtracting one index from the other can, for
        // example Integer.MIN_VALUE minus 1.
        return Integer.compare(sortIndex, o.sortIndex);
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }
}
