/*
 * Shows one star per card result, lit or unlit according to the card's is_correct value.
 */
package com.example.eastsound.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalDetailsBean;

import java.util.List;

public class FinishStarAdapter extends BaseQuickAdapter<LogicalDetailsBean.CardBean, BaseViewHolder> {

    public FinishStarAdapter(List<LogicalDetailsBean.CardBean> list) {
        super(R.layout.item_finish_star, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalDetailsBean.CardBean item) {
        // Null cards return early, leaving a recycled star as it was.
        if (item == null) {
            return;
        }
        ImageView im_star = helper.getView(R.id.im_star);
        // An is_correct of exactly 0 gives the lit star; every other value gives the unlit one.
        if (item.getIs_correct() == 0){
            im_star.setBackgroundResource(R.mipmap.icon_star_light);
        } else {
            im_star.setBackgroundResource(R.mipmap.icon_star_not_light);
        }

    }
}
