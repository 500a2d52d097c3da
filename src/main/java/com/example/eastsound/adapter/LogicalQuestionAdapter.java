/*
 * Lists question names, each with a state icon. An is_correct value of 0 shows icon_true, and
 * every other value shows icon_error.
 */
package com.example.eastsound.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalDetailsBean;

import java.util.List;

public class LogicalQuestionAdapter extends BaseQuickAdapter<LogicalDetailsBean.CardBean, BaseViewHolder> {

    public LogicalQuestionAdapter(List<LogicalDetailsBean.CardBean> data) {
        super(R.layout.item_logical_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalDetailsBean.CardBean item) {
        if (item == null) {
            return;
        }

        TextView tv_question = helper.getView(R.id.tv_question);
        tv_question.setText(item.getQuestion_name());

        ImageView im_state = helper.getView(R.id.im_state);

        // The value is compared as an int, so only 0 selects icon_true; 1, -1 or any other number
        // all show icon_error.
        if (item.getIs_correct() == 0) {
            im_state.setBackgroundResource(R.mipmap.icon_true);
        } else {
            im_state.setBackgroundResource(R.mipmap.icon_error);
        }
    }
}
