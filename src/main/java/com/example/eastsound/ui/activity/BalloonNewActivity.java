/*
 * Runs a balloon-blowing voice exercise: while the microphone records, getRecondSound checks each
 * volume sample against the user's range, and a 100 ms Handler tick grows the balloon image by 2
 * pixels on each tick while the voice is in range. After 200 growth ticks recording stops, the
 * blow is scored into submitList and a fly-away animation plays before a new balloon of the next
 * color can start. The fields maxBalloon, voice_long, timeVoiceLong, volumList and ctime hold the
 * current balloon's progress and are reset together. The right-hand button sends queued blows as a
 * training report or, given a work_task_id extra, as homework.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BallonCommitBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.bean.VoiceResultBean;
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.bean.WorkSubmitBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.TextUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.balloomanim.BalloomSingleAnim;
import com.example.eastsound.widget.balloomanim.PeriscopeLayout;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe:吹气球
 */
public class BalloonNewActivity extends BaseActivity implements RecondObserver,View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_right;
    /**
     * Growth ticks that fill one balloon; at one tick per 100 ms of in-range sound a full balloon
     * needs at least 20 seconds of in-range sound.
     */
    private final int balloonMaxTimes = 200;//一个气球放大的总次数
    private final int balloonChangeSize = 2;//每次气球放大的像素

    /**
     * Whole seconds since ctime, refreshed on every tick; submitOneVoiceBig raises it to
     * voice_long when that is larger and sends it as train_hour_long.
     */
    int txtTime;//一个气球吹气实际时长
    boolean isReconding = false;
    private double soundIndex = 0;//当前音量
    /**
     * Count of balloons completed; it drives the on-screen counter and, modulo the three entries
     * of balloonList, picks the next balloon image.
     */
    private int flyheight = 0;
    private int maxHeight = 370;//最大高度
    /**
     * In dp; whenever a volume sample arrives while not recording, this value becomes the
     * balloon's bottom margin.
     */
    private int minHeight = 158;//最小高度
    RelativeLayout.LayoutParams airLayoutParame;
    private boolean isfly = false;//是否是飞起状态，默认否
    private int[] balloonList = {R.mipmap.ballon_big_red, R.mipmap.ballon_big_white,
            R.mipmap.ballon_big_blue};
    TextView tx_tips;
    TextView txNumber;
    ImageView im_aircraft;
    RelativeLayout.LayoutParams layoutParams0,layoutParams9;
    private PeriscopeLayout periscopeLayout,periscopeLayout1;
    /**
     * Seconds of the current blow, taken as timeVoiceLong / 10 because the tick runs every 100 ms.
     */
    int voice_long = 0;
    private LoginUserBean dataBean;

    /**
     * Growth ticks so far for the current balloon; reaching balloonMaxTimes marks it full, which
     * is the condition the reset and submit paths test.
     */
    int maxBalloon = 0;
    long allLongTime = 0;
    /**
     * Sum of voice_long over every scored blow, sent as train_long when homework is submitted.
     */
    int reqTime = 0;//有效发声总时长

    private ImageView iv_wave,iv_wave_1,iv_wave_2;
    private TextView tv_record;

    AlertDialog dialog;
    private long ctime;
    private LinearLayout ll_bottom_anim;
    /**
     * Volume samples of the current blow; submitOneVoiceBig divides by its size, so it must hold
     * at least one sample when that method runs.
     */
    List<Double> volumList;
    /**
     * Makes onStart attempt the rule dialog only once per activity instance; showRule itself also
     * checks the saved preference.
     */
    private boolean isShow;
    /**
     * Set by message 3 (volume in range) and cleared by message 2 (too low or too loud); the tick
     * grows the balloon only while it is true.
     */
    boolean canRunAnim = false;

    /**
     * Tick counter in tenths of a second for the current blow.
     */
    private int timeVoiceLong = 0;

    ImageView im_playback,im_progress;

    /**
     * Balloon size measured after first layout, used to shrink a full balloon back; while still 0
     * the resets fall back to 220 by 410 pixels.
     */
    int w,h;
    private int level;
    /**
     * Message 1 is the 100 ms recording tick that reposts itself; messages 2 and 3 come from
     * getRecondSound and only toggle canRunAnim, so growth follows the latest volume verdict.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            System.currentTimeMillis();
            switch (msg.what){
                case 1:{
                    // ctime is zero after every reset, so the first tick of a new blow starts the
                    // clock.
                    if (0 == ctime) ctime = SystemClock.elapsedRealtime();
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    // Ticks are 100 ms apart, so ten make one second: after 35 ticks voice_long is
                    // 3.
                    timeVoiceLong++;
                    voice_long = timeVoiceLong/10;
                    if (canRunAnim == true){
                        //吹满后停止录音并播放动画
                        if (maxBalloon >= balloonMaxTimes){
                            // Full balloon: stopRec(0) removes pending ticks and shows the plain
                            // record label, and the return skips the repost below so the loop ends
                            // here.
                            stopRec(0);
                            tx_tips.setVisibility(View.VISIBLE);
                            tx_tips.setText("好棒啊，气球吹好了，再吹一个吧~");
                            startBalloomAnim();
                            return;
                        }else {
                            // Growth reads the view's current measured size and adds 2 pixels to
                            // each side, so 200 ticks add 400 pixels to width and height.
                            layoutParams9 = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                            Log.e("layoutParams9",""+layoutParams9.width+"--->:"+layoutParams9.height);
                            layoutParams9.height = im_aircraft.getHeight() + 2;
                            layoutParams9.width = im_aircraft.getWidth() + 2;
                            im_aircraft.setLayoutParams(layoutParams9);
                            maxBalloon++;
                        }
                    }
                    // Example: voice_long 75 gives 75 % 3600 / 60 = 1 and 75 % 60 = 15, shown as
                    // "01:15".
                    String minute = new DecimalFormat("00").format(voice_long%3600/60);
                    String second = new DecimalFormat("00").format(voice_long%60);
                    tv_record.setText(minute + ":" + second);

                    // Reposting keeps the loop alive until message 1 is removed by stopRec, the
                    // playback button or onDestroy, or the full-balloon branch returns.
                    mHandler.sendEmptyMessageDelayed(1, 100);

                }break;
                case 2:{
                    canRunAnim = false;

                }break;
                case 3:{
                    canRunAnim = true;
                }break;
            }

        }
    };
    private List<BallonCommitBean> submitList = new ArrayList<>();
    UserVoiceStandardBean userVoiceStandardBean;
    private int workSum = 0;
    /**
     * Defaults for the accepted volume range; getRecondSound overwrites both on every sample from
     * the loaded standard when one exists.
     */
    int volume_start = 65;
    int volume_end = 80;
    String work_task_id,work_setting_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balloon_new);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("完成训练");
        tv_right.setOnClickListener(this);

        // Registers this activity as the RecondObserver, so volume samples reach getRecondSound.
        setRecondObserver(this);
        addRecond();
        tx_tips = (TextView) findViewById(R.id.tx_tips);
        txNumber = (TextView) findViewById(R.id.tx_number);

        txNumber.setText(TextUtil.setTextSpan("吹好了", "0", "个"));

        im_aircraft = findViewById(R.id.im_aircraft);

        // The saved user JSON supplies user_id for getUserVoiceStandard, which calls
        // dataBean.getUser_id() without a null check, so a saved user is a precondition of this
        // screen.
        String userInfo = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userInfo)) {
            dataBean = new Gson().fromJson(userInfo, LoginUserBean.class);
        }

        ll_bottom_anim = findViewById(R.id.ll_bottom_anim);
        ll_bottom_anim.setVisibility(View.VISIBLE);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        periscopeLayout1 = (PeriscopeLayout) findViewById(R.id.periscope1);

        periscopeLayout.setClickable(false);
        periscopeLayout1.setClickable(false);

        // The same LayoutParams object is resized later to restore a full balloon to its starting
        // size.
        layoutParams0 = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
        // Posted so it runs after layout; before that getWidth and getHeight return 0.
        im_aircraft.post(new Runnable() {
            @Override
            public void run() {
                w = im_aircraft.getWidth();
                h = im_aircraft.getHeight();
            }
        });
        im_playback = findViewById(R.id.im_playback);
        // Stop-and-reset button: when recording it stops first, then a full balloon is scored and
        // the view reset, while an unfinished one only gets a toast.
        im_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReconding){
                    cancelAnim();
                    isReconding = false;
                    stopRecond();
                    tv_record.setText("录音");
                    mHandler.removeMessages(1);

                    // With or without homework the rule is the same: an unfinished balloon returns
                    // early and keeps its progress, a full one is scored and counted.
                    if (TextUtils.isEmpty(work_task_id) || TextUtils.isEmpty(work_setting_id)){
                        if (maxBalloon < balloonMaxTimes) {

                            ToastNewUtils.getInstance(BalloonNewActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_balloom_isnot_finish));
                            return;
                        }else {
                            submitOneVoiceBig();
                            flyheight++;
                            txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(flyheight), "个"));
                        }
                    }else {
                        if (maxBalloon < balloonMaxTimes) {//还没吹满


                            ToastNewUtils.getInstance(BalloonNewActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_balloom_isnot_finish));
                            return;
                        }else {
                            submitOneVoiceBig();
                            flyheight++;
                            txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(flyheight), "个"));
                        }
                    }
                }


                //点击重置，如果吹满了的话
                if (maxBalloon >= balloonMaxTimes){
                    // Shrinks the balloon back to its measured size, or to 220 by 410 pixels if
                    // measurement has not happened yet.
                    layoutParams0.width = w == 0 ? 220 : w;
                    layoutParams0.height = h == 0 ? 410 : h;

                    im_aircraft.setLayoutParams(layoutParams0);
                    balloomAnimFinish();
                    // Next color by count: flyheight 4 gives 4 % 3 = 1, the white balloon.
                    im_aircraft.setImageResource(balloonList[flyheight % balloonList.length]);
                    ctime = 0;
                    voice_long = 0;
                    timeVoiceLong = 0;
                    // Clearing the samples with the counters keeps the next blow's average from
                    // including this balloon's volumes.
                    volumList.clear();
                    tx_tips.setText("");
                    tx_tips.setVisibility(View.GONE);
                    maxBalloon = 0;
                }else {
                    ToastNewUtils.getInstance(BalloonNewActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_balloom_isnot_finish));
                }

            }
        });
        tv_record = findViewById(R.id.tv_record);
        iv_wave = findViewById(R.id.iv_wave);
        iv_wave_1 = findViewById(R.id.iv_wave_1);
        iv_wave_2 = findViewById(R.id.iv_wave_2);

        im_progress = findViewById(R.id.im_progress);
        normalAnim();
        // Record toggle: the first press stamps ctime, later presses stop or start recording;
        // stopping passes voice_long so the label offers to continue.
        im_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allLongTime == 0) allLongTime = SystemClock.elapsedRealtime();
                if (0 == ctime) ctime = SystemClock.elapsedRealtime();
                if (isReconding){
                    stopRec(voice_long);
                }else {
                    startRecord();
                }
            }
        });
        voice_long = 0;
        timeVoiceLong = 0;
        volumList = new ArrayList<>();
        // The screen needs a volume standard; a null result or any error from this request closes
        // the activity.
        getUserVoiceStandard();//专属训练标准不为null才行

        // A work_task_id extra switches to homework mode: the right button becomes submit and the
        // homework settings are loaded.
        if (getIntent() != null){//如果有任务id，获取任务标准
            if (!TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))){
                work_task_id = getIntent().getStringExtra("work_task_id");
                tv_right.setText("提交");
                getVoiceWork();
            }
        }
    }

    /**
     * Counts the finished balloon, plays a sound, bursts hearts on both side layouts and floats
     * the balloon away, keeping both buttons disabled until the float ends.
     */
    private void startBalloomAnim() {
        flyheight++;
        int num = flyheight;

        txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(num), "个"));
        try {
            // Plays a sound file from the app's assets; an IOException only prints its stack
            // trace.
            VoiceManager.instance().play(getAssets().openFd("music_good_two.mp3"), "music_good_two");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Seven hearts per side, staggered 100 ms apart from 0 to 600 ms.
        for (int a = 0; a < 7; a++) {
            final int finalI = a;
            periscopeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    periscopeLayout.addHeart(finalI);
                }
            }, a * 100);
        }
        for (int b = 0; b < 7; b++) {
            final int finalI = b;
            // These are queued on periscopeLayout's handler too, but each adds its heart to
            // periscopeLayout1.
            periscopeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    periscopeLayout1.addHeart(finalI);
                }
            }, b * 100);
        }

        // Blocks both buttons so the balloon cannot be reset or re-recorded mid-flight; animEnd
        // re-enables them.
        im_playback.setClickable(false);
        im_progress.setClickable(false);
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Travel area for the float: full screen width and screen height less 140 dp.
        int height = dm.heightPixels - SizeUtil.dp2px(this, 140);
        BalloomSingleAnim balloomSingleAnim = new BalloomSingleAnim(this, width, height, im_aircraft);
        // Started 50 ms later, after the current message finishes.
        im_aircraft.postDelayed(new Runnable() {
            @Override
            public void run() {
                balloomSingleAnim.addHeart();
            }
        }, 50);
        balloomSingleAnim.setMyAnimEndListener(new BalloomSingleAnim.MyAnimEndListener() {
            @Override
            public void animEnd() {
                im_playback.setClickable(true);
                im_progress.setClickable(true);
            }
        });
    }
    /**
     * Undoes the fly-away: removes any running animation from the balloon and restores full
     * opacity.
     */
    private void balloomAnimFinish(){
        im_aircraft.clearAnimation();
        im_aircraft.setAlpha(1);
    }

    /**
     * Asks for microphone and storage permissions, then starts recording and the 100 ms tick; a
     * refusal shows a dialog leading to the app's settings page.
     */
    private void startRecord(){
        RxPermissions rxPermissions = new RxPermissions(BalloonNewActivity.this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) { // 在android 6.0之前会默认返回true
                startAnim();
                isReconding = true;
                // A balloon still full from the last cycle is reset here, so pressing record after
                // a fly-away starts a fresh balloon of the next color.
                if (maxBalloon >= balloonMaxTimes){//是否开启新的循环
                    layoutParams0.width = w == 0 ? 220 : w;
                    layoutParams0.height = h == 0 ? 410 : h;

                    im_aircraft.setLayoutParams(layoutParams0);
                    balloomAnimFinish();
                    im_aircraft.setImageResource(balloonList[flyheight % balloonList.length]);
                    ctime = 0;
                    voice_long = 0;
                    timeVoiceLong = 0;
                    volumList.clear();
                    tx_tips.setText("");
                    tx_tips.setVisibility(View.GONE);
                    maxBalloon = 0;
                }
                startRecond();
                // Starts the tick loop; ctime is set by the first tick if it is still zero.
                mHandler.sendEmptyMessage(1);
            } else {
                // 未授权，显示对话框
                showRejectDialog();
            }
        });
    }

    /**
     * Confirming opens the system page for this app so the user can grant the microphone
     * permission; cancel does nothing.
     */
    private void showRejectDialog() {
        DialogUtils.showPermissionRejectDialog(BalloonNewActivity.this,getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                getAppDetailSettingIntent(BalloonNewActivity.this);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    /**
     * Builds an intent for this app's details screen in Settings, with a new-task flag; the two
     * version branches cover every SDK level.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Stops recording, the wave animations and the tick loop; a full balloon is also scored and
     * its counters reset.
     */
    private void stopRec(int showTime){
        cancelAnim();

        tx_tips.setVisibility(View.GONE);


        isReconding = false;
        stopRecond();

        // A positive time means a pause mid-blow, so the label shows "点击继续" with the elapsed
        // mm:ss; zero shows the plain record label.
        if (showTime > 0){
            String minute = new DecimalFormat("00").format(voice_long%3600/60);
            String second = new DecimalFormat("00").format(voice_long%60);
            tv_record.setText("点击继续，"+minute + ":" + second);
        }else {
            tv_record.setText("录音");
        }

        // Removing message 1 ends the tick loop, since each tick only reposts itself.
        mHandler.removeMessages(1);

        // Both branches do the same for a full balloon, so scoring does not depend on homework
        // mode; an unfinished one keeps its counters so recording can continue.
        if (TextUtils.isEmpty(work_task_id) || TextUtils.isEmpty(work_setting_id)){
            if (maxBalloon >= balloonMaxTimes) {//已吹满
                submitOneVoiceBig();
                ctime = 0;
                voice_long = 0;
                timeVoiceLong = 0;
                volumList.clear();
            }
        }else {
            if (maxBalloon >= balloonMaxTimes) {//已吹满
                submitOneVoiceBig();
                ctime = 0;
                voice_long = 0;
                timeVoiceLong = 0;
                volumList.clear();
            }
        }

    }

    /**
     * Averages this blow's volume samples, maps the average to a score and appends a
     * BallonCommitBean with volume, duration and training time to submitList.
     */
    private void submitOneVoiceBig() {
        int commit_voice_big = 0;
        for (int i = 0 ; i < volumList.size(); i++){
            // Each sample is cut to an int before summing, and the sum is also divided with
            // integer division.
            int data = (int) volumList.get(i).doubleValue();
            commit_voice_big += data;
        }
        // Example: samples 70.9, 72.4 and 75.0 become 70 + 72 + 75 = 217, and 217 / 3 = 72.
        commit_voice_big = commit_voice_big / volumList.size();
        BallonCommitBean bean = new BallonCommitBean();
        bean.setVoice_big(commit_voice_big);
        bean.setVoice_long(voice_long);

        // Scores by average volume: 65 to 80 gives 90, above 80 gives 60, 40 to 64 gives 50, below
        // 40 gives 30.
        if (65 <= commit_voice_big && commit_voice_big <= 80){//不减分
            bean.setTotal_score(90);
        }else if(commit_voice_big > 80){
            bean.setTotal_score(60);
        }else if (commit_voice_big < 40){
            bean.setTotal_score(30);
        }else if (commit_voice_big < 65){
            bean.setTotal_score(50);
        }else {
            bean.setTotal_score(19);
        }
        // Keeps the larger of wall-clock seconds and counted seconds as the training time.
        if (voice_long > txtTime){
            txtTime = voice_long;
        }
        bean.setTrain_hour_long(txtTime);
        reqTime = reqTime + voice_long;
        submitList.add(bean);
    }


    /**
     * Shows the rule dialog once per activity instance; showRule skips it if the user chose not to
     * see it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isShow){
            showRule(this,"对着话筒读“啊”，持续时间越长，气球会越大哦~");
            isShow = true;
        }
    }

    /**
     * Removing every message stops the tick loop, so nothing touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecond();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads the user's volume standard (train_type 1); on success getRecondSound uses its start
     * and end volumes instead of 65 and 80.
     */
    private void getUserVoiceStandard(){

        Map<String, String> map = new HashMap<>();
        map.put("train_type",1+"");//默认为1
        map.put("user_id", dataBean.getUser_id());

        ApiEngine.getInstance().getUserVoiceStandard(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserVoiceStandardBean>(this, false) {
                    @Override
                    public void onSuccess(UserVoiceStandardBean userVoiceStandardBean) {
                        // A null body means there is no dedicated standard for this user, so the
                        // screen toasts and closes.
                        if (userVoiceStandardBean != null){
                            BalloonNewActivity.this.userVoiceStandardBean = userVoiceStandardBean;
                        }else {//为null说明专属训练不存在
                            ToastNewUtils.getInstance(BalloonNewActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_word_empty));
                            finish();
                        }

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Code "-105" also shows a network error dialog; every error then toasts
                        // and closes the screen.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        ToastNewUtils.getInstance(BalloonNewActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_word_empty));
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Sends every queued blow as one JSON list; on success it opens the report for the returned
     * id, or the report history when the body is null, then closes.
     */
    private void doSubmitAllTrain(){
        Map<String, String> map = new HashMap<>();
        // The list goes as a fastjson string in one form field named "list".
        map.put("list", JSON.toJSONString(submitList));

        ApiEngine.getInstance().doSubmitAllTrain(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoiceResultBean>(this, true) {
                    @Override
                    public void onSuccess(VoiceResultBean result) {
                        if (result != null){
                            Intent intent = new Intent(BalloonNewActivity.this, BreathRecordDetailActivity.class);
                            intent.putExtra("reportId",result.getReport_train_id());
                            startActivity(intent);
                        }else {
                            //到我的报告列表页面
                            Intent intent = new Intent(BalloonNewActivity.this, HistoryRecordActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // On "-105" a network dialog appears; other errors do nothing, so the
                        // screen and submitList stay for another try.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                            return;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Submits the queued blows as homework of type 2 with total seconds in train_long, showing a
     * progress dialog that both callbacks dismiss.
     */
    private void doWorkSubmitOneVoice(){
        if (!TextUtils.isEmpty(work_task_id)){
            Map map = new HashMap<>();
            map.put("train_long",reqTime + "");
            map.put("work_type", 2+"");
            map.put("work_task_id", work_task_id);
            map.put("list", JSON.toJSONString(submitList));

            LoadingDialogUtil.showMessageProgressDialog(BalloonNewActivity.this, "作业提交中...");
            ApiEngine.getInstance().doWorkSubmitOneVoice(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WorkSubmitBean>(this, false) {
                        @Override
                        public void onSuccess(WorkSubmitBean result) {
                            LoadingDialogUtil.dismissProgressDialog();
                            // workSum is the required seconds; if the server's total is still
                            // short the toast asks for more, otherwise it reports success. With no
                            // requirement no toast appears.
                            if (workSum != 0){//有作业时长要求时
                                if (result.getTotal_long() < workSum){
                                    // A whole number of minutes is shown in minutes: workSum 120
                                    // gives "2"; otherwise the raw seconds are shown, such as 90.
                                    if (workSum % 60 == 0){
                                        ToastNewUtils.getInstance(BalloonNewActivity.this).showRedTextVerToast("作业已提交，请继续训练满" + workSum/60 + "s分钟");
                                    }else {
                                        ToastNewUtils.getInstance(BalloonNewActivity.this).showRedTextVerToast("作业已提交，请继续训练满" + workSum + "s吧");
                                    }

                                }else {//作业提交成功，
                                    ToastNewUtils.getInstance(BalloonNewActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                                }
                            }
                            // Closes after any successful submit, whether or not the requirement
                            // was met.
                            finish();
                        }

                        @Override
                        public void onError(String msg, String code) {
                            LoadingDialogUtil.dismissProgressDialog();
                            if (code.equals("-105")) {
                                NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                                return;
                            }

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

        }

    }

    /**
     * Loads the homework settings for work_task_id; without a work_setting_id a dialog appears
     * whose confirm closes the screen.
     */
    private void getVoiceWork(){
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", work_task_id);
        map.put("work_type", 2+"");

        ApiEngine.getInstance().getVoiceWork(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoiceWorkBean>(this, true) {
                    @Override
                    public void onSuccess(VoiceWorkBean voiceWorkBean) {
                        if (voiceWorkBean != null) {
                            work_setting_id = voiceWorkBean.getWork_setting_id();
                            // work_sum is minutes as text, turned into seconds: "1.5" gives 1.5 *
                            // 60 = 90.
                            workSum = (int) (Float.parseFloat(voiceWorkBean.getWork_sum()) * 60);
                        }

                        // An empty setting id means the homework could not be loaded; any earlier
                        // dialog is dismissed before this one is built.
                        if (voiceWorkBean == null || TextUtils.isEmpty(voiceWorkBean.getWork_setting_id())){
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            AlertDialog.Builder b = new AlertDialog.Builder(BalloonNewActivity.this);
                            dialog = b.create();
                            View view = View.inflate(BalloonNewActivity.this, R.layout.dialog_rule, null);
                            TextView title = (TextView) view.findViewById(R.id.title);
                            TextView content = (TextView) view.findViewById(R.id.content);
                            title.setText("提示");
                            content.setText("获取作业信息失败,请重试。");

                            dialog.setView(view);
                            dialog.show();
                            Window dialogWindow = dialog.getWindow();
                            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.width = DimendUtil.dip2px(BalloonNewActivity.this, 255);
                            dialog.getWindow().setAttributes(layoutParams);
                            TextView confirmTv = (TextView) view.findViewById(R.id.tx_confirm);
                            confirmTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                            return;
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Back asks before leaving; the right button flushes any unscored partial blow into submitList
     * and sends the list as a report or as homework.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            backClick();
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(work_task_id)){
                    // A blow in progress with samples is scored even if the balloon is not full,
                    // then the counters are cleared so it is not counted twice.
                    if (voice_long > 0 && volumList.size() > 0){
                        submitOneVoiceBig();
                        voice_long = 0;
                        timeVoiceLong = 0;
                        volumList.clear();
                    }
                    // Nothing to send means no blow has been scored yet, so only a toast appears.
                    if (submitList == null || submitList.size() <= 0){
                        ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_have_not_train));
                        return;
                    }
                    doSubmitAllTrain();
                }else {//提交作业
                    if (voice_long > 0 && volumList.size() > 0){
                        submitOneVoiceBig();
                        voice_long = 0;
                        timeVoiceLong = 0;
                        volumList.clear();
                    }
                    if (submitList == null || submitList.size() <= 0){
                        ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_have_not_train));
                        return;
                    }
                    doWorkSubmitOneVoice();
                }
                break;
        }
    }

    /**
     * The exit dialog closes the screen from onCancelClick; onConfirmClick leaves the screen open.
     */
    private void backClick() {
        DialogUtils.showTrainExitDialog(BalloonNewActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onConfirmClick() {
            }
        });
    }

    /**
     * Volume callback: negative samples are dropped; while recording each sample is stored and
     * judged against the range, and when idle the balloon is set to its lowest bottom margin.
     */
    @Override
    public void getRecondSound(double d) {
        Log.e("veb","录音音量"+d);
        if (d < 0){
            return;
        }
        if (isReconding){
            volumList.add(d);
            // The range is reread on every sample so a standard that loads after recording starts
            // is applied at once.
            if (userVoiceStandardBean != null){
                volume_start = userVoiceStandardBean.getVolume_start();
                volume_end = userVoiceStandardBean.getVolume_end();
            }else {
                volume_start = 65;
                volume_end = 80;
            }
            // Bounds are inclusive: with the defaults 65 and 80 count as in range, 64.9 is too low
            // and 80.1 is too loud.
            if (d < volume_start - 0){
                tx_tips.setVisibility(View.VISIBLE);
                tx_tips.setText(R.string.txt_sound_is_too_low);
                mHandler.sendEmptyMessage(2);

            }else if (d > volume_end + 0){
                tx_tips.setVisibility(View.VISIBLE);
                tx_tips.setText(R.string.txt_sound_is_too_loud);
                mHandler.sendEmptyMessage(2);
            }else {
                tx_tips.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(3);
            }

            soundIndex = d;
        }else {
            // Not recording: the balloon's bottom margin is set to minHeight dp and the
            // LayoutParams are reapplied.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin=DimendUtil.dip2px(this,minHeight);

            im_aircraft.setLayoutParams(airLayoutParame);
        }

    }

    /**
     * Shows the rule text in a centered 255 dp dialog unless the "balloonTips" preference is true;
     * confirm only closes it, while cancel also saves the preference so it never shows again.
     */
    public void showRule(Context mContext, String title2) {
        boolean bol = SharedPreferencesUtil.getInstance().getBoolean("balloonTips");
        if (!bol) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new AlertDialog.Builder(mContext).create();
            View view = View.inflate(mContext, R.layout.dialog_rule2, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView content = (TextView) view.findViewById(R.id.content);
            title.setText("提示");
            content.setText(title2);
            dialog.setView(view);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = DimendUtil.dip2px(this, 255);
            dialog.getWindow().setAttributes(layoutParams);
            TextView confirmTv = (TextView) view.findViewById(R.id.tx_confirm);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tx_cancle = (TextView) view.findViewById(R.id.tx_cancle);
            tx_cancle.setVisibility(View.VISIBLE);
            tx_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.getInstance().put("balloonTips", true);
                    dialog.dismiss();
                }
            });
        }
    }



    /**
     * Blinks a view by fading it from 0.1 to full opacity each second, restarting forever until
     * clearAnimation is called.
     */
    public void startAniimation(View view){
        AlphaAnimation animation=new AlphaAnimation(0.1f,1);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        view.setAnimation(animation);
        animation.start();
    }
    public void stopAnimation(View view){
        view.clearAnimation();
    }


    /**
     * Starts the three expanding rings and the blinking record button together while recording.
     */
    private void startAnim() {
        startAnim1();
        startAnim2();
        startAnim3();
        startAniimation(im_progress);

    }

    /**
     * Stops all four animations and puts the rings back to their static scales and colors.
     */
    private void cancelAnim() {
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        stopAnimation(im_progress);
        normalAnim();


    }

    /**
     * The three rings scale over consecutive ranges, 1.0 to 1.142, 1.142 to 1.284 and 1.284 to
     * 1.428, while alpha drops 1 to 0.7, 0.7 to 0.4 and 0.4 to 0.1, so together they read as one
     * ring spreading and fading.
     */
    private void startAnim1() {
        iv_wave.setBackgroundResource(R.drawable.shape_circle);
        iv_wave.setScaleX(1f);
        iv_wave.setScaleY(1f);
        AnimationSet as = new AnimationSet(true);
        // Scaling is around the view's center (0.5, 0.5 relative to itself), so the ring grows
        // evenly in every direction.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.142f, 1.0f, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.7f);
        sa.setDuration(1400);//设置动画持续时间
        sa.setRepeatCount(-1);//设置重复次数

        aa.setRepeatCount(-1);
        // The set's 1400 ms duration is applied to both child animations; -1 on each child is
        // Animation.INFINITE.
        as.setDuration(1400);
        //添加动画  
        as.addAnimation(sa);
        as.addAnimation(aa);
        iv_wave.startAnimation(as);
    }

    private void startAnim2() {
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_1.setScaleX(1f);
        iv_wave_1.setScaleY(1f);
        AnimationSet as = new AnimationSet(true);
        // Second ring: starts where the first ends (1.142) and fades from 0.7 to 0.4.
        ScaleAnimation sa = new ScaleAnimation(1.142f, 1.284f, 1.142f, 1.284f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(0.7f, 0.4f);
        sa.setDuration(1400);//设置动画持续时间
        sa.setRepeatCount(-1);//设置重复次数

        aa.setRepeatCount(-1);
        as.setDuration(1400);
        //添加动画  
        as.addAnimation(sa);
        as.addAnimation(aa);
        iv_wave_1.startAnimation(as);
    }

    private void startAnim3() {
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_2.setScaleX(1f);
        iv_wave_2.setScaleY(1f);
        AnimationSet as = new AnimationSet(true);
        // Outer ring: the last step, 1.284 to 1.428, fading from 0.4 to 0.1.
        ScaleAnimation sa = new ScaleAnimation(1.284f, 1.428f, 1.284f, 1.428f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(0.4f, 0.1f);
        sa.setDuration(1400);//设置动画持续时间
        sa.setRepeatCount(-1);//设置重复次数

        aa.setRepeatCount(-1);
        as.setDuration(1400);
        //添加动画  
        as.addAnimation(sa);
        as.addAnimation(aa);
        iv_wave_2.startAnimation(as);
    }




    /**
     * Idle look: each ring is fixed at the end scale of its animated range with its own
     * background, so the rings stay in the same places when animation stops.
     */
    private void normalAnim() {
        iv_wave.setScaleX(1.142f);
        iv_wave.setScaleY(1.142f);
        iv_wave_1.setScaleX(1.284f);
        iv_wave_1.setScaleY(1.284f);
        iv_wave_2.setScaleX(1.428f);
        iv_wave_2.setScaleY(1.428f);
        iv_wave.setBackgroundResource(R.drawable.shape_circle_one);
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle_two);
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle_three);


    }

}
