/*
 * Renders each subscription price option as a card showing its period and a price prefixed with
 * the yuan sign. The selected option is marked by a different background and text color.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.VipInfoBean;

import java.util.List;

public class VipInfoAdapter extends BaseQuickAdapter<VipInfoBean.PriceItem, BaseViewHolder> {
    public VipInfoAdapter(List<VipInfoBean.PriceItem> data) {
        super(R.layout.item_vip_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfoBean.PriceItem item) {
        if (item==null){
            return;
        }
        RelativeLayout rl = helper.getView(R.id.rl_bg);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvPrice = helper.getView(R.id.tv_price);
        tvContent.setText(item.getSubscribe_time());
        tvPrice.setText("¥"+item.getPrice());
        // Both branches set the background and the text color, so a recycled card that was
        // selected loses its highlight when it is rebound to an unselected option. Selection is
        // read only from the item, so moving the highlight means changing isSelect and rebinding.
        if (item.isSelect()){
            rl.setBackgroundResource(R.drawable.border_facd33_radius);
            tvContent.setTextColor(Color.parseColor("#42270C"));
        }else {
            rl.setBackgroundResource(R.drawable.border_dcdcdc_22_radius);
            tvContent.setTextColor(Color.parseColor("#303030"));
        }
    }
}
