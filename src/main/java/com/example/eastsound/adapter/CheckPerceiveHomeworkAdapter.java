/*
 * Lists practice rounds in item_check_perceive_homework rows. Each row is titled by its list
 * position, and its status label is coloured by the completion flag.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.CheckPerceiveHomeworkBean;

import java.util.List;

public class CheckPerceiveHomeworkAdapter extends BaseQuickAdapter<CheckPerceiveHomeworkBean, BaseViewHolder> {

    public CheckPerceiveHomeworkAdapter(List<CheckPerceiveHomeworkBean> datas) {
        super(R.layout.item_check_perceive_homework, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckPerceiveHomeworkBean item) {
        if (item == null) {
            return;
        }
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_state = holder.getView(R.id.tv_state);
        RelativeLayout rl_all = holder.getView(R.id.rl_all);
        // Even positions get a fully transparent background and odd positions a translucent tint,
        // which stripes the list.
        if (holder.getLayoutPosition() % 2 == 0) {
            rl_all.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            rl_all.setBackgroundColor(Color.parseColor("#0D2A51A1"));
        }
        // Only "0" counts as unfinished; any other value is shown as finished.
        if (item.getIs_complete().equals("0")) {
            tv_state.setTextColor(Color.parseColor("#FFFF5454"));
            tv_state.setText("去完成");
        } else {
            tv_state.setTextColor(Color.parseColor("#FF666666"));
            tv_state.setText("已完成");
        }
        // The round number is position plus one, so the first row, at position 0, is titled round
        // 1.
        tv_title.setText("第" + (holder.getLayoutPosition() + 1) + "轮练习");
    }


}
