/*
 * Fills each cell of the date strip: the month and day as "MM-DD", a text colour and background
 * set by the day's type, and a dot when the day has a task.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.DateEntity;

import java.util.List;

public class TitleDayAdapter extends BaseQuickAdapter<DateEntity, BaseViewHolder> {

    public TitleDayAdapter(List<DateEntity> data) {
        super(R.layout.item_task_title_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateEntity item) {
        if (item == null) {
            return;
        }
        TextView tvDate = helper.getView(R.id.tv_date);
        View viewPoint = helper.getView(R.id.view_point);
        View viewBg = helper.getView(R.id.view_bg);
        // Type 2 gets dark text with a background, type 4 grey text with none, and type 0 dark
        // text with none. Any other type keeps whatever colour and background the recycled cell
        // last had.
        if (item.getType() == 2) {
            tvDate.setTextColor(Color.parseColor("#42270C"));
            viewBg.setVisibility(View.VISIBLE);
        } else if (item.getType() == 4) {
            tvDate.setTextColor(Color.parseColor("#999999"));
            viewBg.setVisibility(View.GONE);
        } else if (item.getType() == 0) {
            tvDate.setTextColor(Color.parseColor("#42270C"));
            viewBg.setVisibility(View.GONE);
        }
        if (item.isHasTask()) {
            viewPoint.setVisibility(View.VISIBLE);
        } else {
            viewPoint.setVisibility(View.GONE);
        }
        // Month and day are padded to two digits. Month 3 and day 7 give "03-07".
        String month = item.getMonth() >= 10 ? item.getMonth() + "" : "0" + item.getMonth();
        String date = item.getDate() >= 10 ? item.getDate() + "" : "0" + item.getDate();
        tvDate.setText(month + "-" + date);
    }
}
