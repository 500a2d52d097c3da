/*
 * Shows one training report loaded by the id in the launching intent, lets the user rate it on
 * three five-star scales, and shares a web link. Every onResume reloads the report through
 * getDeta, whose success path runs showDataView to fill the star row, counts, syllable and tone
 * chips, two progress bars and the rating rows. Rating clicks and setAssessmentView both write the
 * three score fields that submitEvaluate sends. isComment locks the rows once a rating exists, and
 * a share success sets a flag that the next onResume turns into a toast.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TrainReportDetailBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.ProductProgressBar;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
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
 * 训练报告详情
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each rating category has five clickable rows (rl_content_*, rl_teacher_*, rl_learn_*), each
     * paired with an image (im_*). Choosing row n lights images 1 to n and sets that category's
     * score to n.
     */
    private RelativeLayout rl_back, rl_content_1, rl_content_2, rl_content_3, rl_content_4, rl_content_5;
    private RelativeLayout rl_teacher_1, rl_teacher_2, rl_teacher_3, rl_teacher_4, rl_teacher_5;
    private RelativeLayout rl_learn_1, rl_learn_2, rl_learn_3, rl_learn_4, rl_learn_5;
    private TextView tv_title, tv_right, tv_class_times, tv_class_train_word, tv_homework_times, tv_homework_words;
    private TextView tv_auto_times, tv_auto_words, tv_volume_start, tv_volume_end, tv_times_start, tv_times_end;
    private TextView tv_syllable_suggest, tv_skill_suggest, tv_total_suggest,tv_train_title;
    private ImageView im_score_1, im_score_2, im_score_3, im_score_4, im_score_5;
    private ImageView im_content_1, im_content_2, im_content_3, im_content_4, im_content_5;
    private ImageView im_teacher_1, im_teacher_2, im_teacher_3, im_teacher_4, im_teacher_5;
    private ImageView im_learn_1, im_learn_2, im_learn_3, im_learn_4, im_learn_5;
    private TextView tv_content_assessment, tv_teacher_assessment, tv_learn_assessment, tv_assessment_submit,tv_professional_counseling;
    private LinearLayout ll_syllable_good, ll_syllable_bad, ll_tone_good, ll_tone_bad;
    /**
     * productProgressBar shows a duration in seconds on a scale of 30, and pb_volume_progressbar
     * shows a volume in dB on a scale of 100. setProgressData configures both, and all four range
     * markers are placed from productProgressBar's measured width.
     */
    private ProductProgressBar productProgressBar, pb_volume_progressbar;
    /**
     * Range markers whose left margins are set in posted runnables once layout has given the bars
     * a width.
     */
    private LinearLayout ll_times_one, ll_times_two, ll_volume_one, ll_volume_two;
    /**
     * Report id read from the intent extra "id" in initView, falling back to 0 when the extra is
     * missing. getDeta sends it as a string.
     */
    private int id = 0;
    private LinearLayout ll_good_pronunciation_syllables, ll_bad_pronunciation_syllables, ll_good_pronunciation_tone, ll_bad_pronunciation_tone;
    /**
     * Whole sections for syllables and tones. Each is hidden only when both its good and bad lists
     * are empty.
     */
    private View in_pronunciation_syllables, in_pronunciation_tone;
    /**
     * Stays empty until the first successful load stores the server value. submitEvaluate sends
     * whatever is here, so a submit before any load sends an empty id.
     */
    private String report_train_day_id = "";
    /**
     * The three scores are kept as strings "0" to "5" because they go straight into the submit
     * map. "0" means unrated, and the submit guard checks for all three being "0".
     */
    private String myConentScore = "0";
    private String myTeacherScore = "0";
    private String myLearnScore = "0";
    /**
     * Filled only when preferences hold a non-empty "user" JSON string, otherwise it stays null.
     */
    private LoginUserBean dataBean;
    /**
     * Set by the share callback and consumed in onResume, so the success toast appears after
     * control returns from the share target.
     */
    private boolean isSharedSucced = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and every view lookup must finish here, before onResume starts the load whose
        // callback writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        initView();
    }

    @Override
    public Resources getResources() {
        // Re-applies the AutoSize global density conversion every time resources are read, so
        // dimensions and strings resolved later use the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * Looks up every view and attaches this activity as the click listener for the back button,
     * share text, submit, counseling and all fifteen rating rows. Everything is routed through one
     * switch in onClick.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        // The title bar is shared markup, so its title and right-hand action text are set in code.
        // The right text becomes the share trigger.
        tv_title.setText(R.string.txt_report_detail);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        tv_class_times = findViewById(R.id.tv_class_times);
        tv_class_train_word = findViewById(R.id.tv_class_train_word);
        tv_homework_times = findViewById(R.id.tv_homework_times);
        tv_homework_words = findViewById(R.id.tv_homework_words);
        tv_auto_times = findViewById(R.id.tv_auto_times);
        tv_auto_words = findViewById(R.id.tv_auto_words);
        im_score_1 = findViewById(R.id.im_score_1);
        im_score_2 = findViewById(R.id.im_score_2);
        im_score_3 = findViewById(R.id.im_score_3);
        im_score_4 = findViewById(R.id.im_score_4);
        im_score_5 = findViewById(R.id.im_score_5);
        ll_syllable_good = findViewById(R.id.ll_syllable_good);
        ll_syllable_bad = findViewById(R.id.ll_syllable_bad);
        ll_tone_good = findViewById(R.id.ll_tone_good);
        ll_tone_bad = findViewById(R.id.ll_tone_bad);
        tv_volume_start = findViewById(R.id.tv_volume_start);
        tv_volume_end = findViewById(R.id.tv_volume_end);
        tv_times_start = findViewById(R.id.tv_times_start);
        tv_times_end = findViewById(R.id.tv_times_end);
        productProgressBar = findViewById(R.id.product_progress_view);
        ll_times_one = findViewById(R.id.ll_times_one);
        ll_times_two = findViewById(R.id.ll_times_two);
        pb_volume_progressbar = findViewById(R.id.pb_volume_progressbar);
        ll_volume_one = findViewById(R.id.ll_volume_one);
        ll_volume_two = findViewById(R.id.ll_volume_two);
        tv_syllable_suggest = findViewById(R.id.tv_syllable_suggest);
        tv_skill_suggest = findViewById(R.id.tv_skill_suggest);
        tv_total_suggest = findViewById(R.id.tv_total_suggest);
        im_content_1 = findViewById(R.id.im_content_1);
        rl_content_1 = findViewById(R.id.rl_content_1);
        rl_content_1.setOnClickListener(this);
        im_content_2 = findViewById(R.id.im_content_2);
        rl_content_2 = findViewById(R.id.rl_content_2);
        rl_content_2.setOnClickListener(this);
        im_content_3 = findViewById(R.id.im_content_3);
        rl_content_3 = findViewById(R.id.rl_content_3);
        rl_content_3.setOnClickListener(this);
        im_content_4 = findViewById(R.id.im_content_4);
        rl_content_4 = findViewById(R.id.rl_content_4);
        rl_content_4.setOnClickListener(this);
        im_content_5 = findViewById(R.id.im_content_5);
        rl_content_5 = findViewById(R.id.rl_content_5);
        rl_content_5.setOnClickListener(this);
        tv_content_assessment = findViewById(R.id.tv_content_assessment);
        im_teacher_1 = findViewById(R.id.im_teacher_1);
        rl_teacher_1 = findViewById(R.id.rl_teacher_1);
        rl_teacher_1.setOnClickListener(this);
        im_teacher_2 = findViewById(R.id.im_teacher_2);
        rl_teacher_2 = findViewById(R.id.rl_teacher_2);
        rl_teacher_2.setOnClickListener(this);
        im_teacher_3 = findViewById(R.id.im_teacher_3);
        rl_teacher_3 = findViewById(R.id.rl_teacher_3);
        rl_teacher_3.setOnClickListener(this);
        im_teacher_4 = findViewById(R.id.im_teacher_4);
        rl_teacher_4 = findViewById(R.id.rl_teacher_4);
        rl_teacher_4.setOnClickListener(this);
        im_teacher_5 = findViewById(R.id.im_teacher_5);
        rl_teacher_5 = findViewById(R.id.rl_teacher_5);
        rl_teacher_5.setOnClickListener(this);
        tv_teacher_assessment = findViewById(R.id.tv_teacher_assessment);
        im_learn_1 = findViewById(R.id.im_learn_1);
        rl_learn_1 = findViewById(R.id.rl_learn_1);
        rl_learn_1.setOnClickListener(this);
        im_learn_2 = findViewById(R.id.im_learn_2);
        rl_learn_2 = findViewById(R.id.rl_learn_2);
        rl_learn_2.setOnClickListener(this);
        im_learn_3 = findViewById(R.id.im_learn_3);
        rl_learn_3 = findViewById(R.id.rl_learn_3);
        rl_learn_3.setOnClickListener(this);
        im_learn_4 = findViewById(R.id.im_learn_4);
        rl_learn_4 = findViewById(R.id.rl_learn_4);
        rl_learn_4.setOnClickListener(this);
        im_learn_5 = findViewById(R.id.im_learn_5);
        rl_learn_5 = findViewById(R.id.rl_learn_5);
        rl_learn_5.setOnClickListener(this);
        tv_learn_assessment = findViewById(R.id.tv_learn_assessment);
        tv_assessment_submit = findViewById(R.id.tv_assessment_submit);
        tv_assessment_submit.setOnClickListener(this);
        tv_professional_counseling = findViewById(R.id.tv_professional_counseling);
        tv_professional_counseling.setOnClickListener(this);
        ll_good_pronunciation_syllables = findViewById(R.id.ll_good_pronunciation_syllables);
        ll_bad_pronunciation_syllables = findViewById(R.id.ll_bad_pronunciation_syllables);
        in_pronunciation_syllables = findViewById(R.id.in_pronunciation_syllables);
        ll_good_pronunciation_tone = findViewById(R.id.ll_good_pronunciation_tone);
        ll_bad_pronunciation_tone = findViewById(R.id.ll_bad_pronunciation_tone);
        in_pronunciation_tone = findViewById(R.id.in_pronunciation_tone);
        // The stored user JSON is parsed with Gson into LoginUserBean. An empty or missing string
        // skips parsing and leaves dataBean null.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            dataBean = new Gson().fromJson(userStr, LoginUserBean.class);
        }
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResult only sets the flag, so the green toast is shown here when the activity comes
        // back to the foreground.
        if(isSharedSucced){
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success),
                    R.mipmap.icon_good);
        }
        // Cleared on every resume so one share success produces exactly one toast.
        isSharedSucced = false;
        // Runs on every resume, including the first, so the report and the server's ratings are
        // reloaded each time. Any star choices that were not submitted are overwritten by the
        // server values.
        getDeta();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles all registered clicks. Each rating case first resets its whole category to unlit
        // images and then lights images 1 to n, so going from 4 down to 2 leaves images 3 and 4
        // unlit.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_assessment_submit: // 提交评价
                // Submission is refused only when all three categories are unrated. One rated
                // category is enough, and the other two are sent as "0".
                if (myConentScore.equals("0") && myTeacherScore.equals("0") && myLearnScore.equals("0")) {
                    DialogUtils.showWorningDialog(this, getString(R.string.txt_hasnt_assessment));
                    return;
                }
                submitEvaluate();
                break;
            case R.id.tv_professional_counseling: // 专业辅导
                // Opens the consultation screen with the string extra commingType set to "1". That
                // activity reads the extra.
                Intent professionalIntent = new Intent(this, ProfessionalConsultationActivity.class);
                professionalIntent.putExtra("commingType", "1");
                startActivity(professionalIntent);
                break;
            case R.id.rl_content_1:
                // Content rating 1: reset the five content images, light the first, and record
                // score "1" with its matching label.
                hintAssessmentContentView();
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                myConentScore = "1";
                tv_content_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case R.id.rl_content_2:
                // Same pattern for content ratings 2 to 5. Each case lights every image up to its
                // own and stores its own number.
                hintAssessmentContentView();
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                myConentScore = "2";
                tv_content_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case R.id.rl_content_3:
                hintAssessmentContentView();
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                myConentScore = "3";
                tv_content_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case R.id.rl_content_4:
                hintAssessmentContentView();
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_content_4.setBackgroundResource(R.mipmap.pl_4_1);
                myConentScore = "4";
                tv_content_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case R.id.rl_content_5:
                hintAssessmentContentView();
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_content_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_content_5.setBackgroundResource(R.mipmap.pl_5_1);
                myConentScore = "5";
                tv_content_assessment.setText(getString(R.string.txt_assessment_5));
                break;


            case R.id.rl_learn_1:
                // Learning ratings follow the content pattern but write im_learn_*, myLearnScore
                // and tv_learn_assessment.
                hintAssessmentLearnView();
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                myLearnScore = "1";
                tv_learn_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case R.id.rl_learn_2:
                hintAssessmentLearnView();
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                myLearnScore = "2";
                tv_learn_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case R.id.rl_learn_3:
                hintAssessmentLearnView();
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                myLearnScore = "3";
                tv_learn_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case R.id.rl_learn_4:
                hintAssessmentLearnView();
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_learn_4.setBackgroundResource(R.mipmap.pl_4_1);
                myLearnScore = "4";
                tv_learn_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case R.id.rl_learn_5:
                hintAssessmentLearnView();
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_learn_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_learn_5.setBackgroundResource(R.mipmap.pl_5_1);
                myLearnScore = "5";
                tv_learn_assessment.setText(getString(R.string.txt_assessment_5));
                break;


            case R.id.rl_teacher_1:
                // Teacher ratings follow the same pattern on im_teacher_*, myTeacherScore and
                // tv_teacher_assessment.
                hintAssessmentTeacherView();
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                myTeacherScore = "1";
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case R.id.rl_teacher_2:
                hintAssessmentTeacherView();
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                myTeacherScore = "2";
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case R.id.rl_teacher_3:
                hintAssessmentTeacherView();
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                myTeacherScore = "3";
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case R.id.rl_teacher_4:
                hintAssessmentTeacherView();
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_teacher_4.setBackgroundResource(R.mipmap.pl_4_1);
                myTeacherScore = "4";
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case R.id.rl_teacher_5:
                hintAssessmentTeacherView();
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_teacher_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_teacher_5.setBackgroundResource(R.mipmap.pl_5_1);
                myTeacherScore = "5";
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_5));
                break;
            case R.id.tv_right:
                // The title bar's right text opens the share picker.
                showsharePop();
                break;
        }

    }

    /**
     * 展示分享弹窗
     */
    private void showsharePop() {
        // The share popup is inflated fresh on each tap, and its three target images and cancel
        // text are wired to this PopWindows instance.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        ImageView im_circle = popView.findViewById(R.id.im_circle);
        ImageView im_weixin = popView.findViewById(R.id.im_weixin);
        ImageView im_qq = popView.findViewById(R.id.im_qq);
        // windows is captured by the anonymous listeners below. Every handler ends with
        // cleanPopAlpha, so picking a target and cancelling leave the popup in the same state.
        PopWindows windows = new PopWindows(this,this,popView);
        windows.showPopWindowBottom();
        // 取消点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windows.cleanPopAlpha();
            }
        });
        // 朋友圈
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share starts before cleanPopAlpha. The result arrives later through
                // umShareListener, not here.
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                windows.cleanPopAlpha();
            }
        });
        // 微信
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                windows.cleanPopAlpha();
            }
        });
        // QQ
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                windows.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result forwarded so it can finish the share and fire
        // the callbacks on umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 执行分享
     */
    private void goShare(SHARE_MEDIA media){
        // Builds a web-link share with the app logo as thumbnail and a fixed title and
        // description, then sends it to the chosen platform with umShareListener as the callback.
        UMImage thumb = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.speechapp.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=speech&utm_content=share");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(thumb); //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(this).setPlatform(media)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Converts seconds to whole minutes for display. Any value from 1 to 60 shows as 1 so short
     * sessions never read as 0, and exactly 0 stays 0. Above 60, integer division truncates, so
     * 125 seconds gives 2.
     */
    private int getmin(int sec){
        int min = sec/60;
        // The <=60 branch overrides the division result: 45 seconds would be 0 by division but is
        // shown as 1 here.
        if(sec<=60){
            min = 1;
            if(sec==0){
                min=0;
            }
        }
        return  min;
    }

    /**
     * 分享回调
     */
    public UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Nothing is shown here. The flag is read and cleared in onResume.
            isSharedSucced = true;

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel show a red toast at once instead of waiting for onResume.
            ToastNewUtils.getInstance(ReportDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(ReportDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    /**
     * 获取详情数据
     */
    private void getDeta() {
        // The only request parameter is the report id as a decimal string, for example "0" when
        // the intent carried no id.
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        ApiEngine.getInstance().getTrainReportDetail(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<TrainReportDetailBean>(this, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(TrainReportDetailBean objectHttpResult) {
                // The views are filled first and the day id is stored afterwards. If showDataView
                // throws, report_train_day_id keeps its previous value.
                showDataView(objectHttpResult);
                report_train_day_id = objectHttpResult.getReport_train_day_id();
            }

            @Override
            public void onError(String code, String msg) {
                // "-105" marks a network error
                if (msg.equals("-105")) {
                    // Only the network error code gets a dialog. Any other load failure leaves the
                    // screen as it was, with no message.
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }
        });
    }

    /**
     * Renders a loaded report in a fixed order: stars, counts, syllable and tone chips, progress
     * bars, text suggestions, then the rating section. A second call fully replaces the first
     * because each part resets its own views.
     */
    private void showDataView(TrainReportDetailBean bean) {
        // The total score picks how many of the five stars use their _1 image: below 30 one, below
        // 50 two, below 70 three, below 90 four, else five. For example, 45 fails <30 but passes
        // <50, so stars 1 and 2 get _1 and stars 3 to 5 keep the plain image.
        if (bean.getTotal_score() < 30) {
            im_score_1.setBackgroundResource(R.mipmap.xing_1_1);
            im_score_2.setBackgroundResource(R.mipmap.xing_2);
            im_score_3.setBackgroundResource(R.mipmap.xing_3);
            im_score_4.setBackgroundResource(R.mipmap.xing_4);
            im_score_5.setBackgroundResource(R.mipmap.xing_5);
        } else if (bean.getTotal_score() < 50) {
            im_score_1.setBackgroundResource(R.mipmap.xing_1_1);
            im_score_2.setBackgroundResource(R.mipmap.xing_2_1);
            im_score_3.setBackgroundResource(R.mipmap.xing_3);
            im_score_4.setBackgroundResource(R.mipmap.xing_4);
            im_score_5.setBackgroundResource(R.mipmap.xing_5);
        } else if (bean.getTotal_score() < 70) {
            im_score_1.setBackgroundResource(R.mipmap.xing_1_1);
            im_score_2.setBackgroundResource(R.mipmap.xing_2_1);
            im_score_3.setBackgroundResource(R.mipmap.xing_3_1);
            im_score_4.setBackgroundResource(R.mipmap.xing_4);
            im_score_5.setBackgroundResource(R.mipmap.xing_5);
        } else if (bean.getTotal_score() < 90) {
            im_score_1.setBackgroundResource(R.mipmap.xing_1_1);
            im_score_2.setBackgroundResource(R.mipmap.xing_2_1);
            im_score_3.setBackgroundResource(R.mipmap.xing_3_1);
            im_score_4.setBackgroundResource(R.mipmap.xing_4_1);
            im_score_5.setBackgroundResource(R.mipmap.xing_5);
        } else {
            im_score_1.setBackgroundResource(R.mipmap.xing_1_1);
            im_score_2.setBackgroundResource(R.mipmap.xing_2_1);
            im_score_3.setBackgroundResource(R.mipmap.xing_3_1);
            im_score_4.setBackgroundResource(R.mipmap.xing_4_1);
            im_score_5.setBackgroundResource(R.mipmap.xing_5_1);
        }
        // The three training durations are given in seconds and shown as minutes through getmin,
        // each followed by a minutes unit string. The three vocabulary counts are shown as-is with
        // a words unit.
        tv_class_times.setText(getmin(bean.getClass_train_long()) + getString(R.string.txt_unit_minutes));
        tv_class_train_word.setText(bean.getClass_train_vo_count() + getString(R.string.txt_unit_words));
        tv_homework_times.setText(getmin(bean.getWork_train_long()) + getString(R.string.txt_unit_minutes));
        tv_homework_words.setText(bean.getWork_train_vo_count() +  getString(R.string.txt_unit_words));
        tv_auto_times.setText( getmin(bean.getLearn_train_long()) + getString(R.string.txt_unit_minutes));
        tv_auto_words.setText(bean.getLearn_train_vo_count() + getString(R.string.txt_unit_words));
        // Chips and bars are built before the text suggestions and ratings. None depends on the
        // others' output, so this order only affects what is drawn first.
        setRecyclerViewData(bean);
        setProgressData(bean);
        String bad_syllable = "";
        // With no bad syllables, a generic review suggestion is shown instead of the per-syllable
        // one.
        if (TextUtils.isEmpty(bean.getBad_syllable())) {
            bad_syllable = getString(R.string.txt_review_more_training);
        } else {
            // The comma list is turned into a space-separated one for the format string, so
            // "b,p,m" is inserted as "b p m".
            String ns = bean.getBad_syllable().replaceAll(",", " ");
            bad_syllable = getString(R.string.txt_train_for_separately, ns);
        }
        tv_syllable_suggest.setText(bad_syllable);
        String skill = "";
        String total = "";
        // A volume below 50 selects the weaker skill suggestion, and 50 or more selects the
        // stronger one.
        if (bean.getVoice_big() < 50) {
            skill = getString(R.string.txt_suggest_skill_bad);
        } else {
            skill = getString(R.string.txt_suggest_skill_good);
        }
        tv_skill_suggest.setText(skill);
        // The overall suggestion text is set only below a total of 60. Otherwise it is set to an
        // empty string, which clears text from an earlier load.
        if (bean.getTotal_score() < 60) {
            total = getString(R.string.txt_report_suggest_total);
        }
        tv_total_suggest.setText(total);

        // Ratings come last, so the server's scores replace any unsaved local star choices.
        setAssessmentView(bean);
    }

    /**
     * Rebuilds the four chip groups. The two syllable lists use the 25-unit item builder, the two
     * tone lists use the icon builder, and each gets the highlighted or gray background passed in.
     */
    private void setRecyclerViewData(TrainReportDetailBean bean) {

        // Each container is emptied before rebuilding because this runs on every resume. Without
        // removeAllViews the rows would pile up on each return to the screen.
        ll_syllable_good.removeAllViews();
        setSyllableView(bean.getGood_syllable(), ll_syllable_good, R.drawable.bg_yellow_normal_radius);
        // The labelled wrapper around each list is hidden when its string is empty, matching
        // setSyllableView hiding the inner container in the same case.
        if(TextUtils.isEmpty(bean.getGood_syllable())){
            ll_good_pronunciation_syllables.setVisibility(View.GONE);
        }else{
            ll_good_pronunciation_syllables.setVisibility(View.VISIBLE);
        }
        ll_syllable_bad.removeAllViews();
        setSyllableView(bean.getBad_syllable(), ll_syllable_bad, R.drawable.bg_code_gray_radius);
        if(TextUtils.isEmpty(bean.getBad_syllable())){
            ll_bad_pronunciation_syllables.setVisibility(View.GONE);
        }else{
            ll_bad_pronunciation_syllables.setVisibility(View.VISIBLE);
        }
        // The whole syllable section disappears only when both lists are empty. A single non-empty
        // list keeps it visible.
        if(TextUtils.isEmpty(bean.getGood_syllable())&&TextUtils.isEmpty(bean.getBad_syllable())){
            in_pronunciation_syllables.setVisibility(View.GONE);
        }else{
            in_pronunciation_syllables.setVisibility(View.VISIBLE);
        }

        ll_tone_good.removeAllViews();
        setToneView(bean.getGood_tone(), ll_tone_good, R.drawable.bg_yellow_normal_radius);
        if(TextUtils.isEmpty(bean.getGood_tone())){
            ll_good_pronunciation_tone.setVisibility(View.GONE);
        }else{
            ll_good_pronunciation_tone.setVisibility(View.VISIBLE);
        }
        ll_tone_bad.removeAllViews();
        setToneView(bean.getBad_tone(), ll_tone_bad, R.drawable.bg_code_gray_radius);
        if(TextUtils.isEmpty(bean.getBad_tone())){
            ll_bad_pronunciation_tone.setVisibility(View.GONE);
        }else{
            ll_bad_pronunciation_tone.setVisibility(View.VISIBLE);
        }
        // The same rule applies to the tone section: hidden only when both good and bad tone
        // strings are empty.
        if(TextUtils.isEmpty(bean.getGood_tone())&&TextUtils.isEmpty(bean.getBad_tone())){
            in_pronunciation_tone.setVisibility(View.GONE);
        }else{
            in_pronunciation_tone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits a comma-separated string into items and lays them out in rows. Each row is an
     * inflated horizontal layout with the given background, and as many fixed-width items are
     * packed into each row as fit the screen.
     */
    private void setSyllableView(String syString, LinearLayout llView, int yellowresId) {
        List<String> sySets = new ArrayList();
        if (!TextUtils.isEmpty(syString)) {
            llView.setVisibility(View.VISIBLE);
            // String.split drops trailing empty strings, so "a,b," yields two items, but "a,,b"
            // yields three including an empty one.
            if (syString.contains(",")) {
                String[] strs = syString.split(",");
                for (String str : strs) {
                    sySets.add(str);
                }
            } else {
                sySets.add(syString);
            }
            // The screen width in pixels comes from the default display's metrics, not from the
            // container's measured width, so the row count can be computed before layout.
            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int itemWith = SizeUtil.dp2px(this, 25);
            int itemDma = SizeUtil.dp2px(this, 8);
            int itemLastDma = SizeUtil.dp2px(this, 4);
            int lfAndR = SizeUtil.dp2px(this, 6);
            int twentyDm = SizeUtil.dp2px(this, 20);
            // Usable row width is the screen width minus the row's left and right padding, one
            // item gap, and a 20-unit margin on each side.
            int ItTtemDm = width - lfAndR * 2 - itemDma - twentyDm * 2;
            // Items per row is usable width divided by item width plus gap, truncated. For
            // example, if dp2px gave 75, 24, 18 and 60 pixels on a 1080-pixel screen, the usable
            // width is 1080-36-24-120=900 and 900/99=9 items per row.
            int rowTtemMun = ItTtemDm / (itemWith + itemDma);
            // The row count rounds up so a partial last row is still built. Continuing the
            // example, 20 items need ceil(20/9)=3 rows, the last holding 2.
            double lineNum = Math.ceil(sySets.size() / (rowTtemMun * 1.0));
            for (int i = 0; i < lineNum; i++) {
                // Inflated with the container as parent for layout params but not attached, so
                // addView at the end of the loop attaches each row exactly once.
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, llView, false);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setPadding(lfAndR, 0, lfAndR, 0);
                ll.setBackgroundResource(yellowresId);
                for (int j = 0; j < rowTtemMun; j++) {
                    // n is the item's flat index. The break ends the last, partial row as soon as
                    // the items run out.
                    int n = i * rowTtemMun + j;
                    if (n >= sySets.size()) {
                        break;
                    }
                    View sy = View.inflate(this, R.layout.include_syllable_item, null);
                    TextView syTv = sy.findViewById(R.id.tv_syllable);
                    syTv.setText(sySets.get(n));
                    ll.addView(sy);
                }
                llView.addView(ll);
            }
        } else {
            // An empty or null string hides this container and adds nothing.
            llView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setSyllableView but with 70-unit items, and each item shows a tone icon instead
     * of text. In the earlier pixel example an item slot is 210+24, so 900/234 gives 3 icons per
     * row.
     */
    private void setToneView(String syString, LinearLayout llView, int yellowresId) {
        List<String> sySets = new ArrayList();
        if (!TextUtils.isEmpty(syString)) {
            llView.setVisibility(View.VISIBLE);
            if (syString.contains(",")) {
                String[] strs = syString.split(",");
                for (String str : strs) {
                    sySets.add(str);
                }
            } else {
                sySets.add(syString);
            }
            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int itemWith = SizeUtil.dp2px(this, 70);
            int itemDma = SizeUtil.dp2px(this, 8);
            int itemLastDma = SizeUtil.dp2px(this, 4);
            int lfAndR = SizeUtil.dp2px(this, 6);
            int twentyDm = SizeUtil.dp2px(this, 20);
            int ItTtemDm = width - lfAndR * 2 - itemDma - twentyDm * 2;
            int rowTtemMun = ItTtemDm / (itemWith + itemDma);
            double lineNum = Math.ceil(sySets.size() / (rowTtemMun * 1.0));
            for (int i = 0; i < lineNum; i++) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, llView, false);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setPadding(lfAndR, 0, lfAndR, 0);
                ll.setBackgroundResource(yellowresId);
                for (int j = 0; j < rowTtemMun; j++) {
                    int n = i * rowTtemMun + j;
                    if (n >= sySets.size()) {
                        break;
                    }
                    View sy = View.inflate(this, R.layout.include_report_tone_item, null);
                    ImageView syTv = sy.findViewById(R.id.im_tone);
                    // Items "0" to "4" each select a tone icon. Any other value matches no case,
                    // so the item is still added but its image gets no background.
                    switch (sySets.get(n)) {
                        case "0":
                            syTv.setBackgroundResource(R.mipmap.icon_tone_no);
                            break;
                        case "1":
                            syTv.setBackgroundResource(R.mipmap.icon_tone_one);
                            break;
                        case "2":
                            syTv.setBackgroundResource(R.mipmap.icon_tone_two);
                            break;
                        case "3":
                            syTv.setBackgroundResource(R.mipmap.icon_tone_three);
                            break;
                        case "4":
                            syTv.setBackgroundResource(R.mipmap.icon_tone_four);
                            break;
                    }
                    ll.addView(sy);
                }
                llView.addView(ll);
            }
        } else {
            llView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示预估数据
     */
    private void setProgressData(TrainReportDetailBean data) {
        // The volume tip is chosen by comparing voice_big with the server range bounds. These
        // bounds arrive as strings and are parsed with Float.parseFloat, which throws
        // NumberFormatException on a non-numeric bound.
        if (data.getVoice_big() < Float.parseFloat(data.getMapVolume().getVolume_start())) {
            // Below the start bound, at or inside the range, and above the end bound each get
            // their own tip string. A value equal to either bound counts as inside.
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_one));
        } else if (data.getVoice_big() > Float.parseFloat(data.getMapVolume().getVolume_end())) {
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_two));
        } else {
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_three));
        }
        // One ARGB color is used from the start bound upward, including values above the end
        // bound, and the other only below the start bound.
        if (data.getVoice_big() >= Float.parseFloat(data.getMapVolume().getVolume_start())) {
            pb_volume_progressbar.setProgressColor(0xff92ca3c);
        } else {
            pb_volume_progressbar.setProgressColor(0xffff879d);
        }
        // Maximum and unit are set before the progress value so the bar scales and labels it on a
        // 0 to 100 dB range.
        pb_volume_progressbar.setMaxProgress(100);
        pb_volume_progressbar.setUnitStr("dB");
        pb_volume_progressbar.setProgress(data.getVoice_big());
        tv_volume_start.setText(data.getMapVolume().getVolume_start() + "dB");
        tv_volume_end.setText(data.getMapVolume().getVolume_end() + "dB");
        // The marker margin depends on a measured width, which is still 0 before the first layout
        // pass. Posting defers the calculation until the view has been laid out.
        ll_volume_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams one = (RelativeLayout.LayoutParams) ll_volume_one.getLayoutParams();
                // The start marker sits at start/100 of productProgressBar's measured width,
                // shifted left by 1 unit. For example, a start of "40" on a 900-pixel bar gives
                // 360 minus the 1-unit shift, truncated to int.
                float leftNum = (Float.parseFloat(data.getMapVolume().getVolume_start()) / 100) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_one.getContext(), 1);
                one.leftMargin = (int) leftNum;
                ll_volume_one.setLayoutParams(one);
            }
        });
        ll_volume_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams two = (RelativeLayout.LayoutParams) ll_volume_two.getLayoutParams();
                // The end marker uses the same formula with the end bound, so "70" on a 900-pixel
                // bar lands at 630 minus the shift.
                float leftNum = (Float.parseFloat(data.getMapVolume().getVolume_end()) / 100) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_two.getContext(), 1);
                two.leftMargin = (int) leftNum;
                ll_volume_two.setLayoutParams(two);
            }
        });
        // The duration bar repeats the volume logic with voice_long and the mapLong bounds. Its
        // above-range tip is a different string from the volume one.
        if (data.getVoice_long() < Float.parseFloat(data.getMapLong().getVolume_start())) {
            productProgressBar.setTextTip(getString(R.string.txt_skill_one));
        } else if (data.getVoice_long() > Float.parseFloat(data.getMapLong().getVolume_end())) {
            productProgressBar.setTextTip(getString(R.string.txt_skill_four));
        } else {
            productProgressBar.setTextTip(getString(R.string.txt_skill_three));
        }

        if (data.getVoice_long() >= Float.parseFloat(data.getMapLong().getVolume_start())) {
            productProgressBar.setProgressColor(0xff92ca3c);
        } else {
            productProgressBar.setProgressColor(0xffff879d);
        }
        // The duration scale is 30 seconds, matching the /30.0 used for its marker positions
        // below.
        productProgressBar.setMaxProgress(30);
        productProgressBar.setUnitStr("s");
        productProgressBar.setProgress(data.getVoice_long());
        tv_times_start.setText(data.getMapLong().getVolume_start() + "s");
        tv_times_end.setText(data.getMapLong().getVolume_end() + "s");
        ll_times_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams one = (RelativeLayout.LayoutParams) ll_times_one.getLayoutParams();
                // The time markers divide by 30.0 instead of 100. For example, a start of "10" on
                // a 900-pixel bar gives 300 minus the 1-unit shift.
                double leftNum = ((Float.parseFloat(data.getMapLong().getVolume_start()) / 30.0)) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_times_one.getContext(), 1);
                one.leftMargin = (int) leftNum;
                ll_times_one.setLayoutParams(one);
            }
        });
        ll_times_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams two = (RelativeLayout.LayoutParams) ll_times_two.getLayoutParams();
                double leftNum = ((Float.parseFloat(data.getMapLong().getVolume_end()) / 30.0)) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_times_two.getContext(), 1);
                two.leftMargin = (int) leftNum;
                ll_times_two.setLayoutParams(two);
            }
        });
    }

    /*
     *
     * 评价展示界面
     * */
    private void setAssessmentView(TrainReportDetailBean bean) {

        // is_comment "1" means a rating already exists: the submit button is hidden and all rating
        // rows are disabled. Any other value re-enables them, which also undoes a lock from an
        // earlier load.
        if (bean.getIs_comment().equals("1")) {
            isComment(true);
        } else {
            isComment(false);
        }
        // The category is reset before the switch so a lower server score never leaves higher
        // images lit from an earlier state.
        hintAssessmentContentView();
        // The server score is copied first. The default branch then overwrites it with "0" for 0
        // or any value outside 1 to 5, so a score of 7 counts as unrated.
        myConentScore = String.valueOf(bean.getContent_score());
        switch (bean.getContent_score()) {
            case 1:
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                tv_content_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case 2:
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                tv_content_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case 3:
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                tv_content_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case 4:
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_content_4.setBackgroundResource(R.mipmap.pl_4_1);
                tv_content_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case 5:
                im_content_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_content_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_content_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_content_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_content_5.setBackgroundResource(R.mipmap.pl_5_1);
                tv_content_assessment.setText(getString(R.string.txt_assessment_5));
                break;
            // Unrated or out-of-range scores clear the label text as well as the images.
            default:
                hintAssessmentContentView();
                tv_content_assessment.setText("");
                myConentScore = "0";
                break;
        }

        /*老师*/
        hintAssessmentTeacherView();
        // The teacher score follows the same copy, light and fallback rules as the content score.
        myTeacherScore = String.valueOf(bean.getTeacher_score());
        switch (bean.getTeacher_score()) {
            case 1:
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case 2:
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case 3:
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case 4:
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_teacher_4.setBackgroundResource(R.mipmap.pl_4_1);
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case 5:
                im_teacher_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_teacher_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_teacher_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_teacher_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_teacher_5.setBackgroundResource(R.mipmap.pl_5_1);
                tv_teacher_assessment.setText(getString(R.string.txt_assessment_5));
                break;
            default:
                hintAssessmentTeacherView();
                tv_teacher_assessment.setText("");
                myTeacherScore = "0";
                break;
        }

        /*学习评价*/
        hintAssessmentLearnView();
        // The learning score follows the same copy, light and fallback rules.
        myLearnScore = String.valueOf(bean.getLearn_score());
        switch (bean.getLearn_score()) {
            case 1:
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                tv_learn_assessment.setText(getString(R.string.txt_assessment_1));
                break;
            case 2:
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                tv_learn_assessment.setText(getString(R.string.txt_assessment_2));
                break;
            case 3:
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                tv_learn_assessment.setText(getString(R.string.txt_assessment_3));
                break;
            case 4:
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_learn_4.setBackgroundResource(R.mipmap.pl_4_1);
                tv_learn_assessment.setText(getString(R.string.txt_assessment_4));
                break;
            case 5:
                im_learn_1.setBackgroundResource(R.mipmap.pl_1_1);
                im_learn_2.setBackgroundResource(R.mipmap.pl_2_1);
                im_learn_3.setBackgroundResource(R.mipmap.pl_3_1);
                im_learn_4.setBackgroundResource(R.mipmap.pl_4_1);
                im_learn_5.setBackgroundResource(R.mipmap.pl_5_1);
                tv_learn_assessment.setText(getString(R.string.txt_assessment_5));
                break;
            default:
                hintAssessmentLearnView();
                tv_learn_assessment.setText("");
                myLearnScore = "0";
                break;
        }
    }

    /**
     * @param flag 是否评价过
     */
    private void isComment(boolean flag) {
        // Disabling the rows makes them ignore taps, so onClick never sees rating clicks while
        // locked. The back, share and counseling controls are not affected.
        if (flag) {
            tv_assessment_submit.setVisibility(View.GONE);
            rl_content_1.setEnabled(false);
            rl_content_2.setEnabled(false);
            rl_content_3.setEnabled(false);
            rl_content_4.setEnabled(false);
            rl_content_5.setEnabled(false);
            rl_teacher_1.setEnabled(false);
            rl_teacher_2.setEnabled(false);
            rl_teacher_3.setEnabled(false);
            rl_teacher_4.setEnabled(false);
            rl_teacher_5.setEnabled(false);
            rl_learn_1.setEnabled(false);
            rl_learn_2.setEnabled(false);
            rl_learn_3.setEnabled(false);
            rl_learn_4.setEnabled(false);
            rl_learn_5.setEnabled(false);
        } else {
            tv_assessment_submit.setVisibility(View.VISIBLE);
            rl_content_1.setEnabled(true);
            rl_content_2.setEnabled(true);
            rl_content_3.setEnabled(true);
            rl_content_4.setEnabled(true);
            rl_content_5.setEnabled(true);
            rl_teacher_1.setEnabled(true);
            rl_teacher_2.setEnabled(true);
            rl_teacher_3.setEnabled(true);
            rl_teacher_4.setEnabled(true);
            rl_teacher_5.setEnabled(true);
            rl_learn_1.setEnabled(true);
            rl_learn_2.setEnabled(true);
            rl_learn_3.setEnabled(true);
            rl_learn_4.setEnabled(true);
            rl_learn_5.setEnabled(true);
        }

    }

    // 隐藏内容评级
    private void hintAssessmentContentView() {
        // Puts all five content images back to their unlit resources. Every rating path calls this
        // before lighting any images.
        im_content_1.setBackgroundResource(R.mipmap.pl_1);
        im_content_2.setBackgroundResource(R.mipmap.pl_2);
        im_content_3.setBackgroundResource(R.mipmap.pl_3);
        im_content_4.setBackgroundResource(R.mipmap.pl_4);
        im_content_5.setBackgroundResource(R.mipmap.pl_5);
    }

    // 隐藏老师评级
    private void hintAssessmentTeacherView() {
        im_teacher_1.setBackgroundResource(R.mipmap.pl_1);
        im_teacher_2.setBackgroundResource(R.mipmap.pl_2);
        im_teacher_3.setBackgroundResource(R.mipmap.pl_3);
        im_teacher_4.setBackgroundResource(R.mipmap.pl_4);
        im_teacher_5.setBackgroundResource(R.mipmap.pl_5);
    }

    // 隐藏学习评级
    private void hintAssessmentLearnView() {
        im_learn_1.setBackgroundResource(R.mipmap.pl_1);
        im_learn_2.setBackgroundResource(R.mipmap.pl_2);
        im_learn_3.setBackgroundResource(R.mipmap.pl_3);
        im_learn_4.setBackgroundResource(R.mipmap.pl_4);
        im_learn_5.setBackgroundResource(R.mipmap.pl_5);
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // The day id from the last load and the three current scores are sent as strings, each "0"
        // to "5".
        Map<String, String> map = new HashMap<>();
        map.put("report_train_day_id", report_train_day_id);
        map.put("content_score", myConentScore);
        map.put("teacher_score", myTeacherScore);
        map.put("learn_score", myLearnScore);
        // 加载中
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_submiting_suggest));
        ApiEngine.getInstance().submitComment(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(this, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(Object objectHttpResult) {
                // On success the form is locked at once with isComment(true), without waiting for
                // the next onResume reload to report is_comment.
                ToastNewUtils.getInstance(ReportDetailActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_submit_success), R.mipmap.icon_good);
                isComment(true);
            }

            @Override
            public void onError(String code, String msg) {
                // "-105" marks a network error
                if (msg.equals("-105")) {
                    // A network error opens the dialog on whatever activity is current at that
                    // moment, which may not be this one.
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                } else {
                    // Every other failure shows a generic red toast and leaves the form unlocked,
                    // so the user can submit again.
                    ToastNewUtils.getInstance(ReportDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_submit_failed));
                }
            }
        });
    }

}
