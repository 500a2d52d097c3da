/*
 * Binds each DateEntity into one calendar cell of item_task_day. The entity's integer type chooses
 * the cell's text, text colour and background marker, and a dot is shown when the entity reports a
 * task. CalendarMonthAdapter uses it as the inner grid adapter for each month.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.DateEntity;

import java.util.List;

/**
 * Describe work status adapter
 */

public class CalendarDayAdapter extends BaseQuickAdapter<DateEntity, BaseViewHolder> {

    public CalendarDayAdapter(List<DateEntity> datas) {
        super(R.layout.item_task_day, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, DateEntity item) {
        // A null entry skips binding, so the cell keeps whatever it showed last.
        if (item == null) {
            return;
        }
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        View view_point = holder.getView(R.id.view_point);
        View view_bg = holder.getView(R.id.view_bg);
        // The background is hidden and the text turned grey before the branches run, so a recycled
        // cell does not keep the previous date's styling. The branches below only override these
        // defaults.
        view_bg.setVisibility(View.GONE);
        TextView tv_date = holder.getView(R.id.tv_date);
        tv_date.setTextColor(Color.parseColor("#999999"));
        // Type 1 gives a blank cell, type 2 a highlighted dark date, type 0 a plain dark date and
        // type 4 a grey date.
        if (item.getType() == 1) {
            tv_date.setText("");
        } else if (item.getType() == 2) {
            view_bg.setVisibility(View.VISIBLE);
            tv_date.setText("" + item.getDate());
            tv_date.setTextColor(Color.parseColor("#303030"));
        } else if (item.getType() == 0) {
            view_bg.setVisibility(View.GONE);
            tv_date.setText("" + item.getDate());
            tv_date.setTextColor(Color.parseColor("#303030"));
        } else if (item.getType() == 4) {
            tv_date.setTextColor(Color.parseColor("#999999"));
            tv_date.setText("" + item.getDate());
        }
        if (item.isHasTask()) {
            view_point.setVisibility(View.VISIBLE);
        } else {
            view_point.setVisibility(View.GONE);
        }
    }
}
