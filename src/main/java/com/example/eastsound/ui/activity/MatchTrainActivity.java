/*
 * Runs a picture-matching drill: it fetches a set of questions, shuffles them, and shows each
 * question's cards in a grid whose layout and adapter depend on the card count, and the player
 * must tap the card that matches the prompt word. A correct tap copies the card into an overlay
 * that flies to a target spot while a success sound and the word's audio play. The next question
 * loads only after both the animation and the audio chain have reported to cardCheckSuccess. A
 * wrong tap vibrates, fades an error mark and hides that card. An optional countdown ticks on a
 * Timer thread into the main-thread handler, and the result is posted once, guarded by isSubmit,
 * before the finish screen opens or the activity closes.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.adapter.MatchCard12Adapter;
import com.example.eastsound.adapter.MatchCard2Adapter;
import com.example.eastsound.adapter.MatchCard4Adapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.bean.ResponseGameOperatingBean;
import com.example.eastsound.bean.SubmitCognitiveBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.VerticalProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomAdapt so AutoSize scales the layout against a 375dp height (see getSizeInDp and
 * isBaseOnWidth), and handles the toolbar and audio buttons itself in onClick.
 */
public class MatchTrainActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Message code the timer handler treats as the end of the round: it submits a zero-star
     * result, or, if a success animation is in progress, defers that submit to cardCheckSuccess
     * through animTimer.
     */
    public static final int EXECUTE_FINISH = 69632;
    /**
     * Message code sent once per second by the countdown TimerTask; arg1 carries the seconds left
     * after that tick's decrement.
     */
    public static final int EXECUTE_LOADING = 16384;
    private RecyclerView rv_card;
    private TextView tv_timer_count;
    private ImageView im_exit_game, im_game_restart, im_game_setting;
    /**
     * Request code used for both the settings screen and the finish screen, so onActivityResult
     * handles both through one finishType switch.
     */
    private final int SETTING_CODE = 1001;
    /**
     * rl_content is the overlay that copies the tapped card and flies to view_target.
     * rlAdapterContent is the tapped card's own container, kept so its screen position can be read
     * and it can be hidden while the overlay is shown.
     */
    private RelativeLayout rl_content, rlAdapterContent;
    private ImageView im_pic;
    private View view_target;
    /**
     * currentTypeCount is the number of real cards in the current question and selects the grid in
     * setData. totalStartTime keeps the chosen countdown so that resets and the time-used figure
     * can refer back to it while countDownTime is decremented.
     */
    private int currentTypeCount = 2, countDownTime = 0, totalStartTime = 0, practiceCount = 8;
    private VerticalProgress vp_progress;
    private TextView tv_progreess_tip;
    /**
     * isHasClock is true whenever the countdown is nonzero. isQuestionVoiceTrim makes each
     * question play its prompt audio on load and shows the prompt voice panel.
     */
    private boolean isHasClock = false, isQuestionVoiceTrim;
    private LinearLayout ll_clock;
    /**
     * successId is the id of the correct card in the current question. An empty vocabularyStr
     * sends isRandom "0" to the server. successAudioUrl is the prompt audio, and currentVocVoice
     * is the matched card's audio, which is played after the success sound.
     */
    private String successId = "777", vocabularyStr = "", successAudioUrl = "", currentVocVoice = "";
    private ShadowLayout sl_prompt_voice;
    private ImageView im_audio_play;
    private TextView tv_prompt_word;
    private AnimationDrawable currentAnim;
    /**
     * Last clip handed to playVoice; the voice listener compares it to tell which clip just ended.
     */
    private String currentUrl = "";
    /**
     * isShowAnimTip keeps the pointer hint to a single scheduling per activity. isClicked is set
     * by any tap and cancels the hint at each of its steps.
     */
    private boolean isShowAnimTip = false;
    private boolean isClicked = false;
    /**
     * what 0 starts the question fetch, which onCreate posts after 200 ms. what 1 shows the
     * pointer hint, which getQuantityVocabulary posts 5 s after the first successful load.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getQuantityVocabulary();
                    break;
                case 1:
                    showAnim();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private ImageView im_pointer;
    private MatchCard2Adapter findCard2Adapter;
    private MatchCard4Adapter findCard4Adapter;
    private MatchCard12Adapter findCard12Adapter;
    /**
     * Cards of the current question, plus any "00" placeholders that setData inserts to pad the
     * grid; it is passed to each adapter and refreshed with notifyDataSetChanged.
     */
    private List<PerceiveGameBean.SyllableListBean> dataList = new ArrayList<>();
    /**
     * Shuffled questions from the last fetch; currentIndex points at the one being played and also
     * counts the questions completed.
     */
    private List<PerceiveGameBean> resultResponseData = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Seconds since the epoch; they are used only when there is no countdown, to measure
     * completion time.
     */
    private long startTrainTime = 0, endTrainTime = 0;
    /**
     * Measured height of the tapped card. The overlay is sized to it, and successMatchAnim divides
     * by it to get the scale factor.
     */
    private int adapterItemSize = 0;
    /**
     * isAnim mirrors whether the cards accept taps, and onClick ignores the toolbar buttons while
     * it is false. targetFinis stops the finish screen from being opened twice for one result.
     */
    private boolean isAnim = true, targetFinis = false;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * isGoneAnim counts completion signals for the current match, and cardCheckSuccess advances
     * only on the second. animTimer gains one when the success sound starts and one in
     * restoreMatchAnim, and a timeout during that time adds a third, so 3 means time ran out
     * mid-animation.
     */
    private int isGoneAnim = 0, animTimer = 0;
    private AnimatorSet successAnimatorSet, restoreAnimatorSet, animatorBigSet;
    /**
     * Runs on the main thread and receives the timer ticks, so the text and animations can be
     * changed from the Timer thread's messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING:
                    tv_timer_count.setText(getStringTime(msg.arg1));
                    // From 5 down to 1 second the time text pulses. The isRunning check stops a
                    // new pulse set from being started on each tick while one is already looping.
                    if (msg.arg1 > 0 && msg.arg1 <= 5) {
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            return;
                        }
                        startBigTextAnim();
                    } else if (msg.arg1 <= 0) {
                        shakeAnimation();
                        setAdapterClickable(false);
                        closeTimer();
                        handler.sendEmptyMessage(EXECUTE_FINISH);
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    } else {
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    }
                    break;
                case EXECUTE_FINISH:
                    setAdapterClickable(false);
                    // A positive animTimer means a correct tap is still animating. For example,
                    // after the success sound (1) and restoreMatchAnim (2), this makes it 3, and
                    // cardCheckSuccess submits zero stars once the animation and audio finish.
                    if (animTimer > 0) {
                        animTimer += 1;
                        return;
                    }
                    // "0" is the star count sent for a round that ran out of time.
                    submitGameOperating("0");
                    tv_timer_count.setScaleX(1);
                    tv_timer_count.setScaleY(1);
                    tv_timer_count.setText("00:00");
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private ShadowLayout sl_clock;
    /**
     * Comma-joined lists built as the player taps: successVocabulary gets the matched word and
     * errorVocabulary gets the wrong card's id. The trailing comma is stripped before submit.
     */
    private String errorVocabulary = "", successVocabulary = "";
    private LoginUserBean userBean;
    /**
     * Set when a result post starts and cleared when the post fails or a settings or finish result
     * returns OK. While it is true, getTrainData, restoreMatchAnim and successMatchAnim do
     * nothing, and onResume does not restart the timer.
     */
    private boolean isSubmit = false;
    /**
     * train_model "3" hides the settings button, attaches workId and a loading dialog to the
     * submit, and finishes the activity after a successful submit instead of opening the finish
     * screen.
     */
    private String workId, train_model;
    /**
     * Distinct ids of the correct cards in the fetched set, comma-joined; it is sent with the
     * result.
     */
    private String vocabularyIds = "";

    /**
     * Reads the drill settings from the intent: 2 cards, a 180 s countdown and 8 questions are the
     * defaults when extras are absent. A countdown of 0 means untimed. The first fetch is posted
     * through mHandler with a 200 ms delay rather than called here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_match_train);
        currentTypeCount = getIntent().getIntExtra("currentTypeCount", 2);
        countDownTime = getIntent().getIntExtra("countDownTime", 180);
        totalStartTime = countDownTime;
        practiceCount = getIntent().getIntExtra("practiceCount", 8);
        isQuestionVoiceTrim = getIntent().getBooleanExtra("isQuestionVoiceTrim", false);
        // Both an empty value and "000" are treated as no category selected.
        vocabularyStr = getIntent().getStringExtra("selectCardType");
        if (TextUtils.isEmpty(vocabularyStr) || vocabularyStr.equals("000")) {
            vocabularyStr = "";
        }
        train_model = getIntent().getStringExtra("train_model");
        workId = getIntent().getStringExtra("workId");
        if (countDownTime == 0) {
            isHasClock = false;
        } else {
            isHasClock = true;
        }
        userBean = UserUtils.getUserBean();
        initView();
        addPlayVoiceListener();
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending fetch and pointer-hint messages so neither runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // The endless clock pulse of the last 5 seconds would keep running on the destroyed views.
        if (animatorBigSet != null) {
            animatorBigSet.cancel();
        }
    }

    /**
     * 全屏显示
     */
    private void cancelView() {
        // Hides the status bar for the whole drill.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {
        // Converts the density on every getResources call, using the 375dp height base from
        // getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
        return super.getResources();
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //判断当前屏幕方向 如果不是横向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
        // The countdown resumes only when timed, questions are loaded and no submit is pending.
        // onPause stopped the timer, so it continues from the seconds left: paused at 42, the
        // first tick 100 ms after resume shows 00:41.
        if (isHasClock && dataList.size() > 0) {
            ll_clock.setVisibility(View.VISIBLE);
            if (!isSubmit) {
                startTimer();
            }
        } else {
            ll_clock.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the display awake while the drill runs.
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only the three toolbar buttons and the audio button are wired to onClick; card taps come
        // through the adapter listeners set in setData.
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        im_game_restart = findViewById(R.id.im_game_restart);
        im_game_restart.setOnClickListener(this);
        im_game_setting = findViewById(R.id.im_game_setting);
        im_game_setting.setOnClickListener(this);
        tv_timer_count = findViewById(R.id.tv_timer_count);
        rv_card = findViewById(R.id.rv_card);
        ll_clock = findViewById(R.id.ll_clock);
        rl_content = findViewById(R.id.rl_content);
        im_pic = findViewById(R.id.im_pic);
        view_target = findViewById(R.id.view_target);
        vp_progress = findViewById(R.id.vp_progress);
        tv_progreess_tip = findViewById(R.id.tv_progreess_tip);
        sl_prompt_voice = findViewById(R.id.sl_prompt_voice);
        im_audio_play = findViewById(R.id.im_audio_play);
        im_audio_play.setOnClickListener(this);
        tv_prompt_word = findViewById(R.id.tv_prompt_word);
        im_pointer = findViewById(R.id.im_pointer);
        ShadowLayout sl_setting = findViewById(R.id.sl_setting);
        sl_clock = findViewById(R.id.sl_clock);
        // Homework mode "3" hides the settings button, so the player cannot change the question
        // set.
        if (train_model.equals("3")) {
            sl_setting.setVisibility(View.GONE);
        } else {
            sl_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the round back to question one: index, timer, countdown, time text scale and card flags
     * are reset. It loads nothing itself, so callers follow it with getTrainData or finish.
     */
    private void resetData() {
        currentIndex = 0;
        closeTimer();
        countDownTime = totalStartTime;
        isAnim = true;
        tv_timer_count.setScaleX(1);
        tv_timer_count.setScaleY(1);
        tv_timer_count.setText("00:00");
        for (PerceiveGameBean.SyllableListBean data : dataList) {
            // Placeholders with id "00" keep showing false, so they stay blank gaps.
            if (!data.getId().equals("00")) {
                data.setShowing(true);
                data.setFrontFlag(false);
            }
        }
        // Index 0 is displayed as question 1.
        setProgressBar(0);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The prompt voice panel is shown only when prompt audio plays automatically.
        if (isQuestionVoiceTrim) {
            sl_prompt_voice.setVisibility(View.VISIBLE);
        } else {
            sl_prompt_voice.setVisibility(View.GONE);
        }
        // The start time is stamped only at the first question, so untimed completion time spans
        // the whole set.
        if (currentIndex == 0) {
            startTrainTime = System.currentTimeMillis() / 1000;
        }
        setProgressBar(currentIndex);
        // Blank filler card with id "00" and empty images; the same instance is inserted at every
        // padding slot below.
        PerceiveGameBean.SyllableListBean space = new PerceiveGameBean.SyllableListBean();
        space.setEliminate_img("");
        space.setPair_img("");
        space.setLook_img("");
        space.setId("00");
        space.setShowing(false);
        // Card count picks the grid and adapter: 1–3 use MatchCard2Adapter, 4–8 MatchCard4Adapter,
        // 9–18 MatchCard12Adapter. Any other count sets no adapter, and setAdapterClickable then
        // does nothing. Several counts insert placeholders so that the rows come out even.
        switch (currentTypeCount) {
            case 1:
                rv_card.setLayoutManager(new GridLayoutManager(this, 1));
                findCard2Adapter = new MatchCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 2:
                rv_card.setLayoutManager(new GridLayoutManager(this, 2));
                findCard2Adapter = new MatchCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 3:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard2Adapter = new MatchCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 4:
                rv_card.setLayoutManager(new GridLayoutManager(this, 2));
                findCard4Adapter = new MatchCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 5:
                // Five cards use two horizontal staggered rows instead of a fixed column count.
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                findCard4Adapter = new MatchCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 6:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard4Adapter = new MatchCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 7:
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                findCard4Adapter = new MatchCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 8:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard4Adapter = new MatchCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 9:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 10:
                // Inserts run in order, so each index applies to the list after the earlier
                // insert. Ten cards c0–c9 become rows of four: [c0 c1 c2 c3], [gap c4 c5 gap], [c6
                // c7 c8 c9].
                dataList.add(4, space);
                dataList.add(7, space);
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 11:
                // Eleven cards plus four gaps make 15 cells in five columns: [c0–c4], [gap c5 c6
                // c7 gap], [gap c8 c9 c10 gap].
                dataList.add(5, space);
                dataList.add(9, space);
                dataList.add(10, space);
                dataList.add(14, space);
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 12:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 13:
                // Thirteen cards plus two gaps make 15 cells in five columns: [c0 c1 gap c2 c3],
                // [c4–c8], [c9 c10 gap c11 c12].
                dataList.add(2, space);
                dataList.add(12, space);
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 14:
                // Fourteen cards plus four gaps make 18 cells in six columns: [gap c0–c3 gap],
                // [c4–c9], [gap c10–c13 gap].
                dataList.add(0, space);
                dataList.add(5, space);
                dataList.add(12, space);
                dataList.add(17, space);
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 15:
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 16:
                // Sixteen cards plus two gaps make 18 cells in six columns: [c0–c5], [c6–c11],
                // [gap c12–c15 gap].
                dataList.add(12, space);
                dataList.add(17, space);
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 17:
                // Seventeen cards use three horizontal staggered rows.
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 18:
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new MatchCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
        }

        // Called for every question, but startTimer does nothing while a task exists, so one
        // countdown runs across the whole set rather than restarting per question.
        if (isHasClock) {
            ll_clock.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            ll_clock.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the 0-based index into a 1-based label clamped to practiceCount and lifts the label
     * along the bar. With practiceCount 8 and index 3, the label reads 4 and its bottom margin is
     * 4 × height / 8, half the bar less 2dp. At index 8, from cardCheckSuccess's last question, 9
     * is clamped back to 8.
     */
    private void setProgressBar(int currentIndex) {
        if (currentIndex > practiceCount) {
            return;
        }
        currentIndex += 1;
        if (currentIndex > practiceCount) {
            currentIndex = practiceCount;
        }
        tv_progreess_tip.setText("" + currentIndex);
        int finalCurrentProgress = currentIndex;
        // Posted so the bar's measured height is available after layout.
        vp_progress.post(new Runnable() {
            @Override
            public void run() {
                int progresHeight = vp_progress.getMeasuredHeight() - SizeUtil.dp2px(MatchTrainActivity.this, 2);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_progreess_tip.getLayoutParams();
                // Multiplies before dividing, so integer division loses at most one pixel rather
                // than truncating the ratio to zero.
                layoutParams.bottomMargin = (finalCurrentProgress * progresHeight / practiceCount);
                tv_progreess_tip.setLayoutParams(layoutParams);
                vp_progress.setProgress(finalCurrentProgress);
            }
        });
    }

    /**
     * Handles card taps for the MatchCard2Adapter grids. A correct tap starts the fly-out
     * animation and the success sound, and both later report to cardCheckSuccess; a wrong tap runs
     * errorAnim.
     */
    private void setAdapter2Listener() {
        findCard2Adapter.setItemClickAction(new MatchCard2Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String targetVocabulary, String imgPath, RelativeLayout rl_content_, RelativeLayout rl_adapter_content, ImageView im_adapter_pic, String vicePath) {
                // Any card tap counts as interaction and suppresses the pointer hint.
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_content_;
                // The tapped card's size is read just before its next draw, and the listener
                // removes itself so it runs once. The overlay is made square at the card's height.
                ViewTreeObserver vto = rl_content_.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);
                        adapterItemSize = rl_content_.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The overlay's picture is sized square to the card's picture height, then the
                // same image is loaded into it with Glide.
                ViewTreeObserver vto2 = im_adapter_pic.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        int picHeight = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = picHeight;
                        layoutParams.width = picHeight;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext()).asBitmap().load(imgPath).into(im_pic);
                        return true;
                    }
                });
                // The word audio is stored for the listener to play after the success sound, and
                // the two-signal counter restarts for this match.
                currentVocVoice = vicePath;
                isGoneAnim = 0;
                successVocabulary = successVocabulary + targetVocabulary + ",";
                playVoice("music_match_success");
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String targetId, ImageView im_error) {
                isClicked = true;
                playVoice("music_match_failed");
                // Set here but immediately cleared by errorAnim's setAdapterClickable(false),
                // which keeps the cards blocked until the error fade ends.
                isAnim = true;
                // Wrong taps record the card id, while correct taps record the vocabulary value
                // passed by the adapter.
                errorVocabulary = errorVocabulary + targetId + ",";
                errorAnim(targetId, im_error);
            }
        });
    }

    /**
     * Same tap handling as setAdapter2Listener, attached to MatchCard4Adapter for the 4–8 card
     * grids.
     */
    private void setAdapter4Listener() {
        findCard4Adapter.setItemClickAction(new MatchCard4Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String targetVocabulary, String imgPath, RelativeLayout rl_content_, RelativeLayout rl_adapter_content, ImageView im_adapter_pic, String vicePath) {
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_content_;
                ViewTreeObserver vto = rl_content_.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);
                        adapterItemSize = rl_content_.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                ViewTreeObserver vto2 = im_adapter_pic.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        int picHeight = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = picHeight;
                        layoutParams.width = picHeight;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext()).asBitmap().load(imgPath).into(im_pic);
                        return true;
                    }
                });
                currentVocVoice = vicePath;
                isGoneAnim = 0;
                successVocabulary = successVocabulary + targetVocabulary + ",";
                playVoice("music_match_success");
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String targetId, ImageView im_error) {
                isClicked = true;
                playVoice("music_match_failed");
                isAnim = true;
                errorVocabulary = errorVocabulary + targetId + ",";
                errorAnim(targetId, im_error);
            }
        });
    }

    /**
     * Same tap handling as setAdapter2Listener, attached to MatchCard12Adapter for the 9–18 card
     * grids.
     */
    private void setAdapter12Listener() {
        findCard12Adapter.setItemClickAction(new MatchCard12Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String targetVocabulary, String imgPath, RelativeLayout rl_content_, RelativeLayout rl_adapter_content, ImageView im_adapter_pic, String vicePath) {
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_content_;
                ViewTreeObserver vto = rl_content_.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);
                        adapterItemSize = rl_content_.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                ViewTreeObserver vto2 = im_adapter_pic.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        int picHeight = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = picHeight;
                        layoutParams.width = picHeight;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext()).asBitmap().load(imgPath).into(im_pic);
                        return true;
                    }
                });
                currentVocVoice = vicePath;
                isGoneAnim = 0;
                successVocabulary = successVocabulary + targetVocabulary + ",";
                playVoice("music_match_success");
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String targetId, ImageView im_error) {
                isClicked = true;
                playVoice("music_match_failed");
                isAnim = true;
                errorVocabulary = errorVocabulary + targetId + ",";
                errorAnim(targetId, im_error);
            }
        });
    }

    /**
     * Blocks the cards, vibrates for 500 ms, shows the error mark, waits 500 ms, then fades it to
     * 0.1 alpha over 1 s. Taps are therefore blocked for about 1.5 s after a wrong choice.
     */
    private void errorAnim(String targetId, ImageView im_error) {
        setAdapterClickable(false);
        Vibrator vibrator = (Vibrator) getSystemService(MatchTrainActivity.this.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        if (im_error != null) {
            im_error.setVisibility(View.VISIBLE);
            im_error.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator errorAnim = ObjectAnimator.ofFloat(im_error, "alpha", 1.0f, 0.1f);
                    errorAnim.setDuration(1000);
                    errorAnim.start();
                    errorAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setAdapterClickable(true);
                            // Only the first card with the tapped id is hidden; the break stops
                            // the search there.
                            for (PerceiveGameBean.SyllableListBean data : dataList) {
                                if (data.getId().equals(targetId)) {
                                    data.setShowing(false);
                                    break;
                                }
                            }
                            // The activity does not track which adapter is current, so every
                            // adapter created so far is notified; only the one attached to rv_card
                            // is visible.
                            if (findCard2Adapter != null) {
                                findCard2Adapter.notifyDataSetChanged();
                            }
                            if (findCard4Adapter != null) {
                                findCard4Adapter.notifyDataSetChanged();
                            }
                            if (findCard12Adapter != null) {
                                findCard12Adapter.notifyDataSetChanged();
                            }
                            // Alpha is reset to 1 so that the next wrong tap on a reused view
                            // starts from full opacity.
                            if (im_error != null) {
                                im_error.setVisibility(View.GONE);
                                im_error.setAlpha(1.0f);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Places the overlay exactly over the tapped card, then hands off to successMatchAnim. On the
     * last question the countdown is stopped first: with 8 questions and currentIndex 7, 7 + 1 >=
     * 8 holds, so the time cannot run out during the final animation.
     */
    private void restoreMatchAnim() {
        animTimer += 1;
        if (currentIndex + 1 >= resultResponseData.size()) {
            closeTimer();
        }
        if (isSubmit) {
            return;
        }
        // The offset is the tapped card's screen position minus the overlay's, applied over 10 ms,
        // so the overlay jumps on top of the card.
        int[] location = new int[2];
        rl_content.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        location = new int[2];
        rlAdapterContent.getLocationOnScreen(location);
        int targetX = location[0];
        int targetY = location[1];
        ObjectAnimator restoreAnimX = ObjectAnimator.ofFloat(rl_content, "translationX", 0.0f, (targetX - startX));
        restoreAnimX.setDuration(10);
        ObjectAnimator restoreAnimY = ObjectAnimator.ofFloat(rl_content, "translationY", 0.0f, (targetY - startY));
        restoreAnimY.setDuration(10);
        restoreAnimatorSet = new AnimatorSet();
        restoreAnimatorSet.playTogether(restoreAnimX, restoreAnimY);
        restoreAnimatorSet.start();
        restoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A submit that started during the 10 ms jump stops the fly-out.
                if (isSubmit) {
                    return;
                }
                successMatchAnim();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Reveals the overlay, hides the real card, and over 800 ms scales and moves the overlay
     * toward view_target. A 300 ms alpha step from 1 to 1 follows as a pause before the end
     * listener runs.
     */
    private void successMatchAnim() {
        if (isSubmit) {
            return;
        }

        rl_content.setVisibility(View.VISIBLE);
        rlAdapterContent.setVisibility(View.GONE);

        int[] location = new int[2];
        view_target.getLocationOnScreen(location);
        int target_x = location[0];
        int target_y = location[1];
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The target size is the screen height less 38dp. For example, 1000 px of usable height
        // and a 250 px card give a scale of 4.0 on both axes.
        float totalHeight = metrics.heightPixels - SizeUtil.dp2px(this, 38);
        float finalWidth = 1.0f * totalHeight;
        ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(rl_content, "scaleX", finalWidth / adapterItemSize);
        scaleAnim2.setDuration(800);
        ObjectAnimator scaleAnim3 = ObjectAnimator.ofFloat(rl_content, "scaleY", finalWidth / adapterItemSize);
        scaleAnim3.setDuration(800);
        // The translation aims at view_target's screen position shifted back by half the card
        // size.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(rl_content, "translationX", (target_x - adapterItemSize / 2.0f));
        translateX.setDuration(800);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(rl_content, "translationY", (target_y - adapterItemSize / 2.0f));
        translateY.setDuration(800);
        ObjectAnimator scaleAnim4 = ObjectAnimator.ofFloat(rl_content, "alpha", 1.0f, 1.0f);
        scaleAnim4.setDuration(300);
        successAnimatorSet = new AnimatorSet();
        successAnimatorSet.play(translateX).with(translateY).with(scaleAnim2).with(scaleAnim3).before(scaleAnim4);
        successAnimatorSet.start();
        successAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end of this animation is one of the two signals cardCheckSuccess waits for.
                if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                    cardCheckSuccess();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Keeps isAnim in step with the adapter that serves the current card count, so the toolbar
     * buttons are blocked exactly while the cards are.
     */
    private void setAdapterClickable(boolean anim) {
        isAnim = anim;
        switch (currentTypeCount) {
            default:
                break;
            case 1:
            case 2:
            case 3:
                findCard2Adapter.setClickAble(anim);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                findCard4Adapter.setClickAble(anim);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                findCard12Adapter.setClickAble(anim);
                break;
        }
    }

    /**
     * 训练结束
     */
    private void finisTrain(String starNum) {
        // Clears the round state like resetData, but leaves the progress bar, and also cancels
        // animations, the timer and audio. targetFinis then lets only the first call open the
        // finish screen until onActivityResult clears it.
        currentIndex = 0;
        countDownTime = totalStartTime;
        isAnim = true;
        tv_timer_count.setScaleX(1);
        tv_timer_count.setScaleY(1);
        tv_timer_count.setText("00:00");
        for (PerceiveGameBean.SyllableListBean data : dataList) {
            if (!data.getId().equals("00")) {
                data.setShowing(true);
                data.setFrontFlag(false);
            }
        }
        cancelAnim();
        closeTimer();
        VoiceManager.instance().stop();

        if (targetFinis) {
            return;
        }
        targetFinis = true;
        Intent intent = new Intent(MatchTrainActivity.this, MatchCardFinishActivity.class);
        // Submit passes only "0" or "3" here, so the parse yields 0 or 3 stars.
        intent.putExtra("starCount", Integer.parseInt(starNum));
        intent.putExtra("currentTypeCount", currentTypeCount);
        // Sends the configured countdown rather than the seconds left, so "play again" on the
        // finish screen starts from the full time.
        intent.putExtra("countDownTime", totalStartTime);
        intent.putExtra("practiceCount", practiceCount);
        intent.putExtra("isQuestionVoiceTrim", isQuestionVoiceTrim);
        startActivityForResult(intent, SETTING_CODE);
    }

    /**
     * Running sets are cancelled and dropped, then the overlay's scale, position and alpha are
     * restored and it is hidden, ready for the next match.
     */
    private void cancelAnim() {
        if (successAnimatorSet != null && successAnimatorSet.isRunning()) {
            successAnimatorSet.cancel();
            successAnimatorSet = null;
        }

        if (restoreAnimatorSet != null && restoreAnimatorSet.isRunning()) {
            restoreAnimatorSet.cancel();
            restoreAnimatorSet = null;
        }
        //重置控件状态
        if (rl_content != null) {
            rl_content.setScaleX(1.0f);
            rl_content.setScaleY(1.0f);
            rl_content.setTranslationX(0.0f);
            rl_content.setTranslationY(0.0f);
            rl_content.setAlpha(1.0f);
            rl_content.setVisibility(View.GONE);
        }
    }

    /**
     * isClicked is set before the isAnim checks, so even a blocked tap cancels the pointer hint.
     */
    @Override
    public void onClick(View view) {
        isClicked = true;
        switch (view.getId()) {
            case R.id.im_audio_play:
                if (!isAnim) {
                    return;
                }
                // Replays the prompt audio with the trumpet animation; notifyAnim stops the
                // animation when any clip ends.
                playVoiceAnim();
                playVoice(successAudioUrl);
                break;
            case R.id.im_exit_game:
                if (!isAnim) {
                    return;
                }
                exitTrain();
                break;
            case R.id.im_game_restart:
                if (!isAnim) {
                    return;
                }
                // Restarts the same shuffled set from question one without a new fetch, and
                // empties both word lists so the next submit covers only the new attempt.
                resetData();
                successVocabulary = "";
                errorVocabulary = "";
                getTrainData(currentIndex);
                break;
            case R.id.im_game_setting:
                if (!isAnim) {
                    return;
                }
                // The current category is passed along so the settings screen can show it; its
                // result comes back through onActivityResult with SETTING_CODE.
                Intent intent = new Intent(MatchTrainActivity.this, MatchSettingActivity.class);
                intent.putExtra("isHasBack", true);
                intent.putExtra("selectCardType", vocabularyStr);
                startActivityForResult(intent, SETTING_CODE);
                break;
        }
    }

    /**
     * 退出训练弹框
     */
    private void exitTrain() {
        // The dialog's cancel callback is what leaves the game; confirm leaves the drill running.
        DialogUtils.showGameExitDialog(MatchTrainActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    /**
     * Drives the audio half of a correct match. When the success sound ends, the word audio plays
     * if there is one, and its end or failure counts as the second signal. With no word audio, the
     * success sound's end counts instead.
     */
    private void addPlayVoiceListener() {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {

            @Override
            public void onStopPlay(String recordUrl) {

            }

            @Override
            public void onFinishPlay(String recordUrl) {
                notifyAnim();
                // currentUrl is still the success sound here only if nothing else was played after
                // it.
                if (currentUrl.equals("music_match_success")) {
                    if (!TextUtils.isEmpty(currentVocVoice)) {
                        playVoice(currentVocVoice);
                    } else {
                        if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                            cardCheckSuccess();
                        }
                    }
                } else if (currentUrl.equals(currentVocVoice)) {
                    if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                        cardCheckSuccess();
                    }
                }
            }

            @Override
            public void onErrorPlay() {
                notifyAnim();
                // A failed word clip still counts as done, so a bad URL does not hold up the next
                // question.
                if (currentUrl.equals(currentVocVoice)) {
                    if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                        cardCheckSuccess();
                    }
                }
            }
        });
    }

    /**
     * Advances only on the second signal; the first call just increments isGoneAnim. It then
     * resets the overlay and unblocks the cards, moves to the next index, and either submits zero
     * stars for a timeout, submits three stars after the last question, or loads the next
     * question.
     */
    private void cardCheckSuccess() {
        isGoneAnim += 1;
        if (isGoneAnim < 2) {
            return;
        }
        isGoneAnim = 0;
        currentVocVoice = ""; // 这一轮已过：这个词的声音不再算作配对成功
        setAdapterClickable(true);
        rl_content.setScaleX(1.0f);
        rl_content.setScaleY(1.0f);
        rl_content.setTranslationX(0.0f);
        rl_content.setTranslationY(0.0f);
        rl_content.setAlpha(1.0f);
        rl_content.setVisibility(View.GONE);
        currentIndex += 1;
        // 3 means the countdown hit zero while this match was animating (see EXECUTE_FINISH), so
        // the round ends with zero stars.
        if (animTimer == 3) {
            setAdapterClickable(false);
            submitGameOperating("0");
            tv_timer_count.setScaleX(1);
            tv_timer_count.setScaleY(1);
            tv_timer_count.setText("00:00");
        } else if (currentIndex >= resultResponseData.size()) {
            currentIndex = resultResponseData.size();
            setProgressBar(currentIndex);
            submitGameOperating("3");
        } else {
            getTrainData(currentIndex);
        }
        // Cleared on every path so the next correct tap counts from zero.
        animTimer = 0;
    }

    /**
     * 播放声音
     */
    private void playVoice(String recordUrl) {
        // Recorded before playing so the finish listener can tell which clip ended.
        currentUrl = recordUrl;
        if (recordUrl.equals("music_match_success")) {//特殊处理成功失败音效
            try {
                VoiceManager.instance().play(getAssets().openFd(recordUrl + ".mp3"), recordUrl);
                // Counted only if the asset opened; if openFd throws, animTimer is not raised for
                // this match.
                animTimer += 1;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (recordUrl.equals("music_match_failed")) {
            try {
                VoiceManager.instance().play(getAssets().openFd(recordUrl + ".mp3"), recordUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Anything other than the two asset sounds is treated as a URL and passed to
            // VoiceManager with the flag true.
            VoiceManager.instance().play(recordUrl, true);
        }
    }

    /**
     * 播放动画
     */
    private void playVoiceAnim() {
        // The animated trumpet drawable is set as the background, any previous animation is
        // stopped, and the new one is started.
        im_audio_play.setBackgroundResource(R.drawable.trumpet_anim);
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        currentAnim = (AnimationDrawable) im_audio_play.getBackground();
        currentAnim.start();
    }

    /**
     * 停止动画
     */
    private void notifyAnim() {
        // Puts back the static trumpet icon and stops the running frame animation.
        im_audio_play.setBackgroundResource(R.mipmap.icon_trumpet_three);
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio when the screen is hidden, and resets the trumpet icon to match.
        VoiceManager.instance().stop();
        notifyAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while paused; countDownTime keeps the seconds left for onResume.
        closeTimer();
    }

    /**
     * 倒计时
     */
    private void startTimer() {
        // Only one timer exists at a time: a task already present means the countdown is running.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = EXECUTE_LOADING;
                    // Decrements on the Timer thread and sends the new value. From 180, the first
                    // tick 100 ms after start sends 179, which shows as 02:59.
                    message.arg1 = --countDownTime;
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * Cancels the Timer and drops the task so that startTimer can create a fresh pair later.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * 摇晃动画
     */
    private void shakeAnimation() {
        //左右旋转抖动
        ObjectAnimator shake = ObjectAnimator.ofFloat(sl_clock, "rotation", 0f, 30f, 0f, -30f, 0f, 30f, 0f, -30f, 0f);
        // Rotates the clock 30° each way twice within 500 ms.
        shake.setDuration(500);
        shake.start();
    }

    /**
     * 开启大文字循环动画
     */
    private void startBigTextAnim() {
        // 设置缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_timer_count, "scaleX", 1f, 1.2f, 1f);
        // Both axes repeat forever; the set is stopped only by animatorBigSet.cancel in the timer
        // handler or onDestroy.
        scaleX.setDuration(1000);  // 动画时长
        scaleX.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
        // 设置缩放动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_timer_count, "scaleY", 1f, 1.2f, 1f);
        scaleY.setDuration(1000);  // 动画时长
        scaleY.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环

        // 将两个动画同时执行
        animatorBigSet = new AnimatorSet();
        // Running both scales together keeps the text's proportions while it pulses.
        animatorBigSet.play(scaleX).with(scaleY);
        animatorBigSet.start();
    }

    /**
     * Formats seconds as mm:ss, for example 125 as "02:05"; Locale.CHINA fixes the digits
     * regardless of the device locale.
     */
    private String getStringTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", min, sec);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // finishType defaults to 0, so a result without it reapplies settings. An OK result clears
        // the submit and finish guards and both word lists before any branch runs.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETTING_CODE) {
                int finishType = data.getIntExtra("finishType", 0);//0：重新设置 1：再来一次 2：退出游戏
                targetFinis = false;
                isSubmit = false;
                successVocabulary = "";
                errorVocabulary = "";
                // Settings were changed: cards are cleared, the new values applied and a fresh set
                // fetched. The fetch answers on the main thread after this method returns, so
                // isHasClock is set before setData reads it.
                if (finishType == 0) {
                    dataList.clear();
                    if (findCard2Adapter != null) {
                        findCard2Adapter.notifyDataSetChanged();
                    }
                    if (findCard4Adapter != null) {
                        findCard4Adapter.notifyDataSetChanged();
                    }
                    if (findCard12Adapter != null) {
                        findCard12Adapter.notifyDataSetChanged();
                    }
                    currentTypeCount = data.getIntExtra("currentTypeCount", 2);
                    countDownTime = data.getIntExtra("countDownTime", 180);
                    totalStartTime = countDownTime;
                    practiceCount = data.getIntExtra("practiceCount", 8);
                    isQuestionVoiceTrim = data.getBooleanExtra("isQuestionVoiceTrim", false);
                    vocabularyStr = data.getStringExtra("selectCardType");
                    if (TextUtils.isEmpty(vocabularyStr) || vocabularyStr.equals("000")) {
                        vocabularyStr = "";
                    }
                    getQuantityVocabulary();
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }
                } else if (finishType == 1) {
                    // Play again: same shuffled set from question one, with the countdown reset to
                    // totalStartTime.
                    resetData();
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }
                    getTrainData(currentIndex);
                } else if (finishType == 2) {
                    finish();
                }
            }
        } else {
            // Non-OK results go to the superclass, while OK results with another request code are
            // ignored.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the server for practiceCount questions, each with quantity cards. An empty category
     * sends isRandom "0" with an empty id, and a chosen category sends "1" with that id.
     */
    private void getQuantityVocabulary() {
        Map<String, String> informationMap = new HashMap<>();
        if (TextUtils.isEmpty(vocabularyStr)) {
            informationMap.put("vocabularyId", "");
            informationMap.put("isRandom", "0");
        } else {
            informationMap.put("vocabularyId", vocabularyStr);
            informationMap.put("isRandom", "1");
        }
        informationMap.put("quantity", currentTypeCount + "");
        informationMap.put("practiceCount", practiceCount + "");
        informationMap.put("type", "1");
        ApiEngine.getInstance().getQuantityVocabulary(informationMap).subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .subscribe(new BaseObserver<List<PerceiveGameBean>>(MatchTrainActivity.this, true) {
                    @Override
                    public void onSuccess(List<PerceiveGameBean> perceiveGameBean) {
                        // The old set and word ids are cleared before the response is read, so a
                        // null response leaves nothing to play.
                        vocabularyIds = "";
                        resultResponseData.clear();
                        currentIndex = 0;
                        if (perceiveGameBean != null) {
                            resultResponseData.addAll(perceiveGameBean);
                            Collections.shuffle(resultResponseData);
                            // practiceCount is replaced by the number of questions actually
                            // returned, so the progress bar and the end test in cardCheckSuccess
                            // follow the server's count.
                            practiceCount = resultResponseData.size();
                            vp_progress.setMax(practiceCount);

                            List<String> test = new ArrayList<>();
                            for (PerceiveGameBean perceiveGameBean1 : resultResponseData) {
                                test.add(perceiveGameBean1.getCorrectVocabulary().getId());
                            }
                            vocabularyIds = getVocabularyIds(test);
                            getTrainData(currentIndex);

                            // The pointer hint is scheduled only after the first successful load
                            // in this activity.
                            if (!isShowAnimTip) {
                                isShowAnimTip = true;
                                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" shows the network dialog; other errors are silent here.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Loads question currentIndex into the grid. It returns early after a submit, past the end of
     * the set, or for a question with no cards.
     */
    private void getTrainData(int currentIndex) {
        if (isSubmit) {
            return;
        }
        if (currentIndex >= resultResponseData.size()) {
            return;
        }
        PerceiveGameBean currentData = resultResponseData.get(currentIndex);
        if (currentData == null || currentData.getSyllableListMap().size() <= 0) {
            return;
        }
        dataList.clear();
        dataList.addAll(currentData.getSyllableListMap());
        for (PerceiveGameBean.SyllableListBean data : dataList) {
            if (!data.getId().equals("00")) {
                data.setShowing(true);
                data.setFrontFlag(false);
            }
        }
        // Taken before setData adds placeholders, so it is the real card count that setData and
        // setAdapterClickable switch on.
        currentTypeCount = dataList.size();
        successId = currentData.getCorrectVocabulary().getId();
        tv_prompt_word.setText(currentData.getCorrectVocabulary().getVoca_name());
        successAudioUrl = currentData.getCorrectVocabulary().getAudio_url();
        // The prompt audio plays before setData so the player hears the word as the cards appear.
        if (isQuestionVoiceTrim) {
            playVoiceAnim();
            playVoice(successAudioUrl);
        }
        setData();
    }

    /**
     * Removes repeats while keeping first-seen order, with a comma after each: ["a","b","a"] gives
     * "a,b,".
     */
    private String getVocabularyIds(List<String> list) {
        List<String> t = new ArrayList<>();
        String ls = "";
        for (int i = 0; i < list.size(); i++) {
            if (!t.contains(list.get(i))) {
                t.add(list.get(i));
                ls += list.get(i) + ",";
            }
        }
        return ls;
    }

    /**
     * Posts the round result once. With no user or a submit already in progress it returns at
     * once; otherwise it sets isSubmit and stops the timer before building the request.
     */
    private void submitGameOperating(String starNum) {
        if (userBean == null) {
            return;
        }
        if (isSubmit) {
            return;
        }
        isSubmit = true;
        closeTimer();

        // With no countdown, the time runs from startTrainTime, which setData sets at the first
        // question. With a countdown, it is the seconds used: for example, 180 - 45 = 135.
        // Negative results are clamped to 0.
        long startTimeLength;
        if (totalStartTime == 0) {
            endTrainTime = System.currentTimeMillis() / 1000;
            startTimeLength = endTrainTime - startTrainTime;
        } else {
            startTimeLength = (totalStartTime - countDownTime);
        }
        if (startTimeLength < 0) {
            startTimeLength = 0;
        }

        SubmitCognitiveBean submitCognitiveBean = new SubmitCognitiveBean();
        submitCognitiveBean.setUserId(userBean.getUser_id());
        submitCognitiveBean.setStudentId(userBean.getUser_id());
        submitCognitiveBean.setStarNum(starNum);
        submitCognitiveBean.setTrainModel(train_model);
        submitCognitiveBean.setTrainName("概念配对");
        submitCognitiveBean.setType("8");
        submitCognitiveBean.setCompleteTime(startTimeLength + "");
        // currentIndex is the number of questions finished: on a timeout it still points at the
        // unfinished one.
        submitCognitiveBean.setTrainFrequency(currentIndex + "");
        // Only a trailing comma is removed, so "a,b," is sent as "a,b".
        if (vocabularyIds.contains(",")) {
            if (vocabularyIds.endsWith(",")) {
                vocabularyIds = vocabularyIds.substring(0, vocabularyIds.length() - 1);
            }
        }
        submitCognitiveBean.setVocabularyIds(vocabularyIds);
        boolean count = true;//true：不用显示dialog false：用显示dialog
        if (train_model.equals("3")) {
            submitCognitiveBean.setWorkId(workId);
            // Homework submits show their own loading dialog, and count is set false for the
            // observer.
            LoadingDialogLanUtil.showMessageProgressDialog(this, "作业提交中...");
            count = false;
        }
        if (!TextUtils.isEmpty(errorVocabulary)) {
            if (errorVocabulary.endsWith(",")) {
                errorVocabulary = errorVocabulary.substring(0, errorVocabulary.length() - 1);
            }
        }
        submitCognitiveBean.setErrorVocabulary(errorVocabulary);
        if (!TextUtils.isEmpty(successVocabulary)) {
            if (successVocabulary.endsWith(",")) {
                successVocabulary = successVocabulary.substring(0, successVocabulary.length() - 1);
            }
        }
        submitCognitiveBean.setSuccessVocabulary(successVocabulary);
        String jsonRow = new Gson().toJson(submitCognitiveBean);
        RequestBody jsonBody = RequestBody.create(jsonRow, MediaType.parse("application/json; charset=utf-8"));

        ApiEngine.getInstance().submitGameOperating(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseGameOperatingBean>(MatchTrainActivity.this, count) {
                    @Override
                    public void onSuccess(ResponseGameOperatingBean responseGameOperatingBean) {
                        // The cards are unblocked before leaving, then homework mode closes the
                        // activity while other modes show the finish screen with the same star
                        // count.
                        setAdapterClickable(true);
                        if (train_model.equals("3")) {
                            resetData();
                            finish();
                        } else {
                            finisTrain(starNum);
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Clearing isSubmit allows a later submit; the timer stays stopped.
                        isSubmit = false;
                        setAdapterClickable(true);
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public float getSizeInDp() {
        // The layout is designed against a 375dp screen height.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize scale by height, matching the landscape-only screen.
        return false;
    }

    /**
     * Points at the correct card once the hint delay has passed, unless the player has already
     * tapped. If successId is not found, position stays 0 and the first card is used. The first
     * non-null adapter in the order 2, 4, 12 supplies the view.
     */
    private void showAnim() {
        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }
        if (dataList.size() > 0) {
            View currentView = null;
            int position = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId().equals(successId)) {
                    position = i;
                    break;
                }
            }
            if (findCard2Adapter != null) {
                currentView = findCard2Adapter.getViewByPosition(position, R.id.rl_content);
            } else if (findCard4Adapter != null) {
                currentView = findCard4Adapter.getViewByPosition(position, R.id.rl_content);
            } else if (findCard12Adapter != null) {
                currentView = findCard12Adapter.getViewByPosition(position, R.id.rl_content);
            }
            if (currentView != null) {
                int[] locationTypedView = new int[2];
                currentView.getLocationOnScreen(locationTypedView);
                int locationTypedView0 = locationTypedView[0];
                int locationTypedView1 = locationTypedView[1];
                int offsetY = SizeUtil.dp2px(this, 49); // 指针相对卡片的偏移量
                showAlphaAnim(locationTypedView0 + offsetY, locationTypedView1 + offsetY);
            }
        }
    }

    /**
     * Moves the pointer to the card over 10 ms while it is invisible, then shows it and starts the
     * pulse. isClicked is checked again at the end, since a tap can arrive during the move.
     */
    private void showAlphaAnim(float targetX, float targetY) {
        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }
        im_pointer.setVisibility(View.INVISIBLE);
        ObjectAnimator restoreAnimX = ObjectAnimator.ofFloat(im_pointer, "translationX", 0.0f, targetX);
        ObjectAnimator restoreAnimY = ObjectAnimator.ofFloat(im_pointer, "translationY", 0.0f, targetY);
        AnimatorSet restoreAnimatorSet = new AnimatorSet();
        restoreAnimatorSet.playTogether(restoreAnimX, restoreAnimY);
        // The 10 ms duration is set on the whole set, which overrides each child's duration.
        restoreAnimatorSet.setDuration(10);
        restoreAnimatorSet.start();
        restoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (im_pointer == null || isFinishing() || isDestroyed()) {
                    return;
                }
                if (isClicked) {
                    im_pointer.setVisibility(View.GONE);
                    return;
                }
                im_pointer.setVisibility(View.VISIBLE);
                showPointerAlphaAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showPointerAlphaAnim() {
        // Pulses the pointer's alpha twice over 1.5 s, then hides it for good.
        ObjectAnimator restoreAnim = ObjectAnimator.ofFloat(im_pointer, "alpha", 0.2f, 1f, 0.2f, 1f);
        restoreAnim.setDuration(1500);
        restoreAnim.start();
        restoreAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (im_pointer == null || isFinishing() || isDestroyed()) {
                    return;
                }
                im_pointer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
