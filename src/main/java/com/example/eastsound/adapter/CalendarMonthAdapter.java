/*
 * Renders one month per row: a title plus a nested seven-column grid whose cells
 * CalendarDayAdapter binds from the month's day list. Day taps are passed up through
 * ActionItemClickCallback as year, month and day. The year comes from the month entity, while the
 * month and day come from the tapped cell.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.DateEntity;
import com.example.eastsound.bean.MonthEntity;

import java.util.List;

/**
 * Describe work status month display
 */

public class CalendarMonthAdapter extends BaseQuickAdapter<MonthEntity, BaseViewHolder> implements LoadMoreModule {

    public CalendarMonthAdapter(List<MonthEntity> datas) {
        super(R.layout.item_task_month, datas);
    }

    /**
     * This field is read when a tap happens, so a callback set after rows are bound still receives
     * clicks. While it is null, taps are ignored.
     */
    private ActionItemClickCallback actionItemClickCallback;


    @Override
    protected void convert(BaseViewHolder holder, MonthEntity item) {
        if (item == null) {
            return;
        }
        TextView tv_cal_title = holder.getView(R.id.tv_cal_title);
        tv_cal_title.setText(item.getTitle());
        RecyclerView rv_day = holder.getView(R.id.rv_day);
        // Seven columns give one column per weekday. Vertical scrolling is turned off so the inner
        // grid does not scroll on its own inside the outer list.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A new day adapter and layout manager are built on every bind, so a recycled row shows
        // only its own month's days and click handler.
        CalendarDayAdapter dayAdapter = new CalendarDayAdapter(item.getList());
        rv_day.setLayoutManager(gm);
        rv_day.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateEntity dateEntity = (DateEntity) adapter.getItem(position);
                if (actionItemClickCallback != null) {
                    actionItemClickCallback.onItemDayClick(item.getYear(), dateEntity.getMonth(), dateEntity.getDate());
                }

            }
        });

    }

    public interface ActionItemClickCallback {
        void onItemDayClick(int year, int month, int day);
    }

    public void setActionItemClickCallback(ActionItemClickCallback actionItemClickCallback) {
        this.actionItemClickCallback = actionItemClickCallback;
    }

}
