/*
 * Shows each vocabulary item of a scene training result in item_scene_train_detail. Each row shows
 * the picture, a score rescaled to one decimal, the word and its tone-marked pinyin, and a button
 * that plays the recording. The word and pinyin are coloured character by character from the JSON
 * in detail_score: setVoTextColor uses each character's overall score, and setSyTextColor uses the
 * per-phone scores. Both map scores to colours through switchColor.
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

public class SceneTrainDetailAdapter extends BaseQuickAdapter<SceneVocabularyDetailBean.MapSceneVocabularyBean, BaseViewHolder> {
    public SceneTrainDetailAdapter(List<SceneVocabularyDetailBean.MapSceneVocabularyBean> data) {
        super(R.layout.item_scene_train_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneVocabularyDetailBean.MapSceneVocabularyBean item) {
        if (item == null){
            return;
        }

        TextView tv_vocabulary = helper.getView(R.id.tv_vocabulary);
        TextView tv_spell = helper.getView(R.id.tv_spell);
        TextView tv_score = helper.getView(R.id.tv_score);
        ImageView im_record_voice = helper.getView(R.id.im_record_voice);
        ImageView im_pic = helper.getView(R.id.im_pic);
        Glide.with(getContext()).asBitmap().load(item.getImg_url()).into(im_pic);

        // total_score must be an integer string; anything else throws NumberFormatException from
        // parseInt. Dividing by 20 maps it onto a 0–5 style scale, so "87" becomes 4.35.
        float a = (float)Integer.parseInt(item.getTotal_score()) / 20;
        // Building the BigDecimal from the float's string form rounds the printed digits, so 4.35
        // becomes 4.4 with HALF_UP and not a binary-float neighbour.
        BigDecimal bigDecimal = new BigDecimal(a + "");
        float roundFloat = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        tv_score.setText(roundFloat+ "");





        StringBuilder sb = new StringBuilder();
        List<SceneVocabularyDetailBean.ListVoBean> list_vo = item.getList_vo();
        // Spaces are stripped from each spell and its tone is appended, giving one unspaced run
        // such as spell plus tone digit per character. PinyinFormatter then turns that run into
        // the displayed pinyin string. list_vo must not be null, because the loop iterates it.
        for (SceneVocabularyDetailBean.ListVoBean listVoBean : list_vo) {
            sb.append(listVoBean.getSpell().replaceAll(" ", "") + listVoBean.getTone() );
        }
        String s = PinyinFormatter.formatHanyuPinyin(sb.toString());

        // If detail_score is not a JSON array, the word and pinyin show without colours.
        try {
            JSONArray jsonArray = new JSONArray(item.getDetail_score());
            tv_vocabulary.setText(setVoTextColor(item.getVocabulary_name(), jsonArray));
            tv_spell.setText(setSyTextColor(s, jsonArray));

        } catch (JSONException e) {
            e.printStackTrace();
            tv_vocabulary.setText(item.getVocabulary_name());
            tv_spell.setText(s);
        }

        // The click listener is given the image view and this item's recording URL. A recycled row
        // gets a fresh listener on every bind.
        im_record_voice.setOnClickListener(new SceneVoiceClickListener(im_record_voice,item.getRecord_url()));

    }

    /**
     * 给汉字设置颜色
     * @param pinyin
     */
    public SpannableString setVoTextColor(String pinyin, JSONArray jsonArray) {
        // The span indices are character positions of the word, so each JSON entry lines up with
        // one character only when the counts match.
        SpannableString ss = new SpannableString(pinyin);
        // For example, with the word "你好" and [{"overall":80},{"overall":40}], character 0 gets
        // p_green and character 1 gets p_red. If the lengths differ, the whole word is drawn in
        // #303030.
        if (jsonArray.length() == pinyin.length()) {
            for (int i = 0; i < pinyin.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A non-object entry, such as null or a number, has no score, so its character is
                // drawn in #303030.
                if (jsonObject == null) { //轻声
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // A missing "overall" reads as 0, which switchColor maps to p_black.
                    int score = jsonObject.optInt("overall");
                    ss.setSpan(new ForegroundColorSpan(switchColor(score)), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 0, pinyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return ss;
    }


    /**
     * 给拼音设置颜色
     * @param pinyin
     */
    public SpannableString setSyTextColor(String pinyin, JSONArray jsonArray) {
        // The phone arrays of all characters are flattened into one list, with an empty object
        // inserted between characters. The spans are then applied in order across the pinyin
        // string.
        SpannableString ss = new SpannableString(pinyin);

        JSONArray pinyinJsonArray = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // A non-object entry adds no phones. An object without a "phone" array yields null
            // from optJSONArray.
            JSONArray phoneArray = jsonObject == null ? new JSONArray() : jsonObject.optJSONArray("phone");
            if (i == 0) {
                pinyinJsonArray = phoneArray;
            } else {
                pinyinJsonArray = JsonArrayUtil.joinJSONArray(pinyinJsonArray, phoneArray);
            }

            //处理汉字占位
            if (i < jsonArray.length() - 1) {
                JSONArray hanziJson = new JSONArray();
                JSONObject jsonObjectNull = new JSONObject();
                hanziJson.put(jsonObjectNull);
                pinyinJsonArray = JsonArrayUtil.joinJSONArray(pinyinJsonArray, hanziJson);
            }
        }

        // An empty score array leaves pinyinJsonArray null and never runs the loop, so the whole
        // pinyin is drawn in #303030.
        if (jsonArray == null || jsonArray.length() == 0 || pinyinJsonArray == null) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 0, pinyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {

            // pos walks the pinyin string. Each phone covers vowel.length() characters, and each
            // empty separator covers one. For example, phones n(80), i(60), {}, h(30), ao(90)
            // colour 0–1 p_green, 1–2 p_blue, 2–3 #303030, 3–4 p_red and 4–6 p_green.
            int pos = 0;
            for (int i = 0; i < pinyinJsonArray.length(); i++) {

                JSONObject jsonObject = pinyinJsonArray.optJSONObject(i);
                if (jsonObject.length() > 0) {
                    int score = jsonObject.optInt("score");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(switchColor(score));
                    String vowel = jsonObject.optString("vowel");
                    int start = pos;
                    // start and end are clamped to the string length, so extra phones past the end
                    // produce empty spans instead of an IndexOutOfBoundsException.
                    if (start > ss.length()) {
                        start = ss.length();
                    }
                    int end = pos + vowel.length();
                    if (end > ss.length()) {
                        end = ss.length();
                    }
                    ss.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    pos = end;

                } else {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    // A separator past the last character adds no span and does not advance pos.
                    if (pos <= ss.length() - 1) {
                        ss.setSpan(foregroundColorSpan, pos, pos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        pos += 1;
                    }
                }

            }
        }

        return ss;
    }


    /**
     * 设置颜色
     *
     * @param score
     * @return
     */
    public int switchColor(int score) {

        // Scores above 75 give p_green, 51–75 give p_blue, and 26–50 give p_red. 25 and below,
        // including 0 and negatives, give p_black. For example, 75 gives p_blue and 76 gives
        // p_green.
        if (score > 75) {
            return getContext().getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            return getContext().getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            return getContext().getResources().getColor(R.color.p_red);
        } else {
            return getContext().getResources().getColor(R.color.p_black);
        }
    }

    //设置星级
    private int getScoreStar(int score){
        int star;
        // The bands are 0 → 0 stars, up to 20 → 1, up to 40 → 2, up to 60 → 3, up to 80 → 4, and
        // above 80 → 5. For example, 45 gives 3 stars, and a negative score falls into the 1-star
        // band.
        if (score == 0){
            star = 0;
        }else if (score <= 20){
            star = 1;
        }else if (score <= 40){
            star = 2;
        }else if (score <= 60){
            star = 3;
        }else if (score <= 80){
            star = 4;
        }else {
            star = 5;
        }

        return star;
    }
}
