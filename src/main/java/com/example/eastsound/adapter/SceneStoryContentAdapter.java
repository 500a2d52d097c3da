/*
 * Binds LogicalStoryBean.SceneBean entries into item_scene_story_content. Each card shows the
 * scene name, a lock icon driven by isLock, and the card image loaded with Glide. The image goes
 * into one of two image views chosen by card_direction, and the other view is hidden.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalStoryBean;

import java.util.List;

public class SceneStoryContentAdapter extends BaseQuickAdapter<LogicalStoryBean.SceneBean, BaseViewHolder> {
    public SceneStoryContentAdapter(List<LogicalStoryBean.SceneBean> data) {
        super(R.layout.item_scene_story_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalStoryBean.SceneBean item) {
        if (item == null){
            return;
        }

        ImageView im_content = helper.getView(R.id.im_content);
        ImageView im_content_lan = helper.getView(R.id.im_content_lan);
        // Only the exact string "0" shows the lock. A null isLock is checked first and, like "1"
        // or any other value, hides it.
        ImageView im_lock = helper.getView(R.id.im_lock);
        if (item.getIsLock() != null && item.getIsLock().equals("0")){ //关卡是否锁定 0锁定  1不锁定
            im_lock.setVisibility(View.VISIBLE);
        }else {
            im_lock.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_content, item.getScene_name());
        // card_direction 0 uses im_content_lan and any other value uses im_content. Each branch
        // hides the other view so a recycled row never shows two images.
        if (item.getCard_direction() == 0){
            im_content_lan.setVisibility(View.VISIBLE);
            im_content.setVisibility(View.GONE);
            // The image is loaded as a bitmap into whichever view is visible; the hidden one is
            // not given a new image.
            Glide.with(getContext()).asBitmap().load(item.getCard_img()).into(im_content_lan);
        }else {
            im_content_lan.setVisibility(View.GONE);
            im_content.setVisibility(View.VISIBLE);
            Glide.with(getContext()).asBitmap().load(item.getCard_img()).into(im_content);

        }
    }

}
