/*
 * Fills each row of a homework list with the training name, a colon, the required amount from
 * work_num and a unit chosen by the training name. train_name must be non-null, since it is
 * compared with equals.
 */
package com.example.eastsound.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.HomeworkItemBean;

import java.util.List;

public class TrainItemAdapter extends BaseQuickAdapter<HomeworkItemBean.TrainItemBean, BaseViewHolder> {

    public TrainItemAdapter(List<HomeworkItemBean.TrainItemBean> data) {
        super(R.layout.item_train_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemBean.TrainItemBean item) {
        if (item == null) {
            return;
        }
        TextView tvContent = helper.getView(R.id.tv_content);
        // For volume and breath training, work_num is minutes as a decimal string and is turned
        // into whole seconds. "2" gives 120, shown as "2分钟" (minutes). "1.5" gives 90, shown as
        // "90秒" (seconds).
        if (item.getTrain_name().equals("音量训练") || item.getTrain_name().equals("气息训练")) {
            String workNum = item.getWork_num();
            float minutes = Float.parseFloat(workNum);
            // The cast cuts off the fraction: "0.33" gives 19.8, which becomes 19 seconds. A
            // non-numeric work_num makes parseFloat throw.
            int seconds = (int) (minutes * 60 + 0);
            if (seconds % 60 == 0) {
                tvContent.setText(item.getTrain_name() + ":" + seconds / 60 + "分钟");
            } else {
                tvContent.setText(item.getTrain_name() + ":" + seconds + "秒");
            }
        } else if (item.getTrain_name().equals("故事排排序") || item.getTrain_name().equals("逻辑排序")) {
            String str = getContext().getString(R.string.txt_unit_scene);
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + str);
        } else if (item.getTrain_name().equals("看图讲故事") || item.getTrain_name().equals("情境表达")) {
            String str = getContext().getString(R.string.txt_unit_scene);
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + str);
        } else if (item.getTrain_name().equals("我是小侦探")) {
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + "关卡");
        } else if (item.getTrain_name().equals("卡片乐消除")) {
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + "轮");
        } else if (item.getTrain_name().equals("概念配对")) {
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + "轮");
        } else if (item.getTrain_name().equals("物品找找看")) {
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + "轮");
        } else {
            String str = getContext().getString(R.string.txt_unit_words);
            tvContent.setText(item.getTrain_name() + ":" + item.getWork_num() + str);
        }

    }
}
