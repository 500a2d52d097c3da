/*
 * Binds syllable cards for a matching game whose layout can place a spacer in one cell. For each
 * card it loads the item's pair image with Glide and shows or hides the card by the item's showing
 * flag. Taps on the content go to a registered ItemClickAction. An item whose id equals the
 * successId given at construction goes to onSuccess, along with the views and the item's audio
 * URL. Any other id goes to onFailed with the error image view. setClickAble switches tap
 * reporting on or off for every card at once.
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

public class MatchCard12Adapter extends BaseQuickAdapter<PerceiveGameBean.SyllableListBean, BaseViewHolder> {
    /**
     * Read inside the click handler at tap time rather than at bind time, so setClickAble affects
     * cards that are already on screen.
     */
    private boolean isCanClick = true;
    private ItemClickAction itemClickAction;
    /**
     * The one card id that counts as correct; it must be non-null because the tap handler calls
     * equals on it.
     */
    private String successId;


    public MatchCard12Adapter(List<PerceiveGameBean.SyllableListBean> data,String successId) {
        super(R.layout.item_find_card_item12, data);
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

        View viewEmpty = helper.getView(R.id.view_empty);
        // The spacer shows only in the third cell (layout position 2), and only when the list
        // holds exactly 17 items. Every other case sets it to GONE, which also clears a spacer
        // left visible on a recycled holder.
        if (getData().size() == 17 && helper.getLayoutPosition() == 2) {
            viewEmpty.setVisibility(View.VISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }

        Glide.with(getContext()).asBitmap().load(result.getPair_img()).into(im_pic);
        // Border and content both follow the same showing flag, so a hidden card has neither a
        // frame nor a tappable area.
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

        // The listener is replaced on every bind so that it captures this holder's item and views
        // rather than those of an earlier item bound to the same recycled holder.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick) {
                    // A null item id is not equal to successId, so it is reported as a wrong tap.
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
     * Callbacks are made only when a listener is set; with none registered, taps are silently
     * ignored.
     */
    public interface ItemClickAction {

        void onSuccess(String id, String pair_img, RelativeLayout rl_content, RelativeLayout rl_border, ImageView im_pic, String audio_url);

        void onFailed(String id, ImageView im_error);
    }
}
