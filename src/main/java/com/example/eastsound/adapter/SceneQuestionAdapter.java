/*
 * Shows each SceneVocabularyDetailBean.ListBean question with its name and a result icon in
 * item_scene_question. The icon depends only on the is_correct string.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.SceneVocabularyDetailBean;

import java.util.List;

public class SceneQuestionAdapter extends BaseQuickAdapter<SceneVocabularyDetailBean.ListBean, BaseViewHolder> {
    public SceneQuestionAdapter(List<SceneVocabularyDetailBean.ListBean> data) {
        super(R.layout.item_scene_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneVocabularyDetailBean.ListBean item) {
        // A null question is not bound, so the recycled view keeps its earlier content.
        if (item == null){
            return;
        }

        TextView tv_question = helper.getView(R.id.tv_question);
        tv_question.setText(item.getQuestion_name());

        ImageView im_state = helper.getView(R.id.im_state);

        // Only the exact string "0" counts as correct (icon_true). Null, empty and every other
        // value show icon_error. The emptiness check runs first so equals is never called on null.
        if (!TextUtils.isEmpty(item.getIs_correct()) && item.getIs_correct().equals("0")){
            im_state.setBackgroundResource(R.mipmap.icon_true);
        }else {
            im_state.setBackgroundResource(R.mipmap.icon_error);
        }

    }
}
