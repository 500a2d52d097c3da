/*
 * Shows one vocabulary card: its image, word, pinyin and a position counter. When the bean carries
 * a scoring JSON, it also colours each character and syllable and shows a one-to-five star rating.
 * Data comes in through setData, which may run before or after the view exists. initView binds the
 * views and renders any data already stored with setDataView(true); a later setData renders with
 * setDataView(false). The first path draws the stars at once, while the second animates them one
 * by one through finish listeners. Clicks open the score explanation screen or post String events
 * on EventBus.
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
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.WorkVoBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.shinebutton.ShineButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkVocabularyCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; it is null before that, which initView checks so an
     * early setData call does nothing to the views.
     */
    private View mBaseView;
    private RelativeLayout rl_middle;
    private TextView tv_current;
    private TextView tv_pinyin;
    private TextView tv_word;
    private ImageView im_card;
    /**
     * Plain star images; they are shown for the positions the score did not earn.
     */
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
     * Animated stars shown for the positions the score earned; their finish listeners drive the
     * sequence in setStars.
     */
    private ShineButton po_image1;
    private ShineButton po_image2;
    private ShineButton po_image3;
    private ShineButton po_image4;
    private ShineButton po_image5;

    /**
     * Null until setData; getSdkJson supplies result.overall for the stars and result.details for
     * the text colours.
     */
    private WorkVoBean customSyllableDetailBean;
    /**
     * Zero-based index of this card, shown to the user as currentPos + 1.
     */
    private int currentPos = 0;
    private int totalCount = 0;
    private LinearLayout ll_question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment's host, not
        // here.
        mBaseView = inflater.inflate(R.layout.fragment_card, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {

        // setData can call initView before onCreateView; with no root view it returns, and binding
        // waits for the real onCreateView call.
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

        // Data stored before the view existed is drawn here with isInit true, so the stars appear
        // without animation.
        if (customSyllableDetailBean != null) {
            setDataView(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_question:
                startActivity(new Intent(getContext(), ScoreInterpretationActivity.class));
                break;
            case R.id.tv_check_result:
                // Posts a bare String; subscribers elsewhere must compare against this exact text
                // to react.
                EventBus.getDefault().post("checkResult");
                break;
            case R.id.tv_train_report:
                EventBus.getDefault().post("resutlTrainReport");
                break;
        }
    }

    /**
     * 设置fragment
     *
     * @param customSyllableDetailBean
     * @param currentPos
     * @param totalCount
     */
    public void setData(WorkVoBean customSyllableDetailBean, int currentPos, int totalCount) {
        this.customSyllableDetailBean = customSyllableDetailBean;
        this.currentPos = currentPos;
        this.totalCount = totalCount;
        // A null rl_middle means the views are not bound yet, so initView binds them and renders
        // if it can; otherwise the bound views are updated with animated stars.
        if (rl_middle == null) {
            initView();
        } else {
            setDataView(false);
        }
    }

    /**
     * isInit chooses between static stars (first render) and the animated sequence (data changed
     * on a live view).
     */
    private void setDataView(boolean isInit) {
        try {
            // Switches the card to its scored-word panel by hiding the start and report panels.
            ll_start.setVisibility(View.GONE);
            rl_middle.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);

            // The application context ties the image request to the application rather than to
            // this fragment.
            Glide.with(BaseApplication.getContext())
                    .load(customSyllableDetailBean.getImg_url())
                    .into(im_card);
            // Without a scoring JSON, the star row and tip are hidden and word and pinyin get no
            // colour spans.
            if (customSyllableDetailBean.getSdkJson() != null) {
                if (isInit) {
                    // getJSONObject and getInt throw when "result" or "overall" is missing; the
                    // catch below then skips the text and the counter update as well.
                    setInitStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                } else {
                    setStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                }

                tv_word.setText(setVoTextColor(customSyllableDetailBean.getVoca_name(), customSyllableDetailBean.getSdkJson()));
                tv_pinyin.setText(setSyTextColor(customSyllableDetailBean.getPinyin_name(), customSyllableDetailBean.getSdkJson()));
            } else {
                ll_star.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
                tv_pinyin.setText(customSyllableDetailBean.getPinyin_name());
                tv_word.setText(customSyllableDetailBean.getVoca_name());
            }
            // For example, currentPos 0 and totalCount 10 display "1/10".
            tv_current.setText((currentPos + 1) + "/" + totalCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours each character of the word by the "overall" of the details entry at the same index.
     * With two characters scored 80 and 40, the first gets p_green and the second p_red.
     */
    public SpannableString setVoTextColor(String str, JSONObject json) {
        SpannableString builder = new SpannableString(str);
        JSONArray words = json.optJSONObject("result").optJSONArray("details");
        // Only a one-to-one match between entries and characters is coloured per character; any
        // length mismatch colours the whole word with the fixed default.
        if (words != null && words.length() == str.length()) {
            for (int i = 0; i < str.length(); i++) {
                JSONObject word = words.optJSONObject(i);
                if (word == null) {
                    // A non-object entry at this index keeps the default colour for that one
                    // character.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    builder.setSpan(foregroundColorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(switchColor(word.optInt("overall")));
                    builder.setSpan(foregroundColorSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            builder.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Flattens every word's "phone" array into one list, with an empty object between words, then
     * walks the pinyin string left to right. Each phone covers as many characters as its "vowel"
     * string has, coloured by its "score", and each empty marker takes one default-coloured
     * character. For example, two words with vowel lengths 1,3 and 1,2 give spans 0-1, 1-4, marker
     * 4-5, then 5-6 and 6-8 over an 8-character string.
     */
    public SpannableString setSyTextColor(String str, JSONObject json) {
        SpannableString builder = new SpannableString(str);
        JSONArray words = json.optJSONObject("result").optJSONArray("details");
        JSONArray details = null;
        for (int i = 0; words != null && i < words.length(); i++) {
            JSONObject word = words.optJSONObject(i);
            if (i == 0) {
                // The first word's phones seed the list; later words are appended through
                // JsonArrayUtil.joinJSONArray.
                details = word == null ? null : word.optJSONArray("phone");
            } else {
                details = JsonArrayUtil.joinJSONArray(details, word == null ? null : word.optJSONArray("phone"));
            }

            // an empty object marks the gap between two words
            if (i < words.length() - 1) {
                // Added after every word except the last, so n words yield n - 1 markers.
                JSONArray identifyArr = new JSONArray();
                identifyArr.put(new JSONObject());
                details = JsonArrayUtil.joinJSONArray(details, identifyArr);
            }
        }

        // No words or no collected phones means there is nothing to align, so the whole pinyin
        // gets the default colour.
        if (words == null || words.length() == 0 || details == null) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            builder.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        // Running offset into str; each phone or marker starts where the previous one ended.
        int prePos = 0;
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.optJSONObject(i);
            if (detail.length() > 0) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(switchColor(detail.optInt("score")));
                int startPos = prePos;
                int endPos = detail.optString("vowel").length() + prePos;
                // Clamping keeps both offsets within str when the vowel lengths add up to more
                // than the pinyin's length.
                if (startPos > str.length()) {
                    startPos = str.length();
                }
                if (endPos > str.length()) {
                    endPos = str.length();
                }
                builder.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                prePos = endPos;
            } else {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                // A marker only takes a character if one is left, so prePos never passes
                // str.length().
                if (prePos <= str.length() - 1) {
                    builder.setSpan(foregroundColorSpan, prePos, prePos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    prePos = prePos + 1;
                }
            }
        }
        return builder;
    }

    /**
     * 设置文字颜色
     *
     * @param score
     * @return
     */
    public int switchColor(int score) {
        if (score > 75) {
            return getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            return getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            return getResources().getColor(R.color.p_red);
        } else {
            return getResources().getColor(R.color.p_black);
        }
    }

    /**
     * Draws the result with no animation. Scores of at least 80, 60, 40 or 20 earn 5, 4, 3 or 2
     * stars, and anything lower earns 1. The first n animated stars are shown and plain stars fill
     * the remaining positions, so 65 shows four animated stars and im_star5.
     */
    private void setInitStars(int score) {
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
     * 设置星星结果
     * 不低于80 得五颗星
     * 不低于60 得四颗星
     * 不低于40 得三颗星
     * 不低于20 得两颗星
     * 其余得一颗星
     *
     * @param score
     */
    private void setStars(int score) {
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        // Chooses the tip text with the same thresholds and wording as setInitStars.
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

        // Hides every star of both kinds so nothing from a previous card stays on screen before
        // the sequence starts.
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

        // The sequence always begins with the first star, since every score earns at least one.
        po_image1.setVisibility(View.VISIBLE);
        po_image1.setChecked(true, true);
        // Each listener runs when its star's animation ends. If the score reaches the next
        // threshold, it animates the next star; otherwise it shows the plain stars for all later
        // positions and the chain stops. For a score of 45, stars 1 to 3 animate in turn, then
        // im_star4 and im_star5 appear.
        po_image1.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Two stars need at least 20; below that, positions 2 to 5 show plain stars.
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
        // Listeners are set again on every call, so each one reads the score of the latest
        // setStars call.
        po_image2.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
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
                // Last link: a score of 80 or more animates the fifth star, otherwise the fifth
                // position shows a plain star.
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
