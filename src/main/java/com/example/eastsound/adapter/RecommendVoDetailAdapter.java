/*
 * Binds one row of a pronunciation result with alternating row backgrounds and a rounded score. It
 * builds pinyin from the row's syllables. Both the word and the pinyin are colored by score from
 * the row's detail_score JSON. setVoTextColor colors the word one span per character from the
 * top-level score objects. setSyTextColor flattens each character's list_phone entries and colors
 * the pinyin one phone at a time. Both use switchColor to map a score to a color. If detail_score
 * is not a valid JSON array, both texts are shown without score colors.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.RecommendVoDetailBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;
import com.example.eastsound.util.voiceclick.SceneVoiceClickListener;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVoDetailAdapter extends BaseQuickAdapter<RecommendVoDetailBean.TrainDetailItem, BaseViewHolder> {
    public RecommendVoDetailAdapter(List<RecommendVoDetailBean.TrainDetailItem> data) {
        super(R.layout.item_train_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVoDetailBean.TrainDetailItem result) {
        if (null == result){
            return;
        }

        TextView tv_vocabulary = helper.getView(R.id.tv_vocabulary);
        TextView tv_spell = helper.getView(R.id.tv_spell);
        TextView tv_score = helper.getView(R.id.tv_score);

        ImageView im_record_voice = helper.getView(R.id.im_record_voice);

        RelativeLayout rl_all = helper.getView(R.id.rl_all);

        // Parity of the layout position alternates white and light blue rows.
        if (helper.getLayoutPosition() % 2 == 0){
            rl_all.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            rl_all.setBackgroundColor(Color.parseColor("#f0f8ff"));
        }

        // total_score must be an integer string, or parseInt throws. For example, "87" gives 87 /
        // 20.0f = 4.35f.
        float totalScore = Integer.parseInt(result.getTotal_score()) / 20.0f;

        // Building from the float's string form keeps 4.35 exact. HALF_UP to one decimal then
        // shows "4.4", while new BigDecimal(4.35f) would hold 4.3499999… and round to 4.3.
        BigDecimal bigDecimal = new BigDecimal("" + totalScore);
        BigDecimal lastScore = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        tv_score.setText("" + lastScore);

        StringBuilder builder = new StringBuilder();
        List<RecommendVoDetailBean.SingleItem> list_single = result.getList_single();
        // Each syllable contributes its spell with spaces removed, followed by its tone. For
        // example, spell "ma" with tone "3" appends "ma3".
        for (RecommendVoDetailBean.SingleItem item : list_single) {
            builder.append(item.getSpell().replaceAll(" ", "") + item.getTone());
        }

        // The tone-numbered string is handed to PinyinFormatter.formatHanyuPinyin, and its result
        // is the text that setSyTextColor later indexes into.
        String formatPinyin = PinyinFormatter.formatHanyuPinyin(builder.toString());

        try {
            JSONArray jsonArray = new JSONArray(result.getDetail_score());

            tv_vocabulary.setText(setVoTextColor(result.getVocabulary_name(), jsonArray));
            tv_spell.setText(setSyTextColor(formatPinyin, jsonArray));
        } catch (JSONException e) {
            e.printStackTrace();
            tv_vocabulary.setText(result.getVocabulary_name());
            tv_spell.setText(formatPinyin);
        }

        im_record_voice.setOnClickListener(new SceneVoiceClickListener(im_record_voice, result.getRecord_url()));

    }

    public SpannableString setVoTextColor(String vocabulary_name, JSONArray detail_score) {
        SpannableString spannableString = new SpannableString(vocabulary_name);

        // Per-character colors are used only when the score array has exactly one entry per
        // character. For example, a two-character word with scores [{"score":80},{"score":40}]
        // colors the first p_green and the second p_red.
        if (detail_score.length() == vocabulary_name.length()){
            for (int i = 0; i < vocabulary_name.length(); i++) {
                JSONObject jsonObject = detail_score.optJSONObject(i);
                // A non-object entry at this index gets the default dark gray, so it still takes
                // one character.
                if (null == jsonObject){
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    spannableString.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }else {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(switchColor(jsonObject.optInt("score")));
                    spannableString.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }else {
            // On a length mismatch, the whole word is painted dark gray and no scores are used.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(foregroundColorSpan, 0, vocabulary_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    public SpannableString setSyTextColor(String spell,JSONArray detail_score) {

        JSONArray jsonArray ;
        JSONArray jsonArray2 = null;

        // Join the phones of all words, with an empty object between two words
        for (int i = 0; i < detail_score.length(); i++) {
            JSONObject jsonObject = detail_score.optJSONObject(i);
            if (null == jsonObject){
                jsonObject = new JSONObject();
            }
            // The first character's list_phone starts the combined array, and each later one is
            // appended after a separator. A missing list_phone comes from optJSONArray as null.
            if (i == 0){
                jsonArray2 = jsonObject.optJSONArray("list_phone");
            }else {
                jsonArray2 = JsonArrayUtil.joinJSONArray(jsonArray2, jsonObject.optJSONArray("list_phone"));
            }
            if (i < detail_score.length() - 1){
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put(new JSONObject());
                jsonArray2 = JsonArrayUtil.joinJSONArray(jsonArray2,jsonArray1);
            }

        }
        jsonArray = jsonArray2;

        SpannableString spannableString = new SpannableString(spell);

        // With no score entries or no combined phones, the whole pinyin is painted dark gray.
        if (null == detail_score ||  detail_score.length() == 0 || null == jsonArray) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(foregroundColorSpan, 0, spell.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {

            // preIndex is a cursor into spell that only moves forward. Each scored phone colors
            // the next run of characters that is as long as its "vowel" string, and each empty
            // separator takes one character.
            int preIndex = 0;
            int endIndex;
            for (int j = 0; j < jsonArray.length(); j++) {

                JSONObject jsonObject = jsonArray.optJSONObject(j);
                // For example, the phones [{"vowel":"n","score":90},{"vowel":"i","score":60},{}]
                // with preIndex 0 give span 0–1 p_green and span 1–2 p_blue. The separator then
                // takes 2–3 in gray, and preIndex ends at 3.
                if (jsonObject.length() > 0) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(switchColor(jsonObject.optInt("score")));
                    endIndex = preIndex + jsonObject.optString("vowel").length();

                    // Both ends are clamped to the text length, so longer phone data than pinyin
                    // text yields empty spans at the end instead of an out-of-range setSpan.
                    preIndex = preIndex > spannableString.length() ? spannableString.length() : preIndex;
                    endIndex = endIndex > spannableString.length() ? spannableString.length() : endIndex;
                    spannableString.setSpan(foregroundColorSpan, preIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    preIndex = endIndex;
                } else {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    // A separator past the end of the text is skipped, and the cursor does not
                    // move.
                    if (preIndex <= (spannableString.length() - 1)) {
                        spannableString.setSpan(foregroundColorSpan, preIndex, preIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        preIndex += 1;
                    }
                }
            }


        }
        return spannableString;
    }

    /**
     * 根据分数判断颜色
     */
    public int switchColor(int score) {
        // Score bands: above 75 is p_green, 51–75 is p_blue, 26–50 is p_red, and 25 or less is
        // p_black. That last band includes 0, which optInt returns when "score" is missing. For
        // example, 76 is green, 75 is blue, 50 is red and 25 is black.
        if (score > 75) { // 绿色
            return this.getContext().getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) { // 蓝色
            return this.getContext().getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) { // 红色
            return this.getContext().getResources().getColor(R.color.p_red);
        } else {
            return this.getContext().getResources().getColor(R.color.p_black);
        }
    }

}
