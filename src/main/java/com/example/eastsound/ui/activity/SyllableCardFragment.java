/*
 * Shows one page of a syllable practice sequence: a start page with a tip and image, a training
 * page for one word, or a closing report page. The host calls setData with the page's data, its
 * index and the page count. If the views already exist, the page is redrawn at once with animated
 * stars. If not, the data is kept and drawn without animation once onCreateView binds the views.
 * On a training page, the score JSON colours the word per character and the pinyin per phone, and
 * the overall score sets a one-to-five star rating.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.shinebutton.ShineButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllableCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Zero-based page index and total page count; index 0 is the start page and index totalCount -
     * 1 is the report page, every other index is a training page.
     */
    private int currentPos = 0;
    private int totalCount = 0;
    private View mBaseView;
    /**
     * Stays null until setData is called; initView uses a non-null value to know it must draw data
     * that arrived before the view existed.
     */
    private CustomSyllableDetailBean customSyllableDetailBean;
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
     * Each of the five star slots has an animated ShineButton for an earned star and a plain
     * ImageView for an unearned one; for a rating of n, only buttons 1..n and images n+1..5 end up
     * visible.
     */
    private ShineButton po_image1;
    private ShineButton po_image2;
    private ShineButton po_image3;
    private ShineButton po_image4;
    private ShineButton po_image5;
    private LinearLayout ll_question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_card, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        // setData can call this before onCreateView, when there is no view to bind yet, so it
        // returns and the stored data is drawn later from onCreateView.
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

        // Data set before the view existed is drawn here with isInit true, so the stars appear at
        // once instead of animating.
        if (customSyllableDetailBean != null) {
            setDataView(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The two result actions are posted on the default EventBus as plain strings, so a
        // subscriber must compare against these exact spellings.
        switch (v.getId()) {
            case R.id.tv_check_result:
                //查看结果
                EventBus.getDefault().post("checkResult");
                break;
            case R.id.tv_train_report:
                //训练报告
                EventBus.getDefault().post("resutlTrainReport");
                break;
            case R.id.ll_question:
                //打开计分说明
                startActivity(new Intent(getContext(), ScoreInterpretationActivity.class));
                break;
        }
    }

    /**
     * 赋值，如果为空则判断非空后显示
     */
    public void setData(CustomSyllableDetailBean data, int pos, int totalCount) {
        customSyllableDetailBean = data;
        this.currentPos = pos;
        this.totalCount = totalCount;
        // rl_middle is null until initView has bound the views, so this tells whether the page can
        // be redrawn now or must wait for onCreateView.
        if (rl_middle == null) {
            initView();
        } else {
            // Views exist, so this is a live update and the stars play their one-by-one animation.
            setDataView(false);
        }
    }

    private void setDataView(boolean isInit) {
        try {
            // The start page is tested first, so with totalCount 1 page 0 is still shown as the
            // start page and not as the report.
            if (currentPos == 0) {
                //第一页，学习提示
                ll_start.setVisibility(View.VISIBLE);
                rl_middle.setVisibility(View.GONE);
                ll_report.setVisibility(View.GONE);
                Glide.with(getContext()).load(customSyllableDetailBean.getData_img_url()).into(im_first_card);
                tv_study_tips.setText(customSyllableDetailBean.getData_tips());

                //星星
                ll_star.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
            } else if (currentPos == totalCount - 1) {
                //最后一页，训练报告
                ll_start.setVisibility(View.GONE);
                rl_middle.setVisibility(View.GONE);
                ll_report.setVisibility(View.VISIBLE);
            } else {
                //中间训练页
                ll_start.setVisibility(View.GONE);
                // Training page: the start and report layouts are hidden and the word card is
                // shown.
                rl_middle.setVisibility(View.VISIBLE);
                ll_report.setVisibility(View.GONE);

                Glide.with(getContext()).load(customSyllableDetailBean.getListVoBean().getImg_url()).into(im_card);

                // A null score JSON means this word has no result yet, so the stars and tip are
                // hidden and the word and pinyin are shown uncoloured.
                if (customSyllableDetailBean.getSdkJson() != null) {
                    // getJSONObject and getInt throw if "result" or "overall" is missing; the
                    // catch below then skips the word, pinyin and counter updates too.
                    if (isInit) {
                        //直接显示星级，不播放动画
                        setInitStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                    } else {
                        setStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                    }
                    // Both colouring methods read result.details from the same score JSON used for
                    // the star rating.
                    tv_word.setText(setVoTextColor(customSyllableDetailBean.getListVoBean().getVoca_name(), customSyllableDetailBean.getSdkJson()));
                    tv_pinyin.setText(setSyTextColor(customSyllableDetailBean.getListVoBean().getPinyin_name(), customSyllableDetailBean.getSdkJson()));
                } else {
                    ll_star.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.GONE);

                    tv_pinyin.setText(customSyllableDetailBean.getListVoBean().getPinyin_name());
                    tv_word.setText(customSyllableDetailBean.getListVoBean().getVoca_name());
                }

                // The first and last pages are not training pages, so the counter subtracts 2:
                // with totalCount 7, pages 1 to 5 show "1/5" to "5/5".
                tv_current.setText(currentPos + "/" + (totalCount - 2));
            }

        } catch (JSONException e) {
            // A JSON error only stops the remaining updates; views already changed above keep
            // their new state.
            e.printStackTrace();
        }


    }

    /**
     * Colours each character of the word by the "overall" score of the matching entry in
     * result.details, using switchColor. Per-character colouring only happens when the number of
     * details equals the string length. For example, a two-character word with scores 80 and 40
     * gets green then red. On any count mismatch, the whole word gets the default colour.
     */
    public SpannableString setVoTextColor(String str, org.json.JSONObject sdkJson) {
        SpannableString SpString = new SpannableString(str);

        JSONArray details = sdkJson.optJSONObject("result").optJSONArray("details");

        if (details != null && details.length() == str.length()) {
            for (int forpos = 0; forpos < str.length(); forpos++) {
                JSONObject va = details.optJSONObject(forpos);
                if (va == null) {
                    // A detail that is not a JSON object leaves its character in the default
                    // colour instead of guessing a score.
                    int p = Color.parseColor("#303030");// 默认颜色
                    ForegroundColorSpan span = new ForegroundColorSpan(p);
                    SpString.setSpan(span, forpos, forpos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    int sc = va.optInt("overall");
                    ForegroundColorSpan span = new ForegroundColorSpan(switchColor(sc));
                    SpString.setSpan(span, forpos, forpos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        } else {
            int p = Color.parseColor("#303030");// 默认颜色
            ForegroundColorSpan span = new ForegroundColorSpan(p);
            SpString.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return SpString;
    }

    /**
     * Colours the pinyin string by phone. It walks the phones of all words in order, and each one
     * colours as many characters as its "vowel" string is long. Between words, one character is
     * skipped over in the default colour.
     */
    public SpannableString setSyTextColor(String str, org.json.JSONObject score) {

        SpannableString SpString = new SpannableString(str);

        JSONArray details = score.optJSONObject("result").optJSONArray("details");
        // The phone arrays of all details are joined into one array, with an empty JSONObject
        // added after every word except the last; the walk below treats that empty object as the
        // word break.
        JSONArray pyjason = null;
        // 拼接所有字的 phone 数组，字与字之间插入一个空对象作为分隔
        for (int forpos = 0; details != null && forpos < details.length(); forpos++) {
            JSONObject va = details.optJSONObject(forpos);
            JSONArray rp;
            if (forpos == 0) {
                rp = pyjason = va.optJSONArray("phone");
            } else {
                rp = JsonArrayUtil.joinJSONArray(pyjason, va.optJSONArray("phone"));
            }

            if (forpos < details.length() - 1) {
                JSONArray rpa = new JSONArray();
                JSONObject rpjo = new JSONObject();
                rpa.put(rpjo);
                pyjason = JsonArrayUtil.joinJSONArray(rp, rpa);
            } else {
                pyjason = rp;
            }
        }

        // No details or no phones means there is nothing to align with, so the whole string gets
        // the default colour.
        if (details == null || details.length() == 0 || pyjason == null) {
            int p = Color.parseColor("#303030");// 默认颜色
            ForegroundColorSpan span = new ForegroundColorSpan(p);
            SpString.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return SpString;
        }

        // startpos is the next uncoloured character and only moves forward. For example, a
        // length-8 string with phone vowel lengths 1 and 3, a break, then 1 and 2 gets the spans
        // [0,1), [1,4), the break at [4,5), then [5,6) and [6,8).
        int startpos = 0;
        for (int forpos = 0; forpos < pyjason.length(); forpos++) {
            JSONObject va = pyjason.optJSONObject(forpos);
            // The empty separator object consumes exactly one character, the break between two
            // words' pinyin.
            if (va.length() <= 0) {
                int p = Color.parseColor("#303030");// 默认颜色
                ForegroundColorSpan span = new ForegroundColorSpan(p);
                // At the end of the string the break is skipped, so setSpan never gets an
                // out-of-range index.
                if (startpos <= SpString.length() - 1) {
                    SpString.setSpan(span, startpos, startpos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    startpos++;
                }
            } else {
                int sc = va.optInt("score");
                ForegroundColorSpan span = new ForegroundColorSpan(switchColor(sc));
                String vol = va.optString("vowel");
                // optString gives "" for a missing vowel, so such a phone colours a zero-width
                // span and does not advance startpos.
                int sp = startpos + vol.length();

                // Both ends are clamped to the string length, so phones that run past the end
                // produce empty spans at the end instead of throwing.
                if (startpos > SpString.length()) {
                    startpos = SpString.length();
                }

                if (sp > SpString.length()) {
                    sp = SpString.length();
                }

                SpString.setSpan(span, startpos, sp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                startpos = sp;
            }
        }

        return SpString;
    }

    /**
     * Maps a 0-100 score to one of four colours: above 75 green, 51 to 75 blue, 26 to 50 red, and
     * anything else black. For example, 75 is blue and 76 is green, and a score read as 0 from a
     * missing field is black.
     */
    public int switchColor(int source) {
        int status;
        if (source > 75) {
            status = getResources().getColor(R.color.p_green);// 绿色
        } else if (source > 50 && source <= 75) {
            status = getResources().getColor(R.color.p_blue);// 蓝色
        } else if (source > 25 && source <= 50) {
            status = getResources().getColor(R.color.p_red);// 红色
        } else {
            status = getResources().getColor(R.color.p_black);// 黑色
        }
        return status;
    }

    /**
     * 直接显示最高星级
     */
    private void setInitStars(int score) {
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);

        // The star bands are >=80 five, >=60 four, >=40 three, >=20 two and anything lower one,
        // with the same cut-offs and tip texts as setStars, so the static and animated paths
        // agree.
        if (score >= 80) {
            //5星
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
            //4星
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
            //3星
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
            //2星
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
            //1星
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
     * Shows the same rating as setInitStars, but lights the buttons in sequence. Each button's
     * animation-finish listener either lights the next button or, once the rating is reached,
     * reveals the remaining plain star images.
     */
    private void setStars(final int score) {
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);

        // Only the tip text from these branches survives; the visibility calls that follow reset
        // every star slot before the animation starts.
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

        im_star1.setVisibility(View.GONE);
        im_star2.setVisibility(View.GONE);
        im_star3.setVisibility(View.GONE);
        im_star4.setVisibility(View.GONE);
        im_star5.setVisibility(View.GONE);

        // All slots are hidden first so the chain below starts from an empty row, whatever rating
        // the page showed before.
        po_image1.setVisibility(View.GONE);
        po_image2.setVisibility(View.GONE);
        po_image3.setVisibility(View.GONE);
        po_image4.setVisibility(View.GONE);
        po_image5.setVisibility(View.GONE);

        //显示并设置点亮状态，在状态变化后一个个点
        po_image1.setVisibility(View.VISIBLE);
        // Starts the chain: the first star always lights, because every score earns at least one.
        po_image1.setChecked(true, true);
        // Finish listeners for buttons 1 to 4 decide whether to go on; for example, a score of 65
        // lights buttons 1 through 4, then button 4's listener sees 65 < 80 and shows only the
        // fifth plain star.
        po_image1.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                if (score >= 20) {
                    po_image2.setVisibility(View.VISIBLE);
                    po_image2.setChecked(true, true);
                } else {
                    //1星 po_image1显示，im_star全显示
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
                if (score >= 40) {
                    //3星
                    po_image3.setVisibility(View.VISIBLE);
                    po_image3.setChecked(true, true);
                } else {
                    //2星 po_image1-2显示，im_star全显示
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
                    //4星
                    po_image4.setVisibility(View.VISIBLE);
                    po_image4.setChecked(true, true);
                } else {
                    //3星 po_image1-3显示，im_star全显示
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }

            }
        });

        // Button 5 gets no listener, so a five-star rating ends with all buttons lit and no plain
        // star images shown.
        po_image4.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                if (score >= 80) {
                    //5星
                    po_image5.setVisibility(View.VISIBLE);
                    po_image5.setChecked(true, true);
                } else {
                    //4星 po_image1-4显示，im_star全显示
                    im_star5.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
