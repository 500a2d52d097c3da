/*
 * Renders each assigned training task as a title plus a summary line whose content depends on the
 * work type code. The summary is either joined vocabulary, scene or checkpoint names, a duration,
 * or a round count. It is built up in one string, and a trailing separator is dropped at the end.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.TaskAngleBean;

import java.util.List;

public class WorkTaskCategoryAdapter extends BaseQuickAdapter<TaskAngleBean.WorkSetting, BaseViewHolder> {
    public WorkTaskCategoryAdapter(List<TaskAngleBean.WorkSetting> data) {
        super(R.layout.item_task_work_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskAngleBean.WorkSetting item) {
        if (item == null) {
            return;
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        tvTitle.setText(item.getTrain_name());
        String content = "";
        // work_type must be non-null; an unknown code leaves the summary empty.
        if (item.getWork_type().equals("0")) {
            for (TaskAngleBean.VoBean tem : item.getListVo()) {
                content = content + tem.getVoca_name() + "、";
            }
        } else if (item.getWork_type().equals("1")) {
            for (TaskAngleBean.VoBean tem : item.getListVo()) {
                content = content + tem.getVoca_name() + "、";
            }
        } else if (item.getWork_type().equals("2")) {
            // work_num is read as minutes and converted to whole seconds, dropping any fraction.
            // For example, "2" gives 120 and prints as a count of 2 minutes, while "1.5" gives 90
            // and prints as 90 seconds. A non-numeric value makes parseFloat throw.
            float f1 = Float.parseFloat(item.getWork_num()) * 60;
            int f2 = (int) f1;
            if (f2 % 60 == 0) {
                content = item.getTrain_name() + ":" + f2 / 60 + "分钟";
            } else {
                content = item.getTrain_name() + ":" + f2 + "秒";
            }
        } else if (item.getWork_type().equals("3")) {
            float f1 = Float.parseFloat(item.getWork_num()) * 60;
            int f2 = (int) f1;
            if (f2 % 60 == 0) {
                content = item.getTrain_name() + ":" + f2 / 60 + "分钟";
            } else {
                content = item.getTrain_name() + ":" + f2 + "秒";
            }
        } else if (item.getWork_type().equals("4")) {
            //故事排排序
            for (String tem : item.getSceneName()) {
                content = content + tem + "、";
            }
        } else if (item.getWork_type().equals("5")) {
            //看图讲故事
            for (String tem : item.getSceneName()) {
                content = content + tem + "、";
            }
        } else if (item.getWork_type().equals("6")) {
            //我是小侦探
            for (String tem : item.getCheckpointName()) {
                content = content + tem + "、";
            }
        } else if (item.getWork_type().equals("7")) {
            //卡片乐消除
            content = item.getWork_num() + "轮练习";
        } else if (item.getWork_type().equals("8")) {
            //概念配对
            content = item.getWork_num() + "轮练习";
        } else if (item.getWork_type().equals("9")) {
            //物品找找看
            content = item.getWork_num() + "轮练习";
        }
        // The list branches append the separator after each name, so dropping the last character
        // turns "a、b、" into "a、b"; an empty list leaves the summary empty.
        if (content.contains("、")){
            tvContent.setText(content.substring(0,content.length()-1));
        }else {
            tvContent.setText(content);
        }
    }
}
