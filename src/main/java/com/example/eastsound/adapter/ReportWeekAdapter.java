/*
 * Binds plain String labels into item_report_week rows. Each string becomes the row's date text,
 * the background alternates by position, and a tap on the row is forwarded to the item-click
 * listener.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;

import java.util.List;

public class ReportWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
    public ReportWeekAdapter(List<String> data) {
        super(R.layout.item_report_week, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null string skips binding, so the recycled row keeps its previous text and colour.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_date,item);


        RelativeLayout rl_all = helper.getView(R.id.rl_all);

        // Position 0 gets #ffffff, position 1 gets #F4F6FA, position 2 gets #ffffff again, and so
        // on.
        if (helper.getLayoutPosition() % 2 == 0) {
            rl_all.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            rl_all.setBackgroundColor(Color.parseColor("#F4F6FA"));
        }

        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is looked up at click time, so the reported index is current
                // even if rows shifted after binding.
                setOnItemClick(v,helper.getLayoutPosition());
            }
        });
    }
}
