/*
 * Fills each row of the detective-scene list with the scene's name and image and a lock overlay. A
 * trailing spacer is shown on the last row only. Taps on the centre area go to the adapter's
 * item-click handling.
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
import com.example.eastsound.bean.DetectiveSceneBean;

import java.util.List;

public class SelectDetectiveAdapter extends BaseQuickAdapter<DetectiveSceneBean, BaseViewHolder> {

    public SelectDetectiveAdapter(List<DetectiveSceneBean> data) {
        super(R.layout.item_select_detective, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetectiveSceneBean item) {
        if (item == null) {
            return;
        }
        RelativeLayout rlCenter = helper.getView(R.id.rl_center);
        ImageView imTitle = helper.getView(R.id.im_title);
        TextView tvName = helper.getView(R.id.tv_name);
        RelativeLayout rlLock = helper.getView(R.id.rl_lock);
        tvName.setText(item.getScene_name());
        View viewLast = helper.getView(R.id.view_last);
        Glide.with(getContext()).asBitmap().load(item.getScene_img()).into(imTitle);
        // Only an isLock of exactly "0" shows the lock. A null, empty or any other value hides it.
        if (!TextUtils.isEmpty(item.getIsLock()) && item.getIsLock().equals("0")) {
            rlLock.setVisibility(View.VISIBLE);
        } else {
            rlLock.setVisibility(View.GONE);
        }
        // Visibility is set both ways because rows are recycled. With 5 scenes only position 4
        // shows the spacer.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            viewLast.setVisibility(View.VISIBLE);
        } else {
            viewLast.setVisibility(View.GONE);
        }
        rlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row is bound, so it
                // matches the row's current place in the list.
                setOnItemClick(view, helper.getLayoutPosition());
            }
        });
    }
}
