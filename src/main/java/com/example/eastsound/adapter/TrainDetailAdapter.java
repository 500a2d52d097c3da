/*
 * Fills each row of a training-record list with the image, the score and the word and pinyin
 * coloured by score, plus a click handler for the recording. The pinyin is built from each single
 * item's spell and tone and then formatted. The word gets one span per single item, over that
 * item's characters. The pinyin gets one span per phone, placed by adding up vowel lengths across
 * all items. Both go through switchColor.
 */
package com.example.eastsound.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.TrainRecordDetailBean;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;
import com.example.eastsound.util.voiceclick.VoiceClickListener;

import java.math.BigDecimal;
import java.util.List;

public class TrainDetailAdapter extends BaseQuickAdapter<TrainRecordDetailBean.TrainDetailItem, BaseViewHolder> {

    public TrainDetailAdapter(List<TrainRecordDetailBean.TrainDetailItem> data) {
        super(R.layout.item_train_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainRecordDetailBean.TrainDetailItem item) {
        if (item == null) {
            return;
        }
        TextView tvVocabulary = helper.getView(R.id.tv_vocabulary);
        TextView tvSpell = helper.getView(R.id.tv_spell);
        TextView tvScore = helper.getView(R.id.tv_score);
        ImageView imRecord = helper.getView(R.id.im_record_voice);
        ImageView imPic = helper.getView(R.id.im_pic);
        Glide.with(getContext()).asBitmap().load(item.getImg_url()).into(imPic);
        // total_score is numeric here; for example 90 / 20f = 4.5, shown as "4.5".
        float score = item.getTotal_score() / 20f;
        BigDecimal b = new BigDecimal(score + "");
        tvScore.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder stringBuilderVocabulary = new SpannableStringBuilder();

        String syStr = "";

        for (int i = 0; i < item.getList_single().size(); i++) {
            //处理每句话的拼音
            String str = item.getList_single().get(i).getSpell().replaceAll("\\s*", "") + item.getList_single().get(i).getTone();//去掉所有空格
            syStr += str;
        }

        syStr= PinyinFormatter.formatHanyuPinyin(syStr);
        stringBuilder.append(syStr);

        stringBuilderVocabulary.append(item.getTrain_name());
        int spanStart = 0;
        int spanStartSpell = 0;
        for (TrainRecordDetailBean.SingleItem singleItem : item.getList_single()) {
            //拼音颜色处理
            // A missing phone list leaves this item's pinyin uncoloured; its word is still coloured.
            for (int i = 0; singleItem.getList_phone() != null && i < singleItem.getList_phone().size(); i++) {
                TrainRecordDetailBean.ListSpell listSpell = singleItem.getList_phone().get(i);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(switchColor(listSpell.getScore()));
                // spanStartSpell runs across all items. Each span starts where the earlier vowels
                // end and runs to the end of the string. Vowels "ni" then "hao" give spans [0,
                // end) and [2, end).
                spanStartSpell += listSpell.getVowel().length();
                stringBuilder.setSpan(colorSpan, spanStartSpell - listSpell.getVowel().length(), syStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //词汇颜色处理
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(switchColor(Integer.parseInt(singleItem.getScore())));
            // Word spans sit end to end by character count: "你" then "好" give [0,1) and [1,2). The
            // lengths must add up to no more than train_name's length, or setSpan throws.
            spanStart+=singleItem.getCharacters().length();

           stringBuilderVocabulary.setSpan(colorSpan,spanStart-singleItem.getCharacters().length(),spanStart,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvSpell.setText(stringBuilder);
        tvVocabulary.setText(stringBuilderVocabulary);
        imRecord.setOnClickListener(new VoiceClickListener(imRecord, item.getRecord_url()));
    }

    /**
     * Same bands as the other adapters: above 75 green, 51–75 blue, 26–50 red, and anything else
     * black.
     */
    public int switchColor(int score) {
        int color;
        if (score > 75) {
            color = getContext().getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            color = getContext().getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            color = getContext().getResources().getColor(R.color.p_red);
        } else {
            color = getContext().getResources().getColor(R.color.p_black);
        }
        return  color;
    }

    /**
     * Stars go in steps of 20: 0 gives 0, 1–20 gives 1 and so on up to over 80 gives 5. A negative
     * score gives 1.
     */
    private int getScoreStar(int i) {
        if (i == 0) {
            return 0;
        } else if (i <= 20) {
            return 1;
        } else if (i <= 40) {
            return 2;
        } else if (i <= 60) {
            return 3;
        } else if (i <= 80) {
            return 4;
        } else {
            return 5;
        }

    }
}
