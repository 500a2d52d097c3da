/*
 * Shows paged notice messages, supporting load-more, with a title, creation time and template name
 * per row. The title background depends on the template type.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.MessageBean;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<MessageBean.NoticeItemBean, BaseViewHolder> implements LoadMoreModule {
    public NoticeAdapter(List<MessageBean.NoticeItemBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.NoticeItemBean result) {
        if (null == result) {
            return;
        }

        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_content = helper.getView(R.id.tv_content);

        // The create_time string is shown as received, with no parsing or reformatting.
        tv_title.setText(result.getName());
        tv_date.setText(result.getCreate_time());
        tv_content.setText(result.getTemplate_name());

        // Only template type "2" gets the red background; every other value gets the default one.
        // getTemplate_type must be non-null because equals is called on it.
        if (result.getTemplate_type().equals("2")){
            tv_title.setBackgroundResource(R.drawable.bg_red_harf_radius);
        }else {
            tv_title.setBackgroundResource(R.drawable.bg_get_vercode_radius);
        }

    }
}
