/*
 * Binds card-type choices into item_card_type rows. Selection controls each row's background, and
 * the entry with vocabulary id "000" is a special option with its own fixed label and a check
 * icon.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.CardTypeBean;

import java.util.List;

/**
 * Describe Card Types
 */

public class CardTypeAdapter extends BaseQuickAdapter<CardTypeBean, BaseViewHolder> {

    public CardTypeAdapter(List<CardTypeBean> datas) {
        super(R.layout.item_card_type, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CardTypeBean item) {
        if (item == null) {
            return;
        }
        LinearLayout ll_all = holder.getView(R.id.ll_all);
        ImageView im_check = holder.getView(R.id.im_check);
        TextView tv_card_type = holder.getView(R.id.tv_card_type);
        // Only the "000" entry shows the check icon, and the icon's image follows isSelect. Every
        // other entry hides the icon and shows its syllable name instead.
        if (item.getVocabulary_id().equals("000")) {
            im_check.setVisibility(View.VISIBLE);
            tv_card_type.setText("随机");
            if (item.isSelect()) {
                im_check.setBackgroundResource(R.mipmap.icon_check_select);
            } else {
                im_check.setBackgroundResource(R.mipmap.icon_check_normal);
            }
        } else {
            im_check.setVisibility(View.GONE);
            tv_card_type.setText(item.getSyllable_name());
        }
        // The background follows isSelect for every entry, including the "000" one.
        if (item.isSelect()) {
            ll_all.setBackgroundResource(R.drawable.bg_22_ffd852_radius);
        } else {
            ll_all.setBackgroundResource(R.drawable.bg_0d2a51a1_radius);
        }
    }
}
