/*
 * Fills each row of a scored vocabulary list with the item's image, its score, the word and its
 * pinyin, and a click handler that plays the recording. convert divides total_score by 20 and
 * shows it with one decimal. It builds the pinyin by joining each syllable's spell, with spaces
 * removed, to its tone, then formats the result. Both text views are coloured from the same
 * detail_score array: setVoTextColor colours the word one character per array element, and
 * setSyTextColor colours the pinyin over runs of phones. switchColor turns every score into one of
 * four colour resources.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.SceneVocabularyDetailBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;
import com.example.eastsound.util.voiceclick.SceneVoiceClickListener;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneTrainDetailLanAdapter extends BaseQuickAdapter<SceneVocabularyDetailBean.MapSceneVocabularyBean, BaseViewHolder> {

    public SceneTrainDetailLanAdapter(List<SceneVocabularyDetailBean.MapSceneVocabularyBean> data) {
        super(R.layout.item_scene_train_detail_lan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneVocabularyDetailBean.MapSceneVocabularyBean item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        TextView tvVocabulary = helper.getView(R.id.tv_vocabulary);
        TextView tvSpell = helper.getView(R.id.tv_spell);
        TextView tvScore = helper.getView(R.id.tv_score);
        ImageView imRecord = helper.getView(R.id.im_record_voice);
        ImageView imPic = helper.getView(R.id.im_pic);
        Glide.with(getContext()).asBitmap().load(item.getImg_url()).into(imPic);
        // total_score must be an integer string, or parseInt throws and nothing here catches it.
        // Example: "87" / 20f = 4.35.
        float score = Integer.parseInt(item.getTotal_score()) / 20f;
        // The float goes through its string form, so BigDecimal sees 4.35 rather than the float's
        // binary expansion. ROUND_HALF_UP then shows 4.4.
        BigDecimal b = new BigDecimal(score + "");
        tvScore.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "");
        StringBuilder spellStr = new StringBuilder();
        // Each syllable adds its spell with spaces removed, followed by its tone. For example "ma
        // " with tone "3" adds "ma3".
        for (SceneVocabularyDetailBean.ListVoBean voBean : item.getList_vo()) {
            spellStr.append(voBean.getSpell().replaceAll(" ", "") + voBean.getTone());
        }
        String spell = PinyinFormatter.formatHanyuPinyin(spellStr.toString());
        // If detail_score does not parse as a JSON array, both text views show uncoloured text.
        try {
            // The array is read in two ways below: each element's "overall" for one character of
            // the word, and each element's "phone" array for the pinyin.
            JSONArray jsonArray = new JSONArray(item.getDetail_score());
            SpannableString vo = setVoTextColor(item.getVocabulary_name(), jsonArray);
            tvVocabulary.setText(vo);
            SpannableString sy = setSyTextColor(spell, jsonArray);
            tvSpell.setText(sy);
        } catch (JSONException e) {
            e.printStackTrace();
            tvVocabulary.setText(item.getVocabulary_name());
            tvSpell.setText(spell);
        }
        imRecord.setOnClickListener(new SceneVoiceClickListener(imRecord, item.getRecord_url()));
    }

    /**
     * Colours the word character by character only when the array length equals the text length.
     * For example, a 3-character word with 3 elements gets 3 one-character spans. Any mismatch,
     * such as 3 characters and 2 elements, turns the whole word grey #303030.
     */
    public SpannableString setVoTextColor(String text, JSONArray jsonArray) {
        SpannableString styleSpan = new SpannableString(text);
        if (jsonArray.length() == text.length()) {
            for (int i = 0; i < text.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A non-object element greys just its own character. The other characters are
                // still coloured by score.
                if (jsonObject == null) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#303030"));
                    styleSpan.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // A missing "overall" reads as 0, which switchColor maps to p_black.
                    int score = jsonObject.optInt("overall");
                    int color = switchColor(score);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    styleSpan.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#303030"));
            styleSpan.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return styleSpan;
    }

    /**
     * Joins the "phone" arrays of all elements with JsonArrayUtil.joinJSONArray and puts an empty
     * object between neighbouring elements. It then walks the text from offset 0. Example: phones
     * [{vowel "ni", score 80}] and [{vowel "hao", score 40}] become [ni, {}, hao]. Over the text
     * "ni hao" this colours 0–2 green, greys the space at 2–3 and colours 3–6 red.
     */
    public SpannableString setSyTextColor(String text, JSONArray jsonArray) {
        SpannableString styleSpan = new SpannableString(text);
        JSONArray phone = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (i == 0) {
                phone = jsonObject == null ? null : jsonObject.optJSONArray("phone");
            } else {
                phone = JsonArrayUtil.joinJSONArray(phone, jsonObject == null ? null : jsonObject.optJSONArray("phone"));
            }
            // No marker goes after the last element, so markers only fall between elements.
            if (i < jsonArray.length() - 1) {
                //添加空格标识
                JSONArray space = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                space.put(jsonObject1);
                phone = JsonArrayUtil.joinJSONArray(phone, space);
            }
        }
        // When there are no elements, or the combined phone array is null, the whole pinyin is
        // greyed.
        if (jsonArray == null || jsonArray.length() == 0 || phone == null) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#303030"));
            styleSpan.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            int startI = 0;
            for (int i = 0; i < phone.length(); i++) {
                JSONObject jsonObject = phone.optJSONObject(i);
                // A non-empty object is a scored phone and covers as many characters as its vowel
                // string. An empty object is the space marker.
                if (jsonObject.length() > 0) {
                    int score = jsonObject.optInt("score");
                    int color = switchColor(score);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    String vowel = jsonObject.optString("vowel");//韵母
                    int vowelLength = vowel.length();
                    int endI = startI + vowelLength;
                    // Vowel lengths can add up past the text length. Both ends are clamped so
                    // setSpan gets in-range offsets, and the extra phones get empty spans at the
                    // end.
                    if (startI > styleSpan.length()) {
                        startI = styleSpan.length();
                    }
                    if (endI > styleSpan.length()) {
                        endI = styleSpan.length();
                    }
                    styleSpan.setSpan(span, startI, endI, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    startI = endI;
                } else {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#303030"));
                    // A marker greys one character and steps past it, but only while characters
                    // remain.
                    if (startI <= styleSpan.length() - 1) {
                        styleSpan.setSpan(span, startI, startI + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        startI += 1;
                    }

                }
            }
        }
        return styleSpan;
    }

    /**
     * Scores 76 and up map to green, 51–75 to blue and 26–50 to red. Everything else, including 0
     * and negative scores, maps to black. Example: 75 gives blue, 76 gives green.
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
        return color;
    }

    /**
     * Maps a score to 0–5 stars in steps of 20: 0 gives 0, 1–20 gives 1, 45 gives 3 and anything
     * over 80 gives 5. A negative score gives 1 because it passes the i <= 20 test.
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
