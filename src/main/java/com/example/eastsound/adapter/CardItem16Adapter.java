/*
 * Binds syllable-list cards into item_card_item16 cells, loading each card's image into the back
 * view and hiding both image layers for cards not marked as showing. A tap on a showing card sends
 * its id, views, image URL and audio URL to ItemClickAction once. The card's front flag is then
 * set, which blocks later taps on that card. setClickAble can pause all taps at once.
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

public class CardItem16Adapter extends BaseQuickAdapter<PerceiveGameBean.SyllableListBean, BaseViewHolder> {

    public CardItem16Adapter(List<PerceiveGameBean.SyllableListBean> datas) {
        super(R.layout.item_card_item16, datas);
    }

    /**
     * Read inside the click handler, so changing it applies at once to cards that are already
     * bound.
     */
    private boolean isCanClick = true;

    public void setClickAble(boolean canClick) {
        isCanClick = canClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, PerceiveGameBean.SyllableListBean result) {
        if (result == null) {
            return;
        }
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        ImageView im_back = holder.getView(R.id.im_back);
        ImageView im_front = holder.getView(R.id.im_front);
        // The back image is loaded on every bind, including for cards that are hidden.
        Glide.with(getContext())
                .asBitmap()
                .load(result.getEliminate_img())
                .into(im_back);
        if (result.isShowing()) {
            im_back.setVisibility(View.VISIBLE);
            im_front.setVisibility(View.VISIBLE);
        } else {
            im_back.setVisibility(View.GONE);
            im_front.setVisibility(View.GONE);
        }
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClick) {
                    return;
                }
                if (result.isShowing()) {
                    if (itemClickAction != null) {
                        // The front flag flips only when a callback exists and after it has been
                        // called, so taps made before setItemClickAction do not use up the card.
                        // The receiver gets the card's views so it can change them itself.
                        if (!result.isFrontFlag()) {
                            itemClickAction.frontClick(result.getId(), rl_content, im_back, im_front, result.getEliminate_img(), result.getAudio_url());
                            result.setFrontFlag(!result.isFrontFlag());
                        }

                    }
                }
            }
        });
    }

    private ItemClickAction itemClickAction;

    public void setItemClickAction(ItemClickAction itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    public interface ItemClickAction {
        void frontClick(String id, RelativeLayout rl_content, ImageView im_back, ImageView im_front, String url, String audio);
    }
}
