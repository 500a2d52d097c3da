/*
 * Shows one day's training report, whose id comes from the "reportId" intent extra, and lets the
 * user rate it once and share a link. onCreate calls initView, which binds the views, shows an
 * animated loading overlay and requests the report. setDataView binds the response through
 * setLearnView (syllables, tones via setToneView, voice bars via setProgressData) and
 * setExpressView, then either locks the rating bars or attaches listeners to them.
 * submitAssessment posts the three scores those listeners store, together with the
 * report_train_day_id kept from the response. Sharing goes through a bottom popup and the share
 * SDK, with success reported on the next onResume, and the private get*Suggest helpers turn raw
 * numbers and tone strings into advice text.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.adapter.LearnSyllableAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ReportDayDetailBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.MyRatingBar;
import com.example.eastsound.widget.ProductProgressBar;
import com.example.eastsound.widget.SizeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the back, share, submit, practice and consult views, and onClick
 * dispatches on the view id.
 */
public class ReportDetailDayActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title, tv_right;
    private TextView tv_auto_words, tv_auto_scene, tv_class_words, tv_class_scene, tv_work_words, tv_work_scene,
    tv_learn_suggest,tv_volume_start,tv_volume_end,tv_times_start,tv_times_end, tv_skill_suggest, tv_tone_suggest,
            tv_content_assessment, tv_teacher_assessment, tv_learn_assessment, tv_assessment_submit, tv_do_more_practice
    , tv_consult, tv_logical_count, tv_total_answer_count, tv_answer_count, tv_vocabulary_count, tv_total_error_count,
    tv_error_count, tv_express_suggest;
    private MyRatingBar bar_train_content, bar_techer_guidance, bar_learn_effect;
    /**
     * Scores picked on the three rating bars, truncated to int; 0 means not rated yet, which
     * onClick uses to refuse an all-empty submission, and submitAssessment sends each value as a
     * string.
     */
    private int myConentScore = 0, myTeacherScore = 0, myLearnScore = 0;
    private View include_page_loading;
    private NestedScrollView scroll_view;
    private ShadowLayout sl_empty_word,sl_speak_tone,sl_learn_skill,sl_empty_skill,sl_empty_all;
    private com.lihang.ShadowLayout sl_learn_speak;
    private RecyclerView rv_learn_speak;
    private LinearLayout ll_tone_good, ll_tone_bad,ll_times_one, ll_times_two, ll_volume_one, ll_volume_two;
    private ProductProgressBar product_progress_view,pb_volume_progressbar;
    private RelativeLayout rl_class_train,rl_homework,rl_express_suggess;
    private LearnSyllableAdapter learnSyllableAdapter;
    private String reportId;
    private List<ReportDayDetailBean.LearnSyllableBean> learnSyllableBeanList = new ArrayList<>();
    /**
     * Day record identifier from the report response; it stays null until onSuccess runs, and
     * submitAssessment sends it as report_train_day_id.
     */
    private String report_train_day_id;
    /**
     * Raised only by umShareListener.onResult, then read and cleared in onResume.
     */
    private boolean isSharedSucced = false;//分享是否成功

    /**
     * Holds the running loading animation so that onSuccess, onError and onDestroy can cancel it;
     * each of them nulls the field after cancelling, so a later null check skips a second cancel.
     */
    AnimatorSet animatorSet;//这是一个动画的集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail_day);
        // Must be read before initView, because initView ends by calling getReportDetails, which
        // puts reportId into the request as "id".
        reportId = getIntent().getStringExtra("reportId");
        initView();
    }

    @Override
    public Resources getResources() {
        // Re-applies AutoSize's density conversion every time resources are requested, so sizes
        // read from this activity's resources follow the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * Builds the looping bounce for the loading page: over each 1.5 s cycle the logo rises 100 px
     * and returns, while the shadow under it shrinks to 70% width and 85% height and grows back.
     * The shadow is therefore smallest when the logo is highest.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        List<Animator> animatorList = new ArrayList<Animator>();
        //添加第一个动画
        ObjectAnimator animatorPic = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);
        animatorPic.setDuration(1500);
        animatorPic.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        animatorList.add(animatorPic);
        //添加第二个动画
        ObjectAnimator animatorShadowX = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1, 0.7f, 1);
        animatorShadowX.setDuration(1500);
        animatorShadowX.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        animatorList.add(animatorShadowX);
        //添加第三个动画

        ObjectAnimator animatorShadowY = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1, 0.85f, 1);
        animatorShadowY.setDuration(1500);
        animatorShadowY.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        animatorList.add(animatorShadowY);
        //利用set集合同时播放
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Binds every view, wires the click listeners and the syllable list, then starts the request;
     * the loading overlay is shown and animated first so it covers the page until getReportDetails
     * reports back.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("报告详情");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("分享");
        tv_right.setOnClickListener(this);

        //等待加载页面
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // Made visible before getReportDetails runs, so on this first load that method passes
        // false to BaseObserver.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        scroll_view = findViewById(R.id.scroll_view);
        tv_auto_words = findViewById(R.id.tv_auto_words);
        tv_auto_scene = findViewById(R.id.tv_auto_scene);
        tv_class_words = findViewById(R.id.tv_class_words);
        tv_class_scene = findViewById(R.id.tv_class_scene);
        tv_work_words = findViewById(R.id.tv_work_words);
        tv_work_scene = findViewById(R.id.tv_work_scene);
        sl_empty_word = findViewById(R.id.sl_empty_word);
        sl_learn_speak = findViewById(R.id.sl_learn_speak);
        sl_speak_tone = findViewById(R.id.sl_speak_tone);
        rv_learn_speak = findViewById(R.id.rv_learn_speak);
        rv_learn_speak.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps a reference to learnSyllableBeanList, and setLearnView refills that
        // same list in place before notifying, so the list object must not be replaced.
        learnSyllableAdapter = new LearnSyllableAdapter(learnSyllableBeanList);
        rv_learn_speak.setAdapter(learnSyllableAdapter);
        tv_learn_suggest = findViewById(R.id.tv_learn_suggest);
        ll_tone_good = findViewById(R.id.ll_tone_good);
        ll_tone_bad = findViewById(R.id.ll_tone_bad);
        tv_tone_suggest = findViewById(R.id.tv_tone_suggest);
        sl_empty_skill = findViewById(R.id.sl_empty_skill);
        sl_learn_skill = findViewById(R.id.sl_learn_skill);
        product_progress_view = findViewById(R.id.product_progress_view);
        ll_times_one = findViewById(R.id.ll_times_one);
        tv_times_start = findViewById(R.id.tv_times_start);
        ll_times_two= findViewById(R.id.ll_times_two);
        tv_times_end = findViewById(R.id.tv_times_end);
        pb_volume_progressbar = findViewById(R.id.pb_volume_progressbar);
        ll_volume_one= findViewById(R.id.ll_volume_one);
        tv_volume_start = findViewById(R.id.tv_volume_start);
        ll_volume_two= findViewById(R.id.ll_volume_two);
        tv_volume_end = findViewById(R.id.tv_volume_end);
        tv_skill_suggest = findViewById(R.id.tv_skill_suggest);
        sl_empty_all = findViewById(R.id.sl_empty_all);
        tv_logical_count = findViewById(R.id.tv_logical_count);
        tv_total_answer_count = findViewById(R.id.tv_total_answer_count);
        tv_answer_count = findViewById(R.id.tv_answer_count);
        tv_vocabulary_count = findViewById(R.id.tv_vocabulary_count);
        tv_total_error_count = findViewById(R.id.tv_total_error_count);
        tv_error_count = findViewById(R.id.tv_error_count);
        tv_express_suggest = findViewById(R.id.tv_express_suggest);
        rl_express_suggess = findViewById(R.id.rl_express_suggess);
        bar_train_content = findViewById(R.id.bar_train_content);
        bar_techer_guidance = findViewById(R.id.bar_techer_guidance);
        bar_learn_effect = findViewById(R.id.bar_learn_effect);
        tv_content_assessment = findViewById(R.id.tv_content_assessment);
        tv_teacher_assessment = findViewById(R.id.tv_teacher_assessment);
        tv_learn_assessment = findViewById(R.id.tv_learn_assessment);
        tv_assessment_submit = findViewById(R.id.tv_assessment_submit);
        tv_assessment_submit.setOnClickListener(this);
        tv_do_more_practice = findViewById(R.id.tv_do_more_practice);
        tv_do_more_practice.setOnClickListener(this);
        tv_consult = findViewById(R.id.tv_consult);
        tv_consult.setOnClickListener(this);
        rl_class_train = findViewById(R.id.rl_class_train);
        rl_homework = findViewById(R.id.rl_homework);
        // Called last, after every field is bound, because its callbacks write to these views.
        getReportDetails();
    }

    /**
     * Installed only when the report has no stored comment. Each bar change updates that bar's
     * caption through setTextViewContent and stores the rating as an int; 3.0 stores 3, while any
     * fractional value is truncated and leaves the caption unchanged.
     */
    private void setRatingBarListener() {
        bar_train_content.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MyRatingBar ratingBar, float ratingCount) {
                setTextViewContent(tv_content_assessment, ratingCount);
                myConentScore = (int) ratingCount;
            }
        });
        bar_techer_guidance.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MyRatingBar ratingBar, float ratingCount) {
                setTextViewContent(tv_teacher_assessment, ratingCount);
                myTeacherScore = (int) ratingCount;
            }
        });
        bar_learn_effect.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MyRatingBar ratingBar, float ratingCount) {
                setTextViewContent(tv_learn_assessment, ratingCount);
                myLearnScore = (int) ratingCount;
            }
        });
    }

    private void getReportDetails() {
        // The only request parameter is the report id taken from the intent.
        Map params = new HashMap();
        params.put("id", reportId);
        boolean isLoadingVisible = false;
        // The flag passed to BaseObserver is true only when the full-page loading overlay is
        // hidden; on the call from initView the overlay is visible, so false is passed.
        if (include_page_loading.getVisibility() != View.VISIBLE) {
            isLoadingVisible = true;
        } else {
            isLoadingVisible = false;
        }
        // The request runs on the io scheduler and delivers its callbacks on the main thread,
        // which the view updates in onSuccess and onError need.
        ApiEngine.getInstance().getReportDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReportDayDetailBean>(ReportDetailDayActivity.this, isLoadingVisible) {
                    @Override
                    public void onSuccess(ReportDayDetailBean reportDayDetailBean) {
                        // The overlay and animation are torn down before binding data.
                        // report_track_day_id is stored after setDataView, so submitting a rating
                        // depends on a completed success here.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        setDataView(reportDayDetailBean);
                        report_train_day_id = reportDayDetailBean.getReport_train_day_id();
                    }

                    @Override
                    public void onError(String message, String errCode) {
                        // Code -105 additionally shows the network error dialog on whichever
                        // activity is current; every error still removes the overlay and stops the
                        // animation, which leaves the page without report data.
                        if (errCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 数据展示
     */
    private void setDataView(ReportDayDetailBean reportDayDetailBean) {
        // The class-training and homework rows are shown only when teachersNumber is positive;
        // zero or a negative value hides both.
        if (reportDayDetailBean.getTeachersNumber() > 0) {
            rl_class_train.setVisibility(View.VISIBLE);
            rl_homework.setVisibility(View.VISIBLE);
        } else {
            rl_class_train.setVisibility(View.GONE);
            rl_homework.setVisibility(View.GONE);
        }
        // Counts are turned into strings by appending an empty string, because setText with an int
        // argument would be read as a string resource id.
        tv_auto_words.setText(reportDayDetailBean.getAutonomyVocabularyNumber() + "");
        tv_auto_scene.setText(reportDayDetailBean.getAutonomyLogicalNumber() + "");
        tv_class_words.setText(reportDayDetailBean.getClassroomVocabularyNumber() + "");
        tv_class_scene.setText(reportDayDetailBean.getClassroomLogicalNumber() + "");
        tv_work_words.setText(reportDayDetailBean.getOperationVocabularyNumber() + "");
        tv_work_scene.setText(reportDayDetailBean.getOperationLogicalNumber() + "");
        setLearnView(reportDayDetailBean);
        setExpressView(reportDayDetailBean);
        // is_comment equal to "1" means the ratings were already submitted: stored scores are
        // truncated to whole stars and the bars are locked. Any other value, including an empty
        // string, unlocks the bars and attaches the listeners; a null value throws here.
        if(reportDayDetailBean.getIs_comment().equals("1")){
            bar_train_content.setStar((int) reportDayDetailBean.getContent_score());
            bar_techer_guidance.setStar((int) reportDayDetailBean.getTeacher_score());
            bar_learn_effect.setStar((int) reportDayDetailBean.getLearn_score());
            isComment(true);
        }else{
            isComment(false);
            setRatingBarListener();
        }
    }

    /**
     * Fills the pronunciation section in two independent parts, tones with syllables and voice
     * skill, and uses isAllZero to track whether either part had data. When both parts are empty,
     * the per-part empty cards are hidden again and only sl_empty_all shows, so a single
     * placeholder appears instead of two.
     */
    private void setLearnView(ReportDayDetailBean reportDayDetailBean) {
        boolean isAllZero = true;
        //音节发音和声调部分数据
        if (TextUtils.isEmpty(reportDayDetailBean.getBad_tone()) &&
                TextUtils.isEmpty(reportDayDetailBean.getGood_tone())) {
            // The syllable and tone cards both depend only on the tone strings; if either the good
            // or the bad tone string is non-empty, the syllable list is shown as well.
            sl_learn_speak.setVisibility(View.GONE);
            sl_speak_tone.setVisibility(View.GONE);
            sl_empty_word.setVisibility(View.VISIBLE);
        } else {
            isAllZero = false;
            sl_learn_speak.setVisibility(View.VISIBLE);
            sl_speak_tone.setVisibility(View.VISIBLE);
            sl_empty_word.setVisibility(View.GONE);

            // Cleared and refilled in place because the adapter holds this list. ArrayList.addAll
            // throws on null, so the bean must carry a non-null syllable list whenever a tone
            // string is present.
            learnSyllableBeanList.clear();
            learnSyllableBeanList.addAll(reportDayDetailBean.getLearnSyllableVOList());
            learnSyllableAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(reportDayDetailBean.getTotalLearnSuggest())) {
                tv_learn_suggest.setText("");
            } else {
                tv_learn_suggest.setText(reportDayDetailBean.getTotalLearnSuggest());
            }

            // Old rows are removed before rebuilding, so binding again does not stack duplicate
            // tone rows.
            ll_tone_good.removeAllViews();
            setToneView(reportDayDetailBean.getGood_tone(), ll_tone_good, R.drawable.bg_92ca3c_radius, true);

            ll_tone_bad.removeAllViews();
            setToneView(reportDayDetailBean.getBad_tone(), ll_tone_bad, R.drawable.bg_ff879d_radius, false);

            if (TextUtils.isEmpty(reportDayDetailBean.getToneSuggest())) {
                tv_tone_suggest.setText("");
            } else {
                tv_tone_suggest.setText(reportDayDetailBean.getToneSuggest());
            }
        }
        //获取技巧数据
        if (reportDayDetailBean.getVoice_long() == 0 && reportDayDetailBean.getVoice_big() == 0) {
            // The skill card counts as empty only when voice length and volume are both exactly
            // zero; a single non-zero value shows both bars.
            sl_learn_skill.setVisibility(View.GONE);
            sl_empty_skill.setVisibility(View.VISIBLE);
        } else {
            isAllZero = false;
            sl_learn_skill.setVisibility(View.VISIBLE);
            sl_empty_skill.setVisibility(View.GONE);
            setProgressData(reportDayDetailBean);
        }
        //全部为空时的样式
        if (isAllZero) {
            sl_empty_all.setVisibility(View.VISIBLE);
            sl_empty_skill.setVisibility(View.GONE);
            sl_empty_word.setVisibility(View.GONE);
        } else {
            sl_empty_all.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a comma-separated list of tone digits such as "1,3,4" into rows of icons inside
     * parentLayout; an empty or null string hides parentLayout. Each digit from 0 to 4 picks a
     * good or bad icon according to isGood, and any other item still adds an item view, but with
     * no background set.
     */
    private void setToneView(String toneData, LinearLayout parentLayout, int layoutBackground, boolean isGood) {
        List<String> toneList = new ArrayList<>();
        if (!TextUtils.isEmpty(toneData)) {
            parentLayout.setVisibility(View.VISIBLE);
            // String.split drops trailing empty strings, so "1,2," gives two items, while "1,,2"
            // keeps an empty middle item that falls to the default case.
            if (toneData.contains(",")) {
                String[] split = toneData.split(",");
                for (String value : split) {
                    toneList.add(value);
                }
            } else {
                toneList.add(toneData);
            }
            //把几个声调均分在一个viewgroup中
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int windowWidth = displayMetrics.widthPixels;
            int toneWidth = SizeUtil.dp2px(this, 65);
            int space = SizeUtil.dp2px(this, 10);
            int topbottom = SizeUtil.dp2px(this, 4);
            int screenPadding = SizeUtil.dp2px(this, 6);
            int parentPadding = 20;
            // Items per row are the screen width, minus twice the screen padding, one spacing and
            // twice the 20 dp parent padding, divided by one item plus its spacing. With
            // widthPixels 1080 and conversions of 195, 30, 18 and 60 px, that is (1080 - 36 - 30 -
            // 120) / 225 = 894 / 225 = 3 by integer division.
            int itemWidthCount = (windowWidth - screenPadding * 2 - space - SizeUtil.dp2px(this, parentPadding) * 2) / (toneWidth + space);//每行能显示的个数
            // The row count rounds up, so 7 tones at 3 per row give ceil(7 / 3.0) = 3 rows, the
            // last holding one icon.
            int count = (int) Math.ceil(toneList.size() / (itemWidthCount * 1.0));//需要几行来显示
            for (int i = 0; i < count; i++) {
                // Each row is inflated against parentLayout only to get layout params and is not
                // attached; it is added explicitly after it has been filled.
                LinearLayout parent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, parentLayout, false);
                parent.setGravity(Gravity.CENTER_VERTICAL);
                parent.setPadding(screenPadding, 0, screenPadding, 0);
                parent.setBackgroundResource(layoutBackground);
                for (int j = 0; j < itemWidthCount; j++) {
                    // progressID is the tone's index across all rows; in the third row of the
                    // example above it runs 6, 7, 8, and the break stops at 7 once the list is
                    // used up.
                    int progressID = (i * itemWidthCount) + j;
                    if (progressID >= toneList.size()) {
                        break;
                    }
                    View child = View.inflate(this, R.layout.include_report_day_tone_item, null);
                    ImageView im_tone = child.findViewById(R.id.im_tone);
                    int res = -1;
                    // Maps the text to a number first, using -1 for anything that is not exactly
                    // one of the digits 0 to 4, and the second switch then picks the icon from
                    // that number.
                    switch (toneList.get(progressID)) {
                        case "0": {
                            res = 0;
                            break;
                        }
                        case "1": {
                            res = 1;
                            break;
                        }
                        case "2": {
                            res = 2;
                            break;
                        }
                        case "3": {
                            res = 3;
                            break;
                        }
                        case "4": {
                            res = 4;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    switch (res) {
                        case 0: {
                            if (isGood) {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_good_no);
                            } else {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_bad_no);
                            }
                            break;
                        }
                        case 1: {
                            if (isGood) {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_good_one);
                            } else {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_bad_one);
                            }
                            break;
                        }
                        case 2: {
                            if (isGood) {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_good_two);
                            } else {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_bad_two);
                            }
                            break;
                        }
                        case 3: {
                            if (isGood) {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_good_three);
                            } else {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_bad_three);
                            }
                            break;
                        }
                        case 4: {
                            if (isGood) {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_good_four);
                            } else {
                                im_tone.setBackgroundResource(R.mipmap.icon_tone_bad_four);
                            }
                            break;
                        }
                        default: {

                            break;
                        }
                    }
                    parent.addView(child);
                }
                parentLayout.addView(parent);
            }
        } else {
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Configures two bars, volume on a 0 to 100 dB scale and voice length on a 0 to 30 s scale,
     * each with a tip, a color and two markers at the standard range's start and end. The range
     * bounds arrive as strings and go through Float.parseFloat, so a non-numeric or null bound
     * throws.
     */
    private void setProgressData(final ReportDayDetailBean data) {
        //声音音量部分
        if (data.getVoice_big()< Float.parseFloat(data.getMapVolume().getVolume_start())){
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_one));
        }else if (data.getVoice_big()>Float.parseFloat(data.getMapVolume().getVolume_end())){
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_two));
        }else{
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_three));
        }
        // The color only separates below the start (pink) from at or above the start (green), so
        // in the example above 80 is green even though it is past the end.
        if (data.getVoice_big()>=Float.parseFloat(data.getMapVolume().getVolume_start())) {
            pb_volume_progressbar.setProgressColor(0xFF92ca3c);
        } else {
            pb_volume_progressbar.setProgressColor(0xFFff879d);
        }
        pb_volume_progressbar.setMaxProgress(100);
        pb_volume_progressbar.setUnitStr(("dB"));
        pb_volume_progressbar.setProgress(data.getVoice_big());

        tv_volume_start.setText(data.getMapVolume().getVolume_start() + "dB");
        tv_volume_end.setText(data.getMapVolume().getVolume_end() + "dB");
        // Markers are positioned in posted runnables so they run after layout, when
        // getMeasuredWidth returns a real size. The left margin is the bound divided by 100, times
        // product_progress_view's measured width, less 1 dp; start "40" on a 900 px bar gives 360
        // px minus 1 dp.
        ll_volume_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_volume_one.getLayoutParams();
                param.leftMargin = (int) (Float.parseFloat(data.getMapVolume().getVolume_start()) / 100 * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_one.getContext(), 1));
                ll_volume_one.setLayoutParams(param);
            }
        });
        ll_volume_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_volume_two.getLayoutParams();
                param.leftMargin = (int) ((Float.parseFloat(data.getMapVolume().getVolume_end()) / 100 * product_progress_view.getMeasuredWidth()) - SizeUtil.dp2px(ll_volume_two.getContext(), 1));
                ll_volume_two.setLayoutParams(param);
            }
        });
        //声音长度部分
        if (data.getVoice_long()<Float.parseFloat(data.getMapLong().getVolume_start())){
            product_progress_view.setTextTip(getString(R.string.txt_skill_one));
        }else if (data.getVoice_long()>Float.parseFloat(data.getMapLong().getVolume_end())){
            product_progress_view.setTextTip(getString(R.string.txt_skill_four));
        }else{
            product_progress_view.setTextTip(getString(R.string.txt_skill_three));
        }
        if (data.getVoice_long()>=Float.parseFloat(data.getMapLong().getVolume_start())) {
            product_progress_view.setProgressColor(0xFF92ca3c);
        } else {
            product_progress_view.setProgressColor(0xFFff879d);
        }
        if (TextUtils.isEmpty(data.getSkillSuggest())) {
            tv_skill_suggest.setText("");
        } else {
            tv_skill_suggest.setText(data.getSkillSuggest());
        }
        // A max of 30 matches the divisor used for the length markers below, so the markers and
        // the filled part share one scale.
        product_progress_view.setMaxProgress(30);
        product_progress_view.setUnitStr(("s"));
        product_progress_view.setProgress(data.getVoice_long());
        tv_times_start.setText(data.getMapLong().getVolume_start() + "s");
        tv_times_end.setText(data.getMapLong().getVolume_end() + "s");
        ll_times_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_times_one.getLayoutParams();
                // For start "5" on a 900 px bar: 5 / 30.0 * 900 = 150, minus 1 dp, then truncated
                // to int.
                param.leftMargin = (int) ((Float.parseFloat(data.getMapLong().getVolume_start()) / 30.0) * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_times_one.getContext(), 1));
                ll_times_one.setLayoutParams(param);
            }
        });
        ll_times_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_times_two.getLayoutParams();
                param.leftMargin = (int) ((Float.parseFloat(data.getMapLong().getVolume_end()) / 30.0) * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_times_two.getContext(), 1));
                ll_times_two.setLayoutParams(param);
            }
        });
    }

    /**
     * The section is hidden only when logical ordering, scene vocabulary and the two
     * correct-answer counts are all zero; the story and find-error totals are not part of the
     * check. Otherwise every count is shown, and an empty suggestion clears the text.
     */
    private void setExpressView(ReportDayDetailBean reportDayDetailBean) {
        if (reportDayDetailBean.getLogicalOrderingNumber() == 0
                && reportDayDetailBean.getStoryComprehensionCorrectNumber() == 0
                && reportDayDetailBean.getSceneVocabularyNumber() == 0
                && reportDayDetailBean.getFindErrorCorrectNumber() == 0) {
            rl_express_suggess.setVisibility(View.GONE);
        } else {
            rl_express_suggess.setVisibility(View.VISIBLE);
            tv_logical_count.setText(reportDayDetailBean.getLogicalOrderingNumber() + "");
            tv_total_answer_count.setText(reportDayDetailBean.getStoryComprehensionNumber() + "");
            tv_answer_count.setText(reportDayDetailBean.getStoryComprehensionCorrectNumber() + "");
            tv_vocabulary_count.setText(reportDayDetailBean.getSceneVocabularyNumber() + "");
            tv_total_error_count.setText(reportDayDetailBean.getFindErrorNumber() + "");
            tv_error_count.setText(reportDayDetailBean.getFindErrorCorrectNumber() + "");
            if (TextUtils.isEmpty(reportDayDetailBean.getExpressSuggess())) {
                tv_express_suggest.setText("");
            } else {
                tv_express_suggest.setText(reportDayDetailBean.getExpressSuggess());
            }
        }
    }

    /**
     * Switches the rating area between submitted and open: true hides the submit button and marks
     * all three bars as commented, and false shows the button and clears that mark. It runs from
     * setDataView and again after a successful submit.
     */
    private void isComment(boolean isSubmit) {
        if(isSubmit){
            tv_assessment_submit.setVisibility(View.GONE);
            bar_train_content.setCommented(true);
            bar_techer_guidance.setCommented(true);
            bar_learn_effect.setCommented(true);
        }else{
            tv_assessment_submit.setVisibility(View.VISIBLE);
            bar_train_content.setCommented(false);
            bar_techer_guidance.setCommented(false);
            bar_learn_effect.setCommented(false);
        }
    }

    /**
     * Exact float comparison against 1 to 5 picks one of five captions; any other value, including
     * 0, leaves the current text in place.
     */
    private void setTextViewContent(TextView textView, float rating) {
        if (rating == 1) {
            textView.setText(getString(R.string.txt_assessment_1));
        } else if (rating == 2) {
            textView.setText(getString(R.string.txt_assessment_2));
        } else if (rating == 3) {
            textView.setText(getString(R.string.txt_assessment_3));
        } else if (rating == 4) {
            textView.setText(getString(R.string.txt_assessment_4));
        } else if (rating == 5) {
            textView.setText(getString(R.string.txt_assessment_5));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: {
                finish();
                break;
            }
            case R.id.tv_right: {//分享
                showsharePop();
                break;
            }
            case R.id.tv_assessment_submit: {//评分提交
                // Submission is refused only when all three scores are 0, so rating one bar is
                // enough, and the unrated bars are sent as "0".
                if (myConentScore == 0 && myTeacherScore == 0 && myLearnScore == 0) {
                    DialogUtils.showWorningDialog(this, getString(R.string.txt_hasnt_assessment));
                } else {
                    submitAssessment();
                }
                break;
            }
            case R.id.tv_do_more_practice: {//自主训练
                startActivity(new Intent(this, AutogenicTrainActivity.class));
                break;
            }
            case R.id.tv_consult: {//专家咨询
                Intent intent = new Intent(this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "1");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Posts the three scores as strings together with report_train_day_id from the loaded report,
     * after showing a loading toast. On success, isComment(true) locks the rating area; on failure
     * it stays open so the user can submit again, with -105 showing the network dialog and any
     * other code showing a failure toast.
     */
    private void submitAssessment() {
        Map map = new HashMap();
        map.put("report_train_day_id", report_train_day_id);
        map.put("content_score", myConentScore + "");
        map.put("teacher_score", myTeacherScore + "");
        map.put("learn_score", myLearnScore + "");
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_submiting_suggest));
        ApiEngine.getInstance().submitComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(ReportDetailDayActivity.this, true) {
                    @Override
                    public void onSuccess(Object day) {
                        ToastNewUtils.getInstance(ReportDetailDayActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_submit_success), R.mipmap.icon_good);
                        isComment(true);
                    }

                    @Override
                    public void onError(String message, String errCode) {
                        if (errCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else {
                            ToastNewUtils.getInstance(ReportDetailDayActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_submit_failed));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Inflates the share sheet, shows it at the bottom through PopWindows, and wires a cancel
     * action plus three share targets; each target calls goShare before calling cleanPopAlpha on
     * the same popup.
     */
    private void showsharePop() {
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        final TextView tv_cancel = shareView.findViewById(R.id.tv_cancel);
        ImageView im_circle = shareView.findViewById(R.id.im_circle);
        ImageView im_weixin = shareView.findViewById(R.id.im_weixin);
        ImageView im_qq = shareView.findViewById(R.id.im_qq);
        final PopWindows popWindows = new PopWindows(this, this, shareView);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to report a share outcome
        // back through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callbacks from the share SDK: a result only raises isSharedSucced and leaves the success
     * toast to onResume, while error and cancel each show a toast right away.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(ReportDetailDayActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(ReportDetailDayActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    /**
     * Shares a web link card to the chosen platform, using the bundled share logo as the thumbnail
     * plus a fixed title and description, and reports the outcome through umShareListener.
     */
    private void goShare(SHARE_MEDIA shareMadia) {
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.speech-share.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=demo&utm_content=share");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        ShareAction actions = new ShareAction(ReportDetailDayActivity.this);
        actions.setPlatform(shareMadia)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the success toast once, when returning to this activity after a reported share;
        // the flag is cleared on every resume so the toast is not repeated.
        if (isSharedSucced) {
            ToastNewUtils.getInstance(ReportDetailDayActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the endless loading animation when no response arrived before the activity is
        // destroyed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * 获取音节发音建议，只取第一个有问题的音节类型
     */
    private String getLearnSuggest(List<ReportDayDetailBean.LearnSyllableBean> learnSyllableBeans) {
        // Holds three advice blocks, one each for finals, lip sounds and tongue sounds, chosen by
        // each entry's syllable type name; a block is set only when that entry has a non-empty bad
        // syllable list.
        String mylipProblem="";//存放唇音具体问题
        String mytongueProblem="";//存放舌音具体问题
        String myMuyin="";//韵母音节
        String myYuData="";//最终返回的发音分析语句
        for (ReportDayDetailBean.LearnSyllableBean learnSyllableBean : learnSyllableBeans) {
            //韵母
            if (TextUtils.isEmpty(myMuyin)&& (learnSyllableBean.getSyllableTypeName().equals("单韵母")||
                    learnSyllableBean.getSyllableTypeName().equals("复韵母")||learnSyllableBean.getSyllableTypeName().equals("鼻韵母"))){
                if (learnSyllableBean.getBadSyllableList()!=null&&learnSyllableBean.getBadSyllableList().size()>0){
                    myMuyin="韵母音节发音存在问题，在练习时，遵循/a/→/u/→/i/→/ü/→/e/→/o/→复元音→前鼻韵母→后鼻韵母的顺序进行练习。" +
                            "练习单个韵母时，首先进行发音认识，仔细观看每个音节训练第一张学习卡片，认识音节。" +
                            "其次进行口部肌肉活动的训练，如练习伸舌头，张嘴，活动面部肌肉。" +
                            "最后在词卡中，从单字→双字→多字的顺序，进行单个发音练习，反复进行构音训练。";
                    // This break leaves the whole for loop, not just the branch, so the entries
                    // after the first match are never examined.
                    break;
                }
            }
            //唇音
            else if(TextUtils.isEmpty(mylipProblem)&& (learnSyllableBean.getSyllableTypeName().equals("双唇音")||
                    learnSyllableBean.getSyllableTypeName().equals("唇齿音"))){
                if (learnSyllableBean.getBadSyllableList()!=null&&learnSyllableBean.getBadSyllableList().size()>0){
                    mylipProblem="孩子的唇音音节存在问题，需要多加训练。唇的训练主要通过三个步骤：" +
                            "1. 增强唇部知觉，例如指压，吮吸等；" +
                            "2. 提高唇肌肌力，例如采用面部肌肉按摩法，唇部拉伸、面部拉伸等；" +
                            "3. 增加唇运动，例如使用吸管进食，吹泡泡等增加圆唇运动，利用杯子进食、咧嘴发/i/音提高展唇运动，" +
                            "以及利用/i/ /u/交替发音，促进圆展交替。";
                    break;
                }
            }
            //舌音
            else if(TextUtils.isEmpty(mytongueProblem)&& (learnSyllableBean.getSyllableTypeName().equals("舌尖前音")||learnSyllableBean.getSyllableTypeName().equals("舌尖中音")
                    ||learnSyllableBean.getSyllableTypeName().equals("舌尖后音")||learnSyllableBean.getSyllableTypeName().equals("舌面音")||
                    learnSyllableBean.getSyllableTypeName().equals("舌根音"))){
                if (learnSyllableBean.getBadSyllableList()!=null&&learnSyllableBean.getBadSyllableList().size()>0){
                    mytongueProblem="孩子的舌音音节存在问题，需要多加训练。舌的训练主要通过三个步骤：" +
                            "1. 增强舌部知觉，例如，利用牙刷、饼干棒类的物品对舌尖、舌面、舌两侧边缘进行间歇性的刺激，增加舌部的感受性；" +
                            "2. 增加舌部肌张力，例如用侧推、下压、上推等方法促进舌部运动时的肌肉张力；" +
                            "3. 训练舌部的正常运动模式，例如采用舌尖舔嘴角、舌尖洗牙面等方法提升舌部向前运动的能力；" +
                            "利用深压舌后部，发/u/，/ou/音等方法提高舌部向后运动的能力；" +
                            "利用舌前伸后缩教体运动提高舌前后运动转换能力；" +
                            "利用舌与上齿龈吸吮、舌尖发音、压舌板刺激、吸管刺激、敲击舌中部法建立马蹄形上抬运动模式等方法。" +
                            "可以多与孩子做伸舌头做鬼脸的动作，来锻炼孩子的面部及舌部肌肉。";
                    break;
                }
            }
        }
        // Non-empty blocks are joined in the order finals, lips, tongue, with a newline between
        // them; when no problem is found, a fixed praise sentence is returned instead.
        if (!TextUtils.isEmpty(myMuyin)){
            myYuData=myYuData+myMuyin;
        }
        if (!TextUtils.isEmpty(mylipProblem)){
            if (!TextUtils.isEmpty(myYuData)){
                myYuData=myYuData+"\n";
            }
            myYuData=myYuData+mylipProblem;
        }
        if (!TextUtils.isEmpty(mytongueProblem)){
            if (!TextUtils.isEmpty(myYuData)){
                myYuData=myYuData+"\n";
            }
            myYuData=myYuData+mytongueProblem;
        }
        if (TextUtils.isEmpty(myYuData)){
            myYuData="音节发音很标准哦，请经常练习，继续学习新词汇吧！";
        }
        return myYuData;
    }

    /**
     * 获取声调建议
     */
    private String getToneSuggest(String toneData){
        // An empty or null tone string returns praise. Otherwise each digit from 0 to 4 adds its
        // tone name plus an enumeration comma, and unknown items add nothing; for "1,3" the text
        // becomes 一声、三声、, and its last character is cut before it goes into the advice sentence.
        String myToneDesc="";
        if(TextUtils.isEmpty(toneData)){
            myToneDesc="今天的练习中，声调掌握较好，请继续坚持练习，争取把每一个字都读的清晰准确哦！";
        }else{
            List<String> toneList=new ArrayList<>();
            if (toneData.contains(",")){
                String[] split=toneData.split(",");
                for (String s : split) {
                    toneList.add(s);
                }
            }else{
                toneList.add(toneData);
            }
            String toneTitle="";
            for (String s : toneList) {
                if (s.equals("0")){
                    toneTitle=toneTitle+"轻声、";
                }else if(s.equals("1")){
                    toneTitle=toneTitle+"一声、";
                }else if(s.equals("2")){
                    toneTitle=toneTitle+"二声、";
                }else if(s.equals("3")){
                    toneTitle=toneTitle+"三声、";
                }else if(s.equals("4")){
                    toneTitle=toneTitle+"四声、";
                }
            }
            // The trailing comma is removed only if one was added; if no item was a known digit,
            // toneTitle is empty and the sentence is built with nothing in that slot.
            myToneDesc="今天的声调练习中，"+(toneTitle.contains("、")?(toneTitle.substring(0,toneTitle.length()-1)):toneTitle)+
                    "较差，建议让孩子进行更多的词汇，并注意在学习儿歌、唱歌时的不同声调的模仿。可以在朗朗APP中找到包含对应声调的词汇进行有针对性的练习。" +
                    "一般的声调习得规律，一声、四声最先习得，接着是二声，三声。多加练习吧~";
        }
        return myToneDesc;
    }

    /**
     * 获取技巧建议
     */
    private String getSkillSuggest(int voice_big,String volume_start,int voice_long,String volume_two){
        // Always returns two paragraphs separated by a newline: length first, compared with
        // volume_two, then volume, compared with volume_start. A value at or above the parsed
        // threshold gets praise, so voice_long 4 against "5" gets the breathing exercises, and a
        // non-numeric threshold throws NumberFormatException.
        String mySkillDesc="";
        //声音长度
        if (voice_long>=Float.parseFloat(volume_two)){
            mySkillDesc="今天的练习中，发音气息长度符合该年龄标准水平，请经常练习，继续保持哦！";
        }else{
            mySkillDesc="今天的练习中，发音气息长度低于该年龄标准水平。建议通过以下方法练习：1.练习呼吸的基本技巧，如通过腹式呼吸练习及节律练习来调整呼吸技巧；" +
                    "2. 快速呼气法，多进行吹羽毛、吹蜡烛、吹气球等游戏，锻炼气息支持度；" +
                    "3. 在讲话时引导孩子逐字句加长，例如苹果，吃苹果，我要吃苹果，使孩子学会用呼吸支撑更长的发声。";
        }
        if (voice_big>=Float.parseFloat(volume_start)){
            mySkillDesc=mySkillDesc+"\n今天的练习中，发音音量大小符合该年龄标准水平，请经常练习，继续保持哦！";
        }else{
            mySkillDesc=mySkillDesc+"\n今天的练习中，发音音量大小低于该年龄标准水平。建议通过以下方法练习：1. 发声放松练习，通过做颈部运动进行颈部放松，通过让孩子读“嘟”的声音进行声带放松；" +
                    "2. 利用阶梯图片，向孩子展示不同音量大小时对应的阶梯位置，逐渐提升阶梯来促进孩子提高音量；";
        }
        return mySkillDesc;
    }
    /**
     * 获取得到表达建议
     */
    private String getExpressSuggest(int storyComprehensionCorrectNumber,int storyComprehensionNumber,int findErrorCorrectNumber,int findErrorNumber){
        String myExpressSuggess;
        // Story comprehension and find-the-error are judged the same way, in that order, and
        // joined by a newline. A correct count of 0 is read as not practised even if questions
        // were answered, equal correct and total counts give praise, and anything else, such as 3
        // correct of 5, gives the advice to train again.
        if(storyComprehensionCorrectNumber==0){
            myExpressSuggess="哎呀，今天没有做故事理解的练习，要坚持哦~";
        }else if(storyComprehensionCorrectNumber==storyComprehensionNumber){
            myExpressSuggess="好棒哦，今天的练习都答对了哦，明天继续来挑战吧~";
        }else{
            myExpressSuggess="故事理解的练习题目有出现错误哦，建议再次训练，进行场景理解的强化。训练时，可以先带着孩子把整个场景进行一个简单的分析和概述，再进行回答问题的练习。";
        }
        //识图找错
        if(findErrorCorrectNumber==0){
            myExpressSuggess=myExpressSuggess+"\n哎呀，今天没有做识图找错的练习，要坚持哦~";
        }else if(findErrorCorrectNumber==findErrorNumber){
            myExpressSuggess=myExpressSuggess+"\n好棒哦，今天的练习都答对了哦，明天继续来挑战吧~";
        }else{
            myExpressSuggess=myExpressSuggess+"\n识图找错的练习题目有出现错误哦，建议再次训练，进行场景理解的强化。训练时，可以先带着孩子把整个场景进行一个简单的分析和概述，再进行回答问题的练习。";
        }
        return myExpressSuggess;
    }
}
