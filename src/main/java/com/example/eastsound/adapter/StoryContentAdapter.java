/*
 * Fills each row of the story-scene list with the scene's name, its card image and a lock icon.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalStoryBean;

import java.util.List;

public class StoryContentAdapter extends BaseQuickAdapter<LogicalStoryBean.SceneBean, BaseViewHolder> {

    public StoryContentAdapter(List<LogicalStoryBean.SceneBean> data) {
        super(R.layout.item_story_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalStoryBean.SceneBean item) {
        if (item == null) {
            return;
        }
        ImageView imContent = helper.getView(R.id.im_content);
        ImageView imLock = helper.getView(R.id.im_lock);
        // The null check comes before equals. Only "0" shows the lock; null or any other value
        // hides it.
        if (item.getIsLock() != null && item.getIsLock().equals("0")) {
            imLock.setVisibility(View.VISIBLE);
        } else {
            imLock.setVisibility(View.GONE);
        }
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getScene_name());
        Glide.with(getContext()).asBitmap().load(item.getCard_img()).into(imContent);
    }
}
