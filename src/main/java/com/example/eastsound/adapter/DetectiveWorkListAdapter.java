/*
 * Binds each detective-work task as a row with its scene image, a title of scene name and
 * checkpoint name joined by a dash, and a completion label whose text and colour depend on
 * is_complete.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.WorkDetectiveBean;

import java.util.List;

public class DetectiveWorkListAdapter extends BaseQuickAdapter<WorkDetectiveBean, BaseViewHolder> {

    public DetectiveWorkListAdapter(List<WorkDetectiveBean> list) {
        super(R.layout.item_detective_work_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDetectiveBean item) {
        if (item == null) {
            return;
        }
        ImageView im_pic = helper.getView(R.id.im_pic);
        TextView tv_train_name = helper.getView(R.id.tv_train_name);
        TextView tv_train_state= helper.getView(R.id.tv_train_state);

        // asBitmap makes Glide decode the scene image as a static bitmap, so an animated source
        // shows only its first frame.
        Glide.with(getContext()).asBitmap().load(item.getScene_img()).into(im_pic);
        tv_train_name.setText(item.getScene_name() + "-" + item.getCheckpoint_name());

        // The null check comes before equals, so a missing flag falls to the incomplete branch
        // instead of throwing. Only "1" counts as complete.
        if (item.getIs_complete() != null && item.getIs_complete().equals("1")){
            tv_train_state.setText("已完成");
            tv_train_state.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_train_state.setText(R.string.txt_go_complete);
            tv_train_state.setTextColor(Color.parseColor("#FF5454"));
        }
    }


}
