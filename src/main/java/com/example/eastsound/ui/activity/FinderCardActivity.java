/*
 * Runs a card-finding training round in landscape. It fetches a question set from the server,
 * shuffles it and shows one question at a time as a grid whose columns, adapter and placeholder
 * cells depend on the card count. Card taps arrive through adapter callbacks: a wrong tap shakes
 * the card, while a correct tap flies a copy of it to a target view and plays a success sound, and
 * cardCheckSuccess moves on only after both have finished. An optional countdown runs on a Timer
 * whose ticks are handled on the main thread; running out of time or finishing the last question
 * ends in submitGameOperating, which sends elapsed time and comma-separated card ids once, guarded
 * by isSubmit. The fields isAnim, animTimer and isGoneAnim are shared by these paths to lock input
 * and to order the end of a correct-card sequence against a time-out, and replies from the
 * settings and finish screens restart, reload or close the round.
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
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.example.eastsound.adapter.FindCard12Adapter;
import com.example.eastsound.adapter.FindCard2Adapter;
import com.example.eastsound.adapter.FindCard4Adapter;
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
 * Implements CustomAdapt so AutoSize scales this screen from a 375 dp design size measured along
 * the height, as getSizeInDp and isBaseOnWidth return, and handles its own top-bar buttons through
 * onClick.
 */
public class FinderCardActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    /**
     * 倒计时每秒刷新
     */
    public static final int EXECUTE_LOADING = 0x004000;
    /**
     * 倒计时结束
     */
    public static final int EXECUTE_FINISH = 0x011000;
    /**
     * Request code shared by the settings screen and the finish screen, so onActivityResult treats
     * both replies alike and tells them apart only by the finishType extra.
     */
    private final int SETTING_CODE = 1001;
    private RelativeLayout rl_content;
    /**
     * Card count of the current question; getTrainData overwrites it with the number of cards
     * before placeholders are added, and setData and setAdapterClickable use it to choose the
     * layout and the adapter family.
     */
    private int currentTypeCount = 2;
    private RecyclerView rv_card;
    private FindCard2Adapter findCard2Adapter;
    private FindCard4Adapter findCard4Adapter;
    /**
     * Height in pixels of the last tapped card, measured in a pre-draw listener; it sizes the
     * overlay square and is the divisor of the zoom factor in successMatchAnim.
     */
    private int adapterItemSize;
    private FindCard12Adapter findCard12Adapter;
    private TextView tv_timer_count;
    private LinearLayout ll_clock;
    private AnimatorSet successAnimatorSet;
    private AnimatorSet restoreAnimatorSet;
    /**
     * Seconds left on the clock, decremented on the Timer thread; it is not reset between
     * questions, so one countdown covers the whole question set until resetData, finisTrain or a
     * settings reply restores it.
     */
    private int countDownTime = 0;
    /**
     * Starting seconds, kept so the clock can be restored and so elapsed time can be computed as
     * totalStartTime minus countDownTime; zero means the round has no clock.
     */
    private int totalStartTime = 0;
    private TimerTask timerTask;
    private Timer timer;
    private VerticalProgress vp_progress;
    private RelativeLayout rlAdapterContent;
    /**
     * Replaced by the number of questions the server returns; it is the denominator of the
     * progress bar.
     */
    private int practiceCount = 8;//答题次数
    private TextView tv_progreess_tip;
    /**
     * Correct cards found in the current question; a question is done when this reaches
     * successId.size().
     */
    private int findSuccessCount = 0;
    private ShadowLayout sl_prompt_voice;
    private ImageView im_audio_play;
    private boolean isHasClock = false;//是否有倒计时
    /**
     * Correct cards of the current question; the same list object is handed to every adapter and
     * is refilled in place by getTrainData.
     */
    private List<PerceiveGameBean.SyllableListBean> successId = new ArrayList<>();
    private boolean isQuestionVoiceTrim;
    private TextView tv_prompt_word;
    /**
     * Empty means no card type was chosen, which getQuantityVocabulary sends as isRandom 0; any
     * other value is sent as vocabularyId with isRandom 1.
     */
    private String vocabularyStr = "";
    private String successAudioUrl = "";
    /**
     * Keeps the pointer hint from being scheduled more than once per activity instance.
     */
    private boolean isShowAnimTip = false;
    /**
     * Set by any card or button tap; once true, the pointer hint is hidden or never shown.
     */
    private boolean isClicked = false;
    private ImageView im_pointer;
    /**
     * Runs on the main thread: what 0 requests the question set and is posted 200 ms after
     * onCreate, what 1 shows the pointer hint and is posted 5 s after the first load; onDestroy
     * removes both.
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
            }
        }
    };
    private LoginUserBean userBean;
    /**
     * Cards shown in the grid; getTrainData refills it for each question, and setData may insert
     * placeholder cards with id 00, which are skipped whenever card flags are reset.
     */
    private List<PerceiveGameBean.SyllableListBean> dataList = new ArrayList<>();
    private String train_model;
    /**
     * Questions from the last successful load, in shuffled order.
     */
    private List<PerceiveGameBean> resultResponseData = new ArrayList<>();
    /**
     * Index of the current question; after the last one it equals the number of questions and is
     * sent as the train frequency.
     */
    private int currentIndex = 0;
    /**
     * Epoch seconds when the first question appeared; used for elapsed time only when there is no
     * clock.
     */
    private long startTrainTime = 0;
    private long endTrainTime = 0;
    /**
     * Pulses the clock text during the last five seconds; handler cancels it outside that range.
     */
    AnimatorSet animatorBigSet;
    /**
     * True while cards and top-bar buttons accept taps; setAdapterClickable keeps it equal to the
     * adapter's clickable state.
     */
    private boolean isAnim = true;
    /**
     * Stops finisTrain from opening the finish screen twice; cleared when a reply comes back.
     */
    private boolean targetFinis = false;
    private ImageView im_pic;
    private View view_target;
    private ImageView im_exit_game;
    private ImageView im_game_restart;
    private ImageView im_game_setting;
    //当前音频地址
    private String currentUrl = "";
    //点击结束动画的个数
    private int isGoneAnim = 0;
    //等待动画结束后主动置空
    private int animTimer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_finder_train);
        // Settings come from the launching intent; the defaults are 2 cards, 180 seconds and 8
        // questions.
        currentTypeCount = getIntent().getIntExtra("currentTypeCount", 2);
        countDownTime = getIntent().getIntExtra("countDownTime", 180);
        totalStartTime = countDownTime;
        practiceCount = getIntent().getIntExtra("practiceCount", 8);
        isQuestionVoiceTrim = getIntent().getBooleanExtra("isQuestionVoiceTrim", false);
        vocabularyStr = getIntent().getStringExtra("selectCardType");
        // An empty value and 000 both mean no card type was selected.
        if (TextUtils.isEmpty(vocabularyStr) || vocabularyStr.equals("000")) {
            vocabularyStr = "";
        }
        train_model = getIntent().getStringExtra("train_model");
        // workId is attached to the submission only when train_model is 3.
        workId = getIntent().getStringExtra("workId");
        if (countDownTime == 0) {
            isHasClock = false;
        } else {
            isHasClock = true;
        }
        // A null user makes submitGameOperating return without sending anything.
        userBean = UserUtils.getUserBean();
        // initView reads train_model, so it has to run after the intent extras are read.
        initView();
        addPlayVoiceListener();
        // The question set is requested through mHandler 200 ms later rather than directly from
        // onCreate.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending load and pointer-hint messages so they cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 全屏显示
     */
    private void cancelView() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
    }

    @Override
    public Resources getResources() {
        // Re-applies AutoSize density on every lookup with the 375 dp design size; the false
        // argument makes it adapt along the height, matching isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume whenever it is not already set.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // The clock is shown only when enabled and cards are loaded; the countdown resumes from
        // the seconds left at onPause unless results were already submitted, and startTimer does
        // nothing if a timer already runs.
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
     * 保持屏幕不锁屏
     */
    private void keepScreenOn() {
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * 注册控件
     */
    private void initView() {
        // Only the three top-bar buttons and the prompt-audio button route taps to onClick; card
        // taps arrive through the adapter callbacks.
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
        // In train model 3 the settings button is hidden; train_model has to be non-null here.
        if (train_model.equals("3")) {
            sl_setting.setVisibility(View.GONE);
        } else {
            sl_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每次套题结束重置
     */
    private void resetData() {
        // Rewinds to the first question of the already loaded set without a new request: stops the
        // clock, restores the starting seconds, restores each real card's showing and front flags
        // and puts the progress bar back on 1.
        currentIndex = 0;
        findSuccessCount = 0;
        closeTimer();
        countDownTime = totalStartTime;
        // Only marks taps as allowed; the adapter itself is updated later by setAdapterClickable.
        isAnim = true;
        tv_timer_count.setScaleX(1);
        tv_timer_count.setScaleY(1);
        tv_timer_count.setText("00:00");
        for (PerceiveGameBean.SyllableListBean bean : dataList) {
            if (!bean.getId().equals("00")) {
                bean.setShowing(true);
                bean.setFrontFlag(false);
            }
        }
        setProgressBar(0);
    }

    /**
     * 展示并设置监听
     */
    private void setData() {
        // Builds the grid for the current question. Called from getTrainData after dataList and
        // successId are filled, and creates a new adapter each time.
        findSuccessCount = 0;
        if (isQuestionVoiceTrim) {
            sl_prompt_voice.setVisibility(View.VISIBLE);
        } else {
            sl_prompt_voice.setVisibility(View.GONE);
        }
        // Only the first question records the start time, so wall-clock elapsed time spans the
        // whole round.
        if (currentIndex == 0) {
            startTrainTime = System.currentTimeMillis() / 1000;
        }
        setProgressBar(currentIndex);
        // One placeholder object, id 00 with empty images and not showing, is inserted at several
        // positions by some layouts to fill grid gaps.
        PerceiveGameBean.SyllableListBean bean = new PerceiveGameBean.SyllableListBean();
        bean.setEliminate_img("");
        bean.setPair_img("");
        bean.setLook_img("");
        bean.setId("00");
        bean.setShowing(false);
        // Counts 1 to 3 use FindCard2Adapter, 4 to 8 FindCard4Adapter and 9 to 18
        // FindCard12Adapter; counts 5, 7 and 17 scroll horizontally in a staggered grid of 2 or 3
        // rows. A count outside 1 to 18 attaches no new adapter.
        switch (currentTypeCount) {
            case 1:
                rv_card.setLayoutManager(new GridLayoutManager(this, 1));
                findCard2Adapter = new FindCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 2:
                rv_card.setLayoutManager(new GridLayoutManager(this, 2));
                findCard2Adapter = new FindCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 3:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard2Adapter = new FindCard2Adapter(dataList, successId);
                rv_card.setAdapter(findCard2Adapter);
                setAdapter2Listener();
                break;
            case 4:
                rv_card.setLayoutManager(new GridLayoutManager(this, 2));
                findCard4Adapter = new FindCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 5:
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                findCard4Adapter = new FindCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 6:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard4Adapter = new FindCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 7:
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                findCard4Adapter = new FindCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 8:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard4Adapter = new FindCard4Adapter(dataList, successId);
                rv_card.setAdapter(findCard4Adapter);
                setAdapter4Listener();
                break;
            case 9:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            // Insert indexes count earlier insertions: 10 cards plus placeholders at 4 and 7 give
            // 12 cells, three full rows of 4.
            case 10:
                dataList.add(4, bean);
                dataList.add(7, bean);
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            // 11 cards plus 4 placeholders give 15 cells, three full rows of 5.
            case 11:
                dataList.add(5, bean);
                dataList.add(9, bean);
                dataList.add(10, bean);
                dataList.add(14, bean);
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 12:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            // 13 cards plus 2 placeholders give 15 cells, three full rows of 5.
            case 13:
                dataList.add(2, bean);
                dataList.add(12, bean);
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            // 14 cards plus 4 placeholders give 18 cells, three full rows of 6.
            case 14:
                dataList.add(0, bean);
                dataList.add(5, bean);
                dataList.add(12, bean);
                dataList.add(17, bean);
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 15:
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            // 16 cards plus 2 placeholders give 18 cells, three full rows of 6.
            case 16:
                dataList.add(12, bean);
                dataList.add(17, bean);
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 17:
                rv_card.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
            case 18:
                rv_card.setLayoutManager(new GridLayoutManager(this, 6));
                findCard12Adapter = new FindCard12Adapter(dataList, successId);
                rv_card.setAdapter(findCard12Adapter);
                setAdapter12Listener();
                break;
        }
        // startTimer ignores the call while the clock is already running, so later questions keep
        // counting down the same time.
        if (isHasClock) {
            ll_clock.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            ll_clock.setVisibility(View.GONE);
        }
    }

    /**
     * 设置进度
     *
     * @param currentProgress
     */
    private void setProgressBar(int currentProgress) {
        // Takes a zero-based question index and shows it one-based, capped at practiceCount. With
        // practiceCount 8, index 0 shows 1 and index 8, sent after the last question, shows 8; an
        // index above 8 leaves the bar unchanged.
        if (currentProgress > practiceCount) {
            return;
        }
        currentProgress = currentProgress + 1;
        if (currentProgress > practiceCount) {
            currentProgress = practiceCount;
        }
        //得到进度条的总高度,点位于进度条,距离进度条底部currentProgress/practiceCount的比例*进度条的总高度
        tv_progreess_tip.setText(currentProgress + "");
        int finalCurrentProgress = currentProgress;
        // Posted so that the bar's measured height is available after layout.
        vp_progress.post(new Runnable() {
            @Override
            public void run() {
                int vp_height = vp_progress.getMeasuredHeight() - SizeUtil.dp2px(FinderCardActivity.this, 2);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_progreess_tip.getLayoutParams();
                // The tip sits at the same fraction of the usable height as the progress: a 402 px
                // bar minus 2 dp (6 px at density 3) leaves 396, and progress 2 of 8 puts the tip
                // 99 px up.
                layoutParams.bottomMargin = vp_height * finalCurrentProgress / practiceCount;
                tv_progreess_tip.setLayoutParams(layoutParams);
                vp_progress.setProgress(finalCurrentProgress);
            }
        });
    }

    /**
     * 不同种类item点击监听
     */
    private void setAdapter2Listener() {
        // Wires FindCard2Adapter taps. A correct tap locks input, copies the card into the overlay
        // and starts the fly-out; a wrong tap records the id and shakes the card.
        findCard2Adapter.setItemClickAction(new FindCard2Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String id, String url, RelativeLayout rl_adapter_content, RelativeLayout rl_adapter_inner, ImageView im_adapter_pic, String voc_voice) {
                // Locking input first keeps a second tap from starting another sequence while this
                // one runs.
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_adapter_content;
                // Sizes the overlay as a square of the card's height on the next draw; the
                // listener removes itself so it runs once, and returning true lets that frame
                // draw.
                ViewTreeObserver vto2 = rl_adapter_content.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        adapterItemSize = rl_adapter_content.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                // The overlay picture takes the tapped picture's height and is loaded with Glide
                // from the same url.
                ViewTreeObserver vto3 = im_adapter_pic.getViewTreeObserver();
                vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto3.removeOnPreDrawListener(this);
                        int adapter_pic_height = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = adapter_pic_height;
                        layoutParams.width = adapter_pic_height;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(url)
                                .into(im_pic);
                        return true;
                    }
                });
                currentVocVoice = voc_voice;
                // Restarting the counter lets the fly-out end and the sound end each count once
                // for this card.
                isGoneAnim = 0;
                // Ids build up as a comma-terminated list; submitGameOperating trims the final
                // comma.
                successVocabulary = successVocabulary + id + ",";
                // The sound starts before the animation, so playVoice adds to animTimer first;
                // together with restoreMatchAnim it reaches 2.
                playVoice("music_match_success");
                findSuccessCount++;
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String id, RelativeLayout rl_adapter_content) {
                isClicked = true;
                // Wrong ids are appended on every wrong tap, so the same card tapped twice is
                // listed twice.
                errorVocabulary = errorVocabulary + id + ",";
                playVoice("music_match_failed");
                // isAnim is set to true here, then errorAnim locks input again for the shake.
                isAnim = true;
                errorAnim(id, rl_adapter_content);
            }
        });
    }

    /**
     * 不同种类item点击监听
     */
    private void setAdapter4Listener() {
        // Same handling as setAdapter2Listener, bound to FindCard4Adapter for counts 4 to 8; a
        // change to one of the three listeners needs the same change in the other two.
        findCard4Adapter.setItemClickAction(new FindCard4Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String id, String url, RelativeLayout rl_adapter_content, RelativeLayout rl_adapter_inner, ImageView im_adapter_pic, String voc_voice) {
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_adapter_content;
                ViewTreeObserver vto2 = rl_adapter_content.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        adapterItemSize = rl_adapter_content.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                ViewTreeObserver vto3 = im_adapter_pic.getViewTreeObserver();
                vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto3.removeOnPreDrawListener(this);
                        int adapter_pic_height = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = adapter_pic_height;
                        layoutParams.width = adapter_pic_height;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(url)
                                .into(im_pic);
                        return true;
                    }
                });
                currentVocVoice = voc_voice;
                isGoneAnim = 0;
                successVocabulary = successVocabulary + id + ",";
                playVoice("music_match_success");
                findSuccessCount++;
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String id, RelativeLayout rl_adapter_content) {
                isClicked = true;
                errorVocabulary = errorVocabulary + id + ",";
                playVoice("music_match_failed");
                isAnim = true;
                errorAnim(id, rl_adapter_content);
            }
        });
    }

    /**
     * 不同种类item点击监听
     */
    private void setAdapter12Listener() {
        // Same handling again, bound to FindCard12Adapter for counts 9 to 18.
        findCard12Adapter.setItemClickAction(new FindCard12Adapter.ItemClickAction() {
            @Override
            public void onSuccess(String id, String url, RelativeLayout rl_adapter_content, RelativeLayout rl_adapter_inner, ImageView im_adapter_pic, String voc_voice) {
                isClicked = true;
                setAdapterClickable(false);
                rlAdapterContent = rl_adapter_content;
                ViewTreeObserver vto2 = rl_adapter_content.getViewTreeObserver();
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto2.removeOnPreDrawListener(this);
                        adapterItemSize = rl_adapter_content.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_content.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                ViewTreeObserver vto3 = im_adapter_pic.getViewTreeObserver();
                vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        vto3.removeOnPreDrawListener(this);
                        int adapter_pic_height = im_adapter_pic.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
                        layoutParams.height = adapter_pic_height;
                        layoutParams.width = adapter_pic_height;
                        im_pic.setLayoutParams(layoutParams);
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(url)
                                .into(im_pic);
                        return true;
                    }
                });
                currentVocVoice = voc_voice;
                isGoneAnim = 0;
                successVocabulary = successVocabulary + id + ",";
                playVoice("music_match_success");
                findSuccessCount++;
                restoreMatchAnim();
            }

            @Override
            public void onFailed(String id, RelativeLayout rl_adapter_content) {
                isClicked = true;
                errorVocabulary = errorVocabulary + id + ",";
                playVoice("music_match_failed");
                isAnim = true;
                errorAnim(id, rl_adapter_content);

            }
        });
    }

    /**
     * 答错抖动
     *
     * @param id
     * @param rl_content
     */
    private void errorAnim(String id, RelativeLayout rl_content) {
        // Taps stay locked for about 1.5 s: a 500 ms vibration, a 500 ms delay, then a 1000 ms
        // flicker and ±30° wobble of the tapped card, after which input is enabled again. The
        // parameter is the tapped card, not the overlay field of the same name.
        setAdapterClickable(false);
        Vibrator vibrator = (Vibrator) FinderCardActivity.this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        if (rl_content != null) {
            rl_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rl_content, "alpha",
                            1.0f, 0.1f, 1.0f, 0.1f, 1.0f);
                    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(rl_content, "rotation",
                            0f, 30f, 0f, -30f, 0f, 30f, 0f, -30f, 0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(alphaAnim).with(rotationAnim);
                    animatorSet.setDuration(1000);
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setAdapterClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }, 500);

        }
    }

    /**
     * 答对复原动画
     */
    private void restoreMatchAnim() {
       Log.e("askhkjhssss","====restoreMatchAnim=======+1=== ");
        // This is the second animTimer increment of a correct tap.
        animTimer = animTimer + 1;
        // When the last correct card of the last question is found, the clock stops before the
        // animation, so no tick can run out the time while the final success plays.
        if (currentIndex + 1 >= resultResponseData.size() && findSuccessCount >= successId.size()) {
            closeTimer();
        }
        // Once results are submitted no fly-out runs; the sound callback alone then gives
        // cardCheckSuccess only one of its two signals, so it does nothing.
        if (isSubmit) {
            return;
        }
        // Jumps the overlay onto the tapped card in 10 ms: the translation is the card's screen
        // position minus the overlay's, so an overlay at (100, 50) and a card at (400, 300) give
        // (300, 250).
        int[] viewLocation = new int[2];
        rl_content.getLocationOnScreen(viewLocation);
        int startX = viewLocation[0];
        int startY = viewLocation[1];
        int[] adapterLocation = new int[2];
        rlAdapterContent.getLocationOnScreen(adapterLocation);
        int endX = adapterLocation[0];
        int endY = adapterLocation[1];
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rl_content, "translationX", 0, endX - startX);
        objectAnimatorX.setDuration(10);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rl_content, "translationY", 0, endY - startY);
        objectAnimatorY.setDuration(10);
        restoreAnimatorSet = new AnimatorSet();
        restoreAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        restoreAnimatorSet.start();
        // The listener is added right after start; the 10 ms set ends on a later frame, so its end
        // still reaches successMatchAnim.
        restoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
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
     * 答对动画
     */
    private void successMatchAnim() {
        if (isSubmit) {
            return;
        }
        // The overlay takes the card's place on screen and the grid card is hidden.
        rl_content.setVisibility(View.VISIBLE);
        rlAdapterContent.setVisibility(View.GONE);
        int[] viewTargetLocation = new int[2];
        view_target.getLocationOnScreen(viewTargetLocation);
        int endXT = viewTargetLocation[0];
        int endYT = viewTargetLocation[1];
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The zoom targets the screen height minus 38 dp: at 1080 px and density 3 that is 966 px,
        // so a 240 px card scales by about 4.03.
        float endSize = dm.heightPixels - SizeUtil.dp2px(this, 38);
        endSize = endSize * 1.0f;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rl_content, "scaleX", endSize / adapterItemSize);
        scaleXAnim.setDuration(800);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rl_content, "scaleY", endSize / adapterItemSize);
        scaleYAnim.setDuration(800);
        // Single-value animators start from the translation restoreMatchAnim left and end at the
        // target view's screen position minus half the card size.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rl_content, "translationX", endXT - adapterItemSize / 2f);
        objectAnimatorX.setDuration(800);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rl_content, "translationY", endYT - adapterItemSize / 2f);
        objectAnimatorY.setDuration(800);
        // An alpha animation from 1 to 1 adds a 300 ms hold after the 800 ms move and zoom, before
        // the set ends.
        ObjectAnimator offsettAnim = ObjectAnimator.ofFloat(rl_content, "alpha", 1.0f, 1.0f);
        offsettAnim.setDuration(300);
        successAnimatorSet = new AnimatorSet();
        successAnimatorSet.play(objectAnimatorX).with(objectAnimatorY).with(scaleXAnim).with(scaleYAnim).before(offsettAnim);
        successAnimatorSet.start();
        successAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end of this set is one of the two signals cardCheckSuccess waits for.
                if (isSubmit) {
                    return;
                }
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
     * 设置adapter点击是否可以点击
     *
     * @param isClickable
     */
    private void setAdapterClickable(boolean isClickable) {
        // isAnim mirrors the flag, so the same call also gates the top-bar buttons in onClick. The
        // ranges match setData, so the call reaches the adapter built for the current count.
        isAnim = isClickable;
        switch (currentTypeCount) {
            case 1:
            case 2:
            case 3:
                findCard2Adapter.setClickAble(isClickable);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                findCard4Adapter.setClickAble(isClickable);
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
                findCard12Adapter.setClickAble(isClickable);
                break;
        }
    }

    /**
     * 完成项目页面
     */
    private void finisTrain(String starNum) {
        // Called after a successful submission outside train model 3. It rewinds the clock and
        // card flags, cancels the card animations, stops the timer and sound, then opens the
        // finish screen once with the star count and current settings; its reply arrives in
        // onActivityResult.
        currentIndex = 0;
        countDownTime = totalStartTime;
        isAnim = true;
        tv_timer_count.setScaleX(1);
        tv_timer_count.setScaleY(1);
        tv_timer_count.setText("00:00");
        for (PerceiveGameBean.SyllableListBean bean : dataList) {
            if (!bean.getId().equals("00")) {
                bean.setShowing(true);
                bean.setFrontFlag(false);
            }
        }
        cancelAnim();
        closeTimer();

        VoiceManager.instance().stop();
        if (targetFinis) {
            return;
        }
        targetFinis = true;
        Intent intent = new Intent(this, FinderCardFinishActivity.class);
        // starNum is 0 or 3, as passed by the callers, and is parsed to an int.
        intent.putExtra("starCount", Integer.parseInt(starNum));
        intent.putExtra("currentTypeCount", currentTypeCount);
        intent.putExtra("countDownTime", totalStartTime);
        intent.putExtra("practiceCount", practiceCount);
        intent.putExtra("isQuestionVoiceTrim", isQuestionVoiceTrim);
        startActivityForResult(intent, SETTING_CODE);
    }

    private void cancelAnim() {
        // Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners; both end
        // handlers return early because isSubmit is already true whenever finisTrain runs.
        if (successAnimatorSet != null && successAnimatorSet.isRunning()) {
            successAnimatorSet.cancel();
            successAnimatorSet = null;
        }
        if (restoreAnimatorSet != null && restoreAnimatorSet.isRunning()) {
            restoreAnimatorSet.cancel();
            restoreAnimatorSet = null;
        }
        // Puts the overlay back in its untransformed, hidden state so the next correct tap starts
        // from there.
        if (rl_content != null) {
            rl_content.setScaleX(1);
            rl_content.setScaleY(1);
            rl_content.setTranslationX(0);
            rl_content.setTranslationY(0);
            rl_content.setAlpha(1);
            rl_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap counts as interaction and suppresses the pointer hint. Each button is ignored
        // while isAnim is false, that is during a card animation, a shake, or after time runs out.
        isClicked = true;
        switch (v.getId()) {
            case R.id.im_audio_play:
                if (!isAnim) {
                    return;
                }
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
                // Restart replays the loaded set from question 0 with cleared answer lists; no new
                // request is made.
                resetData();
                successVocabulary = "";
                errorVocabulary = "";
                getTrainData(currentIndex);
                break;
            case R.id.im_game_setting:
                if (!isAnim) {
                    return;
                }
                // Settings open with a back option and the current card type; SETTING_CODE routes
                // the reply to onActivityResult, where finishType 0 reloads with the new settings.
                Intent intent = new Intent(FinderCardActivity.this, FinderSettingActivity.class);
                intent.putExtra("isHasBack", true);
                intent.putExtra("selectCardType", vocabularyStr);
                startActivityForResult(intent, SETTING_CODE);
                break;
        }
    }

    /**
     * 退出训练
     */
    private void exitTrain() {
        // The dialog's confirm callback leaves the game running; its cancel callback closes this
        // activity.
        DialogUtils.showGameExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
            }
            @Override
            public void onCancelClick() {
                FinderCardActivity.this.finish();
            }
        });

    }


    /**
     * Registered once from onCreate on the shared VoiceManager. Finishing and failing are handled
     * alike: the trumpet icon is reset and, if the last sound started was the success sound,
     * cardCheckSuccess gets its sound signal. currentUrl decides this, so starting another sound
     * before the success sound ends changes the outcome.
     */
    private void addPlayVoiceListener() {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onErrorPlay() {
                notifyAnim();
                if (currentUrl.equals("music_match_success")) {
                    if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                        cardCheckSuccess();
                    }
                }
            }

            @Override
            public void onFinishPlay(String url) {
                notifyAnim();
                if (currentUrl.equals("music_match_success")) {
                    if (findCard2Adapter != null || findCard4Adapter != null || findCard12Adapter != null) {
                        cardCheckSuccess();
                    }
                }
            }

            @Override
            public void onStopPlay(String url) {
            }
        });
    }

    private void cardCheckSuccess() {
        // Needs two calls per correct card, from the fly-out end and the sound end in either
        // order; the first call only counts.
        isGoneAnim = isGoneAnim + 1;
        if (isGoneAnim < 2) {
            return;
        }
        isGoneAnim = 0;
        // Input and the overlay are restored before deciding what comes next.
        setAdapterClickable(true);
        rl_content.setScaleX(1);
        rl_content.setScaleY(1);
        rl_content.setTranslationX(0);
        rl_content.setTranslationY(0);
        rl_content.setAlpha(1);
        rl_content.setVisibility(View.GONE);
        // More correct cards remain in this question: play continues unless time expired
        // mid-sequence, which shows as animTimer 3 and submits 0 stars.
        if (findSuccessCount < successId.size()) {
            if (animTimer == 3) {
                setAdapterClickable(false);
                submitGameOperating("0");
                tv_timer_count.setScaleX(1);
                tv_timer_count.setScaleY(1);
                tv_timer_count.setText("00:00");
            }
            animTimer = 0;
            return;
        }
        // The question is finished: with animTimer 3 the round is submitted with 0 stars; after
        // the last question the bar is filled and 3 stars are submitted; otherwise the next
        // question loads. With 8 questions, finishing index 7 makes currentIndex 8.
        currentIndex = currentIndex + 1;
        if(animTimer == 3){
            setAdapterClickable(false);
            submitGameOperating("0");
            tv_timer_count.setScaleX(1);
            tv_timer_count.setScaleY(1);
            tv_timer_count.setText("00:00");
        }else if (currentIndex >= resultResponseData.size()) {
            currentIndex = resultResponseData.size();
            setProgressBar(currentIndex);
            submitGameOperating("3");
        } else {
            getTrainData(currentIndex);
        }
        Log.e("askhkjhssss","===========为0了=== ");
        // Cleared for the next correct tap.
        animTimer = 0;
    }

    /**
     * 播放语音
     *
     * @param currentUrl
     */
    private void playVoice(String currentUrl) {
        // currentUrl is recorded before playing so the VoiceManager callbacks know which sound
        // ended. The two match sounds come from the app's assets, and any other string is passed
        // to VoiceManager as an address. Only a success sound that opened without IOException adds
        // to animTimer.
        this.currentUrl = currentUrl;
        if (currentUrl.equals("music_match_success")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("music_match_success.mp3"), "music_match_success");
                animTimer = animTimer + 1;
                Log.e("askhkjhssss","====playVoice=======+1=== ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (currentUrl.equals("music_match_failed")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("music_match_failed.mp3"), "music_match_failed");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(currentUrl, true);
        }
    }

    /**
     * Frame animation of the trumpet icon while the prompt audio plays.
     */
    private AnimationDrawable currentAnim;

    /**
     * Setting the background creates the frame drawable; a previous one still running is stopped
     * first, then the new background is cast and started, so trumpet_anim has to be an
     * animation-list.
     */
    private void playVoiceAnim() {
        im_audio_play.setBackgroundResource(R.drawable.trumpet_anim);
        if (currentAnim != null) {
            if (currentAnim.isRunning()) {
                currentAnim.stop();
                currentAnim = null;
            }
        }
        currentAnim = (AnimationDrawable) im_audio_play.getBackground();
        currentAnim.start();
    }

    /**
     * Shows the static trumpet icon and stops any running frame animation; called whenever a sound
     * ends and from onStop.
     */
    private void notifyAnim() {
        im_audio_play.setBackgroundResource(R.mipmap.icon_trumpet_three);
        if (currentAnim != null) {
            if (currentAnim.isRunning()) {
                currentAnim.stop();
                currentAnim = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases playback of the current sound when the screen is no longer visible.
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock stops while paused; countDownTime keeps the seconds left and onResume restarts
        // from them.
        closeTimer();
    }

    /**
     * Created on the main thread, so ticks posted from the Timer thread are handled there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXECUTE_LOADING:
                    tv_timer_count.setText(getStringTime(msg.arg1));
                    Log.e("alksdjkahsds", "==========" + msg.arg1);
                    // Between 1 and 5 seconds the clock text pulses; the pulse is started once and
                    // left running.
                    if (msg.arg1 > 0 && msg.arg1 <= 5) {
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {

                        } else {
                            startBigTextAnim();
                        }
                    } else if (msg.arg1 <= 0) {
                        // At zero or below: shake the clock, lock input, stop the timer and hand
                        // over to EXECUTE_FINISH.
                        shakeAnimation();
                        setAdapterClickable(false);
                        closeTimer();
                        Log.e("alksdjkahsds", "********" + msg.arg1);
                        handler.sendEmptyMessage(EXECUTE_FINISH);
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    } else {
                        // Above 5 seconds any pulse left from an earlier round is cancelled.
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    }
                    break;
                case (EXECUTE_FINISH):
                    setAdapterClickable(false);
                    // A correct-card sequence is still running: the extra increment makes
                    // animTimer 3, so cardCheckSuccess submits when the sequence ends, and input
                    // stays locked meanwhile.
                    if(animTimer > 0){
                        Log.e("askhkjhssss","====EXECUTE_FINISH=======+1=== ");
                        animTimer = animTimer + 1;
                        break;
                    }
                    // Otherwise time-out submits at once with 0 stars.
                    submitGameOperating("0");
                    tv_timer_count.setScaleX(1);
                    tv_timer_count.setScaleY(1);
                    tv_timer_count.setText("00:00");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动计时器
     */
    private void startTimer() {
        // At most one Timer runs; the first tick comes 100 ms after start and then one each
        // second. Each tick decrements countDownTime first, so 180 sends 179, which shows as
        // 02:59.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message timertaskMessage = new Message();
                    timertaskMessage.what = EXECUTE_LOADING;
                    timertaskMessage.arg1 = --countDownTime;
                    handler.sendMessage(timertaskMessage);
                }
            };
            timer = new Timer();
            // 开始定时任务
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * 关闭计时器
     */
    private void closeTimer() {
        // Cancelling and nulling both fields lets the next startTimer create a fresh Timer, since
        // a cancelled java.util.Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * Clock container that shakeAnimation wobbles at time-out; assigned in initView.
     */
    private ShadowLayout sl_clock;

    /**
     * Wobbles the clock ±30° twice within 500 ms when time runs out.
     */
    private void shakeAnimation() {
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(sl_clock, "rotation",
                0f, 30f, 0f, -30f, 0f, 30f, 0f, -30f, 0f);
        rotationAnim.setDuration(500);
        rotationAnim.start();
    }

    /**
     * Pulses the clock text to 1.2× and back each second until handler cancels it.
     */
    private void startBigTextAnim() {
        ObjectAnimator objAnimX = ObjectAnimator.ofFloat(tv_timer_count, "scaleX", 1.0F, 1.2F, 1.0F);
        objAnimX.setDuration(1000);
        objAnimX.setRepeatCount(Animation.INFINITE);
        ObjectAnimator objAnimY = ObjectAnimator.ofFloat(tv_timer_count, "scaleY", 1.0F, 1.2F, 1.0F);
        objAnimY.setDuration(1000);
        objAnimY.setRepeatCount(Animation.INFINITE);
        animatorBigSet = new AnimatorSet();
        animatorBigSet.play(objAnimX).with(objAnimY);
        animatorBigSet.start();
    }

    @Override
    public float getSizeInDp() {
        // 375 dp design size; with isBaseOnWidth returning false, AutoSize scales along the screen
        // height.
        int designWidthInDp = 375;
        return designWidthInDp;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 计时
     *
     * @param time
     * @return
     */
    private String getStringTime(int time) {
        // Formats seconds as mm:ss, so 125 gives 02:05; the fixed locale keeps the digit format
        // independent of the device language.
        int minute = time / 60;
        int second = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies to SETTING_CODE, from the settings or finish screen, are handled
        // here; anything else goes to super. Both guards and the answer lists are cleared first so
        // a new round can submit.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETTING_CODE) {
                int finishType = data.getIntExtra("finishType", 0);
                targetFinis = false;
                isSubmit = false;
                successVocabulary = "";
                errorVocabulary = "";
                // finishType 0 adopts new settings, empties the grid and requests a new question
                // set.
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
                    // isHasClock is set after the request starts; the response is observed on the
                    // main thread, so setData still reads the new value.
                    getQuantityVocabulary();
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }
                } else if (finishType == 1) {
                    // finishType 1 replays the same set from question 0; finishType 2 closes the
                    // screen.
                    resetData();
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }
                    getTrainData(currentIndex);
                } else if (finishType == 2) {
                    this.finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取答题详情
     */
    private void getQuantityVocabulary() {
        // Requests practiceCount questions of the current card count, type 2, on an IO thread and
        // handles the answer on the main thread.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(vocabularyStr)) {
            map.put("vocabularyId", "");
            map.put("isRandom", "0");
        } else {
            map.put("vocabularyId", vocabularyStr);
            map.put("isRandom", "1");
        }
        map.put("quantity", currentTypeCount + "");
        map.put("practiceCount", practiceCount + "");
        map.put("type", "2");
        ApiEngine.getInstance().getQuantityVocabulary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PerceiveGameBean>>(FinderCardActivity.this, true) {
                    @Override
                    public void onSuccess(List<PerceiveGameBean> perceiveGameBean) {
                        vocabularyIds = "";
                        classifyIds = "";
                        resultResponseData.clear();
                        currentIndex = 0;
                        // A null list leaves the previous questions cleared and nothing new shown.
                        if (perceiveGameBean != null) {
                            resultResponseData.addAll(perceiveGameBean);
                            // Questions are shuffled, and practiceCount and the progress bar
                            // follow the number actually returned.
                            Collections.shuffle(resultResponseData);
                            practiceCount = resultResponseData.size();
                            vp_progress.setMax(practiceCount);
                            List<String> vocIds = new ArrayList<>();
                            List<String> classifyIds = new ArrayList<>();
                            // Collects every correct card id and each question's classify id;
                            // getVocabularyIds then drops duplicates.
                            for (PerceiveGameBean bean : resultResponseData) {
                                List<PerceiveGameBean.SyllableListBean> correctList = bean.getCorrectList();
                                classifyIds.add(bean.getClassifyMap().getData_classify_update_id());
                                for (PerceiveGameBean.SyllableListBean correctBean : correctList) {
                                    vocIds.add(correctBean.getId());
                                }
                            }
                            vocabularyIds = getVocabularyIds(vocIds);
                            // The local list shadows the field of the same name, so the field is
                            // qualified explicitly.
                            FinderCardActivity.this.classifyIds = getVocabularyIds(classifyIds);
                            getTrainData(currentIndex);
                            // The pointer hint is scheduled 5 s after the first successful load
                            // only.
                            if (!isShowAnimTip) {
                                isShowAnimTip = true;
                                mHandler.sendEmptyMessageDelayed(1, 5000);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Code -105 shows the network error dialog on whichever activity is
                        // current; other errors show nothing here.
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
     * 获取当前的每一项
     */
    private void getTrainData(int currentIndex) {
        // No question is loaded after a submission has started.
        if (isSubmit) {
            return;
        }
        // 题目尚未加载时不处理
        if (currentIndex >= resultResponseData.size()) {
            return;
        }
        PerceiveGameBean perceiveGameBean = resultResponseData.get(currentIndex);
        // A question whose card list is empty is skipped, leaving the previous grid in place.
        if (perceiveGameBean != null && perceiveGameBean.getSyllableListMap().size() > 0) {
            dataList.clear();
            dataList.addAll(perceiveGameBean.getSyllableListMap());
            for (PerceiveGameBean.SyllableListBean item : dataList) {
                if (!item.getId().equals("00")) {
                    item.setShowing(true);
                    item.setFrontFlag(false);
                }
            }
            // The card count comes from the data, not from settings, and picks the layout in
            // setData.
            currentTypeCount = dataList.size();
            // successId is refilled in place because the adapters hold this same list.
            successId.clear();
            successId.addAll(perceiveGameBean.getCorrectList());
            tv_prompt_word.setText(perceiveGameBean.getClassifyMap().getGuidelines());
            successAudioUrl = perceiveGameBean.getClassifyMap().getAudio_url();
            // With prompt audio on, the prompt plays and the trumpet animates as each question
            // appears.
            if (isQuestionVoiceTrim) {
                playVoiceAnim();
                playVoice(successAudioUrl);
            }
            setData();
        }
    }

    private String vocabularyIds = "";
    private String classifyIds = "";

    /**
     * 获取vocabulary并去重拼接
     *
     * @param vocabulary
     * @return
     */
    private String getVocabularyIds(List<String> vocabulary) {
        // Keeps the first occurrence of each id in order, each followed by a comma: [12, 15, 12]
        // gives 12,15, and an empty list gives an empty string.
        List<String> temp = new ArrayList<>();
        String vocIds = "";
        for (int i = 0; i < vocabulary.size(); i++) {
            if (!temp.contains(vocabulary.get(i))) {
                temp.add(vocabulary.get(i));
                vocIds = vocIds + vocabulary.get(i) + ",";
            }
        }
        return vocIds;
    }


    /**
     * Set when a submission starts and cleared on its error or on the next SETTING_CODE reply;
     * while set, new questions and card animations stop.
     */
    private boolean isSubmit = false;
    private String workId;
    private String currentVocVoice = "";
    /**
     * Both answer lists are comma-terminated while they build up and trimmed at submission.
     */
    private String errorVocabulary = "";
    private String successVocabulary = "";

    /**
     * 提交训练结果
     *
     * @param starNum
     */
    private void submitGameOperating(String starNum) {
        // Sends the round once per isSubmit cycle: a missing user or a pending submission returns
        // at once.
        if (userBean == null) {
            return;
        }
        if (isSubmit) {
            return;
        }
        isSubmit = true;
        // The clock stops so that countDownTime is fixed for the elapsed-time calculation.
        closeTimer();
        long timeTam = 0;
        // Without a clock elapsed time comes from wall-clock seconds; with one it is the seconds
        // used, so 180 starting and 42 left give 138. Negative results are sent as 0.
        if (totalStartTime == 0) {
            endTrainTime = System.currentTimeMillis() / 1000;
            timeTam = endTrainTime - startTrainTime;
        } else {
            timeTam = totalStartTime - countDownTime;
        }
        if (timeTam < 0) {
            timeTam = 0;
        }
        SubmitCognitiveBean submitBean = new SubmitCognitiveBean();
        submitBean.setUserId(userBean.getUser_id());
        submitBean.setStudentId(userBean.getUser_id());
        submitBean.setStarNum(starNum);
        submitBean.setTrainModel(train_model);
        submitBean.setTrainName("物品找找看");
        submitBean.setType("9");//提交游戏类型
        submitBean.setCompleteTime(timeTam + "");
        // currentIndex counts the questions finished: all of them after the last one, fewer on
        // time-out.
        submitBean.setTrainFrequency(currentIndex + "");
        // Trailing commas are trimmed, so 12,15, becomes 12,15.
        if (vocabularyIds.contains(",") && vocabularyIds.endsWith(",")) {
            vocabularyIds = vocabularyIds.substring(0, vocabularyIds.length() - 1);
        }
        submitBean.setVocabularyIds(vocabularyIds);
        if (classifyIds.contains(",") && classifyIds.endsWith(",")) {
            classifyIds = classifyIds.substring(0, classifyIds.length() - 1);
        }
        submitBean.setDataClassifyId(classifyIds);
        if(!TextUtils.isEmpty(errorVocabulary) && errorVocabulary.endsWith(",")){
            errorVocabulary = errorVocabulary.substring(0,errorVocabulary.length() - 1);
        }
        submitBean.setErrorVocabulary(errorVocabulary);
        if(!TextUtils.isEmpty(successVocabulary) && successVocabulary.endsWith(",")){
            successVocabulary = successVocabulary.substring(0,successVocabulary.length() - 1);
        }
        submitBean.setSuccessVocabulary(successVocabulary);

        // In train model 3 the work id is attached, and a progress dialog with its own text
        // replaces the observer's loading display.
        boolean isShowLoading = true;
        if (train_model.equals("3")) {
            submitBean.setWorkId(workId);
            LoadingDialogLanUtil.showMessageProgressDialog(FinderCardActivity.this, "作业提交中...");
            isShowLoading = false;
        }

        String json = new Gson().toJson(submitBean);
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitGameOperating(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseGameOperatingBean>(FinderCardActivity.this, isShowLoading) {
                    @Override
                    public void onSuccess(ResponseGameOperatingBean responseGameOperatingBean) {
                        // On success input is restored; model 3 resets and closes, other models
                        // open the finish screen.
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
                        // On error isSubmit is cleared so a later call can submit again.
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

    private void showAnim() {
        // The hint is skipped on a finishing or destroyed screen, and any earlier tap hides it.
        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }
        if(dataList.size() == 0 || successId.size() == 0){
            return;
        }
        // Finds the grid position of the first correct card; if none matches, position 0 is used.
        int index = 0;
        for(int i = 0;i<dataList.size();i++){
            if(dataList.get(i).getId().equals(successId.get(0).getId())){
                index = i;
                break;
            }
        }
        // The first non-null adapter field, in the order 2, 4, 12, is asked for the card view; if
        // it returns null no hint is shown.
        View currentItemView = null;
        if (findCard2Adapter != null) {
            currentItemView = findCard2Adapter.getViewByPosition(index, R.id.rl_content);
        } else if (findCard4Adapter != null) {
            currentItemView = findCard4Adapter.getViewByPosition(index, R.id.rl_content);
        } else if (findCard12Adapter != null) {
            currentItemView = findCard12Adapter.getViewByPosition(index, R.id.rl_content);
        }
        if (currentItemView != null) {
            int[] location = new int[2];
            currentItemView.getLocationOnScreen(location);
            int locationX = location[0];
            int locationY = location[1];
            // The pointer is offset 49 dp right and down from the card's top-left corner.
            int size = SizeUtil.dp2px(this, 49);
            locationX = locationX + size;
            locationY = locationY + size;
            showAlphaAnim(locationX, locationY);
        }
    }


    private void showAlphaAnim(float x, float y) {
        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }
        // The pointer stays invisible while it jumps to the spot in 10 ms, then it is shown and
        // blinked; the tap check is repeated at the end because a tap may arrive meanwhile.
        im_pointer.setVisibility(View.INVISIBLE);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(im_pointer, "translationX", 0, x);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(im_pointer, "translationY", 0, y);

        AnimatorSet objectAnimatorSet = new AnimatorSet();
        objectAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        objectAnimatorSet.setDuration(10);
        objectAnimatorSet.start();
        objectAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        // Blinks between 0.2 and full opacity twice over 1.5 s, then hides the pointer; the hint
        // is not repeated.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(im_pointer, "alpha",
                0.2f, 1.0f, 0.2f, 1.0f);
        alphaAnim.setDuration(1500);
        alphaAnim.start();
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (im_pointer == null || isFinishing() || isDestroyed()) {
                    return;
                }
                im_pointer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
