/*
 * Binds each recommended-course result into a card: an image loaded with Glide, the course name, a
 * session count, the expert type and the prices. A bottom strip is shown only on the final row.
 * Implementing LoadMoreModule lets the base adapter attach its load-more behaviour to this list.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.ClassCommendBean;

import java.util.List;

public class ClassCommendAdapter extends BaseQuickAdapter<ClassCommendBean.ResultBean, BaseViewHolder> implements LoadMoreModule {

    public ClassCommendAdapter(List<ClassCommendBean.ResultBean> list) {
        super(R.layout.item_class_commend, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCommendBean.ResultBean item) {
        // Null entries bind nothing, so a recycled row keeps whatever its views last showed.
        if (item == null) {
            return;
        }
        ImageView im_pic = helper.getView(R.id.im_pic);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_expert = helper.getView(R.id.tv_expert);
        TextView tv_orginal = helper.getView(R.id.tv_orginal);
        TextView tv_discount = helper.getView(R.id.tv_discount);
        Glide.with(getContext()).load(item.getSmall_img()).into(im_pic);

        tv_title.setText(item.getCourse_name());
        tv_content.setText(item.getCourse_amount() + "次");
        tv_expert.setText(item.getExpert_type_name());
        LinearLayout ll_bottom = helper.getView(R.id.ll_bottom);
        // Only an is_display of exactly "1" shows a single price, and that price is original_price
        // placed in the discount view. Any other value, including null or empty, shows the
        // original price in its own view and the discount price beside it.
        if (!TextUtils.isEmpty(item.getIs_display()) && item.getIs_display().equals("1")){
            tv_orginal.setVisibility(View.GONE);
            tv_discount.setText("\u00a5" + item.getOriginal_price());
        } else {
            tv_orginal.setVisibility(View.VISIBLE);
            tv_orginal.setText("\u00a5" + item.getOriginal_price());
            tv_discount.setText("\u00a5" + item.getDiscount_price());
        }

        // The strip is reset to hidden first because holders are recycled. Without this, a row
        // reused from the last position would keep the strip after scrolling.
        ll_bottom.setVisibility(View.GONE);
        // The strip shows only when this holder's layout position equals getItemCount() minus one.
        if (helper.getLayoutPosition() == getItemCount() - 1){
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }


}
