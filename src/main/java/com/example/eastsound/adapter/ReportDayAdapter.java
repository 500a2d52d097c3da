/*
 * Binds TrainReportBean.TrainReportItemBean rows into item_report_day. Each row shows its
 * create_time and gets a background that alternates with its list position. Taps on the row are
 * forwarded to the adapter's item-click listener.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.TrainReportBean;

import java.util.List;

public class ReportDayAdapter extends BaseQuickAdapter<TrainReportBean.TrainReportItemBean, BaseViewHolder> implements LoadMoreModule {
    public ReportDayAdapter(List<TrainReportBean.TrainReportItemBean> data) {
        super(R.layout.item_report_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainReportBean.TrainReportItemBean item) {
        // A null item leaves the recycled view exactly as it was last bound.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_date,item.getCreate_time());


        RelativeLayout rl_all = helper.getView(R.id.rl_all);

        // Even layout positions (0, 2, 4…) get #ffffff and odd ones get #F4F6FA, so the rows come
        // out striped.
        if (helper.getLayoutPosition() % 2 == 0) {
            rl_all.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            rl_all.setBackgroundColor(Color.parseColor("#F4F6FA"));
        }

        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // still matches a row that has moved since it was bound.
                setOnItemClick(v,helper.getLayoutPosition());
            }
        });
    }
}
