/*
 * Binds the picture cards of a two-card matching layout and turns taps into success or failure
 * callbacks. Border and content visibility follow each item's showing flag. A tap looks the item's
 * id up in the successId list and calls the ItemClickAction's onSuccess or onFailed.
 * setClickAble(false) makes every tap do nothing until it is enabled again.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.PerceiveGameBean;

import java.util.List;

public class FindCard2Adapter extends BaseQuickAdapter<PerceiveGameBean.SyllableListBean, BaseViewHolder>{

    /**
     * Items whose ids count as correct, held by reference, so caller changes affect later taps.
     */
    private List<PerceiveGameBean.SyllableListBean> successId;

    // 是否可以点击
    private boolean isCanClick = true;

    public FindCard2Adapter(List<PerceiveGameBean.SyllableListBean> list,
                            List<PerceiveGameBean.SyllableListBean> successId) {
        super(R.layout.item_find_card_item2, list);
        this.successId = successId;
    }

    public void setClickAble(boolean click){
        isCanClick = click;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerceiveGameBean.SyllableListBean item) {
        if (item == null) {
            return;
        }
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        RelativeLayout rl_border = helper.getView(R.id.rl_border);
        ImageView im_pic = helper.getView(R.id.im_pic);
        ImageView im_error = helper.getView(R.id.im_error);

        Glide.with(getContext()).asBitmap().load(item.getLook_img()).into(im_pic);
        // A card that is not showing has its border and content set to GONE, which removes them
        // from layout.
        if (item.isShowing()) {
            rl_border.setVisibility(View.VISIBLE);
        } else {
            rl_border.setVisibility(View.GONE);
        }

        if (item.isShowing()) {
            rl_content.setVisibility(View.VISIBLE);
        } else {
            rl_content.setVisibility(View.GONE);
        }

        // Rebinding replaces the listener so it always refers to the current item.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick) {
                    boolean isSuccess = false;
                    // Linear scan comparing ids with equals; later matches just set the flag
                    // again.
                    for (PerceiveGameBean.SyllableListBean model : successId) {
                        if (model.getId().equals(item.getId())) {
                            isSuccess = true;
                        }
                    }

                    // onSuccess receives this card's content, border and image views plus its
                    // image and audio url. onFailed receives only the id and the content view.
                    // Neither is called when no action has been set.
                    if (isSuccess) {
                        if (itemClickAction != null) {
                            itemClickAction.onSuccess(item.getId(), item.getLook_img(), rl_content, rl_border, im_pic, item.getAudio_url());
                        }
                    } else {
                        if (itemClickAction != null) {
                            itemClickAction.onFailed(item.getId(),rl_content);
                        }
                    }
                }
            }
        });
    }

    public void setItemClickAction(ItemClickAction action) {
        itemClickAction = action;
    }

    private ItemClickAction itemClickAction;

    public interface ItemClickAction {
        void onSuccess(String id, String img, RelativeLayout rl_content, RelativeLayout rl_border, ImageView im_pic, String audioUrl);

        void onFailed(String id, RelativeLayout rl_content);
    }
}
