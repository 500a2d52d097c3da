/*
 * Shows one recommended vocabulary card with its picture, Chinese word, pinyin and an "n/total"
 * counter, and when the bean carries speech-evaluation JSON it colours each character and pinyin
 * segment by score and shows a one-to-five star rating. Data can arrive through setData before or
 * after onCreateView, so both paths meet in initView, which renders only once the views are bound
 * and a bean is present. The first render after binding uses setInitStars, which shows the stars
 * at once. Later setData calls use setStars, which reveals the stars one after another through
 * chained animation-finish callbacks. Taps on the two report buttons post plain String events on
 * the default EventBus, and a tap on the question area opens ScoreInterpretationActivity.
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
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.RecommendVoBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.shinebutton.ShineButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVocabularyCardFragment extends Fragment implements View.OnClickListener {
    /**
     * Card data for this page; may be set by setData while the views are still unbound, in which
     * case initView renders it later.
     */
    private RecommendVoBean customSyllableDetailBean;
    /**
     * 进入考试的布局
     */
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
    /**
     * 测试准备的布局
     */
    private LinearLayout ll_start;
    private ImageView im_first_card;
    private TextView tv_study_tips;

    /**
     * Zero-based index of this card; the counter shows it plus one, so position 2 with totalCount
     * 10 reads "3/10".
     */
    private int currentPos = 0;
    private int totalCount = 0;

    private LinearLayout ll_report;
    private TextView tv_check_result;
    private TextView tv_train_report;
    private ShineButton po_image1;
    private ShineButton po_image2;
    private ShineButton po_image3;
    private ShineButton po_image4;
    private ShineButton po_image5;
    private LinearLayout ll_question;


    private View mBaseView;

    /**
     * 初始化
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.fragment_card, container, false);

        initView();

        return mBaseView;
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // setData can reach this before onCreateView; returning here leaves rl_middle null, so the
        // next setData call tries binding again.
        if(mBaseView == null){
            return;
        }

        rl_middle = (RelativeLayout)mBaseView.findViewById(R.id.rl_middle);
        tv_current = (TextView) mBaseView.findViewById(R.id.tv_current);
        tv_pinyin = (TextView) mBaseView.findViewById(R.id.tv_pinyin);
        tv_word = (TextView) mBaseView.findViewById(R.id.tv_word);
        im_card = (ImageView) mBaseView.findViewById(R.id.im_card);
        ll_star = (LinearLayout)mBaseView.findViewById(R.id.ll_star);
        im_star1 = (ImageView)mBaseView.findViewById(R.id.im_star1);
        im_star2 = (ImageView)mBaseView.findViewById(R.id.im_star2);
        im_star3 = (ImageView)mBaseView.findViewById(R.id.im_star3);
        im_star4 = (ImageView)mBaseView.findViewById(R.id.im_star4);
        im_star5 = (ImageView)mBaseView.findViewById(R.id.im_star5);
        tv_tips = (TextView)mBaseView.findViewById(R.id.tv_tips);

        ll_start = (LinearLayout)mBaseView.findViewById(R.id.ll_start);
        im_first_card = (ImageView)mBaseView.findViewById(R.id.im_first_card);
        tv_study_tips = (TextView)mBaseView.findViewById(R.id.tv_study_tips);

        ll_report = (LinearLayout)mBaseView.findViewById(R.id.ll_report);
        tv_check_result = (TextView)mBaseView.findViewById(R.id.tv_check_result);
        tv_check_result.setOnClickListener(this);
        tv_train_report = (TextView)mBaseView.findViewById(R.id.tv_train_report);
        tv_train_report.setOnClickListener(this);

        po_image1 = (ShineButton)mBaseView.findViewById(R.id.po_image1);
        po_image2 = (ShineButton)mBaseView.findViewById(R.id.po_image2);
        po_image3 = (ShineButton)mBaseView.findViewById(R.id.po_image3);
        po_image4 = (ShineButton)mBaseView.findViewById(R.id.po_image4);
        po_image5 = (ShineButton)mBaseView.findViewById(R.id.po_image5);

        ll_question = (LinearLayout)mBaseView.findViewById(R.id.ll_question);
        ll_question.setOnClickListener(this);


        // Renders data that setData stored before the views existed; true selects the non-animated
        // star display.
        if(customSyllableDetailBean != null){
            setDataView(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The String posted is the event's only payload, so a subscriber can tell these two events
        // apart only by their exact text.
        switch (v.getId()){
            case R.id.tv_check_result:
                EventBus.getDefault().post("checkResult");
                break;
            case R.id.tv_train_report:
                EventBus.getDefault().post("resutlTrainReport");
                break;
            case R.id.ll_question:
                Intent intent = new Intent(getContext(), ScoreInterpretationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * rl_middle doubles as the "views are bound" flag: when it is null, initView binds the views
     * and renders with isScale true (or does nothing if no view is inflated yet); otherwise the
     * card re-renders with isScale false and the stars animate.
     */
    public void setData(RecommendVoBean customSyllableDetailBean, int position, int count){
        this.customSyllableDetailBean = customSyllableDetailBean;
        this.currentPos = position;
        this.totalCount = count;
        if(rl_middle == null){
            initView();
        }else{
            setDataView(false);
        }
    }

    /**
     * 刷新数据view
     */
    private void setDataView(boolean isScale){
        // A JSONException from getJSONObject("result") or getInt("overall") is only printed; the
        // visibility changes and image load above it have already happened, while the word, pinyin
        // and counter text after it are left unchanged.
        try {
            // Only the exam layout is shown; the start and report layouts are hidden every time
            // data is rendered.
            ll_start.setVisibility(View.GONE);
            rl_middle.setVisibility(View.VISIBLE);
            ll_report.setVisibility(View.GONE);

            // Loading through the application context ties the image request to the application's
            // lifecycle rather than to this fragment's.
            Glide.with(BaseApplication.getContext()).load(customSyllableDetailBean.getImg_url()).into(im_card);
            //有测试的结果显示数据
            if (customSyllableDetailBean.getSdkJson() != null) {
                // isScale is true only on the initView path, which shows the stars statically; the
                // setData refresh path animates them.
                if(isScale){
                    setInitStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                }else{
                    setStars(customSyllableDetailBean.getSdkJson().getJSONObject("result").getInt("overall"));
                }

                tv_word.setText(setVoTextColor(customSyllableDetailBean.getVoca_name(), customSyllableDetailBean.getSdkJson()));

                tv_pinyin.setText(setSyTextColor(customSyllableDetailBean.getPinyin_name(), customSyllableDetailBean.getSdkJson()));

            } else {
                // Without a score there is nothing to rate, so stars and the tip are hidden and
                // the texts are shown uncoloured.
                ll_star.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
                tv_pinyin.setText(customSyllableDetailBean.getPinyin_name());
                tv_word.setText(customSyllableDetailBean.getVoca_name());
            }

            tv_current.setText("" + (currentPos + 1) + "/" + totalCount);
        }catch (JSONException je){
            je.printStackTrace();
        }
    }

    /**
     * 设置word的颜色
     *
     * @param content
     * @param jsonObj
     * @return
     */
    public SpannableString setVoTextColor(String content, JSONObject jsonObj) {
        //接收sdk返回的json
        JSONObject ja = jsonObj.optJSONObject("result");
        //拿到每个字的json
        JSONArray arry = ja.optJSONArray("details");
        /**得到所有文字的Spannable */
        SpannableString spannable = new SpannableString(content);
        // Per-character colouring needs exactly one details entry per character; e.g. "你好" with
        // entries scoring 80 and 30 gives green then red, while any count mismatch leaves the
        // whole word #303030.
        if (arry != null && arry.length() == content.length()) {
            for (int i = 0; i < content.length(); i++) {
                JSONObject json = arry.optJSONObject(i);
                // A details entry that is not a JSON object leaves its character in the default
                // #303030.
                if (json == null) {
                    ForegroundColorSpan colorSpanSubt = new ForegroundColorSpan(Color.parseColor("#303030"));
                    spannable.setSpan(colorSpanSubt, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    //获取得分overall
                    int overall = json.optInt("overall");
                    /**颜色跟着得分字体的颜色跟着改变 */
                    ForegroundColorSpan colorSpanSubt = new ForegroundColorSpan(this.switchColor(overall));
                    spannable.setSpan(colorSpanSubt, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ForegroundColorSpan colorSpanSubt = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannable.setSpan(colorSpanSubt, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 设置拼音的颜色
     *
     * @param content
     * @param jsonObj
     * @return
     */
    public SpannableString setSyTextColor(String content,JSONObject jsonObj){
        // The pinyin string is coloured left to right: all "phone" arrays from the details are
        // flattened into one array with an empty object between syllables, then each element
        // claims the next characters of the string in turn.
        SpannableString spannable = new SpannableString(content);
        //接收sdk返回的json
        JSONObject ja=jsonObj.optJSONObject("result") ;
        //拿到每个字的json
        JSONArray arry=ja.optJSONArray("details");
        int postion = 0;
        JSONArray jaIndex = null;
        //判断评测的json是否为空，不是则设置颜色
        if(arry == null || arry.length()==0){
            ForegroundColorSpan colorSpanSubt = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannable.setSpan(colorSpanSubt, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }else{
            JSONArray jaPositon=null;
            for(int i = 0;i < arry.length();i++){
                JSONObject json=arry.optJSONObject(i);
                // The first detail seeds the flattened array; each later one goes through
                // JsonArrayUtil.joinJSONArray, whose result replaces jaPositon.
                if(i==0){
                    jaPositon=json == null ? null : json.optJSONArray("phone");
                }else{
                    //把所有拼音的json拼在一起计算颜色的位置
                    jaPositon = JsonArrayUtil.joinJSONArray(jaPositon,json == null ? null : json.optJSONArray("phone"));
                }
                //把所有拼音的json拼在一起计算颜色的位置
                if(i < arry.length()-1){
                    // An empty object is inserted after every detail except the last, e.g. phones
                    // [a,b] and [c] become [a,b,{},c], so the character between syllables is
                    // skipped over in the walk below.
                    JSONArray ja1=new JSONArray();
                    JSONObject json1=new JSONObject();
                    ja1.put(json1);
                    jaPositon=JsonArrayUtil.joinJSONArray(jaPositon,ja1);
                }
            }
            jaIndex = jaPositon;
        }
        // jaIndex can still be null here, for example when a single detail has no "phone" array,
        // and then the default colour is used for the whole text.
        if(jaIndex != null){
            for(int i=0;i < jaIndex.length();i++){
                JSONObject json = jaIndex.optJSONObject(i);
                // An empty object is a syllable separator: it claims exactly one character in the
                // default colour, and it claims nothing once the position is already past the last
                // character.
                if(!(json.length() > 0)){
                    ForegroundColorSpan colorSpanSubt = new ForegroundColorSpan(Color.parseColor("#303030"));
                    if(postion <= spannable.length()-1){
                        int end = postion + 1;
                        spannable.setSpan(colorSpanSubt, postion, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        postion = end;
                    }
                }else{
                    //获取每个拼音的得分
                    int score=json.optInt("score");
                    ForegroundColorSpan colorSpanSubt=new ForegroundColorSpan(this.switchColor(score));
                    //获取拼音的长度e ai ø ɡ
                    int length = json.optString("vowel").length();
                    int end = postion+length;
                    //判断位置是否大于全部的长度
                    if(postion > spannable.length()){
                        postion = spannable.length();
                    }
                    if(end > spannable.length()){
                        end = spannable.length();
                    }
                    spannable.setSpan(colorSpanSubt, postion, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Advancing to the clamped end means every later phone starts at or after this
                    // one and never overlaps it.
                    postion = end;
                }
            }
            return spannable;
        }
        else{
            ForegroundColorSpan colorSpanSubt=new ForegroundColorSpan(Color.parseColor("#303030"));
            spannable.setSpan(colorSpanSubt,0, content.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }
    }

    /**
     * 设置文字根据不同分数颜色不同
     *
     * @param score
     * @return
     */
    public int switchColor(int score) {
        // Score bands: above 75 is green, 51 to 75 is blue, 26 to 50 is red, and 25 or less,
        // negatives included, is black; so 76 is green, 75 is blue and 25 is black.
        if (score > 75) {
            return getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            return getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            return getResources().getColor(R.color.p_red);
        }
        return getResources().getColor(R.color.p_black);
    }

    /**
     * Shows the rating at once with no animation: the overall score lights one ShineButton per
     * band reached (80, 60, 40, 20, plus one always), and the remaining slots show plain star
     * images, so five slots are filled; e.g. 65 shows po_image1 to po_image4 plus im_star5 and the
     * tip "很棒哦！".
     */
    private void setInitStars(int score) {
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        if(score >= 80){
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
        }else if(score >= 60){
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
        }else if(score >= 40){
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
        }else if(score >= 20){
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
        }else{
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
     * The if-chain below sets the tip text; its visibility changes are overwritten by the resets
     * that follow, so the stars shown in the end come only from the animation chain.
     */
    private void setStars(final int score){
        ll_star.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        if(score >= 80){
            tv_tips.setText("非常棒！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.VISIBLE);
        }else if(score >= 60){
            tv_tips.setText("很棒哦！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.VISIBLE);
            po_image5.setVisibility(View.GONE);
        }else if(score >= 40){
            tv_tips.setText("有点小问题！");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.VISIBLE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        }else if(score >= 20){
            tv_tips.setText("不太标准哦~");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.VISIBLE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        }else{
            tv_tips.setText("要不再来一次吧？");
            po_image1.setVisibility(View.VISIBLE);
            po_image2.setVisibility(View.GONE);
            po_image3.setVisibility(View.GONE);
            po_image4.setVisibility(View.GONE);
            po_image5.setVisibility(View.GONE);
        }

        // Every star is hidden before the chain starts, so nothing left over from an earlier card
        // shows through.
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

        // The chain begins with the first ShineButton, which is always lit; each finish listener
        // then either lights the next button or fills the remaining slots with plain stars and
        // stops.
        po_image1.setVisibility(View.VISIBLE);
        po_image1.setChecked(true, true);
        po_image1.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Each listener checks the threshold for the next star; e.g. score 45 lights
                // po_image2 (45 is at least 20), then po_image3 (at least 40), and po_image3's
                // listener shows im_star4 and im_star5 because 45 is below 60.
                if(score >= 20){
                    po_image2.setVisibility(View.VISIBLE);
                    po_image2.setChecked(true, true);
                }else{
                    // A score below 20 ends the chain after the first star, so the four remaining
                    // slots get plain stars.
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
                // The second star is reached only when the score is at least 20; lighting the
                // third needs at least 40, otherwise three plain stars close the row.
                if(score >= 40){
                    po_image3.setVisibility(View.VISIBLE);
                    po_image3.setChecked(true, true);
                }else{
                    im_star3.setVisibility(View.VISIBLE);
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
        po_image3.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Lighting the fourth star needs at least 60; below that, plain stars fill the
                // last two slots.
                if(score >= 60){
                    po_image4.setVisibility(View.VISIBLE);
                    po_image4.setChecked(true, true);
                }else{
                    im_star4.setVisibility(View.VISIBLE);
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
        po_image4.setOnAnimFinishListener(new ShineButton.OnAnimFinishListener() {
            @Override
            public void onFinish() {
                // Only a score of 80 or more lights the fifth star; anything lower ends the row
                // with one plain star.
                if(score >= 80){
                    po_image5.setVisibility(View.VISIBLE);
                    po_image5.setChecked(true, true);
                }else{
                    im_star5.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
