/*
 * Runs a landscape scene-training screen. It loads a scene card from the server, places tappable
 * vocabulary points on the card image, plays the scene narration and lets the child record a
 * story, which is uploaded before moving on. onCreate reads the launch extras and builds the
 * views; 200 ms later mHandler1 shows a one-time intro dialog and calls getSceneDetails, whose
 * result feeds setDataView. Tapping a point opens vocabulary training under request 1008, and each
 * result marks that point learned; once all are learned and no story is uploaded, a pointer blinks
 * at the record button. Recording runs a 60-second countdown on a Timer thread that posts to
 * handler, and stopping it uploads the file. The uploaded URL and cardVOBeanList go to the
 * question screen opened under request 1056, while tellStory, isPlayback and isPlayVoice track
 * which audio action is live.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.PointSimple;
import com.example.eastsound.bean.SceneDetailBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.RecordManager;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.ImageLayout;
import com.example.eastsound.widget.SizeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomAdapt so AutoSize scales this screen against a 375 dp height, matching the
 * getResources override below.
 */
public class SceneTrainLanActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt {
    private ImageView im_exit_game;//退出训练
    private ImageView im_tip;//看整体场景提示
    private RelativeLayout rl_listen_story;//听故事
    private ImageView im_playrecord;//播放场景音频
    private RelativeLayout rl_next_tip;//下一步提示
    private ImageLayout im_center;//中心图
    private ImageView iv_wave;//小水波
    private ImageView iv_wave_1;//中水波
    private ImageView iv_wave_2;//大水波
    private RelativeLayout rl_play_tip;
    private AlertDialog mAlertDialog;
    private ImageView im_scene_train_next;//跳转下一页面
    private ImageView im_playback;//播放自己录音
    private ImageView im_progress;//录音进度闪烁动画
    private TextView tv_record_tip;//倒计时录音提示

    /**
     * Launch extras, forwarded unchanged to both the vocabulary screen and the question screen.
     */
    private String train_scene_id;
    private String train_name;
    private String level;
    private String levelId;
    private String train_model;
    /**
     * Replaced in onCreate by the launch extra of the same name.
     */
    private String work_task_id = "";
    /**
     * Empty until a vocabulary screen returns one in onActivityResult; passed on to later
     * vocabulary and question launches.
     */
    private String report_train_id = "";
    /**
     * Time in ms of the last tap or hint; mRunnable compares it with showAnimTime to decide when
     * the idle hint is due.
     */
    private long lastMoveTime = 0;
    /**
     * Idle seconds before the hint pointer appears; mRunnable multiplies it by 1000, so 5 means
     * 5000 ms.
     */
    private int showAnimTime = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_scene_train_lan);
        train_scene_id = getIntent().getStringExtra("train_scene_id");
        train_name = getIntent().getStringExtra("train_name");
        level = getIntent().getStringExtra("level");
        levelId = getIntent().getStringExtra("levelId");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        initView();
        // Deferred by 200 ms instead of running inline; initView has already set imgWidth and
        // imgHeight, which setDataView needs when it places the points.
        mHandler1.sendEmptyMessageDelayed(0,200);
    }

    /**
     * Handles only message 0: it shows the intro dialog while the stored first-run flag is still
     * false, then always requests the scene details.
     */
    Handler mHandler1=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                boolean is_first =  SharedPreferencesUtil.getInstance().getBoolean("first_scene_train", false);
                if (!is_first) {
                    showTrainDescribeDialog();
                }
                getSceneDetails();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and the delayed start message so neither touches views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 全屏显示
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 故事场景描述弹窗
     */
    private void showTrainDescribeDialog() {
        //标识已经显示过了第一次进入场景的提示
        SharedPreferencesUtil.getInstance().put("first_scene_train", true);

        // Both callbacks are empty, so the dialog only informs and changes no state here.
        DialogUtils.showSceneTrainDescribeLanDialog(SceneTrainLanActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        });
    }

    private void initView() {
        // Looks up every view and sends taps to onClick; im_center, the wave rings, the countdown
        // text, im_progress and the pointer are driven from code only.
        im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);

        im_tip = (ImageView) findViewById(R.id.im_tip);
        im_tip.setOnClickListener(this);

        rl_listen_story = (RelativeLayout) findViewById(R.id.rl_listen_story);
        rl_listen_story.setOnClickListener(this);

        im_playrecord = (ImageView) findViewById(R.id.im_playrecord);
        rl_play_tip = (RelativeLayout) findViewById(R.id.rl_play_tip);
        im_playrecord.setOnClickListener(this);

        rl_next_tip = (RelativeLayout) findViewById(R.id.rl_next_tip);
        im_center = (ImageLayout) findViewById(R.id.im_center);
        iv_wave = (ImageView) findViewById(R.id.iv_wave);
        iv_wave_1 = (ImageView) findViewById(R.id.iv_wave_1);
        iv_wave_2 = (ImageView) findViewById(R.id.iv_wave_2);
        im_poiter = (ImageView) findViewById(R.id.im_poiter);
        tv_record_tip = (TextView) findViewById(R.id.tv_record_tip);


        im_scene_train_next = (ImageView) findViewById(R.id.im_scene_train_next);
        im_scene_train_next.setOnClickListener(this);

        im_playback = (ImageView) findViewById(R.id.im_playback);
        im_playback.setOnClickListener(this);

        im_progress = (ImageView) findViewById(R.id.im_progress);

        // Puts the three rings at their resting scales and colours before any recording starts.
        normalAnim();

        //根据设备自适应
        WindowManager wm1 = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm);
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;
        // Fits a 455×319 design box: screens no wider than 16:9 are bounded by width (667 design
        // units), wider ones by height (375). For 1920×1080, 1080×16 equals 1920×9, so width
        // rules: height 1920×319/667 = 918, width 1920×455/667 = 1309. For 2340×1080, 17280 <
        // 21060, so height rules: 1080×319/375 = 918 and 1080×455/375 = 1310. Integer division
        // truncates.
        if (realHeight * 16 >= realWidth * 9) {
            imgHeight = realWidth * 319 / 667;//图片高度319dp
            imgWidth = realWidth * 455 / 667;//图片宽度455dp
        } else {
            imgHeight = realHeight * 319 / 375;//图片高度319dp
            imgWidth = realHeight * 455 / 375;//图片宽度455dp
        }
        //设置内容层宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) im_center.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        im_center.setLayoutParams(layoutParams);
        im_center.setPointClickListener(new ImageLayout.PointClickListener() {
            @Override
            public void pointClick(PointSimple ps) {
                // Scans the whole list and keeps the last entry whose id equals the tapped point's
                // id; a point with no match does nothing.
                SceneDetailBean.MapCardVocabularyRelationship bean = null;
                for (SceneDetailBean.MapCardVocabularyRelationship info : vocabularyList) {
                    if (info.getId().equals(ps.getId())) {
                        bean = info;
                    }
                }
                if (bean != null) {
                    //判断是否有网
                    if (!isNetworkConnected()) {
                        DialogUtils.showNetworkErrorDialog(SceneTrainLanActivity.this,null);
                        return;
                    }
                    //开始词汇训练
                    Intent intent = new Intent(SceneTrainLanActivity.this, SceneVocabularyTrainLanActivity.class);
                    intent.putExtra("train_scene_id", train_scene_id);
                    intent.putExtra("train_name", train_name);
                    intent.putExtra("level", level);
                    intent.putExtra("levelId", levelId);
                    intent.putExtra("train_model", train_model);
                    intent.putExtra("work_task_id", work_task_id);
                    intent.putExtra("vocabulary_id",bean.getVocabulary_id());
                    intent.putExtra("report_train_id", report_train_id);
                    startActivityForResult(intent,1008);
                }
            }
        });
        train_scene_id = getIntent().getStringExtra("train_scene_id");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops whatever clip currentUrl names and restores the speaker icon and the points, so
        // isPlayVoice starts false when the screen returns.
        VoiceManager.instance().onDestory(currentUrl);
        notifyRecordAnim();
        isPlayVoice = false;
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every tap counts as activity and postpones the idle hint by another showAnimTime
        // seconds.
        lastMoveTime= System.currentTimeMillis();
        // A tap during the story prompt stops it and clears currentUrl, so the finish listener in
        // playVoice no longer sees the prompt name and will not start recording.
        if (currentUrl.equals("scene_tell_story_tip")){
            VoiceManager.instance().onDestory(currentUrl);
            currentUrl="";
        }
        // Exit works offline; every other button first needs a network, checked through
        // isNetworkConnected.
        if (v.getId()!=R.id.im_exit_game){
            //判断是否有网
            if (!isNetworkConnected()) {
                DialogUtils.showNetworkErrorDialog(SceneTrainLanActivity.this,null);
                return;
            }
        }
        switch (v.getId()) {
            // Stops playback or recording first so nothing keeps running behind the exit dialog; a
            // recording stopped here is discarded, not uploaded.
            case R.id.im_exit_game://退出
                if (isPlayback) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                exitTrain();
                break;
            case R.id.im_tip://看整体提示
                if (isPlayback) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                showSceneTrainTipDialogLan(this);
                break;
            // Toggles the story: while recording, a tap stops and uploads; otherwise it plays the
            // spoken prompt, and the end of that prompt starts recording.
            case R.id.rl_listen_story://可录音
                if (isPlayback) {
                    cancelPlayBack();
                }
                if (isPlayVoice) {
                    VoiceManager.instance().onDestory(currentUrl);
                    notifyRecordAnim();
                    isPlayVoice = false;

                }
                if (tellStory) {
                    stopRecordVoice();
                } else {
                    playVoice("scene_tell_story_tip");
                }
                break;
            // Toggles the narration. notifyRecordAnim resets the speaker either way, then a
            // running clip is stopped or an idle one started with the speaker animation, and
            // isPlayVoice flips. Before scene_audio has loaded, a tap only resets the icon.
            case R.id.im_playrecord:
                if (isPlayback) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                notifyRecordAnim();
                if(TextUtils.isEmpty(scene_audio)){
                    return;
                }
                if (isPlayVoice){
                    VoiceManager.instance().onDestory(currentUrl);
                }else {
                    playVoice(scene_audio);
                    recordVoiceAnimal(im_playrecord);//播放喇叭动画
                }
                isPlayVoice = !isPlayVoice;

                break;
            // Opens question answering with every extra plus voiceRecordUrl, which is null or
            // empty if no upload has succeeded, and the card list as a Serializable; results
            // return under 1056.
            case R.id.im_scene_train_next:
                if (isPlayback) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                Intent intent = new Intent(SceneTrainLanActivity.this, SceneAnswerQuestionLanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("train_scene_id", train_scene_id);
                bundle.putString("train_name", train_name);
                bundle.putString("level", level);
                bundle.putString("levelId", levelId);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                bundle.putString("report_train_id", report_train_id);
                bundle.putString("voiceRecordUrl", voiceRecordUrl);

                bundle.putSerializable("cardVOBeanList", (Serializable) cardVOBeanList);
                intent.putExtras(bundle);
                startActivityForResult(intent,1056);
                break;
            // Plays back the local take: blocked while recording, refused when voiceRecordPath is
            // empty, otherwise toggled between start and cancel through isPlayback.
            case R.id.im_playback:
                if (isPlayVoice){
                    VoiceManager.instance().onDestory(currentUrl);
                    notifyRecordAnim();
                    isPlayVoice=false;
                }
                if (tellStory) {
                    ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_is_record_please_wait));
                    return;
                }
                if (!isPlayback) {
                    if (TextUtils.isEmpty(voiceRecordPath)) {
                        ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_please_record_first));
                        return;
                    }
                    //播放动画
                    im_playback.clearAnimation();
                    im_playback.invalidate();
                    startAniimation(im_playback);
                    playBackAnim(im_playback);//播放录音动画
                    playRecordBack(voiceRecordPath);
                } else {
                    cancelPlayBack();
                }
                break;

        }
    }

    /**
     * @param url 播放自己录制声音
     */
    private void playRecordBack(String url) {
        // Finish and error both end playback the same way, restoring the icon and clearing
        // isPlayback; the stop callback changes nothing.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String voiceUrl) {
                playBackFinish();
            }

            @Override
            public void onStopPlay(String voiceUrl) {

            }

            @Override
            public void onErrorPlay() {
                playBackFinish();
            }
        });
        // currentUrl is set so cancelPlayBack and onStop can stop this exact file.
        currentUrl = url;
        VoiceManager.instance().play(url);
        isPlayback = true;
    }

    /**
     * 取消播放自己录制声音
     */
    private void cancelPlayBack() {
        // Stops the file, then runs the same reset as a natural finish.
        VoiceManager.instance().onDestory(currentUrl);
        playBackFinish();
    }

    private void playBackFinish() {
        stopAnimation(im_playback);
        notifyPlayBackAnim();
        isPlayback = false;
    }

    /**
     * True from the start of recording until it is stopped or cancelled; it gates other buttons
     * and the idle hint.
     */
    private boolean tellStory = false;
    /**
     * True while the child's own recording is playing back.
     */
    private boolean isPlayback = false;

    /**
     * 开始录音
     */
    private void startRecordVoice() {
        //申请录音权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // Recording starts only if every requested permission is granted; any refusal shows the
        // settings dialog instead.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // Each take gets a new file named by the current time in ms, in the folder chosen
                // by getFilesDir, so an earlier take's file is never overwritten.
                voiceRecordPath = getFilesDir(getApplicationContext()).getPath() + File.separator + System.currentTimeMillis() + ".mp3";
                //去录音
                recordManager = new RecordManager(voiceRecordPath);
                recordManager.startRecord();
                tellStory = true;
                // The countdown starts together with the recorder, and at zero it calls
                // stopRecordVoice itself.
                startTimer();

                //播放录音动画
                startAnim();
            } else {
                showRejectDialog();
            }
        });
    }

    /**
     * Server URL of the last successful upload; cleared when an upload fails and forwarded to the
     * question screen.
     */
    private String voiceRecordUrl;
    /**
     * Local file of the last take; empty means there is nothing to play back.
     */
    private String voiceRecordPath = "";
    /**
     * Non-null only while recording; stop and cancel both null it, so a repeated stop skips the
     * recorder calls.
     */
    private RecordManager recordManager;

    /**
     * 停止录音
     */
    private void stopRecordVoice() {
        // Clears tellStory first, so the rest of the screen treats recording as over even when no
        // recorder was active.
        tellStory = false;
        //停止录音，上传录音
        if (recordManager != null) {
            recordManager.stopRecord();
            recordManager = null;
            closeTimer();
            cancelAnim();
        }
        // The loading dialog and the upload run whether or not a recorder was active; the upload
        // reads the current voiceRecordPath.
        LoadingDialogLanUtil.showMessageProgressDialog(this, getResources().getString(R.string.txt_record_be_uploading));
        // The upload runs 500 ms after stopRecord, posted through the view's message queue onto
        // the main thread.
        rl_listen_story.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadVoiceFile();
            }
        }, 500);
    }

    /**
     * Stops like stopRecordVoice but discards the take: when a recorder was running the path is
     * emptied, so playback refuses it, and nothing is uploaded.
     */
    private void cancelRecordVoice() {
        tellStory = false;
        //停止录音，丢弃录音
        if (recordManager != null) {
            recordManager.stopRecord();
            recordManager = null;
            voiceRecordPath = "";
            cancelTimer();
            cancelAnim();
        }
    }


    //60s倒计时
    public static final int EXECUTE_LOADING = 16 * 1024;
    /**
     * Message codes for handler: EXECUTE_LOADING above carries one countdown tick, and this one
     * restores the story prompt text after the countdown ends.
     */
    public static final int EXECUTE_FINISH = 69632;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left; the timer thread decrements it under the activity lock, and closeTimer or
     * cancelTimer reset it to 60.
     */
    private int mTimerId = 60;
    /**
     * Runs on the main thread and is the only place the countdown text changes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING:
                    // Each tick carries its TimerTask; once the task is cancelled or replaced,
                    // timerTask no longer matches and ticks already queued are ignored.
                    if (msg.obj != timerTask) {
                        break;
                    }
                    // Formats seconds as mm:ss: 59 shows 00:59, 5 shows 00:05, and 60 shows 01:00.
                    int timer = msg.arg1;
                    if (timer < 10) {
                        tv_record_tip.setText("00:0" + timer);
                    } else {
                        if (timer == 60) {
                            tv_record_tip.setText("01:00");
                        } else {
                            tv_record_tip.setText("00:" + timer);
                        }
                    }
                    //时间结束发送结束命令
                    if (msg.arg1 == 0) {
                        stopRecordVoice();
                    }
                    break;
                case EXECUTE_FINISH:
                    tv_record_tip.setText(R.string.txt_tell_story);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //开启定时器
    private void startTimer() {
        // Only one task runs at a time; a call while one exists does nothing.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = EXECUTE_LOADING;
                    message.obj = this;
                    // Locks on the activity, as closeTimer and cancelTimer do, so a tick cannot
                    // decrement after the count was reset or after its task was replaced.
                    synchronized (SceneTrainLanActivity.this) {
                        if (timerTask != this) {
                            return;
                        }
                        mTimerId = mTimerId - 1;
                        message.arg1 = mTimerId;
                    }
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            // First tick after 100 ms, then one every 1000 ms; since the count drops before
            // sending, the first tick shows 59.
            timer.schedule(timerTask, 100, 1000);
        }
    }

    //关闭定时器
    private void closeTimer() {
        // Cancels the Timer, forgets the task so queued ticks are ignored, resets the count to 60
        // and posts EXECUTE_FINISH to restore the prompt text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (this) {
            if (timerTask != null) {
                timerTask = null;
            }
            mTimerId = 60;
        }
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }

    //关闭定时器
    private void cancelTimer() {
        // Same steps as closeTimer; this one is called on the discard path in cancelRecordVoice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (this) {
            if (timerTask != null) {
                timerTask = null;
            }
            mTimerId = 60;
        }
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }


    /**
     * 录音内部存储
     *
     * @param context 当前context
     * @return 文件
     */
    public File getFilesDir(Context context) {
        // Prefers a record folder under the app's directory on external storage when that storage
        // is mounted, creating it if needed; if the storage is not mounted or the folder still
        // does not exist, it falls back to the internal files directory.
        File filesDir = null;

        // 判断SD卡是否挂载
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            filesDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getApplicationInfo().packageName + "/files/record/");
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
        }

        if (filesDir == null || !filesDir.exists()) {
            filesDir = context.getFilesDir();
        }

        return filesDir;
    }

    /**
     * 看整体提示弹窗
     *
     * @param context 当前上下文
     */
    private void showSceneTrainTipDialogLan(Context context) {
        // Fills the tip dialog with the two question lists built in setDataView and colours part
        // of two fixed sentences red.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LanDialogStyle);
        //得到布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_train_tip_lan, null);
        TextView tv_i_know = (TextView) view.findViewById(R.id.tv_i_know);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        TextView tv_tip_one = (TextView) view.findViewById(R.id.tv_tip_one);
        TextView tv_tip_two = (TextView) view.findViewById(R.id.tv_tip_two);
        tv_tip_one.setText(questionTipOne);
        tv_tip_two.setText(questionTipTwo);
        SpannableString spannableString = new SpannableString("根据小朋友的能力程度，问句应从难到易。");
        // Colours characters 11 to 17 of the sentence; the end index 18 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5454")), 11, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_three.setText("");
        tv_three.append(spannableString);
        TextView tv_six = (TextView) view.findViewById(R.id.tv_six);
        SpannableString spannableString1 = new SpannableString("问句设计切忌过度分散，尽量不偏离卡片主题。");
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5454")), 13, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_six.setText("");
        tv_six.append(spannableString1);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content view is set after show(), replacing the dialog's own layout with one that
        // fills the window.
        mAlertDialog.getWindow().setContentView(view, layoutParams);
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 退出训练
     */
    private void exitTrain() {
        // Only the dialog's cancel callback finishes the activity; confirm leaves training open.
        DialogUtils.showLogicalExitDialog(SceneTrainLanActivity.this, new DialogUtils.ActionDialogCallback() {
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
     * 权限弹框
     */
    private void showRejectDialog() {
        // Confirm sends the user to this app's settings page, where the recording permission can
        // be granted.
        DialogUtils.showPermissionRejectDialog(SceneTrainLanActivity.this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                getAppDetailSettingIntent(SceneTrainLanActivity.this);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 获取应用详情页面intent
     *
     * @param context 当前上下文
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up use the app details settings action with a package URI; the other branch
        // covers API 8 and below through the settings app's details screen. FLAG_ACTIVITY_NEW_TASK
        // lets the intent start from any context.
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
     * True while the narration or the story prompt plays through playVoice.
     */
    private boolean isPlayVoice;
    /**
     * Name or URL of the clip last handed to VoiceManager; the literal prompt name marks the story
     * prompt, whose finish starts recording.
     */
    private String currentUrl = "";

    /**
     * Registers a listener on each call, then plays either the prompt from the assets or the given
     * URL.
     */
    private void playVoice(String url) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String voiceUrl) {
                notifyRecordAnim();
                isPlayVoice = false;
                // Only the story prompt's finish leads to recording; an error clears the prompt
                // name without recording.
                if (currentUrl.equals("scene_tell_story_tip")) {
                    //去录音
                    startRecordVoice();
                    currentUrl = "";
                }
            }

            @Override
            public void onStopPlay(String voiceUrl) {

            }

            @Override
            public void onErrorPlay() {
                notifyRecordAnim();
                isPlayVoice = false;
                if (currentUrl.equals("scene_tell_story_tip")) {
                    currentUrl = "";
                }
            }
        });
        currentUrl = url;
        if (url.equals("scene_tell_story_tip")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("scene_tell_story_tip.mp3"), "scene_tell_story_tip");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(url, true);
        }
    }

    /**
     * Views and frame animations now showing the playback and speaker animations; the helper pairs
     * below swap them back to static icons.
     */
    private ImageView currentPlayImback;
    private ImageView currentPlayIm;
    private AnimationDrawable currentplayAnim;
    private AnimationDrawable currentAnim;

    /**
     * 播放自己录音动画
     *
     * @param im
     */
    private void playBackAnim(ImageView im) {
        // Resets the previous view to its static icon, then switches the new view to the frame
        // animation and starts the AnimationDrawable taken from its new background.
        if (currentPlayImback != null) {
            currentPlayImback.setBackgroundResource(R.mipmap.icon_play_back);
        }
        currentPlayImback = im;
        currentPlayImback.setBackgroundResource(R.drawable.play_back_anim);
        if (currentplayAnim != null && currentplayAnim.isRunning()) {
            currentplayAnim.stop();
            currentplayAnim = null;
        }
        currentplayAnim = (AnimationDrawable) im.getBackground();
        currentplayAnim.start();
    }

    /**
     * Reverses playBackAnim; when both fields are already null it does nothing.
     */
    private void notifyPlayBackAnim() {
        if (currentPlayImback != null) {
            currentPlayImback.setBackgroundResource(R.mipmap.icon_play_back);
            currentPlayImback = null;
        }
        if (currentplayAnim != null && currentplayAnim.isRunning()) {
            currentplayAnim.stop();
            currentplayAnim = null;
        }
    }

    /**
     * 播放喇叭动画
     *
     * @param im
     */
    private void recordVoiceAnimal(ImageView im) {
        // Same swap as playBackAnim for the speaker icon, and it also hides every vocabulary point
        // while the narration plays, redrawing im_center.
        if (currentPlayIm != null) {
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        currentPlayIm = im;
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        currentAnim = (AnimationDrawable) im.getBackground();
        currentAnim.start();

        for (PointSimple ps : simpleList) {
            ps.setGone(true);
            im_center.noticePoints();
        }
    }

    /**
     * Restores the speaker icon and shows the points again; called on every stop, finish, error
     * and in onStop.
     */
    private void notifyRecordAnim() {
        if (currentPlayIm != null) {
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
            currentPlayIm = null;
        }
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        for (PointSimple ps : simpleList) {
            ps.setGone(false);
            im_center.noticePoints();
        }
    }

    /**
     * 开始动画
     */
    private void startAnim() {

        // Hides the points, then starts the three ring animations and the blinking progress mark;
        // cancelAnim reverses each step.
        for (PointSimple ps : simpleList) {
            ps.setGone(true);
            im_center.noticePoints();
        }
        //隐藏词汇点，开启水波和进度动画
        startAnim1();
        startAnim2();
        startAnim3();
        startAniimation(im_progress);
    }

    /**
     * 开始透明度动画
     */
    public void startAniimation(View view) {
        //参数1：fromAlpha 动画起始时透明度
        //参数2：toAlpha 动画结束时的透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数，INFINITE表示无限次重复
        alphaAnimation.setRepeatMode(Animation.RESTART);//RESTART 表示从头开始，REVERSE表示翻转重复
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    public void stopAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * 取消动画
     */
    private void cancelAnim() {
        // normalAnim runs after clearAnimation so the rings return to their fixed resting scales
        // and colours.
        for (PointSimple ps : simpleList) {
            ps.setGone(false);
            im_center.noticePoints();
        }
        //显示词汇点，停止水波和进度动画并恢复初始状态
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        stopAnimation(im_progress);
        normalAnim();
    }

    /**
     * 开始最小波动画
     */
    private void startAnim1() {
        // The view's scale goes back to 1 first, because the ScaleAnimation multiplies the 1.142
        // scale normalAnim left; the ring then grows from 1 to 1.142 and fades from 1 to 0.7 every
        // 1400 ms, scaled about its centre.
        iv_wave.setBackgroundResource(R.drawable.shape_circle);
        iv_wave.setScaleX(1);
        iv_wave.setScaleY(1);
        // 创建新的动画集合对象
        AnimationSet animationSet = null;
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.142f, 1, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.7f);
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv_wave.startAnimation(animationSet);
    }

    /**
     * 开始中波动画
     */
    private void startAnim2() {
        // The middle ring carries on where the small one stops: scale 1.142 to 1.284, alpha 0.7 to
        // 0.4.
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_1.setScaleX(1);
        iv_wave_1.setScaleY(1);
        // 创建新的动画集合对象
        AnimationSet animationSet = null;
        animationSet = new AnimationSet(true);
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

    /**
     * 开始最大波动画
     */
    private void startAnim3() {
        // The outer ring ends the chain: scale 1.284 to 1.428, alpha 0.4 to 0.1, so the three read
        // as one wave moving outward.
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_2.setScaleX(1);
        iv_wave_2.setScaleY(1);
        // 创建新的动画集合对象
        AnimationSet animationSet = null;
        animationSet = new AnimationSet(true);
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

    /**
     * Resting state: each ring sits at the end scale of its animation with its own static
     * background.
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

    /**
     * Narration URL from the scene card; null until the details load, and im_playrecord ignores
     * taps while it is empty.
     */
    private String scene_audio;

    /**
     * Fetches the scene on an IO thread and delivers the result on the main thread. Success fills
     * the screen, and an error with code -105 shows the network dialog on the current activity.
     */
    private void getSceneDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("train_scene_id", train_scene_id);
        ApiEngine.getInstance().getSceneDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneDetailBean>(SceneTrainLanActivity.this, true) {
                    @Override
                    public void onSuccess(SceneDetailBean bean) {
                        setDataView(bean);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private List<SceneDetailBean.MapCardVocabularyRelationship> vocabularyList = new ArrayList<>();//卡片中词汇列表
    private List<PointSimple> simpleList = new ArrayList<>();//卡片中词汇点列表
    /**
     * Pixel size of the card area from initView; setDataView divides by these values.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Numbered prompt questions shown in the tip dialog, split by problem type.
     */
    private String questionTipOne = "";
    private String questionTipTwo = "";
    /**
     * Card data passed to the question screen and replaced by the list it returns under result
     * code 1001.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();

    /**
     * Rebuilds vocabularyList and simpleList from the card, turning each vocabulary position into
     * a point position as a fraction of the card size, then builds the question tips and stores
     * the narration URL.
     */
    private void setDataView(SceneDetailBean info) {
        vocabularyList.clear();
        vocabularyList.addAll(info.getMapCard().getMapCardVocabularyRelationshipList());
        simpleList.clear();
        // with is 18 dp in pixels; as a fraction r of the width or height it both shifts each
        // point and keeps it inside the card.
        int with = SizeUtil.dp2px(this, 18);
        for (SceneDetailBean.MapCardVocabularyRelationship bean : vocabularyList) {
            PointSimple pointSimple = new PointSimple();
            pointSimple.setId(bean.getId());
            pointSimple.setVocabulary_id(bean.getVocabulary_id());
            pointSimple.setContent("");
            //横坐标
            if ((bean.getVocabulary_x() - ((float) with / (imgWidth * 1.0f))) < ((float) with / (imgWidth * 1.0f))) {
                pointSimple.setWidthScale(((float) with / (imgWidth * 1.0f)));
            } else if ((1 - bean.getVocabulary_x() - ((float) with / (imgWidth * 1.0f))) < ((float) with / (imgWidth * 1.0f))) {
                pointSimple.setWidthScale(1 - ((float) with * 2 / (imgWidth * 1.0f)));
            } else {
                pointSimple.setWidthScale(bean.getVocabulary_x() - ((float) with / (imgWidth * 1.0f)));
            }
            //纵坐标
            if ((bean.getVocabulary_y() - ((float) with / (imgHeight * 1.0f))) < ((float) with / (imgHeight * 1.0f))) {
                pointSimple.setHeightScale(((float) with / (imgHeight * 1.0f)));
            } else if ((1 - bean.getVocabulary_y() - ((float) with / (imgHeight * 1.0f))) < ((float) with / (imgHeight * 1.0f))) {
                pointSimple.setHeightScale(1 - ((float) with * 2 / (imgHeight * 1.0f)));
            } else {
                pointSimple.setHeightScale(bean.getVocabulary_y() - ((float) with / (imgHeight * 1.0f)));
            }
            simpleList.add(pointSimple);

        }
        // im_center receives the point list, then the card image at the size computed in initView.
        im_center.setPoints(simpleList);
        im_center.setImgBg(imgWidth, imgHeight, info.getMapCard().getCard_img());
        int tipOneNum = 0;
        int tipTwoNum = 0;
        // Type 1 questions go to questionTipTwo and all others to questionTipOne, each numbered
        // within its own list: two other-type questions A and B yield 1、A, a newline, then 2、B.
        // New entries are appended to whatever the fields already hold.
        for (int i = 0; i < info.getMapCard().getMapPromptQuestionList().size(); i++) {
            SceneDetailBean.MapPromptQuestionBean bean = info.getMapCard().getMapPromptQuestionList().get(i);
            if (bean.getProblem_type() == 1) {
                tipTwoNum++;
                questionTipTwo = questionTipTwo + tipTwoNum + "、" + bean.getProblem_content() + "\n";
            } else {
                tipOneNum++;
                questionTipOne = questionTipOne + tipOneNum + "、" + bean.getProblem_content() + "\n";
            }
        }
        // Drops the trailing newline after the last entry; an empty list stays empty.
        if (!TextUtils.isEmpty(questionTipOne)) {
            questionTipOne = questionTipOne.substring(0, questionTipOne.length() - 1);
        }
        if (!TextUtils.isEmpty(questionTipTwo)) {
            questionTipTwo = questionTipTwo.substring(0, questionTipTwo.length() - 1);
        }
        scene_audio = info.getMapCard().getAudio();
    }

    /**
     * Pointer image that showAlphaAnim moves and blinks to guide the child.
     */
    private ImageView im_poiter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the question screen (1056) closes this screen too; from vocabulary
        // training (1008) it brings the vocabulary id, the learned flag and a report id that later
        // launches reuse.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1056) {
                finish();
            }else if (requestCode==1008){
                String vocabulary_id=data.getStringExtra("vocabulary_id");
                String isLearned=data.getStringExtra("isLearned");
                report_train_id = data.getStringExtra("report_train_id");
                setVocabulayResult(vocabulary_id,isLearned);
            }
        }else if (resultCode==1001){
            if (requestCode == 1056) {
                cardVOBeanList = (List<CardVOBean>) data.getExtras().getSerializable("cardVOBeanList");
            }
        }else {
            // Any other result code, including a cancelled 1008 or 1056, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 同步词汇结果
     * @param vocabulary_id
     * @param isLearned
     */
    private  void setVocabulayResult(String vocabulary_id,String isLearned) {
        // Marks only the first point with the returned vocabulary id, then redraws.
        for (PointSimple ps : simpleList) {
            if (ps.getVocabulary_id().equals(vocabulary_id)) {
                ps.setIsLearned(isLearned);
                break;
            }
        }
        im_center.noticePoints();
        //判断是否完成全部词汇训练
        int is_finish = 0;
        for (PointSimple ps : simpleList) {
            if (ps.getIsLearned().equals("1")) {
                is_finish++;
            }
        }
        if (is_finish == simpleList.size()) {
            if (!isShowRecordTip) {
                if (TextUtils.isEmpty(voiceRecordUrl)){
                    lastMoveTime= System.currentTimeMillis();
                    isShowRecordTip = true;
                    int iv_wave1_x[] = new int[2];
                    iv_wave.getLocationOnScreen(iv_wave1_x);
                    int tx = iv_wave1_x[0];
                    int ty = iv_wave1_x[1];

                    // Offsets the pointer by 49 dp from the small ring's top-left screen position.
                    int kkk = SizeUtil.dp2px(this, 49f);

                    showAlphaAnim(tx + kkk, ty + kkk);

                    playTipVoice = true;
                }
            }
        }
    }

    /**
     * Set when the record hint is shown.
     */
    private boolean playTipVoice = false;
    /**
     * Makes the record hint appear at most once per screen instance.
     */
    private boolean isShowRecordTip = false;

    /**
     * Idle hint: skipped while paused or while any recording or audio runs, and shown only until
     * the first point is learned. It points at the first point, 16.2 dp from that point's top-left
     * screen position.
     */
    private void showAnim() {
        if (!canShowAnim) {
            return;
        }
        if (tellStory || isPlayback || isPlayVoice) {
            return;
        }
        boolean isWord = false;
        for (PointSimple ps : simpleList) {
            if (ps.getIsLearned().equals("1")) {
                isWord = true;
                break;
            }
        }
        if (!isWord) {
            if (simpleList != null && simpleList.size() > 0) {
                PointSimple ps = simpleList.get(0);
                int iv_wave1_x[] = new int[2];
                ps.getIm_point().getLocationOnScreen(iv_wave1_x);
                int tx = iv_wave1_x[0];
                int ty = iv_wave1_x[1];

                int kkk = SizeUtil.dp2px(this, 16.2f);

                showAlphaAnim(tx + kkk, ty + kkk);
            }
        }
    }

    /**
     * Runs mRunnable on the main thread; onResume starts it and onPause removes it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks once a second; after more than showAnimTime seconds (5000 ms) without a tap
            // it runs showAnim and restarts the wait, so the hint repeats about every 5 s while
            // the screen is idle.
            if (System.currentTimeMillis() - lastMoveTime > showAnimTime * 1000) {
                showAnim();
                lastMoveTime = System.currentTimeMillis();
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public Resources getResources() {
        // AutoSize resets density on every lookup against a 375 dp design height, so any layout or
        // string lookup here uses the adapted metrics, matching isBaseOnWidth and getSizeInDp.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, false);//以高为基准进行适配，传入设计图尺寸，单位dp。
        return super.getResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases video, stops the idle hint and cancels the prompt, the
        // recording and playback; a recording is discarded, not uploaded.
        Jzvd.releaseAllVideos();
        mHandler.removeCallbacks(mRunnable);
        canShowAnim = false;
        if (currentUrl.equals("scene_tell_story_tip")) {
            VoiceManager.instance().onDestory(currentUrl);
            currentUrl = "";
        }
        if (tellStory) {
            cancelRecordVoice();
        }
        if (isPlayback) {
            cancelPlayBack();
        }
    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume, then restarts the idle wait from now, allows
        // hints again and redraws the points if any are loaded.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        lastMoveTime = System.currentTimeMillis();
        mHandler.postDelayed(mRunnable, 1000);
        canShowAnim = true;
        if (simpleList != null && simpleList.size() > 0) {
            im_center.noticePoints();
        }
    }

    /**
     * false together with 375 makes AutoSize adapt by height against a 375 dp design.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * True only between onResume and onPause; showAnim checks it.
     */
    private boolean canShowAnim = false;

    /**
     * Moves the hidden pointer to (tx, ty) as a translation from its layout position within 10 ms,
     * then shows it and starts the blink. The listener is added after start(), and the end
     * callback still comes on a later frame.
     */
    private void showAlphaAnim(float tx, float ty) {
        im_poiter.setVisibility(View.INVISIBLE);
        ObjectAnimator xtranslationX = ObjectAnimator.ofFloat(im_poiter, "translationX", 0, tx);
        ObjectAnimator xtranslationY = ObjectAnimator.ofFloat(im_poiter, "translationY", 0, ty);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(xtranslationX, xtranslationY);
        animSetXY.setDuration(10);
        animSetXY.start();
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                im_poiter.setVisibility(View.VISIBLE);
                showpoiterAlphaAnim();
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
     * 指示物循环闪烁动画
     */
    private void showpoiterAlphaAnim() {
        // Fades 0.2, 1, 0.2, 1 across 1500 ms, then hides the pointer and resets lastMoveTime so
        // the next idle hint waits a full showAnimTime.
        ObjectAnimator alpha = ObjectAnimator
                .ofFloat(im_poiter, "alpha", 0.2f, 1f, 0.2f, 1f);
        // 动画时间
        alpha.setDuration(1500);
        alpha.start();
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                im_poiter.setVisibility(View.GONE);
                lastMoveTime= System.currentTimeMillis();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //录音上传
    private void uploadVoiceFile() {
        // Sends the take as one multipart part named file, carrying the file's own name, on an IO
        // thread.
        File file = new File(voiceRecordPath);
        //构建body
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //这个key应该跟后台对应
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiEngine.getInstance().uploadOneFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogLanUtil.dismissProgressDialog();
                        // Every error dismisses the loading dialog and discards the take; only a
                        // message of exactly timeout also shows the network dialog.
                        if ("timeout".equals(e.getMessage())) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        voiceUpdateFailed();
                    }

                    @Override
                    public void onNext(UploadBean info) {
                        LoadingDialogLanUtil.dismissProgressDialog();
                        if (info != null) {
                            // An error field of "0" means success and stores the URL; any other
                            // value, or a null body, counts as failure.
                            if (info.getError().equals("0")) {
                                ToastNewUtils.getInstance(SceneTrainLanActivity.this).
                                        showGreenPicLanToast(getResources().getString(R.string.txt_unload_audio_success)
                                                , R.mipmap.icon_good);
                                voiceRecordUrl = info.getUrl();
                            } else {
                                voiceUpdateFailed();
                            }
                        } else {
                            voiceUpdateFailed();
                        }
                    }
                });
    }

    /**
     * Clears both the URL and the local path, so neither playback nor the question screen gets
     * this take, and restores the prompt text.
     */
    private void voiceUpdateFailed() {
        voiceRecordUrl = "";
        voiceRecordPath = "";
        tv_record_tip.setText(R.string.txt_tell_story);
        ToastNewUtils.getInstance(SceneTrainLanActivity.this).
                showRedTextLanToast(getResources().getString(R.string.txt_record_upload_failed));
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected() {
        // No active network gives false; otherwise the active network's availability decides.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }
}
