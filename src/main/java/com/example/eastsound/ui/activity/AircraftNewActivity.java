/*
 * Runs a voice-volume training screen: each volume reading from the recording callback raises an
 * aircraft image and scrolls a fixed background, and each recording session becomes a scored
 * result. Tapping the progress button switches between two paths. startRecord asks for audio
 * permissions and starts a once-per-second timer message. The stop branch resets the view and
 * scores the session. With a work_task_id extra, sessions are kept in submitList and sent together
 * by doWorkSubmitOneVoice; without one, each session is posted at once under a report id cached in
 * SharedPreferences, and doSubmitAllVoiceBig closes the report. The isReconding flag is shared by
 * the click handler, the sound callback, dealSound and the finish button, and isHasRecord gates
 * the finish action.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BallonCommitBean;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.bean.WorkSubmitBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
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
 * Registered in onCreate as the RecondObserver, so getRecondSound receives each volume reading,
 * and as the click listener for the back area and the right-hand finish text.
 */
public class AircraftNewActivity extends BaseActivity implements RecondObserver, View.OnClickListener {
    ImageView im_aircraft;
    RelativeLayout.LayoutParams airLayoutParame;

    TextView txNumber;
    private RelativeLayout rl_back;
    AlertDialog dialog;
    private TextView tv_tip_top, tv_right;
    private ScrollView sl_bg;
    private ImageView im_progress, iv_wave, iv_wave_1, iv_wave_2;
    private TextView tv_record;
    private int level;
    //当前是否正在录音
    boolean isReconding = false;
    //当前音量大小
    private double soundIndex = 0;
    /**
     * Holds the latest reading while recording; getRecondSound derives the aircraft margin, the
     * scroll offset and the shown distance (reading times 10) from it.
     */
    private double flyheight = 12;
    private int maxHeight = 370;
    /**
     * Resting bottom margin, in dp, given to the aircraft whenever recording is off or has just
     * stopped.
     */
    private int minHeight = 143;
    /**
     * Set only by dealSound, and nothing shown clears it again.
     */
    private boolean isfly = false;
    int voice_long = 0;//训练时长
    /**
     * Reset only in onCreate, so unlike voice_long it keeps counting across sessions and the clock
     * shown keeps running on from the previous session.
     */
    private int timeShowCount = 0;
    private boolean isHasRecord = false;//是否有录制发声
    /**
     * Message 1 is a self-repeating one-second tick: handling it posts the next one, so the tick
     * runs until removeMessages(1) in the stop branch or removeCallbacksAndMessages in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // ctime is normally set in onCreate; this check only covers the case where it was
                // still zero.
                if (0 == ctime) ctime = SystemClock.elapsedRealtime();
                voice_long++;
                timeShowCount++;
                // Whole seconds since ctime, which is set once in onCreate, so this measures time
                // on the screen rather than recording time; e.g. 125500 ms elapsed gives 125.
                txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                // Example: timeShowCount 125 shows 02:05; the % 3600 makes the minutes wrap at
                // each hour.
                String timeMin = new DecimalFormat("00").format(timeShowCount % 3600 / 60);
                String timeSec = new DecimalFormat("00").format(timeShowCount % 60);
                tv_record.setText(timeMin + ":" + timeSec);
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * work_task_id comes from the launching intent; work_setting_id is filled only by a successful
     * getVoiceWork, and the stop branch checks both.
     */
    String work_task_id;
    String work_setting_id;
    /**
     * Readings of the current session only; startRecord clears it, and both submit methods average
     * it.
     */
    List<Double> volumList;
    int txtTime;
    int screenHeightPixels = 0;

    /**
     * Homework mode only: one scored entry per stopped session, sent as a JSON list by
     * doWorkSubmitOneVoice.
     */
    private List<BallonCommitBean> submitList = new ArrayList<>();
    /**
     * Highest reading seen since the screen opened; it is never reset between sessions.
     */
    private double maxFlyHeight = 0;
    private int workSum = 0;//该次作业多少秒为合格
    private long ctime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_new);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("完成训练");
        tv_right.setOnClickListener(this);
        // The base class delivers readings to getRecondSound through this observer; readings move
        // the aircraft only while isReconding is true.
        setRecondObserver(this);
        addRecond();
        txNumber = (TextView) findViewById(R.id.tx_number);
        txNumber.setText("飞机飞了 " + 0 + " M");
        im_aircraft = (ImageView) findViewById(R.id.im_aircraft);
        iv_wave = findViewById(R.id.iv_wave);
        iv_wave_1 = findViewById(R.id.iv_wave_1);
        iv_wave_2 = findViewById(R.id.iv_wave_2);
        im_progress = findViewById(R.id.im_progress);
        tv_record = findViewById(R.id.tv_record);
        sl_bg = findViewById(R.id.sl_bg);
        tv_tip_top = findViewById(R.id.tv_tip_top);
        // Must run before any reading is handled, because it fills screenHeightPixels, which every
        // later scroll offset subtracts.
        setScollView();
        // Puts the three wave rings into their static, non-animated scales and colours.
        normalAnim();
        im_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop branch: the session ends, the aircraft and background return to rest, and
                // the readings collected so far are scored.
                if (isReconding) {
                    cancelAnim();
                    isReconding = false;

                    stopRecond();
                    String timeMin = new DecimalFormat("00").format(timeShowCount % 3600 / 60);
                    String timeSec = new DecimalFormat("00").format(timeShowCount % 60);
                    tv_record.setText("点击继续，" + timeMin + ":" + timeSec);
                    airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                    airLayoutParame.bottomMargin = DimendUtil.dip2px(AircraftNewActivity.this, minHeight);
                    im_aircraft.setLayoutParams(airLayoutParame);
                    txNumber.setText("飞机飞了 " + 0 + " M");
                    int marginHeight = SizeUtil.dp2px(AircraftNewActivity.this, 1000);
                    // Same resting offset that setScollView applies at start.
                    sl_bg.smoothScrollTo(0, marginHeight - screenHeightPixels);
                    // Stops the tick; voice_long now holds the seconds counted for this session
                    // and is read by the submit methods that follow.
                    mHandler.removeMessages(1);

                    // Both ids are present only in homework mode after getVoiceWork has returned a
                    // setting id. In that case the session is queued locally; otherwise it is
                    // posted to the server at once.
                    if (!TextUtils.isEmpty(work_task_id) && !TextUtils.isEmpty(work_setting_id)) {
                        submitOneVoiceBigWork();

                    } else {
                        submitOneVoiceBig();
                    }
                } else {
                    startRecord();
                }
            }
        });

        // Starting point for txtTime; it is not reset when a new session starts.
        ctime = SystemClock.elapsedRealtime();
        voice_long = 0;
        timeShowCount = 0;
        volumList = new ArrayList<>();
        // Outside homework mode this also makes sure a report exists before the first session is
        // posted.
        getUserVoiceStandard();
        // A non-empty work_task_id switches the screen into homework mode: the right-hand text
        // changes and the homework settings are fetched.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
            work_task_id = getIntent().getStringExtra("work_task_id");
            tv_right.setText(getString(R.string.txt_submit));
            getVoiceWork();
        }
    }

    private void setScollView() {
        // Returning true consumes every touch, so the user cannot drag the background; only code
        // scrolls it.
        sl_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;//禁止拖动
            }
        });
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenHeightPixels = outMetrics.heightPixels;
        int marginHeight = SizeUtil.dp2px(AircraftNewActivity.this, 1000);
        // Posting defers the scroll until the view has been laid out; scrolling before that would
        // have no content height to move within.
        sl_bg.post(new Runnable() {
            @Override
            public void run() {
                sl_bg.smoothScrollTo(0, marginHeight - screenHeightPixels);
            }
        });
    }


    /**
     * Requests the three permissions each time. Only when all are granted does a session start,
     * clearing voice_long and volumList but not timeShowCount.
     */
    @SuppressLint("CheckResult")
    private void startRecord() {
        new RxPermissions(this).
                request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).
                subscribe(isAllGranted -> {
                            if (isAllGranted) {
                                startAnim();

                                isReconding = true;
                                voice_long = 0;
                                volumList.clear();
                                startRecond();
                                // The first tick runs immediately, so voice_long becomes 1 at
                                // once; a session stopped after 2.5 seconds counts 3.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                //有录音权限未开启，开启练习录制功能需进入设置打开
                                showRejectDialog();
                            }
                        }
                );
    }

    private void showRejectDialog() {
        // Confirm opens this app's system settings page so the permission can be granted there;
        // cancel only closes the dialog.
        DialogUtils.showPermissionRejectDialog(this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                //点击进去权限
                getAppDetailSettingIntent(AircraftNewActivity.this);

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /*
     * 打开本应用的系统设置详情页
     * @param context
     */
    private void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context. On API 9 and above the
        // settings page is chosen through a package: URI built from this app's package name.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from the settings page. showRule stays silent
        // once the user has chosen the option that stores aircraftTips.
        showRule(this);
    }

    private void createVoiceBigReport() {
        Map<String, String> paramsMap = new HashMap<>();
        // Sends no parameters. On success the whole response is stored as a JSON string under
        // createVoiceBigReportBean, which submitOneVoiceBig and doSubmitAllVoiceBig parse later
        // for report_train_id.
        ApiEngine.getInstance().doCreateVoiceBigReport(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateVoiceBigReportBean>(this, false) {
                    @Override
                    public void onSuccess(CreateVoiceBigReportBean createVoiceBigReportBean) {
                        SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean", JSON.toJSONString(createVoiceBigReportBean));

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, String code) {
                        // Only code -105 produces a dialog, shown on whichever activity is
                        // current; other failures pass silently.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    private void getUserVoiceStandard() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("train_type", "1");
        ApiEngine.getInstance().getUserVoiceStandard(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserVoiceStandardBean>(this, false) {
                    @Override
                    public void onSuccess(UserVoiceStandardBean userVoiceStandardBean) {
                        // Outside homework mode a new report is created when none is cached yet.
                        userVoiceStandardBean.getVolume_start();
                        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
                            String createVoiceBigReportBean = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
                            // A cached string containing errCode is treated like no value, so a
                            // stored error response is replaced by a fresh report.
                            if (TextUtils.isEmpty(createVoiceBigReportBean) || createVoiceBigReportBean.contains("errCode")) {


                                createVoiceBigReport();
                            }
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    private void submitOneVoiceBigWork() {
        int volumSum = 0;
        for (int i = 0; i < volumList.size(); i++) {
            // Each reading is truncated before summing and the average is integer division; e.g.
            // readings 70.9 and 64.2 add to 70 + 64 = 134, giving 67.
            int j = (int) (double) volumList.get(i);
            volumSum = volumSum + j;
        }

        // Integer average of the truncated samples. If no sample arrived while recording,
        // volumList is empty and the average is 0.
        int volumPj = volumList.isEmpty() ? 0 : volumSum / volumList.size();
        BallonCommitBean ballonCommitBean = new BallonCommitBean();
        ballonCommitBean.setVoice_big(volumPj);
        ballonCommitBean.setVoice_long(voice_long);
        // Score bands: 65 to 80 inclusive gives 90, above 80 gives 60, below 65 gives 50; e.g. 67
        // gives 90, 81 gives 60, 64 gives 50.
        if (65 <= volumPj && volumPj <= 80) {
            ballonCommitBean.setTotal_score(90);
        } else if (volumPj > 80) {
            ballonCommitBean.setTotal_score(60);
        } else if (volumPj < 65) {
            ballonCommitBean.setTotal_score(50);
        } else if (volumPj < 40) {
            ballonCommitBean.setTotal_score(30);
        } else {
            ballonCommitBean.setTotal_score(19);
        }

        // The larger of screen time and session seconds is reported; e.g. txtTime 40 and
        // voice_long 12 send 40. txtTime itself is raised as well.
        if (voice_long > txtTime) txtTime = voice_long;
        ballonCommitBean.setTrain_hour_long(txtTime);

        submitList.add(ballonCommitBean);
        // In homework mode a session counts as recorded once it is queued, before anything reaches
        // the server.
        isHasRecord = true;

    }

    private void submitOneVoiceBig() {
        double volumSum = 0;
        for (int i = 0; i < volumList.size(); i++) {
            volumSum = volumSum + volumList.get(i);
        }
        // Unlike the homework path, readings keep their fractions, so the bands test the real
        // average and only voice_big is truncated; e.g. 64.9 scores 50 and sends 64.
        double volumPj = volumSum / volumList.size();
        Map<String, String> paramsMap = new HashMap<>();
        // At least one second is always sent, even for a session stopped before any tick ran.
        if (voice_long < 1) voice_long = 1;
        paramsMap.put("voice_long", voice_long + "");
        paramsMap.put("voice_big", (int) volumPj + "");
        if (65 <= volumPj && volumPj <= 80) {
            paramsMap.put("total_score", "90");
        } else if (volumPj > 80) {
            paramsMap.put("total_score", "60");
        } else if (volumPj < 65) {
            paramsMap.put("total_score", "50");
        } else if (volumPj < 40) {
            paramsMap.put("total_score", "30");
        } else {
            paramsMap.put("total_score", "19");
        }

        CreateVoiceBigReportBean createVoiceBigReportBean2 = JSON.parseObject(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean"), new TypeReference<CreateVoiceBigReportBean>() {
        });
        // With no cached report the session is dropped silently and isHasRecord stays false, so
        // the finish button keeps refusing.
        if (createVoiceBigReportBean2 == null) return;
        paramsMap.put("report_train_id", createVoiceBigReportBean2.getReport_train_id());
        if (voice_long > txtTime) txtTime = voice_long;
        paramsMap.put("train_hour_long", voice_long + "");
        if (maxFlyHeight < flyheight) {
            maxFlyHeight = flyheight;
        }
        // Highest reading times 10, truncated, matching the distance shown on screen; e.g. 76.4
        // sends 764.
        paramsMap.put("voice_max_big", (int) (maxFlyHeight * 10) + "");
        Log.e("TAG", "params：" + JSON.toJSONString(paramsMap));
        ApiEngine.getInstance().doSubmitOneVoiceBig(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object createVoiceBigReportBean) {
                        // Set only after the server accepts the post, which allows
                        // doSubmitAllVoiceBig to run.
                        isHasRecord = true;
                        //已提交一条
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }


    /**
     * 结束任务
     */
    private void doSubmitAllVoiceBig() {
        // Reached only when isHasRecord is true, and outside homework mode that is set only after
        // submitOneVoiceBig found a cached report, so the parse here has a report to read.
        Map<String, String> paramsMap = new HashMap<>();
        CreateVoiceBigReportBean createVoiceBigReportBean = JSON.parseObject(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean"), new TypeReference<CreateVoiceBigReportBean>() {
        });
        paramsMap.put("report_train_id", createVoiceBigReportBean.getReport_train_id());
        ApiEngine.getInstance().doSubmitAllVoiceBig(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object createVoiceBigReportBean) {
                        CreateVoiceBigReportBean createVoiceBigReportBean2 = JSON.parseObject(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean"), new TypeReference<CreateVoiceBigReportBean>() {
                        });
                        // On success the report page opens with the cached report id. If the cache
                        // can no longer be parsed, the history list opens instead.
                        if (createVoiceBigReportBean2 != null) {
                            Intent intent = new Intent(AircraftNewActivity.this, AircraftRecordDetailActivity.class);
                            intent.putExtra("reportId", createVoiceBigReportBean2.getReport_train_id());
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(AircraftNewActivity.this, HistoryRecordActivity.class);
                            startActivity(intent);
                        }

                        // Clearing the cache makes the next visit's getUserVoiceStandard create a
                        // fresh report; the screen then closes.
                        SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean", "");
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }


    /**
     * 作业上传
     */
    private void doWorkSubmitOneVoice() {

        // The test passes when work_task_id is non-empty. Every queued session is sent in one
        // request, with train_long taken from txtTime as last set by the stop branch or the
        // handler tick.
        if (!TextUtils.isEmpty(work_task_id) != false) {

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("train_long", txtTime + "");
            paramsMap.put("work_type", "3");
            paramsMap.put("work_task_id", work_task_id);
            paramsMap.put("list", JSON.toJSONString(submitList));
            // The progress dialog is dismissed in both onSuccess and onError.
            LoadingDialogUtil.showMessageProgressDialog(this, "作业提交中...");
            ApiEngine.getInstance().doWorkSubmitOneVoice(paramsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<WorkSubmitBean>(this, false) {
                        @Override
                        public void onSuccess(WorkSubmitBean workSubmitBean) {
                            LoadingDialogUtil.dismissProgressDialog();
                            // workSum of 0, meaning no required length, skips the toast. Otherwise
                            // the server's total_long is compared with the required seconds: a
                            // shorter total shows a red reminder, and a total at or above it shows
                            // the success toast.
                            if (workSum != 0) {
                                if (workSubmitBean.getTotal_long() < workSum) {
                                    // When the requirement is whole minutes the reminder shows
                                    // workSum / 60; e.g. 120 seconds shows 2. Otherwise it shows
                                    // the seconds as they are.
                                    if (workSum % 60 == 0) {
                                        ToastNewUtils.getInstance(AircraftNewActivity.this)
                                                .showRedTextVerToast("作业已提交，请继续训练满" + (workSum / 60) + "s分钟");
                                    } else {
                                        ToastNewUtils.getInstance(AircraftNewActivity.this)
                                                .showRedTextVerToast("作业已提交，请继续训练满" + workSum + "s吧");
                                    }
                                } else {
                                    ToastNewUtils.getInstance(AircraftNewActivity.this)
                                            .showGreenPicVerToast(AircraftNewActivity.this.getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                                }
                            }
                            // The screen closes after any successful submission, whether the
                            // requirement was met or not.
                            AircraftNewActivity.this.finish();
                        }


                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(String message, String code) {
                            LoadingDialogUtil.dismissProgressDialog();
                            if (code.equals("-105")) {
                                NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                            }
                        }
                    });
        }
    }


    private void getVoiceWork() {
        Map<String, String> paramsMap = new HashMap<>();
        // Fetches the homework settings for this task, work type 3, the same type
        // doWorkSubmitOneVoice sends.
        paramsMap.put("work_task_id", work_task_id);
        paramsMap.put("work_type", "3");

        ApiEngine.getInstance()
                .getVoiceWork(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoiceWorkBean>(this, true) {
                    @Override
                    public void onSuccess(VoiceWorkBean bean) {

                        // work_sum is read as minutes and stored as seconds: "1.5" becomes 90. A
                        // missing work_sum leaves workSum 0; non-numeric text makes parseFloat throw.
                        if (bean != null && !TextUtils.isEmpty(bean.getWork_sum())) {
                            workSum = (int) (Float.parseFloat(bean.getWork_sum()) * 60);
                        }
                        // Until this is set, the stop branch takes the non-homework path and posts
                        // sessions directly.
                        work_setting_id = bean == null ? null : bean.getWork_setting_id();
                        // Without a setting id a blocking message is shown, and its confirm button
                        // closes the screen. Any dialog already showing, such as the rule dialog,
                        // is dismissed first because both use the single dialog field.
                        if (bean == null || TextUtils.isEmpty(bean.getWork_setting_id())) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            AlertDialog.Builder ab = new AlertDialog.Builder(AircraftNewActivity.this);
                            dialog = ab.create();
                            View view;
                            view = View.inflate(AircraftNewActivity.this, R.layout.dialog_rule, null);
                            TextView title = view.findViewById(R.id.title);
                            TextView content = view.findViewById(R.id.content);
                            title.setText("提示");
                            content.setText("获取作业信息失败,请重试。");
                            dialog.setView(view);
                            dialog.show();
                            Window window = dialog.getWindow();
                            // ColorDrawable(0) is fully transparent, so only the inflated layout's
                            // own background shows.
                            window.setBackgroundDrawable(new ColorDrawable(0));

                            WindowManager.LayoutParams params = window.getAttributes();
                            params.gravity = Gravity.CENTER;//可以自定义弹框的位置
                            // Width can be set only after show(), because getWindow() attributes
                            // are applied to the window that show() created.
                            params.width = DimendUtil.dip2px(AircraftNewActivity.this, 255);
                            dialog.getWindow().setAttributes(params);
                            TextView txConfirm = view.findViewById(R.id.tx_confirm);
                            txConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });


                        }


                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, final String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops recording and drops any pending tick, so no message updates views after the
        // activity is gone.
        stopRecond();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void dealSound(double v) {
        // Two thresholds: a reading above 60 marks take-off, and after that a reading below 55
        // ends the session flag. Readings from 55 to 60 leave the state unchanged.
        if (isfly == true) {
            if (v < 55) {//飞机落地
                isReconding = false;
            }
        } else {//飞机起飞
            if (v > 60) {
                isfly = true;
            }
        }
    }

    /**
     * isPlayVoice is true while the height sound plays; isTargetHeightVoice is true while the
     * aircraft stays at or above the target, so the sound plays once per crossing.
     */
    private boolean isPlayVoice, isTargetHeightVoice;

    private void playHeightVoice() {
        // Returns early while a clip is playing or while the aircraft is still above the target.
        if (isPlayVoice || isTargetHeightVoice) return;
        isPlayVoice = true;
        try {
            // The listener clears isPlayVoice when playback finishes or fails, which allows the
            // next crossing to play again.
            VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
                @Override
                public void onStopPlay(String voicePath) {

                }

                @Override
                public void onFinishPlay(String voicePath) {
                    isPlayVoice = false;
                }

                @Override
                public void onErrorPlay() {
                    isPlayVoice = false;
                }
            });
            VoiceManager.instance().play(getAssets().openFd("voice_aircraft_height.mp3"), "voice_aircraft_height");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getRecondSound(final double v) {
        // Negative readings are ignored completely, neither stored nor drawn.
        if (v < 0) {
            return;
        }
        if (isReconding) {
            volumList.add(v);
            flyheight = v;
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            // Bottom margin in dp is 0.04h² − 0.04h + 120; e.g. a reading of 50 gives 100 − 2 +
            // 120 = 218 dp, and 0 gives 120.
            airLayoutParame.bottomMargin = DimendUtil.dip2px(AircraftNewActivity.this, (float) (0.04f * flyheight * flyheight - 0.04f * flyheight) + 120);
            im_aircraft.setLayoutParams(airLayoutParame);
            int marginHeight = SizeUtil.dp2px(AircraftNewActivity.this, 1000);
            // The background scrolls up from its resting offset by (0.01h² − 0.36h) × 5.76 px,
            // truncated; e.g. 50 gives (25 − 18) × 5.76 ≈ 40 px.
            sl_bg.smoothScrollTo(0, (int) (marginHeight - screenHeightPixels - ((float) (0.01f * flyheight * flyheight - 0.36f * flyheight) * 5.76)));
            soundIndex = v;

            if (maxFlyHeight < flyheight) {
                maxFlyHeight = flyheight;
            }
            txNumber.setText("飞机飞了 " + String.valueOf((int) (flyheight * 10)) + " M");
            // Target is a reading of 75, shown as 750. The flag is set after calling
            // playHeightVoice, so the first reading over the target still plays the sound.
            if (flyheight * 10 >= 750) {
                playHeightVoice();
                isTargetHeightVoice = true;
            } else {
                isTargetHeightVoice = false;
            }

        } else {
            // While not recording, every reading puts the aircraft back at rest, so it cannot
            // drift after a stop.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(AircraftNewActivity.this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
            txNumber.setText("飞机飞了 " + 0 + " M");
            int marginHeight = SizeUtil.dp2px(AircraftNewActivity.this, 1000);
            sl_bg.smoothScrollTo(0, marginHeight - screenHeightPixels);
        }
    }


    /**
     * 展示训练须知
     */

    public void showRule(Context context) {

        // Shown on each start until aircraftTips is stored as true. Only the tx_cancle button
        // stores it; tx_confirm just closes the dialog, so the rule appears again next time.
        if (!SharedPreferencesUtil.getInstance().getBoolean("aircraftTips")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(context).create();
            View view;

            view = View.inflate(context, R.layout.dialog_rule2, null);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            title.setText(getString(R.string.txt_tip));
            content.setText(getString(R.string.txt_dialog_tip_aircraft));
            dialog.setView(view);
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;//可以自定义弹框的位置
            params.width = DimendUtil.dip2px(AircraftNewActivity.this, 255);//宽度自定义
            dialog.getWindow().setAttributes(params);
            TextView txConfirm = view.findViewById(R.id.tx_confirm);
            txConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextView txCancle = view.findViewById(R.id.tx_cancle);
            txCancle.setVisibility(View.VISIBLE);
            txCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesUtil.getInstance().put("aircraftTips", true);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both modes refuse while a session is running or before any session is recorded. Homework
        // mode then submits the queued list, and the other mode closes the report.
        switch (v.getId()) {
            case R.id.rl_back:
                backClick();
                break;
            //完成训练
            case R.id.tv_right:
                if (!TextUtils.isEmpty(work_task_id)) {
                    if (isReconding) {
                        ToastNewUtils.getInstance(this).showRedTextVerToast("飞机还在进行中哦~");
                        return;
                    }
                    if (!isHasRecord) {
                        ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_have_not_train));

                        return;
                    }
                    doWorkSubmitOneVoice();

                } else {

                    if (isReconding) {
                        ToastNewUtils.getInstance(this).showRedTextVerToast("飞机还在进行中哦~");
                        return;
                    }
                    if (!isHasRecord) {
                        ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_have_not_train));
                        return;
                    }
                    doSubmitAllVoiceBig();
                }
                break;
        }

    }

    /**
     * 点击返回
     */
    private void backClick() {
        // Only onCancelClick closes the screen; onConfirmClick leaves the user in training.
        DialogUtils.showTrainExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }


    public void startAniimation(View view) {

        // Makes the view blink: opacity rises from 0.1 to 1 over one second and restarts
        // indefinitely.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    //停止动画
    public void stopAnimation(View view) {
        //清除动画
        view.clearAnimation();
    }

    /**
     * Starts the three ring ripples and the blinking progress button together; cancelAnim undoes
     * all four.
     */
    private void startAnim() {
        startAnim1();
        startAnim2();
        startAnim3();
        startAniimation(im_progress);
    }

    private void cancelAnim() {
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        stopAnimation(im_progress);
        // Returns the rings to their static scales, which the animations reset to 1.
        normalAnim();
    }

    //波纹动画
    private void startAnim1() {
        // The three rings each animate from one step to the next (1.0 to 1.142, 1.142 to 1.284,
        // 1.284 to 1.428), fading 1 to 0.7 to 0.4 to 0.1 over the same 1400 ms, so together they
        // form one continuous outward ripple.
        iv_wave.setBackgroundResource(R.drawable.shape_circle);
        // View scale is reset to 1 first because the view's own scale and the animation's scale
        // multiply; the static 1.142 from normalAnim would otherwise enlarge every frame.
        iv_wave.setScaleX(1.0f);
        iv_wave.setScaleY(1.0f);
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.142f, 1.0f, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);

        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // The set's duration is applied to both child animations, so the alpha fade also takes
        // 1400 ms.
        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        iv_wave.startAnimation(animationSet);
    }

    private void startAnim2() {
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle);

        iv_wave_1.setScaleX(1.0f);
        iv_wave_1.setScaleY(1.0f);
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.142f, 1.284f, 1.142f, 1.284f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.4f);

        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv_wave_1.startAnimation(animationSet);
    }


    private void startAnim3() {
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_2.setScaleX(1.0f);
        iv_wave_2.setScaleY(1.0f);
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.284f, 1.428f, 1.284f, 1.428f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.1f);

        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv_wave_2.startAnimation(animationSet);
    }

    private void normalAnim() {
        // Each ring rests at the end scale of its animation, with a separate static drawable, so
        // stopping a ripple leaves the rings at their largest scale.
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
