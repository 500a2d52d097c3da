/*
 * Shows each string of the list as plain text in one item_task_week cell. Null entries are
 * skipped, so the recycled cell keeps its previous text.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;

import java.util.List;

/**
 * Describe Date of Work Status
 */

public class CalendarWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CalendarWeekAdapter(List<String> datas) {
        super(R.layout.item_task_week, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        if (item == null) {
            return;
        }
        TextView tv_week_day = holder.getView(R.id.tv_week_day);
        tv_week_day.setText(item);
    }
}
