/*
 * Binds each classification group of a perceive record: the syllable name as a heading, and a
 * vertical nested RecyclerView that lists the group's vocabulary through PerceiveRecordAdapter.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.PerceiveRecordDetailBean;

import java.util.List;

public class FindCardDetailAdapter extends BaseQuickAdapter<PerceiveRecordDetailBean.DataClassifyBean, BaseViewHolder> {

    private String type ;

    public FindCardDetailAdapter(List<PerceiveRecordDetailBean.DataClassifyBean> list, String type) {
        super(R.layout.item_perceive_record_title, list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerceiveRecordDetailBean.DataClassifyBean item) {
        if (item == null) {
            return;
        }
        TextView tv_classify = helper.getView(R.id.tv_classify);
        RecyclerView rv_vocabulary = helper.getView(R.id.rv_vocabulary);

        tv_classify.setText(item.getSyllable_name());

        // A new layout manager and a new inner adapter are created on every bind. A recycled row
        // therefore always shows the vocabulary of the item now bound, but the inner list is
        // rebuilt each time.
        rv_vocabulary.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        List<PerceiveRecordDetailBean.VocabularyBean> vocabulary = item.getDataVocabularyList();
        PerceiveRecordAdapter adapter = new PerceiveRecordAdapter(vocabulary, "9");
        rv_vocabulary.setAdapter(adapter);
    }

}
