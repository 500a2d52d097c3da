/*
 * Binds course category tabs: each row shows the category name and toggles a bottom indicator view
 * from the item's select flag. The adapter only reads that flag, so changing the selection means
 * updating the items and rebinding.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.CourseTitleBean;

import java.util.List;

public class ClassCommendTitleAdapter extends BaseQuickAdapter<CourseTitleBean, BaseViewHolder> {

    public ClassCommendTitleAdapter(List<CourseTitleBean> list) {
        super(R.layout.item_class_commend_title, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTitleBean item) {
        if (item == null) {
            return;
        }
        TextView tv_title = helper.getView(R.id.tv_title);
        View view_bottom = helper.getView(R.id.view_bottom);

        tv_title.setText(item.getCourse_type_name());
        // Both branches set visibility, so a recycled tab never keeps a stale indicator.
        if (item.isSelect()){
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }
    }


}
