/*
 * Shows each learning entry as a card whose icon and hard-coded title are chosen by its train-type
 * code, with a completion-count text formatted from a string resource. The last row also shows a
 * trailing view. Taps on the card area go through the library's item-click mechanism, using the
 * holder's current position.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.AutoLearnBean;

import java.util.List;

public class LearnStudyAdapter extends BaseQuickAdapter<AutoLearnBean, BaseViewHolder> {

    public LearnStudyAdapter(List<AutoLearnBean> data) {
        super(R.layout.item_learn_study, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoLearnBean item) {

        if (item == null) {
            return;
        }

        RelativeLayout rl_center = helper.getView(R.id.rl_center);
        ImageView im_center = helper.getView(R.id.im_center);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_train_complete_times = helper.getView(R.id.tv_train_complete_times);

        // Matching uses exact strings, and only the codes "0", "1", "2" and "4" to "9" are
        // handled. "3" or any other value leaves the icon, title and count from whatever item the
        // recycled holder showed before. A null train type throws on equals.
        if (item.getTrainType().equals("0")) {
            im_center.setBackgroundResource(R.mipmap.icon_syllable_training);
            tv_title.setText("学习音节");
            // The completion count is passed as the format argument of txt_train_complete_times;
            // every branch does the same.
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("1")) {
            im_center.setBackgroundResource(R.mipmap.icon_words_training);
            tv_title.setText("认识类别");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("2")) {
            im_center.setBackgroundResource(R.mipmap.icon_articulatory_skill);
            tv_title.setText("技巧练习");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("4")) {
            im_center.setBackgroundResource(R.mipmap.icon_logical_sequencing);
            tv_title.setText("故事排排序");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("5")) {
            im_center.setBackgroundResource(R.mipmap.icon_scene_express);
            tv_title.setText("看图讲故事");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("6")) {
            im_center.setBackgroundResource(R.mipmap.icon_detective_train);
            tv_title.setText("我是小侦探");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("7")) {
            im_center.setBackgroundResource(R.mipmap.icon_card_eliminate);
            tv_title.setText("卡片乐消除");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("8")) {
            im_center.setBackgroundResource(R.mipmap.icon_card_match);
            tv_title.setText("概念配对");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        } else if (item.getTrainType().equals("9")) {
            im_center.setBackgroundResource(R.mipmap.icon_card_finder);
            tv_title.setText("物品找找看");
            tv_train_complete_times.setText(getContext().getString(R.string.txt_train_complete_times, item.getCompleteTimes()));
        }

        View view_last = helper.getView(R.id.view_last);
        // Example: with 5 items, only the holder at layout position 4 shows view_last. The
        // explicit GONE branch matters because recycled holders keep their earlier visibility.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            view_last.setVisibility(View.VISIBLE);
        } else {
            view_last.setVisibility(View.GONE);
        }

        rl_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move. setOnItemClick hands it to the listener
                // registered on the adapter.
                setOnItemClick(v, helper.getLayoutPosition());
            }
        });
    }
}
