/*
 * Binds homework tasks into item_check_homework rows, each with a training-type icon, the task
 * name and a progress bar with a (complete/total) label. The completion flag picks the bar
 * drawable and label colour. The work type picks the icon and decides how the total is derived
 * from task_size. The bar's progress is the completed count. The status text view is also filled
 * and coloured, but the row ends up showing the progress block instead of it.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.CheckHomeworkBean;

import java.util.List;

public class CheckWorkListAdapter extends BaseQuickAdapter<CheckHomeworkBean, BaseViewHolder> {

    public CheckWorkListAdapter(List<CheckHomeworkBean> datas) {
        super(R.layout.item_check_homework, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckHomeworkBean item) {
        if (item == null) {
            return;
        }
        ImageView im_train_type = holder.getView(R.id.im_train_type);
        TextView tv_train_name = holder.getView(R.id.tv_train_name);
        TextView tv_train_state = holder.getView(R.id.tv_train_state);
        tv_train_state.setVisibility(View.VISIBLE);
        LinearLayout ll_progress = holder.getView(R.id.ll_progress);
        ll_progress.setVisibility(View.GONE);
        ProgressBar current_progressbar = holder.getView(R.id.current_progressbar);
        TextView tv_progress = holder.getView(R.id.tv_progress);

        tv_train_name.setText(item.getTrain_name());
        // Final visibility for every row: status text hidden, progress block shown, whatever the
        // defaults set just above.
        tv_train_state.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);

        // Flag "0" selects the red bar drawable and "1" the other drawable. Any other value
        // changes neither the drawable nor the label colour.
        if (item.getIs_complete().equals("0")) {
            current_progressbar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.red_progress_drawable));
            tv_progress.setTextColor(Color.parseColor("#FFFF879D"));
        } else if (item.getIs_complete().equals("1")) {
            current_progressbar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.layer_list_progress_drawable));
            tv_progress.setTextColor(Color.parseColor("#FF92CA3C"));
        }
        // Work types "0" to "9" each select their own icon. For every type except "2" and "3",
        // task_size must be an integer string, because Integer.parseInt throws
        // NumberFormatException on anything else, such as "1.5".
        switch (item.getWork_type()){
            case "0"://Syllable training
                im_train_type.setBackgroundResource(R.mipmap.icon_syllable_training);
                // The label repeats task_size as given, so the text and the bar maximum agree:
                // task_size "10" with 4 complete shows (4/10).
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "1": //Word Training
                im_train_type.setBackgroundResource(R.mipmap.icon_words_training);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "2": //Articulatory skill training, size in minutes
                im_train_type.setBackgroundResource(R.mipmap.icon_articulatory_skill);
                // Here task_size is in minutes, and the total is that value times 60, truncated by
                // the int cast. For example, "1.5" gives 90, and "0.33" gives 19.8, then 19. The
                // label shows this computed total, not the raw task_size.
                int max_articulation=(int)(Float.parseFloat(item.getTask_size())*60);
                current_progressbar.setMax(max_articulation);
                tv_progress.setText("("+item.getComplete()+"/"+max_articulation+")");
                break;
            case "3"://Volume training, size in minutes
                im_train_type.setBackgroundResource(R.mipmap.icon_train_by_volume);
                // Same minutes-to-total conversion as type "2": task_size "2" gives a maximum of
                // 120.
                int max_volume=(int)(Float.parseFloat(item.getTask_size())*60);
                current_progressbar.setMax(max_volume);
                tv_progress.setText("("+item.getComplete()+"/"+max_volume+")");
                break;
            case "4": //Logical Order
                im_train_type.setBackgroundResource(R.mipmap.icon_logical_sequencing);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "5": //Scene
                im_train_type.setBackgroundResource(R.mipmap.icon_scene_express);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "6": //Detective training
                im_train_type.setBackgroundResource(R.mipmap.icon_detective_train);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "7": //Eliminate cards
                im_train_type.setBackgroundResource(R.mipmap.icon_card_eliminate);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "8": //Card Matching
                im_train_type.setBackgroundResource(R.mipmap.icon_card_match);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;
            case "9": //Card Finder
                im_train_type.setBackgroundResource(R.mipmap.icon_card_finder);
                current_progressbar.setMax(Integer.parseInt(item.getTask_size()));
                tv_progress.setText("("+item.getComplete()+"/"+item.getTask_size()+")");
                break;

        }
        // Progress is set after setMax, so it is measured against the type's total. ProgressBar
        // clamps a count above the maximum down to the maximum.
        current_progressbar.setProgress(item.getComplete());
        // Only "0" and "1" set the status text, and both use string resources rather than literal
        // labels.
        if (item.getIs_complete().equals("0")) {
            tv_train_state.setText(R.string.txt_go_complete);
            tv_train_state.setTextColor(Color.parseColor("#FF5454"));
        } else if (item.getIs_complete().equals("1")) {
            tv_train_state.setText(R.string.txt_completed);
            tv_train_state.setTextColor(Color.parseColor("#666666"));
        }
    }


}
