/*
 * Lists the words from a perception-game record. Each row has the word, a picture and a button
 * that plays the word's audio. The game type passed at construction selects which image field of
 * the item is shown. A divider separates rows and is hidden after the last one.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.PerceiveRecordDetailBean;
import com.example.eastsound.util.voiceclick.VoiceClickListener;

import java.util.List;

public class PerceiveRecordAdapter extends BaseQuickAdapter<PerceiveRecordDetailBean.VocabularyBean, BaseViewHolder> {
    /**
     * The game type, compared as a string; it must be non-null because equals is called on it.
     */
    private String type;

    public PerceiveRecordAdapter(List<PerceiveRecordDetailBean.VocabularyBean> data, String type) {
        super(R.layout.item_perceive_record, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PerceiveRecordDetailBean.VocabularyBean result) {
        if (null == result) {
            return;
        }

        TextView tv_vocabulary = helper.getView(R.id.tv_vocabulary);
        ImageView im_record_voice = helper.getView(R.id.im_record_voice);

        ImageView im_pic = helper.getView(R.id.im_pic);

        View view_line = helper.getView(R.id.view_line);

        // "7" loads eliminate_img, "8" loads pair_img and "9" loads look_img. Any other type
        // starts no image load for this row.
        if (type.equals("7")) {
            Glide.with(getContext()).asBitmap().load(result.getEliminate_img()).into(im_pic);
        } else if (type.equals("8")) {
            Glide.with(getContext()).asBitmap().load(result.getPair_img()).into(im_pic);
        } else if (type.equals("9")) {
            Glide.with(getContext()).asBitmap().load(result.getLook_img()).into(im_pic);
        }

        tv_vocabulary.setText(result.getVoca_name());

        // Playback goes through VoiceClickListener, which is given both the button view and the
        // item's audio URL.
        im_record_voice.setOnClickListener(new VoiceClickListener(im_record_voice, result.getAudio_url()));

        // The divider is hidden only on the row whose position equals size - 1, so a one-item list
        // shows no divider.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

    }
}
