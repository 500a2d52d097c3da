/*
 * Shows logical-work entries with an image and a scene name taken from the nested story details,
 * plus a state label. Entries whose is_complete is exactly "1" show a hard-coded label in the gray
 * colour. All others show txt_go_complete in the highlight colour.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.WorkLogicalBean;

import java.util.List;

public class LogicalWorkListAdapter extends BaseQuickAdapter<WorkLogicalBean, BaseViewHolder> {

    public LogicalWorkListAdapter(List<WorkLogicalBean> data) {
        super(R.layout.item_logical_work_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkLogicalBean item) {

        if (item == null) {
            return;
        }

        ImageView im_train_type = helper.getView(R.id.im_train_type);
        TextView tv_train_name = helper.getView(R.id.tv_train_name);
        TextView tv_train_state = helper.getView(R.id.tv_train_state);

        // getMapStoryDetails() is dereferenced without a check, so every item must carry story
        // details.
        Glide.with(getContext()).asBitmap().load(item.getMapStoryDetails().getCard_img()).into(im_train_type);

        tv_train_name.setText(item.getMapStoryDetails().getScene_name());

        // Checking for null first means a missing flag falls into the not-complete branch instead
        // of throwing.
        if (item.getIs_complete() != null && item.getIs_complete().equals("1")) {
            tv_train_state.setText("查看");
            tv_train_state.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_train_state.setText(R.string.txt_go_complete);
            tv_train_state.setTextColor(Color.parseColor("#FF5454"));
        }
    }
}
