/*
 * Draws dress-up items, marking the selected one with a background. While an item is not yet owned
 * it gets a lock background and shows its star_stick price. Images load with Glide. Spacer views
 * at the top and bottom are toggled from the layout position, treating every four positions as one
 * row.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.ManorHouseBean;

import java.util.List;

public class ManorDressUpAdapter extends BaseQuickAdapter<ManorHouseBean, BaseViewHolder> {

    public ManorDressUpAdapter(List<ManorHouseBean> data) {
        super(R.layout.item_manor_dress_up, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManorHouseBean item) {
        if (item == null) {
            return;
        }

        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        View view_top = helper.getView(R.id.view_top);
        View view_bottom = helper.getView(R.id.view_bottom);
        ImageView im_clothes = helper.getView(R.id.im_clothes);
        TextView tv_heart_count = helper.getView(R.id.tv_heart_count);

        // Positions 0 to 3 form the first row and get the top spacer.
        if (helper.getLayoutPosition() < 4) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        // Shows view_bottom for every item with no item four positions further on. Example: with
        // 10 items the last index is 9, so positions 6 to 9 qualify, since 6 + 4 = 10 > 9.
        if (helper.getLayoutPosition() + 4 > getData().size() - 1) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }


        // Set before the lock check, so the lock background below overrides the selection
        // background for a locked item.
        if (item.isSelect()) {
            rl_content.setBackgroundResource(R.drawable.bg_clothes_select);
        } else {
            rl_content.setBackgroundResource(R.drawable.bg_clothes_normal);
        }


        // A type 2 item counts as owned when its status is non-empty. Every other type counts as
        // owned when expired_time is non-empty. TextUtils.isEmpty treats null and "" alike, and
        // both mean locked.
        if (item.getType() == 2) {
            if (TextUtils.isEmpty(item.getStatus())) {
                tv_heart_count.setVisibility(View.VISIBLE);
                // Appending "" makes the value a string, so setText takes it as text.
                tv_heart_count.setText(item.getStar_stick() + "");
                rl_content.setBackgroundResource(R.drawable.bg_clothes_lock);
            } else{
                tv_heart_count.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(item.getExpired_time())) {
                tv_heart_count.setVisibility(View.VISIBLE);
                tv_heart_count.setText(item.getStar_stick() + "");
                rl_content.setBackgroundResource(R.drawable.bg_clothes_lock);
            } else {
                tv_heart_count.setVisibility(View.GONE);
            }
        }

        Glide.with(getContext()).asBitmap().load(item.getImg_url()).into(im_clothes);
    }
}
