/*
 * Runs a card-matching game. Cards fetched from the server are shuffled into a grid, the player
 * flips two at a time, and each matched pair is lifted into an enlarged overlay before leaving the
 * grid. Loading goes from onCreate to getQuantityVocabulary and then to setData, which picks a
 * grid adapter and wires its click callback. Each click fills the first or second match slot and
 * starts the shared flip animators, and the end of the flip decides match or miss. A
 * java.util.Timer counts down and posts ticks to a main-thread Handler. A timeout or an emptied
 * grid reaches submitGameOperating, which posts the result once and then opens the finish screen
 * or closes.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bumptech.glide.Glide;
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CardItem12Adapter;
import com.example.eastsound.adapter.CardItem16Adapter;
import com.example.eastsound.adapter.CardItem2Adapter;
import com.example.eastsound.adapter.CardItem8Adapter;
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

/***************************************************
 *  类描述:卡片乐消除
 ****************************************************/
public class EliminateCardActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Request code shared by the settings screen and the finish screen; onActivityResult tells the
     * two apart by the returned finishType.
     */
    private final int SETTING_CODE = 1001;
    /**
     * Number of cards asked from the server as "quantity"; the intent default is 2.
     */
    private int currentTypeCount = 2;                         //卡片数量
    /**
     * Seconds left on the clock. The timer thread decrements it on each tick, resetData and
     * onActivityResult reload it, and a value of 0 at start means the round has no clock.
     */
    private int countDownTime = 0;                            //限制的时间
    /**
     * Full time limit, kept so a replay can refill countDownTime and the time used can be computed
     * as totalStartTime minus countDownTime.
     */
    private int totalStartTime = 0;                           //开始游戏时的限制时间
    private boolean isHasClock = false;                       //是否限时
    private ImageView im_game_restart, im_game_setting, im_exit_game;
    /**
     * Vocabulary ids chosen in settings; empty asks the server without a selection, and "000" from
     * the intent is folded to empty.
     */
    private String vocabularyStr = "";        //选中的词语id
    /**
     * Voice of the last flipped card, played after the match-success sound finishes.
     */
    private String currentVocVoice = "";      //当前配对正确的声音地址
    /**
     * Set on the first successful load so the pointer hint is scheduled once per activity.
     */
    private boolean isShowAnimTip = false;    //是否显示动画
    /**
     * Any card or toolbar click sets this; the pointer hint checks it at every step and hides
     * itself once it is true.
     */
    private boolean isClicked = false;     //用户是否点击了词语

    /**
     * Overlay copies of the two chosen cards, used for the enlarge-on-match effect; their sizes
     * are copied from the grid cells when a card is clicked.
     */
    private ImageView im_first_back, im_first_front, im_second_back, im_second_front;
    private RelativeLayout rl_first, rl_second;

    private RecyclerView rv_card;//内容显示
    private TextView tv_timer_count; //倒计时时间
    private LinearLayout ll_clock;//倒计时样式

    /**
     * Main-thread handler for delayed one-shot work: what 0 loads the cards 200 ms after onCreate,
     * what 1 shows the pointer hint 5 s after the first load. onDestroy drops both.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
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

    /**
     * Anchor view whose screen position is where a matched pair is moved to and enlarged.
     */
    private View view_target;

    /**
     * Views of the grid cell clicked first; recoverAnim flips them back on a miss, and
     * restoreMatchAnim reads firstContent's screen position.
     */
    private ImageView firstBackImg, firstFrontImg;
    private RelativeLayout firstContent;

    /**
     * Views of the grid cell clicked second, used the same way.
     */
    private ImageView secondBackImg, secondFrontImg;
    private RelativeLayout secondContent;

    /**
     * Keeps finisTrain from opening the finish screen twice in one round; onActivityResult clears
     * it.
     */
    private boolean targetFinis = false;

    /**
     * Cards on the grid in shuffled order, possibly padded with blank "00" entries; its size
     * decides which adapter setAdapterClickable talks to.
     */
    private List<PerceiveGameBean.SyllableListBean> dataList = new ArrayList<>();

    /**
     * Ids of the first and second chosen card; an empty string means the slot is free. Two cards
     * match when their ids are equal, so both cards of a pair share one id.
     */
    private String matchingFirstId = "", matchingSecondId = "";

    /**
     * Epoch seconds; startTrainTime is set in setData and gives the elapsed time of a round
     * without a clock.
     */
    private long startTrainTime = 0, endTrainTime = 0;

    private CardItem2Adapter cardItem2Adapter;
    private CardItem8Adapter cardItem8Adapter;

    private CardItem12Adapter cardItem12Adapter;

    /**
     * Measured height of a grid cell in pixels. The overlays are made square at this size and the
     * enlarge scale divides by it, so a click must have set it before a match animates.
     */
    private int adapterItemSize = 0;

    /**
     * Shared flip pair: out turns the front face away and in brings the back face in. setTarget
     * retargets the same instances on every click; cancelAnim and resetData null them and
     * initAnimator rebuilds them.
     */
    private AnimatorSet outAnimatorSet, inAnimatorSet;

    private CardItem16Adapter cardItem16Adapter;

    /**
     * Key of the sound last started through playVoice, read when playback ends to chain the word
     * voice after the success sound.
     */
    private String currentUrl = "";

    /**
     * Pairs matched this round; with cardCount it tells the click handlers when the last pair is
     * being turned.
     */
    private int matchTrainCount = 0; //训练正确个数

    /**
     * Mirrors the grid's clickable state; onClick ignores the toolbar buttons while it is false,
     * that is during flips and after the clock ran out.
     */
    private boolean isAnim = true;  //卡片是否可点击

    /**
     * Countdown timer and its task; both null means stopped, and startTimer creates a new pair
     * only then.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Training mode from the intent. Mode "3" hides settings, attaches workId to the result and
     * closes after submission instead of opening the finish screen.
     */
    private String train_model;

    /**
     * Logged-in user read once in onCreate; submitGameOperating posts nothing without it.
     */
    private LoginUserBean userBean;

    private String workId;

    /**
     * Counts the steps of a match sequence in progress. restoreMatchAnim and the success sound
     * each add 1, and a timeout during the sequence adds a third. recoverSuccessAnim reads 3 as
     * "time ran out mid-animation" and then resets it to 0.
     */
    private int animTimer = 0;
    /**
     * Main-thread handler for countdown events posted from the Timer thread, so the clock's views
     * are only touched on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING://计时事件

                    // arg1 holds the seconds left after the decrement; for example 179 is shown as
                    // "02:59".
                    tv_timer_count.setText(getStringTime(msg.arg1));
                    // During the last five seconds the clock pulses; the isRunning check keeps a
                    // new pulse from being started on every tick.
                    if (msg.arg1 > 0 && msg.arg1 <= 5) {
                        //大小变换
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {

                        } else {
                            startBigTextAnim();
                        }


                    } else if (msg.arg1 == 0) {
                        // Reaching zero locks the grid and stops the timer before the finish
                        // event, so no further tick or card click runs once time is up.
                        setAdapterClickable(false);
                        closeTimer();
                        handler.sendEmptyMessage(EXECUTE_FINISH);
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    } else {
                        // Above five seconds, or below zero, any running pulse is cancelled, for
                        // example after a replay refills the clock.
                        if (animatorBigSet != null && animatorBigSet.isRunning()) {
                            animatorBigSet.cancel();
                            animatorBigSet = null;
                        }
                    }

                    break;
                case EXECUTE_FINISH://倒计时时间结束事件

                    // Cards stay locked after time is up.
                    setAdapterClickable(false);
                    // If a match sequence is still animating, submission waits: the increment
                    // brings animTimer from 2 to 3, which recoverSuccessAnim treats as a timeout.
                    // Otherwise the round is posted with 0 stars and the clock shows 00:00.
                    if (animTimer > 0) {
                        animTimer++;
                    } else {
                        submitGameOperating("0");
                        tv_timer_count.setScaleX(1.0f);
                        tv_timer_count.setScaleY(1.0f);
                        tv_timer_count.setText("00:00");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private AnimatorSet recoverOutAnimatorSet1, recoverInAnimatorSet1, recoverOutAnimatorSet2, recoverInAnimatorSet2;
    /**
     * Kept in fields so cancelAnim and the countdown handler can check and stop them.
     */
    private AnimatorSet restoreAnimatorSet, successAnimatorSet, animatorBigSet;//动画播放 记录

    /**
     * Message codes for the countdown handler; only their being distinct matters.
     */
    public static final int EXECUTE_LOADING = 0x00004000; //计时
    public static final int EXECUTE_FINISH = 0x00011000;//时间结束、

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen-on and fullscreen flags are set before setContentView.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_eliminate_card);

        // Settings arrive by intent: the card count defaults to 2 and the time limit to 180
        // seconds.
        currentTypeCount = getIntent().getIntExtra("currentTypeCount", 2);
        countDownTime = getIntent().getIntExtra("countDownTime", 180);
        totalStartTime = countDownTime;
        vocabularyStr = getIntent().getStringExtra("selectCardType");
        if (TextUtils.isEmpty(vocabularyStr)) {
            vocabularyStr = "";
        } else if (vocabularyStr.equals("000")) {
            vocabularyStr = "";
        }

        train_model = getIntent().getStringExtra("train_model");
        workId = getIntent().getStringExtra("workId");

        // A time limit of 0 turns the clock off for this round.
        if (countDownTime == 0) {
            isHasClock = false;
        } else {
            isHasClock = true;
        }

        userBean = UserUtils.getUserBean();

        initView();

        addPlayVoiceListener();


        // Loading is deferred 200 ms through mHandler (what 0) instead of running directly in
        // onCreate.
        mHandler.sendEmptyMessageDelayed(0, 200);

    }

    /**
     * Hides the status bar by adding the fullscreen window flag.
     */
    private void cancelView() {
//      无标题
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private ImageView im_pointer;

    /**
     * Each call reapplies the AndroidAutoSize density conversion with a 375 dp design size before
     * returning the resources, so anything inflated here uses the adapted density.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    /**
     * With getSizeInDp this makes the screen adapt to a 375 dp height rather than width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    protected void onResume() {
        // The landscape request is made before super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();

        // A timed round restarts its countdown from the remaining countDownTime, since onPause
        // only closes the timer. It is not restarted before cards exist or once a result has been
        // posted.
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
     * 功能描述: 设置屏幕常亮,不自动锁屏
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Binds the views and the three toolbar buttons, whose clicks go to onClick.
     */
    private void initView() {

        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);

        im_game_restart = findViewById(R.id.im_game_restart);
        im_game_restart.setOnClickListener(this);

        im_game_setting = findViewById(R.id.im_game_setting);
        im_game_setting.setOnClickListener(this);

        tv_timer_count = findViewById(R.id.tv_timer_count);

        rv_card = findViewById(R.id.rv_card);

        view_target = findViewById(R.id.view_target);

        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);

        im_first_back = findViewById(R.id.im_first_back);
        im_first_front = findViewById(R.id.im_first_front);

        im_second_back = findViewById(R.id.im_second_back);
        im_second_front = findViewById(R.id.im_second_front);

        ll_clock = findViewById(R.id.ll_clock);

        ShadowLayout sl_setting = findViewById(R.id.sl_setting);
        im_pointer = findViewById(R.id.im_pointer);

        // Mode "3" hides the settings button; train_model must already be read from the intent.
        if (train_model.equals("3")) {
            sl_setting.setVisibility(View.GONE);
        } else {
            sl_setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 传递星级到结束页面
     */
    private void finisTrain(final String starNum) {
        // Animations, timer and sound stop even when the finish screen is already open;
        // targetFinis then prevents a second launch.
        cancelAnim();
        closeTimer();
        VoiceManager.instance().stop();
        if (targetFinis) {
            return;
        }
        targetFinis = true;
        Intent intent = new Intent(EliminateCardActivity.this, EliminateCardFinishActivity.class);
        // starNum is the string given to submitGameOperating, "0" or "3", parsed back to an int.
        intent.putExtra("starCount", Integer.parseInt(starNum));
        intent.putExtra("currentTypeCount", currentTypeCount);
        // The full time limit is sent, not the time left, so the finish screen can start the same
        // game again.
        intent.putExtra("countDownTime", totalStartTime);
        intent.putExtra("selectCardType", vocabularyStr);
        startActivityForResult(intent, SETTING_CODE);
    }


    /**
     * 再来一次 刷新布局
     */
    private void resetData() {
        // Restores the board for a replay without fetching new cards. Blank "00" padding stays
        // hidden and every real card is shown face down again.
        closeTimer();
        countDownTime = totalStartTime;
        isAnim = true;
        // The shared flip animators are nulled here, so setData must follow to rebuild them
        // through initAnimator before the next card click.
        if (outAnimatorSet != null && outAnimatorSet.isRunning()) {
            outAnimatorSet.cancel();
            outAnimatorSet = null;
        }

        if (inAnimatorSet != null && inAnimatorSet.isRunning()) {
            inAnimatorSet.cancel();
            inAnimatorSet = null;
        }

        for (PerceiveGameBean.SyllableListBean syllableListBean : dataList) {
            if (!syllableListBean.getId().equals("00")) {
                syllableListBean.setShowing(true);
                syllableListBean.setFrontFlag(false);
            }
        }

        // Overlay transforms are undone as at the end of a match, then the overlays are hidden.
        rl_first.setScaleX(1.0f);
        rl_first.setScaleY(1.0f);
        rl_first.setTranslationX(0.0f);
        rl_first.setTranslationY(0.0f);

        rl_first.setAlpha(1.0f);
        im_first_back.setRotationY(0.0f);
        im_first_front.setRotationY(0.0f);
        im_first_back.setAlpha(1.0f);
        im_first_front.setAlpha(1.0f);

        rl_second.setScaleX(1.0f);
        rl_second.setScaleY(1.0f);
        rl_second.setTranslationX(0.0f);
        rl_second.setTranslationY(0.0f);

        rl_second.setAlpha(1.0f);
        im_second_back.setRotationY(0.0f);
        im_second_front.setRotationY(0.0f);
        im_second_back.setAlpha(1.0f);
        im_second_front.setAlpha(1.0f);

        rl_first.setVisibility(View.GONE);
        rl_second.setVisibility(View.GONE);

        tv_timer_count.setScaleX(1.0f);
        tv_timer_count.setScaleY(1.0f);
        tv_timer_count.setText("00:00");


        // Clearing the match slots and cell references makes the next click start a new pair.
        matchingFirstId = "";
        matchingSecondId = "";

        firstFrontImg = null;
        firstBackImg = null;
        secondFrontImg = null;
        secondBackImg = null;

        firstContent = null;
        secondContent = null;

    }


    /**
     * 根据卡片数量设置布局和适配器
     */
    private void setData() {

        // Start time in epoch seconds, used as elapsed time only when there is no clock.
        startTrainTime = System.currentTimeMillis() / 1000;

        // Blank filler card with id "00" that is not showing, so resetData skips it and it never
        // counts as remaining. The same instance is inserted twice.
        PerceiveGameBean.SyllableListBean listBean = new PerceiveGameBean.SyllableListBean();
        listBean.setEliminate_img("");
        listBean.setPair_img("");
        listBean.setLook_img("");
        listBean.setId("00");
        listBean.setShowing(false);

        // Chooses column count and adapter by card count: 2 and 4 cards in 2 columns, 6 in 3, 8 to
        // 16 in 4, 18 and 20 in 5.
        switch (dataList.size()) {
            case 2:
            case 4:

                rv_card.setLayoutManager(new GridLayoutManager(this, 2));
                cardItem2Adapter = new CardItem2Adapter(dataList);
                rv_card.setAdapter(cardItem2Adapter);
                setAdapter2Listener(); //设置点击监听
                break;
            case 6:
                rv_card.setLayoutManager(new GridLayoutManager(this, 3));
                cardItem2Adapter = new CardItem2Adapter(dataList);
                rv_card.setAdapter(cardItem2Adapter);
                setAdapter2Listener(); //设置点击监听
                break;

            case 8:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                cardItem8Adapter = new CardItem8Adapter(dataList);
                rv_card.setAdapter(cardItem8Adapter);
                setAdapter8Listener(); //设置点击监听
                break;

            case 10:

                //需要补齐  多两张空白
                if (dataList.size() == 10) {
                    // Ten cards become twelve. After inserting at 4 the list has 11, and the
                    // second blank at 7 puts blanks at both ends of the second row of four. The
                    // list size is then 12, which setAdapterClickable maps to this adapter.
                    dataList.add(4, listBean);
                    dataList.add(7, listBean);
                }

                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                cardItem12Adapter = new CardItem12Adapter(dataList);
                rv_card.setAdapter(cardItem12Adapter);
                setAdapter12Listener(); //设置点击监听
                break;

            case 12:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                cardItem12Adapter = new CardItem12Adapter(dataList);
                rv_card.setAdapter(cardItem12Adapter);
                setAdapter12Listener(); //设置点击监听
                break;

            case 14:

                //需要补齐  多两张空白
                if (dataList.size() == 14) {
                    // Fourteen become sixteen, with blanks at indices 12 and 15, the two ends of
                    // the last row of four.
                    dataList.add(12, listBean);
                    dataList.add(15, listBean);
                }

                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                cardItem16Adapter = new CardItem16Adapter(dataList);
                rv_card.setAdapter(cardItem16Adapter);
                setAdapter16Listener(); //设置点击监听
                break;
            case 16:
                rv_card.setLayoutManager(new GridLayoutManager(this, 4));
                cardItem16Adapter = new CardItem16Adapter(dataList);
                rv_card.setAdapter(cardItem16Adapter);
                setAdapter16Listener(); //设置点击监听
                break;

            case 18:
                //需要补齐  多两张空白
                if (dataList.size() == 18) {
                    // Eighteen become twenty in five columns. After the insert at 15 the list has
                    // 19, so 19 is the last index and the blanks sit at both ends of the last row.
                    dataList.add(15, listBean);
                    dataList.add(19, listBean);
                }

                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                cardItem16Adapter = new CardItem16Adapter(dataList);
                rv_card.setAdapter(cardItem16Adapter);
                setAdapter16Listener(); //设置点击监听
                break;

            case 20:
                rv_card.setLayoutManager(new GridLayoutManager(this, 5));
                cardItem16Adapter = new CardItem16Adapter(dataList);
                rv_card.setAdapter(cardItem16Adapter);
                setAdapter16Listener(); //设置点击监听
                break;

        }


        // Animators are rebuilt for every layout, so they exist again after resetData or
        // cancelAnim nulled them.
        initAnimator();

        // The countdown starts from countDownTime as it stands; a fresh round needs it refilled
        // beforehand, as resetData and onActivityResult do.
        if (isHasClock) {
            ll_clock.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            ll_clock.setVisibility(View.GONE);
        }


    }


    /**
     * 2张卡片 点击监听
     */
    private void setAdapter2Listener() {
        // Click handler for the 2-, 4- and 6-card adapter. The adapter passes the clicked cell's
        // container, both faces, the image and the voice. The cell fills the first free match
        // slot, the overlays are sized from it and the flip starts.
        cardItem2Adapter.setItemClickAction(new CardItem2Adapter.ItemClickAction() {
            @Override
            public void frontClick(final String id, final RelativeLayout rl_content, final ImageView imageBack, final ImageView imageFront, final String imageUrl, final String voiceUrl) {

                isClicked = true;

                // Camera distance for the 3D flip, scaled by density so the perspective looks
                // alike across screens; density 2 gives 2 × 48 × 400 = 38400.
                float scale = getResources().getDisplayMetrics().density * 48 * 400;
                imageFront.setCameraDistance(scale);
                imageBack.setCameraDistance(scale);

                // An empty first slot makes this the first card of a pair; otherwise it becomes
                // the second. The card image is loaded into the matching overlay's back face for
                // the enlarge effect.
                if (TextUtils.isEmpty(matchingFirstId)) {
                    matchingFirstId = id;
                    firstFrontImg = imageFront;
                    firstBackImg = imageBack;
                    firstContent = rl_content;
                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_first_back);
                } else {
                    matchingSecondId = id;
                    secondFrontImg = imageFront;
                    secondBackImg = imageBack;
                    secondContent = rl_content;
                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_second_back);
                }


                // On the next pre-draw the overlay containers are made square at the first chosen
                // cell's measured height. The listener removes itself so it runs once per click.
                final ViewTreeObserver vto = firstContent.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);

                        adapterItemSize = firstContent.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_first.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_first.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_second.getLayoutParams();
                        layoutParams1.height = adapterItemSize;
                        layoutParams1.width = adapterItemSize;
                        rl_second.setLayoutParams(layoutParams1);

                        return true;
                    }
                });

                // The four overlay faces are likewise made square at the first chosen front
                // image's height, so overlay and grid faces line up.
                final ViewTreeObserver vto11 = firstFrontImg.getViewTreeObserver();
                vto11.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto11.removeOnPreDrawListener(this);

                        int adapterImgHeight = firstFrontImg.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_first_front.getLayoutParams();
                        layoutParams.height = adapterImgHeight;
                        layoutParams.width = adapterImgHeight;
                        im_first_front.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) im_first_back.getLayoutParams();
                        layoutParams2.height = adapterImgHeight;
                        layoutParams2.width = adapterImgHeight;
                        im_first_back.setLayoutParams(layoutParams2);

                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) im_second_front.getLayoutParams();
                        layoutParams3.height = adapterImgHeight;
                        layoutParams3.width = adapterImgHeight;
                        im_second_front.setLayoutParams(layoutParams3);

                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) im_second_back.getLayoutParams();
                        layoutParams4.height = adapterImgHeight;
                        layoutParams4.width = adapterImgHeight;
                        im_second_back.setLayoutParams(layoutParams4);

                        return true;
                    }
                });


                // Turning the last pair stops the clock so the success animation does not use up
                // time. Both slots must hold the same id and this match must complete cardCount /
                // 2 pairs; with 12 cards and 5 pairs matched, 5 + 1 ≥ 6.
                if (!TextUtils.isEmpty(matchingFirstId) && !TextUtils.isEmpty(matchingSecondId) && matchingFirstId.equals(matchingSecondId) && matchTrainCount + 1 >= cardCount / 2) {
                    closeTimer();
                }

                // The outAnimatorSet start listener locks the grid; the inAnimatorSet end listener
                // then judges the pair.
                playVoice("music_select_card");
                currentVocVoice = voiceUrl;
                outAnimatorSet.setTarget(imageFront);
                outAnimatorSet.start();
                inAnimatorSet.setTarget(imageBack);
                inAnimatorSet.start();

            }
        });
    }

    /**
     * 8张卡片 点击监听
     */
    private void setAdapter8Listener() {
        // Same flow for the 8-card adapter; here currentVocVoice is set before the slots are
        // filled.
        cardItem8Adapter.setItemClickAction(new CardItem8Adapter.ItemClickAction() {
            @Override
            public void frontClick(final String id, final RelativeLayout rl_content, final ImageView imageBack, final ImageView imageFront, final String imageUrl, final String voiceUrl) {

                isClicked = true;

                currentVocVoice = voiceUrl;


                // Same density-scaled camera distance as the other handlers.
                float scale = getResources().getDisplayMetrics().density * 48 * 400;
                imageFront.setCameraDistance(scale);
                imageBack.setCameraDistance(scale);

                if (TextUtils.isEmpty(matchingFirstId)) {
                    matchingFirstId = id;
                    firstFrontImg = imageFront;
                    firstBackImg = imageBack;
                    firstContent = rl_content;


                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_first_back);
                } else {
                    matchingSecondId = id;
                    secondFrontImg = imageFront;
                    secondBackImg = imageBack;
                    secondContent = rl_content;

                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_second_back);
                }


                // Overlay containers take their size from the first chosen cell, as in
                // setAdapter2Listener.
                final ViewTreeObserver vto = firstContent.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);

                        adapterItemSize = firstContent.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_first.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_first.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_second.getLayoutParams();
                        layoutParams1.height = adapterItemSize;
                        layoutParams1.width = adapterItemSize;
                        rl_second.setLayoutParams(layoutParams1);

                        return true;
                    }
                });

                final ViewTreeObserver vto11 = firstFrontImg.getViewTreeObserver();
                vto11.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto11.removeOnPreDrawListener(this);

                        int adapterImgHeight = firstFrontImg.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_first_front.getLayoutParams();
                        layoutParams.height = adapterImgHeight;
                        layoutParams.width = adapterImgHeight;
                        im_first_front.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) im_first_back.getLayoutParams();
                        layoutParams2.height = adapterImgHeight;
                        layoutParams2.width = adapterImgHeight;
                        im_first_back.setLayoutParams(layoutParams2);

                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) im_second_front.getLayoutParams();
                        layoutParams3.height = adapterImgHeight;
                        layoutParams3.width = adapterImgHeight;
                        im_second_front.setLayoutParams(layoutParams3);


                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) im_second_back.getLayoutParams();
                        layoutParams4.height = adapterImgHeight;
                        layoutParams4.width = adapterImgHeight;
                        im_second_back.setLayoutParams(layoutParams4);

                        return true;
                    }
                });

                // Stops the clock when this pair is the last of cardCount / 2.
                if (!TextUtils.isEmpty(matchingFirstId) && !TextUtils.isEmpty(matchingSecondId) && matchingFirstId.equals(matchingSecondId) && matchTrainCount + 1 >= cardCount / 2) {
                    closeTimer();
                }

                playVoice("music_select_card");
                outAnimatorSet.setTarget(imageFront);
                outAnimatorSet.start();
                inAnimatorSet.setTarget(imageBack);
                inAnimatorSet.start();

            }
        });
    }

    /**
     * 12张卡片 点击监听
     */
    private void setAdapter12Listener() {
        // Same flow for the adapter that 10 and 12 cards use.
        cardItem12Adapter.setItemClickAction(new CardItem12Adapter.ItemClickAction() {
            @Override
            public void frontClick(final String id, final RelativeLayout rl_content, final ImageView imageBack, final ImageView imageFront, final String imageUrl, final String voiceUrl) {

                isClicked = true;

                currentVocVoice = voiceUrl;


                float scale = getResources().getDisplayMetrics().density * 48 * 400;
                imageFront.setCameraDistance(scale);
                imageBack.setCameraDistance(scale);

                if (TextUtils.isEmpty(matchingFirstId)) {
                    matchingFirstId = id;
                    firstFrontImg = imageFront;
                    firstBackImg = imageBack;
                    firstContent = rl_content;

                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_first_back);

                } else {
                    matchingSecondId = id;
                    secondFrontImg = imageFront;
                    secondBackImg = imageBack;
                    secondContent = rl_content;

                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_second_back);
                }


                // Overlays sized from the first chosen cell on the next pre-draw.
                final ViewTreeObserver vto = firstContent.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);

                        adapterItemSize = firstContent.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_first.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_first.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_second.getLayoutParams();
                        layoutParams1.height = adapterItemSize;
                        layoutParams1.width = adapterItemSize;
                        rl_second.setLayoutParams(layoutParams1);

                        return true;
                    }
                });

                final ViewTreeObserver vto11 = firstFrontImg.getViewTreeObserver();
                vto11.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto11.removeOnPreDrawListener(this);

                        int adapterImgHeight = firstFrontImg.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_first_front.getLayoutParams();
                        layoutParams.height = adapterImgHeight;
                        layoutParams.width = adapterImgHeight;
                        im_first_front.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) im_first_back.getLayoutParams();
                        layoutParams2.height = adapterImgHeight;
                        layoutParams2.width = adapterImgHeight;
                        im_first_back.setLayoutParams(layoutParams2);

                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) im_second_front.getLayoutParams();
                        layoutParams3.height = adapterImgHeight;
                        layoutParams3.width = adapterImgHeight;
                        im_second_front.setLayoutParams(layoutParams3);

                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) im_second_back.getLayoutParams();
                        layoutParams4.height = adapterImgHeight;
                        layoutParams4.width = adapterImgHeight;
                        im_second_back.setLayoutParams(layoutParams4);

                        return true;
                    }
                });

                // Last-pair check against cardCount / 2, as in the other handlers.
                if (!TextUtils.isEmpty(matchingFirstId) && !TextUtils.isEmpty(matchingSecondId) && matchingFirstId.equals(matchingSecondId) && matchTrainCount + 1 >= cardCount / 2) {
                    closeTimer();
                }

                playVoice("music_select_card");
                outAnimatorSet.setTarget(imageFront);
                outAnimatorSet.start();
                inAnimatorSet.setTarget(imageBack);
                inAnimatorSet.start();

            }
        });
    }


    /**
     * 16张卡片 点击监听
     */
    private void setAdapter16Listener() {
        // Same flow for the adapter that 14 to 20 cards use.
        cardItem16Adapter.setItemClickAction(new CardItem16Adapter.ItemClickAction() {
            @Override
            public void frontClick(final String id, final RelativeLayout rl_content, final ImageView imageBack, final ImageView imageFront, final String imageUrl, final String voiceUrl) {

                isClicked = true;

                currentVocVoice = voiceUrl;

                float scale = getResources().getDisplayMetrics().density * 48 * 400;
                imageFront.setCameraDistance(scale);
                imageBack.setCameraDistance(scale);

                if (TextUtils.isEmpty(matchingFirstId)) {
                    matchingFirstId = id;
                    firstFrontImg = imageFront;
                    firstBackImg = imageBack;
                    firstContent = rl_content;

                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_first_back);

                } else {
                    matchingSecondId = id;
                    secondFrontImg = imageFront;
                    secondBackImg = imageBack;
                    secondContent = rl_content;

                    Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(im_second_back);
                }


                final ViewTreeObserver vto = firstContent.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto.removeOnPreDrawListener(this);

                        adapterItemSize = firstContent.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_first.getLayoutParams();
                        layoutParams.height = adapterItemSize;
                        layoutParams.width = adapterItemSize;
                        rl_first.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_second.getLayoutParams();
                        layoutParams1.height = adapterItemSize;
                        layoutParams1.width = adapterItemSize;
                        rl_second.setLayoutParams(layoutParams1);

                        return true;
                    }
                });

                final ViewTreeObserver vto11 = firstFrontImg.getViewTreeObserver();
                vto11.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vto11.removeOnPreDrawListener(this);

                        int adapterImgHeight = firstFrontImg.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_first_front.getLayoutParams();
                        layoutParams.height = adapterImgHeight;
                        layoutParams.width = adapterImgHeight;
                        im_first_front.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) im_first_back.getLayoutParams();
                        layoutParams2.height = adapterImgHeight;
                        layoutParams2.width = adapterImgHeight;
                        im_first_back.setLayoutParams(layoutParams2);

                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) im_second_front.getLayoutParams();
                        layoutParams3.height = adapterImgHeight;
                        layoutParams3.width = adapterImgHeight;
                        im_second_front.setLayoutParams(layoutParams3);

                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) im_second_back.getLayoutParams();
                        layoutParams4.height = adapterImgHeight;
                        layoutParams4.width = adapterImgHeight;
                        im_second_back.setLayoutParams(layoutParams4);

                        return true;
                    }
                });

                // Last-pair check; cardCount is the count before padding, so blanks are not
                // counted as pairs.
                if (!TextUtils.isEmpty(matchingFirstId) && !TextUtils.isEmpty(matchingSecondId) && matchingFirstId.equals(matchingSecondId) && matchTrainCount + 1 >= cardCount / 2) {
                    closeTimer();
                }

                playVoice("music_select_card");
                outAnimatorSet.setTarget(imageFront);
                outAnimatorSet.start();
                inAnimatorSet.setTarget(imageBack);
                inAnimatorSet.start();

            }
        });
    }


    @Override
    public void onClick(final View v) {
        // Any toolbar click counts as user activity and stops the pointer hint.
        isClicked = true;
        switch (v.getId()) {
            case R.id.im_exit_game:
                // The toolbar does nothing while the grid is locked by a flip or by the end of
                // time.
                if (!isAnim) {
                    return;
                }
                exitTrain();

                break;
            case R.id.im_game_restart:
                if (!isAnim) {
                    return;
                }

                // Replay with the same cards. The board is reset and the counters and id lists
                // cleared, then setData rebuilds animators, resets the start time and restarts the
                // clock.
                resetData();
                matchTrainCount = 0;
                successVocabulary = "";
                errorVocabulary = "";
                setData();

                break;
            case R.id.im_game_setting:
                if (!isAnim) {
                    return;
                }
                // The settings result returns through onActivityResult under SETTING_CODE.
                Intent intent = new Intent(EliminateCardActivity.this, EliminateSettingActivity.class);
                intent.putExtra("isHasBack", true);
                intent.putExtra("selectCardType", vocabularyStr);
                startActivityForResult(intent, SETTING_CODE);
                break;
        }
    }


    /**
     * 退出训练提示对话框
     */
    private void exitTrain() {

        // Only the dialog's cancel callback closes the activity; its confirm callback leaves the
        // game as it is.
        DialogUtils.showGameExitDialog(this, new DialogUtils.ActionDialogCallback() {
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
     * 初始化动画
     */
    private void initAnimator() {

        //设置翻牌出去动画
        outAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_out);
        // Each flip start locks the grid, so a third card can't be picked while two are turning.
        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

                setAdapterClickable(false);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        //设置翻牌进入动画
        inAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_in);
        // The end of the in-flip is where a pair is judged.
        inAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {

            }

            @Override
            public void onAnimationEnd(final Animator animator) {

                // With only one card face up, the grid unlocks for the second pick.
                if (TextUtils.isEmpty(matchingFirstId) || TextUtils.isEmpty(matchingSecondId)) {
                    setAdapterClickable(true);
                    return;
                }

                // Equal ids are a match. After a result has been posted nothing more is recorded.
                if (matchingFirstId.equals(matchingSecondId)) {
                    if (isSubmit) {
                        return;
                    }

                    //拼接正确
                    successVocabulary = successVocabulary + matchingFirstId + ",";

                    // restoreMatchAnim runs before the success sound starts, so animTimer is 2
                    // once both have counted.
                    restoreMatchAnim();     //配对正确 执行成功配对动画

                    playVoice("music_match_success");

                } else {
                    //拼接错误
                    errorVocabulary = errorVocabulary + matchingFirstId + "," + matchingSecondId + ",";
                    // The miss has already added both ids to errorVocabulary, for example
                    // "12,15,". The grid unlocks only when recoverAnim has turned both cards face
                    // down.
                    playVoice("music_match_failed");
                    recoverAnim();
                }

            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
    }

    private void addPlayVoiceListener() {
        // When the success sound ends, the word's own voice follows. The check reads currentUrl,
        // the key of the last playVoice call, so the chained voice is skipped if another sound was
        // started in between.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(final String url) {

                if (currentUrl.equals("music_match_success")) {

                    if (!TextUtils.isEmpty(currentVocVoice)) {
                        playVoice(currentVocVoice);
                    }
                }
            }

            @Override
            public void onErrorPlay() {

            }

            @Override
            public void onStopPlay(final String url) {

            }
        });
    }

    /**
     * 播放声音
     *
     * @param str
     */
    private void playVoice(final String str) {

        // Recorded before playing so the finish listener can tell which sound ended.
        currentUrl = str;

        // The three fixed keys play bundled asset files; any other string goes to VoiceManager as
        // a voice address.
        if (str.equals("music_match_success")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("music_match_success.mp3"), "music_match_success");
                // Counted only after play returns, so a failed asset open adds no animTimer step.
                animTimer = animTimer + 1;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (str.equals("music_match_failed")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("music_match_failed.mp3"), "music_match_failed");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (str.equals("music_select_card")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("music_select_card.mp3"), "music_select_card");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(str, true);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sound stops when the screen is hidden; the timer was already closed in onPause.
        VoiceManager.instance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending load and hint messages so they don't run on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // The endless clock pulse of the last 5 seconds would keep running on the destroyed views.
        if (animatorBigSet != null) {
            animatorBigSet.cancel();
        }
    }


    /**
     * 成功匹配恢复动画 及自心动画
     */
    private void restoreMatchAnim() {

        // The pair and the first animTimer step are counted even when a result is already posted,
        // then the sequence stops.
        matchTrainCount = matchTrainCount + 1;
        animTimer = animTimer + 1;
        if (isSubmit) {
            return;
        }

        // Each overlay is moved over its grid cell by translating it by the difference between the
        // two screen positions; 10 ms makes the move practically instant.
        final int[] firstLeft = new int[2];
        rl_first.getLocationOnScreen(firstLeft);
        final int firstLeftX = firstLeft[0];
        final int firstLeftY = firstLeft[1];

        int[] secondLeft = new int[2];
        rl_second.getLocationOnScreen(secondLeft);
        final int secondLeftX = secondLeft[0];
        final int secondLeftY = secondLeft[1];

        int[] firstRight = new int[2];
        firstContent.getLocationOnScreen(firstRight);
        int firstRightX = firstRight[0];
        final int firstRightY = firstRight[1];

        int[] secondRight = new int[2];
        secondContent.getLocationOnScreen(secondRight);
        final int secondRightX = secondRight[0];
        final int secondRightY = secondRight[1];

        // For example an overlay at x 400 and a cell at x 120 give a translationX of −280.
        ObjectAnimator recoverAnimator1 = ObjectAnimator.ofFloat(rl_first, "translationX", 0, firstRightX - firstLeftX);
        recoverAnimator1.setDuration(10);

        ObjectAnimator recoverAnimator2 = ObjectAnimator.ofFloat(rl_first, "translationY", 0, firstRightY - firstLeftY);
        recoverAnimator2.setDuration(10);

        ObjectAnimator recoverAnimator3 = ObjectAnimator.ofFloat(rl_second, "translationX", 0, secondRightX - secondLeftX);
        recoverAnimator3.setDuration(10);

        ObjectAnimator recoverAnimator4 = ObjectAnimator.ofFloat(rl_second, "translationY", 0, secondRightY - secondLeftY);
        recoverAnimator4.setDuration(10);

        restoreAnimatorSet = new AnimatorSet();
        restoreAnimatorSet.playTogether(recoverAnimator1, recoverAnimator2, recoverAnimator3, recoverAnimator4);
        restoreAnimatorSet.start();
        // The listener is added right after start(); its end hands over to successMatchAnim.
        restoreAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

//              动画执行完成 切换背景  剧中展示  再次执行动画
                successMatchAnim();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
    }

    /**
     * 成功匹配 动画
     */
    private void successMatchAnim() {

        if (isSubmit) {
            return;
        }

        // The overlays now stand in for the grid cells, which are hidden so only the overlays
        // move.
        rl_first.setVisibility(View.VISIBLE);
        rl_second.setVisibility(View.VISIBLE);

        firstContent.setVisibility(View.GONE);
        secondContent.setVisibility(View.GONE);

        int temp[] = new int[2];
        view_target.getLocationOnScreen(temp);
        //一半正好剧中显示
        int targetLeftX = temp[0];
        int targetLeftY = temp[1];

        // The enlarged size is the display height minus 38 dp. At 1080 px and density 2 that
        // leaves 1080 − 76 = 1004 px, so a 200 px cell scales by 5.02.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float size = (metrics.heightPixels - SizeUtil.dp2px(this, 38)) * 1.0f;

        ObjectAnimator animator1Scale1 = ObjectAnimator.ofFloat(rl_first, "scaleX", size / adapterItemSize);
        animator1Scale1.setDuration(1500);

        ObjectAnimator animator1Scale2 = ObjectAnimator.ofFloat(rl_first, "scaleY", size / adapterItemSize);
        animator1Scale2.setDuration(1500);

        // Both overlays get the same translation, view_target's screen position less half a cell,
        // so they end stacked on each other.
        ObjectAnimator animator1TranslationX = ObjectAnimator.ofFloat(rl_first, "translationX", targetLeftX - adapterItemSize / 2.0f);
        animator1TranslationX.setDuration(1500);

        ObjectAnimator animator1TranslationY = ObjectAnimator.ofFloat(rl_first, "translationY", targetLeftY - adapterItemSize / 2.0f);
        animator1TranslationY.setDuration(1500);

        ObjectAnimator animator2Scale1 = ObjectAnimator.ofFloat(rl_second, "scaleX", size / adapterItemSize);
        animator2Scale1.setDuration(1500);

        ObjectAnimator animator2Scale2 = ObjectAnimator.ofFloat(rl_second, "scaleY", size / adapterItemSize);
        animator2Scale2.setDuration(1500);

        ObjectAnimator animator2TranslationX = ObjectAnimator.ofFloat(rl_second, "translationX", targetLeftX - adapterItemSize / 2.0f);
        animator2TranslationX.setDuration(1500);

        ObjectAnimator animator2TranslationY = ObjectAnimator.ofFloat(rl_second, "translationY", targetLeftY - adapterItemSize / 2.0f);
        animator2TranslationY.setDuration(1500);

        // Alpha from 1 to 1 changes nothing; it adds an 800 ms hold after the 1500 ms move and
        // scale before the end listener runs.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(rl_first, "alpha", 1.0f, 1.0f);
        animator5.setDuration(800);

        successAnimatorSet = new AnimatorSet();
        // All eight move and scale animators run together, then the hold.
        successAnimatorSet.play(animator1TranslationX).with(animator1TranslationY).with(animator2TranslationX).with(animator2TranslationY).with(animator1Scale1).with(animator1Scale2).with(animator2Scale1).with(animator2Scale2).before(animator5);
        successAnimatorSet.start();
        successAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

                //动画结束后 背两张图片改为一个透明一个正面
                recoverSuccessAnim();

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

    }


    /**
     * 成功匹配最后一步动画 恢复动画 给item设置透明度 和高度  位移  为下一步操作准备
     */
    private void recoverSuccessAnim() {

        if (isSubmit) {
            return;
        }

        // Flips the enlarged overlays with fresh sets from the same resources: the back face
        // holding the card image turns away and the front turns in. The fields keep the sets so
        // cancelAnim can stop them.
        recoverOutAnimatorSet1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_out);
        recoverInAnimatorSet1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_in);
        recoverOutAnimatorSet1.setTarget(im_first_back);
        recoverOutAnimatorSet1.start();
        recoverInAnimatorSet1.setTarget(im_first_front);
        recoverInAnimatorSet1.start();

        recoverOutAnimatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_out);
        recoverInAnimatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_in);
        recoverOutAnimatorSet2.setTarget(im_second_back);
        recoverOutAnimatorSet2.start();
        recoverInAnimatorSet2.setTarget(im_second_front);
        recoverInAnimatorSet2.start();

        // The end of the second overlay's in-flip stands for all four sets, which start together
        // from the same resources.
        recoverInAnimatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

                //根据id设置item已经显示完成
                rl_first.setScaleX(1.0f);
                rl_first.setScaleY(1.0f);
                rl_first.setTranslationX(0.0f);
                rl_first.setTranslationY(0.0f);

                rl_first.setAlpha(1.0f);
                im_first_back.setRotationY(0.0f);
                im_first_front.setRotationY(0.0f);
                im_first_back.setAlpha(1.0f);
                im_first_front.setAlpha(1.0f);

                rl_second.setScaleX(1.0f);
                rl_second.setScaleY(1.0f);
                rl_second.setTranslationX(0.0f);
                rl_second.setTranslationY(0.0f);
                rl_second.setAlpha(1.0f);
                im_second_back.setRotationY(0.0f);
                im_second_front.setRotationY(0.0f);
                im_second_back.setAlpha(1.0f);
                im_second_front.setAlpha(1.0f);

                rl_first.setVisibility(View.GONE);
                rl_second.setVisibility(View.GONE);
                // The matched id is marked not showing, which covers both cards of the pair. Any
                // card still showing means the round goes on; blanks are never showing.
                boolean hasShowPicture = false;
                for (PerceiveGameBean.SyllableListBean syllableListBean : dataList) {
                    if (syllableListBean.getId().equals(matchingFirstId)) {
                        syllableListBean.setShowing(false);
                    }
                    if (syllableListBean.isShowing()) {
                        hasShowPicture = true;
                    }
                }

                matchingFirstId = "";
                matchingSecondId = "";
                // The grid unlocks first and is locked again if the round ends here.
                setAdapterClickable(true);
                // animTimer 3 means the clock ran out during this sequence, so the round is posted
                // with 0 stars even if this was the last pair. Otherwise an empty grid earns 3
                // stars.
                if (animTimer == 3) {
                    setAdapterClickable(false);
                    submitGameOperating("0");
                    tv_timer_count.setScaleX(1.0f);
                    tv_timer_count.setScaleY(1.0f);
                    tv_timer_count.setText("00:00");
                } else if (!hasShowPicture) {
                    submitGameOperating("3");
                }
                // Cleared for the next match sequence.
                animTimer = 0;

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

    }


    /**
     * 失败的时候 恢复动画 初始状态
     */
    private void recoverAnim() {

        // On a miss both grid cards flip back, back face out and front face in. These sets are
        // locals, not the fields of the same names, so cancelAnim does not reach them.
        AnimatorSet recoverOutAnimatorSet1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_out);
        AnimatorSet recoverInAnimatorSet1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_in);
        recoverOutAnimatorSet1.setTarget(firstBackImg);
        recoverOutAnimatorSet1.start();
        recoverInAnimatorSet1.setTarget(firstFrontImg);
        recoverInAnimatorSet1.start();

        AnimatorSet recoverOutAnimatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_out);
        AnimatorSet recoverInAnimatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_in);
        recoverOutAnimatorSet2.setTarget(secondBackImg);
        recoverOutAnimatorSet2.start();
        recoverInAnimatorSet2.setTarget(secondFrontImg);
        recoverInAnimatorSet2.start();

        recoverInAnimatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

                //根据id设置item正面朝上
                for (PerceiveGameBean.SyllableListBean syllableListBean : dataList) {

                    // Both ids are marked face down in the data. The slots are cleared before the
                    // grid unlocks, so the next click starts a new pair.
                    if (syllableListBean.getId().equals(matchingFirstId)) {
                        syllableListBean.setFrontFlag(false);
                    }
                    if (syllableListBean.getId().equals(matchingSecondId)) {
                        syllableListBean.setFrontFlag(false);
                    }

                }
                matchingFirstId = "";
                matchingSecondId = "";

                setAdapterClickable(true);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

    }


    /**
     * 返回卡片点击状态
     *
     * @param isClickable
     */
    private void setAdapterClickable(final boolean isClickable) {

        // isAnim follows the grid state, so the toolbar locks and unlocks with the cards.
        isAnim = isClickable;

        // The adapter is picked by dataList.size() as in setData. After padding, sizes 10, 14 and
        // 18 read as 12, 16 and 20, which use the same adapters.
        switch (dataList.size()) {
            case 2:
                cardItem2Adapter.setClickAble(isClickable);
                break;
            case 4:
                cardItem2Adapter.setClickAble(isClickable);
                break;
            case 6:
                cardItem2Adapter.setClickAble(isClickable);
                break;
            case 8:
                cardItem8Adapter.setClickAble(isClickable);
                break;
            case 10:
            case 12:
                cardItem12Adapter.setClickAble(isClickable);
                break;
            case 14:
            case 16:
                cardItem16Adapter.setClickAble(isClickable);
                break;
            case 18:
            case 20:
                cardItem16Adapter.setClickAble(isClickable);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here freezes countDownTime; onResume starts a new timer from it.
        closeTimer();
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        // A non-null task means a countdown is running, so repeated calls don't start a second
        // one.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //需要做的事:发送消息
                    Message message = new Message();

                    message.what = EXECUTE_LOADING;
                    // Runs on the Timer thread. The decrement happens here and the value is copied
                    // into arg1, so the handler works from that snapshot.
                    countDownTime--;
                    message.arg1 = countDownTime;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer();
            // The first tick comes after 100 ms, then one per second. With 180 the clock shows
            // "02:59" after 0.1 s and reaches 0 about 179.1 s later.
            timer.schedule(timerTask, 100, 1000);   //这个1000ms是间隔时间
        }

    }

    /**
     * 关闭计时器
     */
    private void closeTimer() {
        // Both references are nulled so startTimer builds a new Timer, since a cancelled
        // java.util.Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }


    /**
     * 所有动画取消
     */
    private void cancelAnim() {

        // Only running sets are cancelled and cleared. The shared flip pair is among them, so
        // setData must run before cards are clicked again.
        if (recoverOutAnimatorSet1 != null && recoverOutAnimatorSet1.isRunning()) {
            recoverOutAnimatorSet1.cancel();
            recoverOutAnimatorSet1 = null;
        }
        if (recoverInAnimatorSet1 != null && recoverInAnimatorSet1.isRunning()) {
            recoverInAnimatorSet1.cancel();
            recoverInAnimatorSet1 = null;
        }
        if (recoverOutAnimatorSet2 != null && recoverOutAnimatorSet2.isRunning()) {
            recoverOutAnimatorSet2.cancel();
            recoverOutAnimatorSet2 = null;
        }
        if (recoverInAnimatorSet2 != null && recoverInAnimatorSet2.isRunning()) {
            recoverInAnimatorSet2.cancel();
            recoverInAnimatorSet2 = null;
        }
        if (successAnimatorSet != null && successAnimatorSet.isRunning()) {
            successAnimatorSet.cancel();
            successAnimatorSet = null;
        }
        if (restoreAnimatorSet != null && restoreAnimatorSet.isRunning()) {
            restoreAnimatorSet.cancel();
            restoreAnimatorSet = null;
        }
        if (outAnimatorSet != null && outAnimatorSet.isRunning()) {
            outAnimatorSet.cancel();
            outAnimatorSet = null;
        }
        if (inAnimatorSet != null && inAnimatorSet.isRunning()) {
            inAnimatorSet.cancel();
            inAnimatorSet = null;
        }

    }

    /**
     * 时钟大小变换动画事件
     */
    private void startBigTextAnim() {
        // One pulse per second, matching the tick rate.
        ObjectAnimator bigAnim1 = ObjectAnimator.ofFloat(tv_timer_count, "scaleX", 1.0f, 1.2f, 1.0f);
        bigAnim1.setDuration(1000);
        // A repeat count of -1 means the pulse never ends. Only a cancel in the handler or in
        // onDestroy stops it.
        bigAnim1.setRepeatCount(-1);
        ObjectAnimator bigAnim2 = ObjectAnimator.ofFloat(tv_timer_count, "scaleY", 1.0f, 1.2f, 1.0f);
        bigAnim2.setDuration(1000);
        bigAnim2.setRepeatCount(-1);
        animatorBigSet = new AnimatorSet();
        animatorBigSet.play(bigAnim1).with(bigAnim2);
        animatorBigSet.start();
    }


    /**
     * Splits seconds into two-digit minutes and seconds; 65 gives "01:05". A fixed locale keeps
     * the text independent of the device locale.
     */
    private String getStringTime(final int second) {
        int minute = second / 60;
        int remainSecond = second % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, remainSecond);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results from both the settings screen and the finish screen arrive here under
        // SETTING_CODE; any other result code goes to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETTING_CODE) {
                // finishType 0 means new settings, 1 replay and 2 quit. Round state is cleared
                // first in every case.
                int position = data.getIntExtra("finishType", 0);
                targetFinis = false;
                isSubmit = false;
                errorVocabulary = "";
                successVocabulary = "";
                matchTrainCount = 0;

                if (position == 0) {
                    // New settings: the values are read and new cards fetched, and setData runs
                    // from the fetch callback.
                    currentTypeCount = data.getIntExtra("currentTypeCount", 2);
                    countDownTime = data.getIntExtra("countDownTime", 180);
                    totalStartTime = countDownTime;
                    vocabularyStr = data.getStringExtra("selectCardType");
                    matchingFirstId = "";
                    matchingSecondId = "";

                    getQuantityVocabulary();
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }
                } else if (position == 1) {
//                  再来一次 刷新布局
                    resetData();

                    // Replay: resetData has refilled countDownTime from totalStartTime before the
                    // clock flag is recomputed and setData restarts the round.
                    if (countDownTime == 0) {
                        isHasClock = false;
                    } else {
                        isHasClock = true;
                    }

                    setData();

                } else if (position == 2) {
//                  退出训练 退出
                    finish();

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 获取词语
     */
    private void getQuantityVocabulary() {

        Map<String, String> hashMap = new HashMap<>();

        // Without a selection an empty vocabularyId is sent with isRandom "0"; with one, the ids
        // are sent with isRandom "1".
        if (TextUtils.isEmpty(vocabularyStr)) {
            hashMap.put("vocabularyId", "");
            hashMap.put("isRandom", "0");
        } else {
            hashMap.put("vocabularyId", vocabularyStr);
            hashMap.put("isRandom", "1");
        }

        hashMap.put("quantity", "" + currentTypeCount);
        hashMap.put("type", "0");


        // The request runs on the io scheduler and the callbacks on the main thread, so onSuccess
        // can touch views.
        ApiEngine.getInstance().getQuantityVocabulary(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//指定的Observe观察
                .subscribe(new BaseObserver<List<PerceiveGameBean>>(this, true) {

                    @Override
                    public void onSuccess(final List<PerceiveGameBean> perceiveGameBeans) {

                        // An empty reply or an empty card list leaves the board unchanged.
                        if (perceiveGameBeans == null || perceiveGameBeans.isEmpty()) {
                            return;
                        }
                        PerceiveGameBean perceiveGameBean = perceiveGameBeans.get(0);
                        if (perceiveGameBean != null) {
                            if (perceiveGameBean.getSyllableListMap().size() > 0) {
                                dataList.clear();
                                dataList.addAll(perceiveGameBean.getSyllableListMap());

                                // cardCount is the server count before padding; with 10 cards the
                                // last-pair check uses 5 pairs.
                                cardCount = perceiveGameBean.getSyllableListMap().size();
                                List<String> idList = new ArrayList<>();

                                String ids = "";
                                for (PerceiveGameBean.SyllableListBean syllableListBean : perceiveGameBean.getSyllableListMap()) {
                                    idList.add(syllableListBean.getId());
                                    ids = ids + "," + syllableListBean.getId();
                                }

                                //去重
                                vocabularyIds = getVocabularyIds(idList);

                                // Shuffling happens before setData, so padding puts its blanks at
                                // fixed grid spots of the shuffled list.
                                Collections.shuffle(dataList);    //打乱数据
                                setData();

                                // The pointer hint is scheduled once, 5 s after the first load.
                                if (!isShowAnimTip) {
                                    isShowAnimTip = true;
                                    mHandler.sendEmptyMessageDelayed(1, 5000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {

                        // Code "-105" shows the network error dialog on whatever activity is
                        // current.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    private String vocabularyIds = "";

    //获取id
    private String getVocabularyIds(final List<String> idList) {

        // Keeps first occurrences in order and joins them with a trailing comma; [7, 3, 7, 3]
        // gives "7,3,". submitGameOperating trims the final comma.
        List<String> stringList = new ArrayList<>();
        String result = "";

        for (int i = 0; i < idList.size(); i++) {
            if (!stringList.contains(idList.get(i))) {
                stringList.add(idList.get(i));
                result = result + idList.get(i) + ",";
            }
        }

        return result;

    }


    /**
     * Card count from the server before padding.
     */
    private int cardCount;
    /**
     * Set while a result is being posted or has been posted. It blocks duplicate submits and stops
     * match animations from going on; onError and onActivityResult clear it.
     */
    private boolean isSubmit = false;
    /**
     * Comma-joined ids of missed pairs and of matched pairs, in the order they happened.
     */
    private String errorVocabulary = "";
    private String successVocabulary = "";

    /**
     * 提交数据
     *
     * @param submitNum
     */
    private void submitGameOperating(final String submitNum) {

        // Without a logged-in user the method returns without posting.
        if (userBean == null) {
            return;
        }

        // A second call while one is pending or done is ignored.
        if (isSubmit) {
            return;
        }

        isSubmit = true;
        closeTimer();
        long completeTime = 0;

        // Rounds without a clock measure wall-clock seconds since setData. Timed rounds use the
        // time used on the clock, for example 180 − 42 = 138.
        if (totalStartTime == 0) {
            endTrainTime = System.currentTimeMillis() / 1000;
            completeTime = endTrainTime - startTrainTime;
        } else {
            completeTime = totalStartTime - countDownTime;
        }

        // A negative difference is clamped to 0.
        if (completeTime < 0) {
            completeTime = 0;
        }

        boolean isShowLoading = true;

        SubmitCognitiveBean submitCognitiveBean = new SubmitCognitiveBean();
        submitCognitiveBean.setUserId(userBean.getUser_id());
        submitCognitiveBean.setStudentId(userBean.getUser_id());
        submitCognitiveBean.setStarNum(submitNum);
        submitCognitiveBean.setTrainModel(train_model);
        submitCognitiveBean.setTrainName("卡片乐消除");
        submitCognitiveBean.setType("7");
        submitCognitiveBean.setCompleteTime(completeTime + "");

        // The trailing comma is removed from each id list before sending.
        if (vocabularyIds.contains(",") && vocabularyIds.endsWith(",")) {
            vocabularyIds = vocabularyIds.substring(0, vocabularyIds.length() - 1);
        }
        submitCognitiveBean.setVocabularyIds(vocabularyIds);

        // In mode "3" this screen shows its own progress dialog, so the observer's loading flag is
        // turned off.
        if (train_model.equals("3")) {
            submitCognitiveBean.setWorkId(workId);
            LoadingDialogLanUtil.showMessageProgressDialog(this, "作业提交中...");
            isShowLoading = false;
        } else {
            isShowLoading = true;
        }

        if (!TextUtils.isEmpty(errorVocabulary) && errorVocabulary.endsWith(",")) {
            errorVocabulary = errorVocabulary.substring(0, errorVocabulary.length() - 1);
        }

        submitCognitiveBean.setErrorVocabulary(errorVocabulary);

        if (!TextUtils.isEmpty(successVocabulary) && successVocabulary.endsWith(",")) {
            successVocabulary = successVocabulary.substring(0, successVocabulary.length() - 1);
        }

        submitCognitiveBean.setSuccessVocabulary(successVocabulary);

        // The bean is sent as a JSON body.
        RequestBody body = RequestBody.create(new Gson().toJson(submitCognitiveBean), MediaType.parse("application/json; charset=utf-8"));

        boolean finalIsShowLoading = isShowLoading;
        ApiEngine.getInstance().submitGameOperating(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//指定的Observe观察
                .subscribe(new BaseObserver<ResponseGameOperatingBean>(this, finalIsShowLoading) {

                    @Override
                    public void onSuccess(final ResponseGameOperatingBean o) {
                        // On success mode "3" closes this screen; other modes open the finish
                        // screen with the star count.
                        setAdapterClickable(true);
                        if (train_model.equals("3")) {
                            finish();
                        } else {
                            finisTrain(submitNum);
                        }

                    }

                    @Override
                    public void onError(String msg, String code) {

                        // Clearing isSubmit lets a later timeout or completion post again.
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


    /**
     * Pointer hint for a player who has clicked nothing: it points at the first grid cell. The
     * adapters are tried in a fixed order and the first existing one is used.
     */
    private void showAnim() {

        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }

        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }

        int childLeft = 0;
        int childTop = 0;

        View view = null;
        if (cardItem2Adapter != null) {
            view = cardItem2Adapter.getViewByPosition(0, R.id.rl_content);
        } else if (cardItem8Adapter != null) {
            view = cardItem8Adapter.getViewByPosition(0, R.id.rl_content);
        } else if (cardItem12Adapter != null) {
            view = cardItem12Adapter.getViewByPosition(0, R.id.rl_content);
        } else if (cardItem16Adapter != null) {
            view = cardItem16Adapter.getViewByPosition(0, R.id.rl_content);
        }
        if (view == null) {
            return;
        }
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        childLeft = childLeft + position[0];
        childTop = childTop + position[1];

        // Aims at the cell's centre by adding 49 dp, half of 98 dp, to its top-left corner.
        int dp2px = SizeUtil.dp2px(this, 98 / 2f);
        showAlphaAnim(childLeft + dp2px, childTop + dp2px);

    }


    private void showAlphaAnim(float toX, float toY) {

        if (im_pointer == null || isFinishing() || isDestroyed()) {
            return;
        }

        if (isClicked) {
            im_pointer.setVisibility(View.GONE);
            return;
        }

        // The pointer stays invisible while it jumps to the target in 10 ms, then it is shown and
        // blinked. Each step rechecks isClicked and whether the activity is ending.
        im_pointer.setVisibility(View.INVISIBLE);
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(im_pointer, "translationX", 0, toX);

        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(im_pointer, "translationY", 0, toY);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(animatorTranslationX, animatorTranslationY);
        animatorSet.setDuration(10);

        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {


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
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });

    }

    private void showPointerAlphaAnim() {

        // Blinks twice between 20 % and full opacity over 1.5 s, then hides.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(im_pointer, "alpha", 0.2f, 1.0f, 0.2f, 1.0f);
        animatorAlpha.setDuration(1500);
        animatorAlpha.start();
        animatorAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

                if (im_pointer == null || isFinishing() || isDestroyed()) {
                    return;
                }
                im_pointer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
    }
}
