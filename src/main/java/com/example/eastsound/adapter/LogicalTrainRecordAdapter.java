/*
 * Binds each card record to a row holding its card image, loaded with Glide as a bitmap. Below the
 * image is a vertical nested list of that card's questions, rendered by LogicalQuestionAdapter.
 */
package com.example.eastsound.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LogicalDetailsBean;

import java.util.List;

public class LogicalTrainRecordAdapter extends BaseQuickAdapter<LogicalDetailsBean.CardVoBean, BaseViewHolder> {

    public LogicalTrainRecordAdapter(List<LogicalDetailsBean.CardVoBean> data) {
        super(R.layout.item_logical_train_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogicalDetailsBean.CardVoBean item) {
        if (item == null) {
            return;
        }

        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        ImageView im_card_img  = helper.getView(R.id.im_card_img);
        // Glide ties the load to the adapter's context and replaces any earlier request into this
        // recycled ImageView.
        Glide.with(getContext()).asBitmap().load(item.getCard_img()).into(im_card_img);
        // A fresh layout manager and child adapter are created on each bind because every card has
        // its own question list, which is passed straight from item.getList().
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LogicalQuestionAdapter logicalQuestionAdapter = new LogicalQuestionAdapter(item.getList());
        recycler_view.setAdapter(logicalQuestionAdapter);
    }
}
