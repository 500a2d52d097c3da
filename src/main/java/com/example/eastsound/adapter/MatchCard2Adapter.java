/*
 * Binds syllable cards for a matching game in a layout without spacer cells. Each bind loads the
 * item's pair image with Glide and sets the card's border and content to VISIBLE or GONE by the
 * item's showing flag. It also attaches a tap handler to the content. That handler compares the
 * item id with the successId fixed at construction. It calls ItemClickAction.onSuccess with the
 * card's views and audio URL, or onFailed with the error image view. setClickAble gates all taps
 * through one shared flag.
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

public class MatchCard2Adapter extends BaseQuickAdapter<PerceiveGameBean.SyllableListBean, BaseViewHolder> {
    /**
     * Checked when a tap happens, so toggling it takes effect immediately for every bound card.
     */
    private boolean isCanClick = true;
    private ItemClickAction itemClickAction;
    /**
     * The correct card id for this round; it is compared with equals on each tap, so it must not
     * be null.
     */
    private String successId;


    public MatchCard2Adapter(List<PerceiveGameBean.SyllableListBean> data, String successId) {
        super(R.layout.item_find_card_item2, data);
        this.successId = successId;
    }

    public void setClickAble(boolean clickable) {
        this.isCanClick = clickable;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerceiveGameBean.SyllableListBean result) {
        if (null == result) {
            return;
        }
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        RelativeLayout rl_border = helper.getView(R.id.rl_border);
        ImageView im_pic = helper.getView(R.id.im_pic);
        ImageView im_error = helper.getView(R.id.im_error);

        Glide.with(getContext()).asBitmap().load(result.getPair_img()).into(im_pic);
        // The border and the content use the same flag, so a card that is not showing is fully
        // removed from layout and cannot be tapped.
        if (result.isShowing()) {
            rl_border.setVisibility(View.VISIBLE);
        } else {
            rl_border.setVisibility(View.GONE);
        }

        if (result.isShowing()) {
            rl_content.setVisibility(View.VISIBLE);
        } else {
            rl_content.setVisibility(View.GONE);
        }

        // Set anew on each bind so that the handler refers to the item currently bound to this
        // recycled holder.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While taps are blocked, neither callback fires, whether the card is right or
                // wrong.
                if (isCanClick) {
                    if (successId.equals(result.getId())) { // 点击成功
                        if (null != itemClickAction) {
                            itemClickAction.onSuccess(result.getId(), result.getPair_img(), rl_content, rl_border, im_pic, result.getAudio_url());
                        }
                    } else { // 点击失败
                        if (null != itemClickAction) {
                            itemClickAction.onFailed(result.getId(), im_error);
                        }
                    }
                }
            }
        });

    }

    public void setItemClickAction(ItemClickAction itemClickAction) {
        this.itemClickAction = itemClickAction;
    }


    /**
     * The listener is optional; each callback is skipped when it is null.
     */
    public interface ItemClickAction {

        void onSuccess(String id, String pair_img, RelativeLayout rl_content, RelativeLayout rl_border, ImageView im_pic, String audio_url);

        void onFailed(String id, ImageView im_error);
    }
}
