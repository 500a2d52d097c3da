/*
 * Runs a story-ordering exercise: picture cards fetched for a scene are shown in shuffled slots
 * and must be dragged onto a row of train boxes in story order. After the fetch, setDataView sizes
 * the box row and the card slots for 3 to 6 pictures, tags each picture with its server position,
 * shuffles, binds cards to images and then wires one drag handler per card-box pair. Successful
 * drops fill a box and scroll the train, and once every box is filled LogicalTrainFinishActivity
 * opens with the ordered list. A once-per-second handler and a three-failure counter share
 * lastMoveTime to decide when a pointer animation drags a finger from the next needed card to its
 * box. Per-slot audio buttons toggle clips through VoiceManager, with one animated trumpet icon
 * tracked at a time.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LogicalImSortBean;
import com.example.eastsound.bean.LogicalStoryDetailsBean;
import com.example.eastsound.bean.TrainBoxBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.DragDeleteView;
import com.example.eastsound.widget.SizeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 逻辑训练
 */
public class LogicalTrainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_exit_game, // 退出
            im_audio_play_one, im_audio_play_two, im_audio_play_three, im_audio_play_four, im_audio_play_five, im_audio_play_six; // 播放声音（序一~六）

    private HorizontalScrollView sc_train; // 滑动控件

    private RelativeLayout rl_box_one, rl_box_two, rl_box_three, rl_box_four, rl_box_five, rl_box_six;// 格子（序一～六）

    private View view_box_three, view_box_four, view_box_five, view_box_six;//  动态显示格子数（三～六）

    private ImageView im_box_one, im_box_two, im_box_three, im_box_four, im_box_five, im_box_six; // 显示图片（序一~六）

    private RelativeLayout rl_card_one, rl_card_two, rl_card_three, rl_card_four, rl_card_five, rl_card_six;// 目标卡片（序一～六）

    private ImageView im_card_one, im_card_two, im_card_three, im_card_four, im_card_five, im_card_six; // 目标卡片（序一～六）

    /**
     * Outer containers of the card slots; setThreeItem and setFourItem resize some of them to 150
     * dp squares.
     */
    private RelativeLayout rl_one, rl_two, rl_three, rl_four, rl_five, rl_six;

    private View view_five_left, view_five_right; // 5张卡片时显示

    /**
     * Order here is slot order, and setSortImgData pairs index i with the i-th shuffled picture,
     * so this order must match the slots that setSortImgData loads images into.
     */
    List<ImageView> imageViews = new ArrayList<>(); // 存放卡片view的集合

    /**
     * Entry i is the i-th box from the left; after setDragView it is the drop target for the i-th
     * sorted card entry, and it is filled with mapSortStoryList item i.
     */
    List<TrainBoxBean> imageBoxs = new ArrayList<>(); // 存放车厢view的集合

    /**
     * Compared with imageBoxs.size() to detect completion and used to compute the scroll offset;
     * it is only ever incremented on this screen.
     */
    private int fullCount = 0;   // 拖动成功的次数，等于图片数，则本关完成

    /**
     * Reset at creation, by any click, by any drag move, and whenever a guide animation is
     * triggered or ends; mRunnable measures idle time from it.
     */
    private long lastMoveTime = 0l; // 上次拖拽的时间(指引动画用)
    /**
     * In seconds; mRunnable multiplies it by 1000, so 15 becomes a 15000 ms idle threshold.
     */
    private int showAnimTime = 15; // 显示指引动画的时间

    /**
     * True between onResume and onPause, so showAnim does nothing while the screen is not in the
     * foreground.
     */
    private boolean canShowAnim = false;// 是否可以显示指引动画

    /**
     * Read from the launching Intent and forwarded unchanged to the result screen; train_scene_id
     * also keys the story request.
     */
    private String train_scene_id, train_name, train_model, work_task_id; // 场景id等训练参数

    private String level; // 难度值

    private String levelId; // 难度id


    /**
     * Holds the same bean objects as mapSortStoryList, since addAll copies references, so the
     * indexNum set through this list is also visible through the ordered one.
     */
    private List<LogicalStoryDetailsBean.MapStoryBean> mapStoryList = new ArrayList<>(); // 故事详情的图片故事,打乱排列,用于展示

    private List<LogicalStoryDetailsBean.MapStoryBean> mapSortStoryList = new ArrayList<>(); // 故事详情的图片故事,顺序正,用于结果

    /**
     * Counts failed drops in a row: a successful drop resets it, and so does reaching three.
     */
    private int errorTimes = 0; // 错误次数

    /**
     * Entry i pairs a card ImageView with the server position of the picture shown in it;
     * setDragView sorts this list before pairing it with boxes.
     */
    private List<LogicalImSortBean> logicalImSortBeans = new ArrayList<>(); // 给卡片的标签序号排队

    /**
     * 0 means no clip is playing; 1 to 6 names the audio button whose clip was last started, so a
     * second tap on that same button stops playback.
     */
    private int currentPlay = 0; // 记录当前播放独立音频的序号

    private ImageView currentPlayIm = null; // 记录当前播放独立音频的view,便于关闭动画

    /**
     * Frame animation of currentPlayIm's background; notifyAnim stops and clears it, and
     * playVoiceAnim replaces it.
     */
    private AnimationDrawable currentAnim = null;

    /**
     * Passed on to the result screen; nothing on this screen plays it.
     */
    private String scene_audio; // 整段故事语音

    /**
     * URL last handed to VoiceManager.play, kept so a repeat tap or onStop can stop that exact
     * clip.
     */
    private String currentUrl = "";

    /**
     * Reads the training parameters before initView, because initView starts the story request
     * that needs train_scene_id; lastMoveTime starts now so the idle guide is measured from
     * launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_logical_train);
        train_scene_id = getIntent().getStringExtra("train_scene_id");
        train_name = getIntent().getStringExtra("train_name");
        level = getIntent().getStringExtra("level");
        levelId = getIntent().getStringExtra("levelId");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        lastMoveTime = System.currentTimeMillis();
        initView();
    }

    /**
     * 取消状态栏等
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds every view, blocks user scrolling, then starts the asynchronous story fetch; all card
     * and box setup waits for that response, so until then the views keep their layout defaults.
     */
    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        im_audio_play_one = findViewById(R.id.im_audio_play_one);
        im_audio_play_one.setOnClickListener(this);
        im_audio_play_two = findViewById(R.id.im_audio_play_two);
        im_audio_play_two.setOnClickListener(this);
        im_audio_play_three = findViewById(R.id.im_audio_play_three);
        im_audio_play_three.setOnClickListener(this);
        im_audio_play_four = findViewById(R.id.im_audio_play_four);
        im_audio_play_four.setOnClickListener(this);
        im_audio_play_five = findViewById(R.id.im_audio_play_five);
        im_audio_play_five.setOnClickListener(this);
        im_audio_play_six = findViewById(R.id.im_audio_play_six);
        im_audio_play_six.setOnClickListener(this);
        sc_train = findViewById(R.id.sc_train);
        // Must run after sc_train is found; from then on only smoothScrollTo in onDelete moves the
        // train.
        setScollView();

        rl_box_one = findViewById(R.id.rl_box_one);
        rl_box_two = findViewById(R.id.rl_box_two);
        rl_box_three = findViewById(R.id.rl_box_three);
        rl_box_four = findViewById(R.id.rl_box_four);
        rl_box_five = findViewById(R.id.rl_box_five);
        rl_box_six = findViewById(R.id.rl_box_six);

        view_box_three = findViewById(R.id.view_box_three);
        view_box_four = findViewById(R.id.view_box_four);
        view_box_five = findViewById(R.id.view_box_five);
        view_box_six = findViewById(R.id.view_box_six);

        im_box_one = findViewById(R.id.im_box_one);
        im_box_two = findViewById(R.id.im_box_two);
        im_box_three = findViewById(R.id.im_box_three);
        im_box_four = findViewById(R.id.im_box_four);
        im_box_five = findViewById(R.id.im_box_five);
        im_box_six = findViewById(R.id.im_box_six);

        rl_card_one = findViewById(R.id.rl_card_one);
        rl_card_two = findViewById(R.id.rl_card_two);
        rl_card_three = findViewById(R.id.rl_card_three);
        rl_card_four = findViewById(R.id.rl_card_four);
        rl_card_five = findViewById(R.id.rl_card_five);
        rl_card_six = findViewById(R.id.rl_card_six);

        im_card_one = findViewById(R.id.im_card_one);
        im_card_two = findViewById(R.id.im_card_two);
        im_card_three = findViewById(R.id.im_card_three);
        im_card_four = findViewById(R.id.im_card_four);
        im_card_five = findViewById(R.id.im_card_five);
        im_card_six = findViewById(R.id.im_card_six);

        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        rl_three = findViewById(R.id.rl_three);
        rl_four = findViewById(R.id.rl_four);
        rl_five = findViewById(R.id.rl_five);
        rl_six = findViewById(R.id.rl_six);

        view_five_left = findViewById(R.id.view_five_left);
        view_five_right = findViewById(R.id.view_five_right);

        im_poiter = findViewById(R.id.im_poiter);

        getStoryDetails();

        // The flag defaults to false, so the description dialog appears on the first visit, and
        // showTrainDescribeDialog then stores true.
        boolean firstTrain = SharedPreferencesUtil.getInstance().getBoolean("first_logical_train", false);
        if (!firstTrain) {
            showTrainDescribeDialog();
        }

    }

    /**
     * 第一次进入训练-描述框
     */
    private void showTrainDescribeDialog() {
        // The flag is stored before the dialog is shown, so the visit counts as seen even if
        // neither dialog button is pressed.
        SharedPreferencesUtil.getInstance().put("first_logical_train", true);
        DialogUtils.showTrainDescribeDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 获取图片故事详情
     */
    private void getStoryDetails() {

        // The request carries only the scene id; HashMap accepts a null value, so a missing extra
        // is still sent as a null entry.
        Map<String, String> map = new HashMap<>();
        map.put("train_scene_id", train_scene_id);

        // The network call runs on the io scheduler and results arrive on the main thread, which
        // setDataView needs because it changes views.
        ApiEngine.getInstance().getStoryDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogicalStoryDetailsBean>(this, true) {

                    @Override
                    public void onSuccess(LogicalStoryDetailsBean info) {
                        setDataView(info);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only error code -105 produces a dialog here, shown on whatever activity
                        // MyActivityManager reports as current; other codes are not handled in
                        // this callback.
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
     * 显示数据
     *
     * @param info
     */
    private void setDataView(LogicalStoryDetailsBean info) {

        // Missing or empty data returns before any view changes, leaving no cards, no boxes and no
        // drag handlers.
        if (info == null) {
            return;
        }
        List<LogicalStoryDetailsBean.MapStoryBean> mapStoryBeans = info.getMapStoryList();
        if (mapStoryBeans == null || mapStoryBeans.size() == 0) {
            return;
        }

        scene_audio = info.getScene_audio();

        // Both lists are refilled from the same response: mapStoryList is shuffled for display,
        // while mapSortStoryList keeps the server order used to fill boxes and to build the
        // result.
        mapStoryList.clear();
        mapStoryList.addAll(mapStoryBeans);

        mapSortStoryList.clear();
        mapSortStoryList.addAll(mapStoryBeans);

        // These two calls must come first: setCardCount fills imageViews, which setSortImgData
        // reads, and setTrainBoxCount fills imageBoxs, which setDragView reads.
        setTrainBoxCount(mapStoryList.size());// 初始化车厢数
        setCardCount(mapStoryList.size()); // 初始化卡片数

        // Runs before the shuffle so indexNum records each picture's server position; for pictures
        // A, B, C the values are 0, 1, 2 and stay with each bean after shuffling.
        for (int i = 0; i < mapStoryList.size(); i++) {
            mapStoryList.get(i).setIndexNum(i); // 给这个集合增加下标值（便于在匹配时得到这个卡牌的唯一性）
        }

        Collections.shuffle(mapStoryList); // 打乱这个集合

        // After the shuffle, slot k shows mapStoryList.get(k); for a shuffled order C, A, B the
        // first slot gets sortIndex 2, the second 0 and the third 1.
        setSortImgData(mapStoryList); // 把卡片ImageView与这个集合的下标值绑定

        setDragView(); // 设置拖拽

    }

    /**
     * Starts the one-second idle check and enables the guide; onPause undoes both, so the check
     * does not run while the screen is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mRunnable, 1000);
        canShowAnim = true;

    }

    /**
     * 设置拖拽
     */
    private void setDragView() {
        Collections.sort(logicalImSortBeans); // 根据匹配集合下标值,给图片调整顺序
        // After sorting, pair i joins the card entry at sorted position i with box i, and onDelete
        // fills that box with mapSortStoryList item i. This follows story order when the bean
        // ordering follows sortIndex: with the C, A, B example sorted to A, B, C, the second slot
        // (A) is matched to the first box.
        for (int i = 0; i < logicalImSortBeans.size(); i++) {
            // Copied into a local because the anonymous callback can only capture an effectively
            // final variable.
            int finalI = i;
            // Each card is attached to exactly one box, and the total picture count is passed
            // along with the pair.
            DragDeleteView.attach(
                    mapStoryList.size(),
                    logicalImSortBeans.get(i).getImg(), // 卡牌对象
                    imageBoxs.get(i).getImageView(), // 车厢对象
                    new DragDeleteView.Callback() {
                        @Override
                        public void onDelete() {
                            // A success clears the failure streak, so the guide is triggered only
                            // by three failures in a row.
                            errorTimes = 0;
                            // The box shows the picture that belongs at its position, loaded from
                            // the unshuffled list rather than from the dragged card.
                            Glide.with(LogicalTrainActivity.this).asBitmap()
                                    .load(mapSortStoryList.get(finalI).getCard_img())
                                    .into(imageBoxs.get(finalI).getImageView());
                            // Marks the box filled so showAnim skips it when choosing the next
                            // guide target.
                            imageBoxs.get(finalI).setSuitable(true);
                            fullCount++;
                            // From the third fill on, the train scrolls to an absolute position of
                            // 120 dp per fill beyond two: fullCount 3 goes to 120 dp, 4 to 240 dp,
                            // 5 to 360 dp.
                            if (fullCount >= 3) {
                                int value = SizeUtil.dp2px(LogicalTrainActivity.this, (fullCount - 2) * 120);
                                sc_train.smoothScrollTo(value, 0);
                            }
                            // Completion is reached when the fill count equals the box count; the
                            // result screen then opens 1000 ms later through a runnable posted on
                            // the scroll view.
                            if (fullCount == imageBoxs.size()) {
                                sc_train.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gowTrainFinish(); // 进入结果页
                                    }
                                }, 1000);

                            }

                        }

                        @Override
                        public void onError() {
                            // On the third failure in a row the guide plays and both the failure
                            // count and the idle timer restart, so the periodic check does not
                            // trigger a second guide right away; fail, fail, success, fail leaves
                            // the count at 1.
                            errorTimes++;
                            if (errorTimes == 3) {
                                showAnim();
                                lastMoveTime = System.currentTimeMillis();
                                errorTimes = 0;
                            }
                        }

                        @Override
                        public void onMove() {
                            // Any drag movement counts as activity and postpones the idle guide.
                            lastMoveTime = System.currentTimeMillis();
                        }
                    }
            );
        }

    }

    /**
     * 拖拽完成，进入结果页面
     */
    private void gowTrainFinish() {
        // Sends the unshuffled picture list plus every training parameter to the result screen,
        // then finishes, so going back from the result does not return to this board.
        Intent mIntent = new Intent(this, LogicalTrainFinishActivity.class);
        Bundle bundle = new Bundle();
        // The cast succeeds because the field is an ArrayList, which implements Serializable; the
        // beans inside must also be serializable for the Bundle to be written.
        bundle.putSerializable("mapStoryList", (Serializable) mapSortStoryList);
        bundle.putString("train_scene_id", train_scene_id);
        bundle.putString("train_name", train_name);
        bundle.putString("level", level);
        bundle.putString("scene_audio", scene_audio);
        bundle.putString("levelId", levelId);
        bundle.putString("train_model", train_model);
        bundle.putString("work_task_id", work_task_id);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
        finish();
    }

    /**
     * 设置卡片匹配数据
     *
     * @param list 卡片数据集合
     */
    private void setSortImgData(List<LogicalStoryDetailsBean.MapStoryBean> list) {
        // Cleared first so a repeat call does not pile up pairs; imageViews must already hold one
        // ImageView per picture, in the slot order set by setCardCount.
        logicalImSortBeans.clear();
        // Entry i joins the i-th shuffled picture's server position with the i-th slot view.
        for (int i = 0; i < list.size(); i++) {
            LogicalImSortBean logicalImSortBean = new LogicalImSortBean();
            logicalImSortBean.setSortIndex(list.get(i).getIndexNum());
            logicalImSortBean.setImg(imageViews.get(i));
            logicalImSortBeans.add(logicalImSortBean);
        }

        // Images follow the same slot order as imageViews: three pictures go to slots one, four
        // and five; four pictures to one, two, four and five; five or six fill consecutive slots.
        if (list.size() == 3) {
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(0).getCard_img())
                    .into(im_card_one);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(1).getCard_img())
                    .into(im_card_four);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(2).getCard_img())
                    .into(im_card_five);
        } else if (list.size() == 4) {
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(0).getCard_img())
                    .into(im_card_one);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(1).getCard_img())
                    .into(im_card_two);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(2).getCard_img())
                    .into(im_card_four);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(3).getCard_img())
                    .into(im_card_five);
        } else if (list.size() == 5) {
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(0).getCard_img())
                    .into(im_card_one);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(1).getCard_img())
                    .into(im_card_two);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(2).getCard_img())
                    .into(im_card_three);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(3).getCard_img())
                    .into(im_card_four);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(4).getCard_img())
                    .into(im_card_five);
        } else if (list.size() == 6) {
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(0).getCard_img())
                    .into(im_card_one);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(1).getCard_img())
                    .into(im_card_two);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(2).getCard_img())
                    .into(im_card_three);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(3).getCard_img())
                    .into(im_card_four);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(4).getCard_img())
                    .into(im_card_five);
            Glide.with(LogicalTrainActivity.this).asBitmap()
                    .load(list.get(5).getCard_img())
                    .into(im_card_six);
        }

    }

    @Override
    public void onClick(View v) {
        // Every click, the exit button included, restarts the idle timer.
        lastMoveTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.im_exit_game: // 退出
                exitTrain();
                break;
            case R.id.im_audio_play_one: // 播放声音序一
                // notifyAnim runs before the toggle test, so the icon returns to its static image
                // even when the tap only stops playback.
                notifyAnim();
                // A tap on the button that is already playing stops the clip at currentUrl and
                // returns to the idle state 0.
                if (currentPlay == 1) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 1;
                    playVoiceAnim(im_audio_play_one);
                    // Button one always plays the first shuffled picture, since slot one holds
                    // index 0 for every count from 3 to 6.
                    if (mapStoryList.size() == 3) {
                        playVoice(mapStoryList.get(0).getAudio());
                    } else if (mapStoryList.size() == 4) {
                        playVoice(mapStoryList.get(0).getAudio());
                    } else if (mapStoryList.size() == 5) {
                        playVoice(mapStoryList.get(0).getAudio());
                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(0).getAudio());
                    }
                }
                break;
            case R.id.im_audio_play_two: // 播放声音序二
                notifyAnim();
                if (currentPlay == 2) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 2;
                    playVoiceAnim(im_audio_play_two);
                    // With three pictures slot two is hidden and this branch plays no clip; with
                    // four or more, slot two holds the second shuffled picture.
                    if (mapStoryList.size() == 3) {

                    } else if (mapStoryList.size() == 4) {
                        playVoice(mapStoryList.get(1).getAudio());
                    } else if (mapStoryList.size() == 5) {
                        playVoice(mapStoryList.get(1).getAudio());
                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(1).getAudio());
                    }
                }
                break;
            case R.id.im_audio_play_three: // 播放声音序三
                notifyAnim();
                if (currentPlay == 3) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 3;
                    playVoiceAnim(im_audio_play_three);
                    // Slot three is used only for five or six pictures, where it holds the third
                    // shuffled picture.
                    if (mapStoryList.size() == 3) {

                    } else if (mapStoryList.size() == 4) {

                    } else if (mapStoryList.size() == 5) {
                        playVoice(mapStoryList.get(2).getAudio());
                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(2).getAudio());
                    }
                }
                break;
            case R.id.im_audio_play_four: // 播放声音序四
                notifyAnim();
                if (currentPlay == 4) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 4;
                    playVoiceAnim(im_audio_play_four);
                    // Slot four holds index 1 with three pictures, index 2 with four, and index 3
                    // with five or six, matching the order of imageViews.
                    if (mapStoryList.size() == 3) {
                        playVoice(mapStoryList.get(1).getAudio());
                    } else if (mapStoryList.size() == 4) {
                        playVoice(mapStoryList.get(2).getAudio());
                    } else if (mapStoryList.size() == 5) {
                        playVoice(mapStoryList.get(3).getAudio());
                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(3).getAudio());
                    }
                }
                break;
            case R.id.im_audio_play_five: // 播放声音序五
                notifyAnim();
                if (currentPlay == 5) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 5;
                    playVoiceAnim(im_audio_play_five);
                    // Slot five holds index 2 with three pictures, 3 with four, and 4 with five or
                    // six.
                    if (mapStoryList.size() == 3) {
                        playVoice(mapStoryList.get(2).getAudio());
                    } else if (mapStoryList.size() == 4) {
                        playVoice(mapStoryList.get(3).getAudio());
                    } else if (mapStoryList.size() == 5) {
                        playVoice(mapStoryList.get(4).getAudio());
                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(4).getAudio());
                    }
                }
                break;
            case R.id.im_audio_play_six: // 播放声音序六
                notifyAnim();
                if (currentPlay == 6) {
                    VoiceManager.instance().onDestory(currentUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 6;
                    playVoiceAnim(im_audio_play_six);
                    // Only six pictures use slot six, so only that count plays index 5.
                    if (mapStoryList.size() == 3) {

                    } else if (mapStoryList.size() == 4) {

                    } else if (mapStoryList.size() == 5) {

                    } else if (mapStoryList.size() == 6) {
                        playVoice(mapStoryList.get(5).getAudio());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 音频Anim
     *
     * @param playIm 当前操作view
     */
    private void playVoiceAnim(ImageView playIm) {
        // The previously animated icon goes back to the static trumpet image before a new one
        // becomes current, so at most one icon animates at a time.
        if (currentPlayIm != null) {
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        currentPlayIm = playIm;
        // The cast below relies on trumpet_anim inflating to an AnimationDrawable; any other
        // drawable type would make it throw.
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);

        // The old animation is stopped only if it is still running; either way currentAnim is then
        // replaced by the new background.
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        currentAnim = (AnimationDrawable) playIm.getBackground();
        currentAnim.start();
    }

    /**
     * 关闭动画
     */
    private void notifyAnim() {
        // Both fields are null-checked, so calling this with nothing playing changes nothing.
        if (currentPlayIm != null) {
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
            currentPlayIm = null;
        }
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
    }

    /**
     * 播放音频 根据播放状态做关闭动画
     *
     * @param url
     */
    private void playVoice(String url) {

        // On finish or error, currentPlay and the icon are cleared, so the next tap on the same
        // button starts its clip again instead of stopping it; a stop from a repeat tap has
        // already reset both in onClick.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {

            @Override
            public void onFinishPlay(String fileName) {
                currentPlay = 0;
                notifyAnim();
            }

            @Override
            public void onStopPlay(String fileName) {

            }

            @Override
            public void onErrorPlay() {
                currentPlay = 0;
                notifyAnim();
            }
        });
        // Stored before play so onClick and onStop can stop this exact clip.
        currentUrl = url;
        VoiceManager.instance().play(url, true);

    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and mRunnable may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Checks once a second: when more than showAnimTime seconds (15000 ms) have passed since
     * lastMoveTime, the guide plays and the timer restarts; a last action at t = 0 fires the guide
     * on the first tick after 15 s.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long toNowTime = System.currentTimeMillis() - lastMoveTime;
            if (toNowTime > (showAnimTime * 1000)) { // 15秒未做操作则显示动画
                showAnim();
                // The timer restarts even when showAnim returns early, for instance when every box
                // is filled, so the next attempt also waits another 15 s.
                lastMoveTime = System.currentTimeMillis();

            }
            // Reposts itself every 1000 ms; only removeCallbacks in onPause ends the loop.
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows the exit dialog; only its cancel callback finishes the activity, and the confirm
     * callback leaves the training running.
     */
    private void exitTrain() {
        DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }



    @Override
    protected void onStop() {
        // Stops any clip and resets the audio state whenever the screen is hidden, so neither
        // sound nor an animated icon carries over to the return.
        super.onStop();
        VoiceManager.instance().onDestory(currentUrl);
        currentPlay = 0;
        notifyAnim();

    }

    /**
     * 设置卡片数
     *
     * @param count
     */
    private void setCardCount(int count) {
        // Cleared first so the list always matches the slots shown for this count; only counts 3
        // to 6 change visibility or add views.
        imageViews.clear();
        switch (count) {
            // Three pictures use slots one, four and five, sized by setThreeItem.
            case 3:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.GONE);
                rl_card_three.setVisibility(View.GONE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);
                setThreeItem();

                imageViews.add(im_card_one);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);

                break;
            // Four pictures use slots one, two, four and five, skipping three and six, sized by
            // setFourItem.
            case 4:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.GONE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);
                setFourItem();

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);


                break;
            // Five pictures use slots one to five and show the two spacer views; no other count
            // shows them.
            case 5:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.VISIBLE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.VISIBLE);
                view_five_right.setVisibility(View.VISIBLE);

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_three);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);

                break;
            // Six pictures use every slot and hide the spacers; this case does not resize any
            // slot.
            case 6:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.VISIBLE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.VISIBLE);

                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_three);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);
                imageViews.add(im_card_six);
                break;
            default:
                break;
        }
    }

    /**
     * 设置三张布局
     */
    private void setThreeItem() {

        // Containers become 150 dp squares and the images inside 141 dp squares, 9 dp smaller on
        // each axis.
        int size = SizeUtil.dp2px(LogicalTrainActivity.this, 150);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_one.getLayoutParams();
        lp.width = size;
        lp.height = size;
        // Only the three-picture case centers slot one horizontally in its parent.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_one.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rl_four.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_four.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rl_five.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_five.setLayoutParams(lp);

        // 图片尺寸
        size = SizeUtil.dp2px(LogicalTrainActivity.this, 141);
        lp = (RelativeLayout.LayoutParams) im_card_one.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_one.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) im_card_four.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_four.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) im_card_five.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_five.setLayoutParams(lp);

    }

    /**
     * 设置四张布局
     */
    private void setFourItem() {

        // Same 150 dp container and 141 dp image sizing as setThreeItem for the four used slots,
        // but slot one is not centered.
        int size = SizeUtil.dp2px(LogicalTrainActivity.this, 150);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_one.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_one.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rl_two.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_two.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rl_four.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_four.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rl_five.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rl_five.setLayoutParams(lp);

        // 图片尺寸
        size = SizeUtil.dp2px(LogicalTrainActivity.this, 141);
        lp = (RelativeLayout.LayoutParams) im_card_one.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_one.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) im_card_two.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_two.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) im_card_four.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_four.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) im_card_five.getLayoutParams();
        lp.width = size;
        lp.height = size;
        im_card_five.setLayoutParams(lp);

    }

    /**
     * 设置车厢格子数
     *
     * @param count
     */
    private void setTrainBoxCount(int count) {
        // Shows one box per picture, widens the view_box_* view that matches the count to 70 dp,
        // and adds the boxes to imageBoxs left to right, the order that setDragView and showAnim
        // index.
        int linW = SizeUtil.dp2px(LogicalTrainActivity.this, 70);
        imageBoxs.clear();

        // Six wrappers are always created, but only the first count of them go into imageBoxs.
        TrainBoxBean imaBoxA = new TrainBoxBean();
        TrainBoxBean imaBoxB = new TrainBoxBean();
        TrainBoxBean imaBoxC = new TrainBoxBean();
        TrainBoxBean imaBoxD = new TrainBoxBean();
        TrainBoxBean imaBoxE = new TrainBoxBean();
        TrainBoxBean imaBoxF = new TrainBoxBean();

        switch (count) {
            case 3:
                rl_box_one.setVisibility(View.VISIBLE);
                rl_box_two.setVisibility(View.VISIBLE);
                rl_box_three.setVisibility(View.VISIBLE);
                rl_box_four.setVisibility(View.GONE);
                rl_box_five.setVisibility(View.GONE);
                rl_box_six.setVisibility(View.GONE);
                // With three boxes view_box_three gets the 70 dp width; the four, five and six
                // cases widen their own matching view in the same way.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_box_three.getLayoutParams();
                lp.width = linW;
                view_box_three.setLayoutParams(lp);

                imaBoxA.setImageView(im_box_one);
                imageBoxs.add(imaBoxA);
                imaBoxB.setImageView(im_box_two);
                imageBoxs.add(imaBoxB);
                imaBoxC.setImageView(im_box_three);
                imageBoxs.add(imaBoxC);
                break;
            case 4:
                rl_box_one.setVisibility(View.VISIBLE);
                rl_box_two.setVisibility(View.VISIBLE);
                rl_box_three.setVisibility(View.VISIBLE);
                rl_box_four.setVisibility(View.VISIBLE);
                rl_box_five.setVisibility(View.GONE);
                rl_box_six.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) view_box_four.getLayoutParams();
                lp4.width = linW;
                view_box_four.setLayoutParams(lp4);

                imaBoxA.setImageView(im_box_one);
                imageBoxs.add(imaBoxA);
                imaBoxB.setImageView(im_box_two);
                imageBoxs.add(imaBoxB);
                imaBoxC.setImageView(im_box_three);
                imageBoxs.add(imaBoxC);
                imaBoxD.setImageView(im_box_four);
                imageBoxs.add(imaBoxD);

                break;
            case 5:
                rl_box_one.setVisibility(View.VISIBLE);
                rl_box_two.setVisibility(View.VISIBLE);
                rl_box_three.setVisibility(View.VISIBLE);
                rl_box_four.setVisibility(View.VISIBLE);
                rl_box_five.setVisibility(View.VISIBLE);
                rl_box_six.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) view_box_five.getLayoutParams();
                lp5.width = linW;
                view_box_five.setLayoutParams(lp5);

                imaBoxA.setImageView(im_box_one);
                imageBoxs.add(imaBoxA);
                imaBoxB.setImageView(im_box_two);
                imageBoxs.add(imaBoxB);
                imaBoxC.setImageView(im_box_three);
                imageBoxs.add(imaBoxC);
                imaBoxD.setImageView(im_box_four);
                imageBoxs.add(imaBoxD);
                imaBoxE.setImageView(im_box_five);
                imageBoxs.add(imaBoxE);
                break;
            case 6:
                rl_box_one.setVisibility(View.VISIBLE);
                rl_box_two.setVisibility(View.VISIBLE);
                rl_box_three.setVisibility(View.VISIBLE);
                rl_box_four.setVisibility(View.VISIBLE);
                rl_box_five.setVisibility(View.VISIBLE);
                rl_box_six.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) view_box_six.getLayoutParams();
                lp6.width = linW;
                view_box_six.setLayoutParams(lp6);

                imaBoxA.setImageView(im_box_one);
                imageBoxs.add(imaBoxA);
                imaBoxB.setImageView(im_box_two);
                imageBoxs.add(imaBoxB);
                imaBoxC.setImageView(im_box_three);
                imageBoxs.add(imaBoxC);
                imaBoxD.setImageView(im_box_four);
                imageBoxs.add(imaBoxD);
                imaBoxE.setImageView(im_box_five);
                imageBoxs.add(imaBoxE);
                imaBoxF.setImageView(im_box_six);
                imageBoxs.add(imaBoxF);
                break;
        }
    }

    /**
     * Finger image moved by the guide animation; translateAnim sets it GONE at the end of each
     * run.
     */
    private ImageView im_poiter; // 执行动画的手指

    /**
     * The listener returns true for every touch event and so consumes it, which stops the user
     * from scrolling the train.
     */
    private void setScollView() {
        sc_train.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 显示指引动画,从图片拖拽到对应的车厢
     */
    private void showAnim() {
        // Does nothing while paused or after every card is placed.
        if (!canShowAnim || fullCount >= logicalImSortBeans.size()) {
            return;
        }
        LogicalImSortBean bean = null;
        TrainBoxBean boxBean = null;
        // The target is the first unfilled box from the left, paired with the sorted card entry at
        // the same index; with boxes 0 and 1 filled, box 2 and logicalImSortBeans.get(2) are used.
        for (int i = 0; i < imageBoxs.size(); i++) {
            if (!imageBoxs.get(i).isSuitable()) {
                bean = logicalImSortBeans.get(i);
                boxBean = imageBoxs.get(i);
                break;
            }
        }
        // Both stay null only when every box is already marked suitable.
        if (bean == null || boxBean == null) {
            return;
        }

        // One array is reused: the card's screen position is copied out before the box's position
        // overwrites it.
        int[] imgLocation = new int[2];
        bean.getImg().getLocationOnScreen(imgLocation);
        int startX = imgLocation[0];
        int startY = imgLocation[1];

        boxBean.getImageView().getLocationOnScreen(imgLocation);

        int endx = imgLocation[0];
        int endy = imgLocation[1];

        // 起点和终点都偏移42dp
        float moveX = SizeUtil.dp2px(LogicalTrainActivity.this, 42);
        // The same 42 dp shift is added to x and y of both points; where 42 dp converts to 84 px,
        // a card at (100, 200) px starts the finger at (184, 284).
        startX = (int) (startX + moveX);
        startY = (int) (startY + moveX);
        endx = (int) (endx + moveX);
        endy = (int) (endy + moveX);

        showAlphaAnim(startX, endx, startY, endy);
    }

    /**
     * 手指移到起点后显示
     */
    private void showAlphaAnim(float originalX, float targetX, float originalY, float targetY) {
        // The finger is hidden while it jumps from translation 0 to the start point in 10 ms, so
        // the jump itself is not visible.
        im_poiter.setVisibility(View.INVISIBLE);

        ObjectAnimator moveImx = ObjectAnimator.ofFloat(im_poiter, "translationX", 0, originalX);
        ObjectAnimator moveImY = ObjectAnimator.ofFloat(im_poiter, "translationY", 0, originalY);

        AnimatorSet setOne = new AnimatorSet();
        setOne.playTogether(moveImx, moveImY);
        setOne.setDuration(10);
        setOne.start();

        // The listener is attached after start(), and it still receives the end event because the
        // animation advances on later frames of this thread.
        setOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The finger becomes visible only once it sits at the start point, and then the
                // blink phase begins.
                im_poiter.setVisibility(View.VISIBLE);
                showpoiterAlphaAnim(originalX, targetX, originalY, targetY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 手指闪烁
    private void showpoiterAlphaAnim(float originalX, float targetX, float originalY, float targetY) {
        // Blinks the finger between 20% and full opacity twice over 1500 ms, then starts the move
        // with the same coordinates.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(im_poiter, "alpha",
                0.2f, 1f, 0.2f, 1f);
        //设置属性动画的时长
        alphaAnim.setDuration(1500);
        //启动动画
        alphaAnim.start();
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                translateAnim(originalX, targetX, originalY, targetY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 移动手指
     */
    private void translateAnim(float originalX, float targetX, float originalY, float targetY) {
        // Moves the finger from the card point to the box point on both axes together over 3000
        // ms.
        ObjectAnimator moveImx = ObjectAnimator.ofFloat(im_poiter, "translationX", originalX, targetX);
        ObjectAnimator moveImY = ObjectAnimator.ofFloat(im_poiter, "translationY", originalY, targetY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveImx, moveImY);
        set.setDuration(3000);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the finger and restarts the idle timer, so the next idle guide is measured
                // from the end of this one.
                im_poiter.setVisibility(View.GONE);
                lastMoveTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable and clearing canShowAnim means no new guide starts until onResume
        // posts the check again.
        mHandler.removeCallbacks(mRunnable);
        canShowAnim = false;
    }

}
