/*
 * Binds syllable cards for a matching game whose grid may need one spacer cell. Each bind loads
 * the item's pair image with Glide, toggles the card's border and content by the showing flag, and
 * installs a tap handler. The tap handler compares the item id with the successId fixed at
 * construction. It routes a match to ItemClickAction.onSuccess with the card views and audio URL,
 * and anything else to onFailed with the error image. A single isCanClick flag, set through
 * setClickAble, blocks or allows every card's taps.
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

public class MatchCard4Adapter extends BaseQuickAdapter<PerceiveGameBean.SyllableListBean, BaseViewHolder> {
    /**
     * The handler reads this flag when a tap happens, so changing it also covers cards already on
     * screen.
     */
    private boolean isCanClick = true;
    private ItemClickAction itemClickAction;
    /**
     * The id of the correct card; it must be non-null because the tap handler calls equals on it.
     */
    private String successId;


    public MatchCard4Adapter(List<PerceiveGameBean.SyllableListBean> data, String successId) {
        super(R.layout.item_find_card_item4, data);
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

        // The spacer appears only in the second cell (layout position 1), and only when the list
        // has exactly 5 or 7 items. For example, 6 items or position 0 leave it GONE, which also
        // resets a recycled holder.
        if ((getData().size() == 5 || getData().size() == 7) && helper.getLayoutPosition() == 1) {
            viewEmpty.setVisibility(View.VISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }

        Glide.with(getContext()).asBitmap().load(result.getPair_img()).into(im_pic);
        // The border and content share the showing flag, so a hidden card occupies no space and
        // takes no taps.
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

        // A new listener is created per bind so that the closure sees the item and views now bound
        // to this holder.
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick) {
                    if (successId.equals(result.getId())) { // 点击成功
                        if (null != itemClickAction) {
                            itemClickAction.onSuccess(result.getId(), result.getPair_img(), rl_content, rl_border, im_pic, result.getAudio_url());
                        }
                    } else { // 点击失败
                        // Any id other than successId, including a null one, is treated as a wrong
                        // choice.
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
     * Both callbacks are invoked only when a listener has been registered through
     * setItemClickAction.
     */
    public interface ItemClickAction {

        void onSuccess(String id, String pair_img, RelativeLayout rl_content, RelativeLayout rl_border, ImageView im_pic, String audio_url);

        void onFailed(String id, ImageView im_error);
    }
}
