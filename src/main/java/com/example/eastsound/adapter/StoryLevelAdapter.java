/*
 * Fills each row of the story-level list with the level name and a background that marks the
 * selected level.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalLeveBean;

import java.util.List;

public class StoryLevelAdapter extends BaseQuickAdapter<LogicalLeveBean.LevelBean, BaseViewHolder> {

    public StoryLevelAdapter(List<LogicalLeveBean.LevelBean> data) {
        super(R.layout.item_story_level, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalLeveBean.LevelBean item) {
        if (item == null) {
            return;
        }
        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getLevel_name());
        // The adapter only reads the select flag and never sets it. Callers change the flags and
        // refresh the rows. Both colours are set because recycled rows keep their last background.
        if (item.isSelect()) {
            rlContent.setBackgroundColor(Color.parseColor("#F0F8FF"));
        } else {
            rlContent.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
