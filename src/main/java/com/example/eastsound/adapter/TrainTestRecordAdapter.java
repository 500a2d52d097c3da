/*
 * Binds one test-history entry per row, showing its creation time and its total score formatted
 * through the txt_test_train_score string resource. LoadMoreModule lets the list page in more
 * entries.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.HistoryRecordBean;

import java.util.List;

public class TrainTestRecordAdapter extends BaseQuickAdapter<HistoryRecordBean.HistoryItemBean, BaseViewHolder> implements LoadMoreModule {

    public TrainTestRecordAdapter(List<HistoryRecordBean.HistoryItemBean> data){
        super(R.layout.item_train_test_record,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordBean.HistoryItemBean item) {
        if (item==null){
            return;
        }
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTrainingScore = helper.getView(R.id.tv_training_score);
        tvTime.setText(item.getCreate_time());

        // getString fills the total score into the resource's format placeholder, so that
        // placeholder must accept the type of this value.
        tvTrainingScore.setText( getContext().getString(R.string.txt_test_train_score,(item.getTotal_score())));


    }

}
