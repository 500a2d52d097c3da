/*
 * Fills each row of the task list with a teacher's avatar, name and completion state, and a nested
 * vertical list of the task's work settings. Each bind makes a new layout manager and a new
 * WorkTaskCategoryAdapter for the nested list. A tap on the row, or on any nested item, is
 * reported through this adapter's item-click handling for the outer row. A spacer appears only
 * under the last row.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.TaskAngleBean;

import java.util.ArrayList;
import java.util.List;

public class TaskWorkAdapter extends BaseQuickAdapter<TaskAngleBean.TaskWorkBean, BaseViewHolder> {

    public TaskWorkAdapter(List<TaskAngleBean.TaskWorkBean> data) {
        super(R.layout.item_task_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskAngleBean.TaskWorkBean item) {
        if (item == null) {
            return;
        }
        LinearLayout llAll = helper.getView(R.id.ll_all);
        // A row with no work_task_id is hidden and the method returns before any other view is
        // bound.
        if (TextUtils.isEmpty(item.getWork_task_id())) {
            llAll.setVisibility(View.GONE);
            return;
        } else {
            llAll.setVisibility(View.VISIBLE);
        }
        LinearLayout llItem = helper.getView(R.id.ll_item);
        ImageView imHeader = helper.getView(R.id.im_header);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvState = helper.getView(R.id.tv_state);
        RecyclerView rlWorkCategory = helper.getView(R.id.rl_work_category);
        rlWorkCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        List<TaskAngleBean.WorkSetting> list = new ArrayList<>();
        // The settings go into a new list, so the nested adapter does not hold the bean's own list
        // object.
        list.addAll(item.getListSetting());
        WorkTaskCategoryAdapter adapter = new WorkTaskCategoryAdapter(list);
        rlWorkCategory.setAdapter(adapter);
        LinearLayout llBottom = helper.getView(R.id.ll_bottom);
        // The spacer is reset to GONE first because a recycled row may still show it from an
        // earlier last position.
        llBottom.setVisibility(View.GONE);
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            llBottom.setVisibility(View.VISIBLE);
        }
        // The avatar URL is used when present. Otherwise sex "0" gets the male icon and any other
        // value the female icon.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(getContext()).asBitmap().load(item.getAvatar()).into(imHeader);
        } else {
            if (item.getSex().equals("0")) {
                imHeader.setImageResource(R.mipmap.icon_male_teahcer);
            } else {
                imHeader.setImageResource(R.mipmap.icon_female_teahcer);
            }
        }
        tvName.setText(item.getUser_name());
        // Only is_complete "1" shows 已完成 (done) in grey. Null, empty or any other value shows 待完成
        // (pending) in red.
        if (!TextUtils.isEmpty(item.getIs_complete()) && item.getIs_complete().equals("1")) {
            tvState.setText("已完成");
            tvState.setTextColor(Color.parseColor("#666666"));
        } else {
            tvState.setText("待完成");
            tvState.setTextColor(Color.parseColor("#FF5454"));
        }
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(view, helper.getLayoutPosition());
            }
        });
        // A tap on a nested item is passed on as llItem at the outer row's position, so it looks
        // the same as a tap on the row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setOnItemClick(llItem, helper.getLayoutPosition());
            }
        });
    }
}
