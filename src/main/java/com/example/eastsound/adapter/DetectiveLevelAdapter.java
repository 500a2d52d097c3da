/*
 * Lays out level cells five to a row and shows each level's stars, lock state and game icon. The
 * host must call setWindowWidth before rows bind, because the first bind measures one cell and
 * derives a left margin from that width. The margin is cached in marginleft and reused for every
 * later cell. Stars follow the train count, the lock overlay follows the isLock flag, and the
 * centre image follows the train type code.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.DetectiveLevelBean;

import java.util.List;

public class DetectiveLevelAdapter extends BaseQuickAdapter<DetectiveLevelBean, BaseViewHolder>{

    /**
     * Screen width in pixels as passed to setWindowWidth; it is 0 until set.
     */
    private int windowWidth = 0;
    /**
     * Cached left margin shared by all cells; a value of 0 or less means it has not been computed
     * yet.
     */
    private int marginleft = 0;

    public DetectiveLevelAdapter(List<DetectiveLevelBean> list) {
        super(R.layout.item_detective_level, list);
    }

    public void setWindowWidth(int width){
        this.windowWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, DetectiveLevelBean item) {
        if (item == null) {
            return;
        }
        LinearLayout ll_contaner = holder.getView(R.id.ll_contaner);
        RelativeLayout rl_all = holder.getView(R.id.rl_all);
        // The container is measured with UNSPECIFIED specs to get its natural width before layout.
        // The space left after five cells is split into six equal gaps; for example, windowWidth
        // 1080 and a 180 px cell give (1080 - 900) / 6 = 30. If the width was never set, or five
        // cells fill it, the result is zero or negative, so the measurement repeats on the next
        // bind.
        if (marginleft <= 0){
            ll_contaner.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width_contaner = ll_contaner.getMeasuredWidth();
            marginleft = (windowWidth - width_contaner * 5) / 6;
        }
        // The cast requires rl_all to sit inside a LinearLayout; any other parent type throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams margin = (LinearLayout.LayoutParams)rl_all.getLayoutParams();
        margin.leftMargin = marginleft;
        rl_all.setLayoutParams(margin);

        ImageView im_star1 = holder.getView(R.id.im_star1);
        ImageView im_star2 = holder.getView(R.id.im_star2);
        ImageView im_star3 = holder.getView(R.id.im_star3);
        ImageView im_level_bottom_light = holder.getView(R.id.im_level_bottom_light);
        ImageView im_select_light = holder.getView(R.id.im_select_light);
        ImageView im_center = holder.getView(R.id.im_center);
        TextView tv_title = holder.getView(R.id.tv_title);
        View view_unlock = holder.getView(R.id.view_unlock);
        ImageView im_lock = holder.getView(R.id.im_lock);

        // Lights as many stars as the train count for values 0 to 3; any other count leaves the
        // stars as they were.
        if (item.getTrainCount() == 0){
            im_star1.setBackgroundResource(R.mipmap.icon_star_not_light);
            im_star2.setBackgroundResource(R.mipmap.icon_star_not_light);
            im_star3.setBackgroundResource(R.mipmap.icon_star_not_light);
        } else if (item.getTrainCount() == 1){
            im_star1.setBackgroundResource(R.mipmap.icon_star_light);
            im_star2.setBackgroundResource(R.mipmap.icon_star_not_light);
            im_star3.setBackgroundResource(R.mipmap.icon_star_not_light);
        } else if (item.getTrainCount() == 2){
            im_star1.setBackgroundResource(R.mipmap.icon_star_light);
            im_star2.setBackgroundResource(R.mipmap.icon_star_light);
            im_star3.setBackgroundResource(R.mipmap.icon_star_not_light);
        } else if (item.getTrainCount() == 3){
            im_star1.setBackgroundResource(R.mipmap.icon_star_light);
            im_star2.setBackgroundResource(R.mipmap.icon_star_light);
            im_star3.setBackgroundResource(R.mipmap.icon_star_light);
        }
        // Only an isLock of "0" shows the lock cover and the normal base. Null, empty or any other
        // value shows the unlocked, highlighted look.
        if(!TextUtils.isEmpty(item.getIsLock()) && item.getIsLock().equals("0")){
            view_unlock.setVisibility(View.VISIBLE);
            im_lock.setVisibility(View.VISIBLE);
            im_select_light.setVisibility(View.GONE);
            im_level_bottom_light.setBackgroundResource(R.mipmap.icon_detective_level_bottom_normal);
        } else {
            view_unlock.setVisibility(View.GONE);
            im_lock.setVisibility(View.GONE);
            im_select_light.setVisibility(View.VISIBLE);
            im_level_bottom_light.setBackgroundResource(R.mipmap.icon_detective_level_bottom_light);
        }

        tv_title.setText(item.getTitle());
        // Codes "0" to "4" each select one centre icon; any other code leaves the image unchanged.
        if (item.getTrainType().equals("0")){
            im_center.setBackgroundResource(R.mipmap.icon_detective);
        } else if (item.getTrainType().equals("1")){
            im_center.setBackgroundResource(R.mipmap.icon_find_error);
        } else if (item.getTrainType().equals("2")){
            im_center.setBackgroundResource(R.mipmap.icon_little_report);
        } else if (item.getTrainType().equals("3")){
            im_center.setBackgroundResource(R.mipmap.icon_new_find);
        } else if (item.getTrainType().equals("4")){
            im_center.setBackgroundResource(R.mipmap.icon_draw_draw);
        }
    }

}
