/*
 * Lists manor tasks, picking icon, hard-coded title, reward text and button label by the task's
 * type code, and appends a progress suffix built from the current and max counts. The button's
 * background, enabled state and label then depend on whether the count has reached the max and on
 * isCanGet. Every button tap passes its item to an optional TaskClickListener. LoadMoreModule adds
 * paging support.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.ManorTaskBean;

import java.util.List;

public class ManorTaskAdapter extends BaseQuickAdapter<ManorTaskBean, BaseViewHolder> implements LoadMoreModule {

    public ManorTaskAdapter(List<ManorTaskBean> data) {
        super(R.layout.item_manor_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManorTaskBean item) {
        if (item == null) {
            return;
        }

        ImageView im_pic = helper.getView(R.id.im_pic);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_confirm = helper.getView(R.id.tv_confirm);

        // Builds the progress suffix in full-width brackets; for example, current 3 and max 10
        // give "（3/10）". It is built before the clamp below, so a count above max still shows its
        // raw value on this bind.
        String title = "（"+item.getCurrentCount() + "/" + item.getMaxCount()+"）";

        // Matching uses exact strings for codes "0" to "6". Any other code leaves the texts and
        // icon from the recycled holder's earlier item, and a null type throws.
        if (item.getType().equals("0")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_sign);
            tv_title.setText("每日签到"+title);
            tv_content.setText("+"+item.getStarNum()+"个心心");
            tv_confirm.setText("签到");
        } else if (item.getType().equals("1")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_share);
            tv_title.setText("分享给好友"+title);
            tv_content.setText("每分享1位好友，+"+item.getStarNum()+"个心心");
            tv_confirm.setText("分享");
        } else if (item.getType().equals("2")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_invite);
            tv_title.setText("邀请好友注册"+title);
            tv_content.setText("每邀请1位好友，+"+item.getStarNum()+"个心心");
            tv_confirm.setText("去邀请");
        } else if (item.getType().equals("3")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_vocabulary);
            tv_title.setText("学习10个词汇"+title);
            tv_content.setText("每次学习10个词汇，+"+item.getStarNum()+"个心心");
            tv_confirm.setText("去学习");
        } else if (item.getType().equals("4")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_logical);
            tv_title.setText("学习1个逻辑场景"+title);
            tv_content.setText("+"+item.getStarNum()+"个心心");
            tv_confirm.setText("去学习");
        } else if (item.getType().equals("5")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_scene);
            tv_title.setText("学习1个情景表达"+title);
            tv_content.setText("+"+item.getStarNum()+"个心心");
            tv_confirm.setText("去学习");
        } else if (item.getType().equals("6")) {
            im_pic.setBackgroundResource(R.mipmap.icon_manor_finderror);
            tv_title.setText("完成找错误任1关卡"+title);
            tv_content.setText("+"+item.getStarNum()+"个心心");
            tv_confirm.setText("去完成");
        }

        // Reaching the max clamps currentCount in the bean itself, so later binds of this item
        // show max/max. The gray background set here is replaced when a reward is claimable.
        if (item.getCurrentCount() >= item.getMaxCount()) {
            item.setCurrentCount(item.getMaxCount());
            tv_confirm.setBackgroundResource(R.drawable.bg_gray_radius);
            // At the max, isCanGet 0 disables the button with a hard-coded label. Any other value
            // enables it with a yellow background and a different label.
            if (item.getIsCanGet() == 0) {
                tv_confirm.setClickable(false);
                tv_confirm.setEnabled(false);
                tv_confirm.setText("已领取");
            } else {
                tv_confirm.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_confirm.setClickable(true);
                tv_confirm.setEnabled(true);
                tv_confirm.setText("领取奖励");
            }
        } else {
            // Below the max the button is always yellow and enabled. With isCanGet 0 its label
            // stays the one chosen by type above.
            if (item.getIsCanGet() == 0) {
                tv_confirm.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_confirm.setClickable(true);
                tv_confirm.setEnabled(true);
            } else {
                tv_confirm.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_confirm.setClickable(true);
                tv_confirm.setEnabled(true);
                tv_confirm.setText("领取奖励");
            }
        }

        // The listener receives the bean, including any count clamped above. A disabled button
        // does not deliver clicks.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskClickListener != null) {
                    taskClickListener.buttonClick(item);
                }
            }
        });
    }

    public interface TaskClickListener {
        void buttonClick(ManorTaskBean item);
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private TaskClickListener taskClickListener;

    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }
}
