/*
 * Holds the tag data list for TagFlowLayout. The layout asks it for the count, each item and one
 * view per item, and calls onSelected on a tap. Subclasses must supply getView and may override
 * onSelected.
 */
package com.example.eastsound.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 标签数据适配器
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    // 创建第position个标签的view
    public abstract View getView(FlowLayout parent, int position, T t);

    // 标签被点击
    public void onSelected(int position, View view) {
    }
}
