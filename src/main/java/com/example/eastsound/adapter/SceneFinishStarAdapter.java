/*
 * Renders one star per SceneFinishBean.QuestionBean in item_finish_star. The star is lit or unlit
 * depending on the question's is_correct value.
 */
package com.example.eastsound.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.SceneFinishBean;

import java.util.List;

public class SceneFinishStarAdapter extends BaseQuickAdapter<SceneFinishBean.QuestionBean, BaseViewHolder> {
    public SceneFinishStarAdapter(List<SceneFinishBean.QuestionBean> data) {
        super(R.layout.item_finish_star, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneFinishBean.QuestionBean item) {
        // A null question leaves the recycled star unchanged.
        if (item == null){
            return;
        }

        ImageView im_star = helper.getView(R.id.im_star);

        // is_correct == 0 gives icon_star_light; every other value, including 1, gives
        // icon_star_not_light.
        if (item.getIs_correct() == 0){
            im_star.setBackgroundResource(R.mipmap.icon_star_light);
        }else {
            im_star.setBackgroundResource(R.mipmap.icon_star_not_light);
        }
    }
}
