/*
 * Shows one card in a sequence of vocabulary practice cards: a picture, the word and its pinyin,
 * and a five-star rating. The word and pinyin are coloured by scores read from a JSON scoring
 * result, and the last position in the sequence is a report page with two buttons instead of a
 * card. setData can be called before or after onCreateView; both paths end in initView, which
 * binds the views and renders only once a bean has been stored. On first render the stars are
 * drawn statically; later updates through setData play them as a chain of ShineButton animations.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.shinebutton.ShineButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyCardFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated root view; stays null until onCreateView runs, which is how initView tells whether
     * views can be bound yet.
     */
    private View mBaseView;
    private RelativeLayout rl_middle;
    private TextView tv_current;
    private TextView tv_pinyin;
    private TextView tv_word;
    private ImageView im_card;
    private LinearLayout ll_star;
    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;
    private ImageView im_star4;
    private ImageView im_star5;
    private TextView tv_tips;

    private LinearLayout ll_start;
    private ImageView im_first_card;
    private TextView tv_study_tips;

    private LinearLayout ll_report;
    private TextView tv_check_result;
    private TextView tv_train_report;

    /**
     * Animated filled stars for the five slots; im_star1 to im_star5 fill the same slots and are
     * shown wherever the matching ShineButton is hidden.
     */
    private ShineButton po_image1;
    private ShineButton po_image2;
    private ShineButton po_image3;
    private ShineButton po_image4;
    private ShineButton po_image5;

    /**
     * Card data stored by setData; while it is null, initView binds the views but renders nothing.
     */
    private ClassifyDetalBean.ListVoBean customSyllableDetailBean;
    private LinearLayout ll_question;

    /**
     * currentPos is zero-based, and totalCount counts the trailing report page, so with totalCount
     * 6 the positions 0 to 4 show "1/5" to "5/5" and position 5 is the report.
     */
    private int currentPos = 0;
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_card, container, false);
        // Binding runs right after inflation so that a bean stored earlier by setData is rendered
        // as soon as the view exists.
        initView();
        return mBaseView;
    }

    private void initView() {
        // setData calls initView while rl_middle is still null, which includes the time before
        // onCreateView has inflated anything; this guard makes that call a no-op.
        if (mBaseView == null) {
            return;
        }
        rl_middle = mBaseView.findViewById(R.id.rl_middle);
        tv_current = mBaseView.findViewById(R.id.tv_current);
        tv_pinyin = mBaseView.findViewById(R.id.tv_pinyin);
        tv_word = mBaseView.findViewById(R.id.tv_word);
        im_card = mBaseView.findViewById(R.id.im_card);
        ll_star = mBaseView.findViewById(R.id.ll_star);
        im_star1 = mBaseView.findViewById(R.id.im_star1);
        im_star2 = mBaseView.findViewById(R.id.im_star2);
        im_star3 = mBaseView.findViewById(R.id.im_star3);
        im_star4 = mBaseView.findViewById(R.id.im_star4);
        im_star5 = mBaseView.findViewById(R.id.im_star5);
        tv_tips = mBaseView.findViewById(R.id.tv_tips);
        ll_start = mBaseView.findViewById(R.id.ll_start);
        im_first_card = mBaseView.findViewById(R.id.im_first_card);
        tv_study_tips = mBaseView.findViewById(R.id.tv_study_tips);

        ll_report = mBaseView.findViewById(R.id.ll_report);
        tv_check_result = mBaseView.findViewById(R.id.tv_check_result);
        tv_check_result.setOnClickListener(this);
        tv_train_report = mBaseView.findViewById(R.id.tv_train_report);
        tv_train_report.setOnClickListener(this);
        po_image1 = mBaseView.findViewById(R.id.po_image1);
        po_image2 = mBaseView.findViewById(R.id.po_image2);
        po_image3 = mBaseView.findViewById(R.id.po_image3);
        po_image4 = mBaseView.findViewById(R.id.po_image4);
        po_image5 = mBaseView.findViewById(R.id.po_image5);
        ll_question = mBaseView.findViewById(R.id.ll_question);
        ll_question.setOnClickListener(this);
        // A bean already stored by an earlier setData is rendered here with isFirst true, so the
        // stars appear without the animated chain.
        if (customSyllableDetailBean != null) {
            setDataView(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The first two cases post plain String events, so any subscriber has to match these exact
        // strings.
        switch (view.getId()) {
            case R.id.tv_check_result:
                EventBus.getDefault().post("checkResult");
                break;
            case R.id.tv_train_report:
                EventBus.getDefault().post("resutlTrainReport");
                break;
            case R.id.ll_question:
                startActivity(new Intent(getContext(),ScoreInterpretationActivity.class));
                break;
        }
    }

    /**
     * State is stored before any rendering so that a view created later can pick it up. If views
     * are not bound yet, initView binds and renders with static stars, or does nothing when no
     * view is inflated; otherwise the card is re-rendered with the animated star chain.
     */
    public void setData(ClassifyDetalBean.ListVoBean customSyllableDetailBean, int currentPos, int totalCount) {
        this.customSyllableDetailBean = customSyllableDetailBean;
        this.currentPos = currentPos;
        this.totalCount = totalCount;
        if (rl_middle == null) {
            initView();
        } else {
            setDataView(false);
        }
    }


    private void setDataView(boolean isFirst) {
        try {

            // The last index shows only the report block; the image, text and counter are left as
            // they were.
            if (currentPos == totalCount - 1) {//结束页
                ll_start.setVisibility(View.GONE);
                rl_middle.setVisibility(View.GONE);
                ll_report.setVisibility(View.VISIBLE);
            } else {
                ll_start.setVisibility(View.GONE);
                rl_middle.setVisibility(View.VISIBLE);
                ll_report.setVisibility(View.GONE);
                // Glide loads the card image into im_card without blocking this method.
                Glide.with(getContext()).load(customSyllableDetailBean.getImg_url()).into(im_card);
                // Without a scoring JSON the star row and tip are hidden and the word and pinyin
                // are shown uncoloured.
                if (customSyllableDetailBean.getSdkJson()!=null) {
                    if (isFirst) {
                        // getJSONObject and getInt throw JSONException when result or overall is
                        // missing; the catch below then skips the text and counter updates for
                        // this call.
                        setInitStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                    } else {
                        setStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                    }

                    tv_word.setText(setVoTextColor(customSyllableDetailBean.getVoca_name(),customSyllableDetailBean.getSdkJson()));
                    tv_pinyin.setText(setSyTextColor(customSyllableDetailBean.getPinyin_name(),customSyllableDetailBean.getSdkJson()));
                }else{
                    ll_star.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.GONE);
                    tv_pinyin.setText(customSyllableDetailBean.getPinyin_name());
                    tv_word.setText(customSyllableDetailBean.getVoca_name());
                }
                // Counter denominator excludes the report page: currentPos 2 with totalCount 6
                // shows "3/5".
                tv_current.setText((currentPos + 1) + "/" + (totalCount - 1));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回着色的音节
     */
    public SpannableString setVoTextColor(String pinyin, JSONObject sdkJson) {
        // Colours the first argument character by character, using the result.details entry at the
        // same index and its overall score through switchColor. With two characters and two
        // details scoring 80 and 30, the first turns green and the second black. If details are
        // missing or their count differs from the character count, the whole text gets the default
        // colour #303030.
        SpannableString spanString = new SpannableString(pinyin);
        JSONArray wordArray = sdkJson.optJSONObject("result").optJSONArray("details");
        if (wordArray != null && wordArray.length()==pinyin.length()) {

            for (int i = 0; i < pinyin.length(); i++) {
                JSONObject obj = wordArray.optJSONObject(i);
                // A null entry at a position gives that character the default colour.
                if (obj == null) {
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    int overall = obj.optInt("overall");
                    spanString.setSpan(new ForegroundColorSpan(switchColor(overall)), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }else{
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 0,pinyin.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }
    /**
     * 返回着色的音标
     */
    public SpannableString setSyTextColor(String pinyin, JSONObject sdkJson) {
        // Colours the pinyin string phone by phone. The first loop builds joinArray through
        // JsonArrayUtil.joinJSONArray from each detail's phone array, adding an empty JSONObject
        // after every detail except the last as a separator. The second loop walks the pinyin from
        // index 0. Each phone colours as many characters as its vowel string is long, using its
        // score; each separator gives one character the default colour. Example: phones ni (90)
        // and hao (60) with pinyin "ni hao" give [ni, {}, hao], so 0-2 is green, 2-3 default and
        // 3-6 blue.
        SpannableString spanString = new SpannableString(pinyin);
        JSONArray wordArray = sdkJson.optJSONObject("result").optJSONArray("details");
        JSONArray joinArray = null;
        for (int i=0;wordArray != null && i<wordArray.length();i++){
            JSONObject object=wordArray.optJSONObject(i);
            if (i==0){
                // The first detail starts joinArray; a null detail or one without a phone array
                // starts it as null.
                joinArray=object == null ? null : object.optJSONArray("phone");
            }else{
                joinArray=JsonArrayUtil.joinJSONArray(joinArray,object == null ? null : object.optJSONArray("phone"));
            }
            // Separator after every detail but the last, meant to line up with the single
            // character between syllables in the pinyin text.
            if (i<wordArray.length()-1){
                JSONArray olderArray=new JSONArray();
                olderArray.put(new JSONObject());
                joinArray=JsonArrayUtil.joinJSONArray(joinArray,olderArray);
            }
        }
        // With no details, or nothing collected, the whole string falls back to the default
        // colour.
        if (wordArray == null || wordArray.length() == 0||joinArray==null) {
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 0, pinyin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanString;
        }
        int index = 0;
        for (int i = 0; i < joinArray.length(); i++) {
            JSONObject obj = joinArray.optJSONObject(i);
            // Non-empty objects are phones; the empty separators fall to the else branch.
            if (obj.length() > 0) {
                ForegroundColorSpan spanStringColor = new ForegroundColorSpan(switchColor(obj.optInt("score")));
                int vowelLength = obj.optString("vowel").length();
                // Both ends are clamped to the text length, so phones whose vowel lengths add up
                // past the end get empty spans instead of an out-of-range setSpan. With length 5,
                // index 5 and vowel length 2, the span is 5-5.
                if (index > spanString.length()) {
                    index = spanString.length();
                }
                int endLength = index + vowelLength;
                if (endLength > spanString.length()) {
                    endLength = spanString.length();
                }
                spanString.setSpan(spanStringColor, index, endLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                index = endLength;
            } else {
                ForegroundColorSpan spanStringColor = new ForegroundColorSpan(Color.parseColor("#303030"));
                // A separator past the last character is skipped without advancing index.
                if (index <= spanString.length() - 1) {
                    spanString.setSpan(spanStringColor, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    index = index + 1;
                }
            }
        }
        return spanString;
    }

    /**
     * 根据分数返回不同颜色
     */
    public int switchColor(int score) {
        // Colour bands use strict lower bounds: 76 and up green, 51-75 blue, 26-50 red, 25 and
        // below black. These differ from the 80/60/40/20 star bands, so a score of 78 is coloured
        // green yet earns four stars.
        int color;
        if (score > 75) {
            color = getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            color = getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            color = getResources().getColor(R.color.p_red);
        } else {
            color = getResources().getColor(R.color.p_black);
        }
        return color;
    }

    /**
     * 根据分数显示不同的星星
     */
    private void setInitStars(final int score) {
        // Static rating: 80 and up fills five slots, 60 four, 40 three, 20 two, and anything lower
        // one, so at least one ShineButton is always visible. im_star fills the remaining slots,
        // and each band sets its own tip text.
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        if (score >= 80) {
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.VISIBLE);
            im_star1.setVisibility(View.GONE);
            im_star2.setVisibility(View.GONE);
            im_star3.setVisibility(View.GONE);
            im_star4.setVisibility(View.GONE);
            im_star5.setVisibility(View.GONE);
            tv_tips.setText("非常棒！");
        } else if (score >= 60) {
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.GONE);
            im_star1.setVisibility(View.GONE);
            im_star2.setVisibility(View.GONE);
            im_star3.setVisibility(View.GONE);
            im_star4.setVisibility(View.GONE);
            im_star5.setVisibility(View.VISIBLE);
            tv_tips.setText("很棒哦！");
        } else if (score >= 40) {
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
            im_star1.setVisibility(View.GONE);
            im_star2.setVisibility(View.GONE);
            im_star3.setVisibility(View.GONE);
            im_star4.setVisibility(View.VISIBLE);
            im_star5.setVisibility(View.VISIBLE);
            tv_tips.setText("有点小问题！");
        } else if (score >= 20) {
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
            im_star1.setVisibility(View.GONE);
            im_star2.setVisibility(View.GONE);
            im_star3.setVisibility(View.VISIBLE);
            im_star4.setVisibility(View.VISIBLE);
            im_star5.setVisibility(View.VISIBLE);
            tv_tips.setText("不太标准哦~");
        } else {
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.GONE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
            im_star1.setVisibility(View.GONE);
            im_star2.setVisibility(View.VISIBLE);
            im_star3.setVisibility(View.VISIBLE);
            im_star4.setVisibility(View.VISIBLE);
            im_star5.setVisibility(View.VISIBLE);
            tv_tips.setText("要不再来一次吧？");
        }
    }

    /**
     * Animated rating with the same bands and tips as setInitStars. The band branches set the tip,
     * and their ShineButton visibility is then replaced by the reset below.
     */
    private void setStars(final int score) {
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        if (score >= 80) {
            tv_tips.setText("非常棒！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.VISIBLE);
        } else if (score >= 60) {
            tv_tips.setText("很棒哦！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.GONE);
        } else if (score >= 40) {
            tv_tips.setText("有点小问题！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        } else if (score >= 20) {
            tv_tips.setText("不太标准哦~");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        } else {
            tv_tips.setText("要不再来一次吧？");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.GONE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        }
        // Everything is hidden, then only po_image1 is shown and checked. Each finish listener
        // either reveals and checks the next button or shows static stars for all remaining slots,
        // which ends the chain. With score 45: 1, then 2 (≥20), then 3 (≥40), then im_star4 and
        // im_star5 (<60).
        im_star1.setVisibility(View.GONE);
        im_star2.setVisibility(View.GONE);
        im_star3.setVisibility(View.GONE);
        im_star4.setVisibility(View.GONE);
        im_star5.setVisibility(View.GONE);
        po_image1.setVisibility(View.GONE);
        po_image2.setVisibility(View.GONE);
        po_image3.setVisibility(View.GONE);
        po_image4.setVisibility(View.GONE);
        po_image5.setVisibility(View.GONE);
        po_image1.setVisibility(View.VISIBLE);
        po_image1.setChecked(true, true);
        po_image1.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Second slot needs 20; below it, slots two to five become static stars.
                if (score >= 20) {
                    po_image2.setVisibility(View.VISIBLE);
                    po_image2.setChecked(true, true);
                } else {
                    im_star2.setVisibility(View.VISIBLE);
                    im_star3.setVisibility(View.VISIBLE);
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
        po_image2.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Third slot needs 40; otherwise slots three to five are static.
                if (score >= 40) {
                    po_image3.setVisibility(View.VISIBLE);
                    po_image3.setChecked(true, true);
                } else {
                    im_star3.setVisibility(View.VISIBLE);
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
        po_image3.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Fourth slot needs 60; otherwise slots four and five are static.
                if (score >= 60) {
                    po_image4.setVisibility(View.VISIBLE);
                    po_image4.setChecked(true, true);
                } else {
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
        po_image4.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Fifth slot needs 80; otherwise only slot five is static, and either way the
                // chain stops here.
                if (score >= 80) {
                    po_image5.setVisibility(View.VISIBLE);
                    po_image5.setChecked(true, true);
                } else {
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
