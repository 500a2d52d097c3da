/*
 * Lists each SceneFinishBean.MapSceneVocabularyBean in item_finish_words. Each row shows the
 * vocabulary name and a green or gray mark depending on whether the word's isStudy flag is "1".
 */
package com.example.eastsound.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.SceneFinishBean;

import java.util.List;

public class SceneFinishWordsAdapter extends BaseQuickAdapter<SceneFinishBean.MapSceneVocabularyBean, BaseViewHolder> {
    public SceneFinishWordsAdapter(List<SceneFinishBean.MapSceneVocabularyBean> data) {
        super(R.layout.item_finish_words, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneFinishBean.MapSceneVocabularyBean item) {
        // A null entry is skipped, and its recycled row keeps its old text and mark.
        if (item == null){
            return;
        }

        ImageView im_mark = helper.getView(R.id.im_mark);
        TextView tv_title = helper.getView(R.id.tv_title);
        // getIsStudy must not be null, because equals is called on it. "1" gives
        // icon_select_green, and any other string gives icon_select_gray.
        if (item.getIsStudy().equals("1")){
            im_mark.setImageResource(R.mipmap.icon_select_green);
        }else {
            im_mark.setImageResource(R.mipmap.icon_select_gray);
        }
        tv_title.setText(item.getVocabulary_name());
    }
}
