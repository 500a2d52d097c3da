/*
 * Runs one scene of a story exercise: it shows a scene picture with clickable vocabulary points,
 * plays the scene audio, records the learner telling the story, uploads that recording and submits
 * the result. onCreate reads the launch extras, starts background music and sizes the picture; 200
 * ms later it loads the scene, whose points are scaled against that picture size. A point tap
 * opens vocabulary training for result, and the returned learned state and report id feed the
 * final submit. The flags tellStory, isPlayback and isPlayVoice, together with currentUrl, keep
 * recording, playback and scene audio from overlapping. A one-second idle loop that runs only
 * between onResume and onPause shows a pointer hint after five seconds without a tap.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.DiscoverySubmitBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.NewFindVocBean;
import com.example.eastsound.bean.PointSimple;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.RecordManager;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.ImageLayout;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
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

public class NewDiscoveryActivity extends BaseCancelActivity implements View.OnClickListener ,  CustomAdapt {
    /**
     * A message with this code carries the remaining seconds of the recording countdown in arg1,
     * sent by timerTask once per tick.
     */
    public static final int EXECUTE_LOADING = 0x4000;//显示中间录音提示
    public static final int EXECUTE_FINISH = 0x11000;//发现故事完成了录音的回调
    /**
     * True while the scene audio started from the speaker button is playing; the speaker tap flips
     * it, and the story and playback buttons clear it after stopping the sound.
     */
    private boolean isPlayVoice ;
    private ImageLayout im_center ;
    private ImageView im_exit_game ;
    private RelativeLayout rl_listen_story ;
    private RelativeLayout rl_next_tip ;
    private ImageView im_playrecord ;
    private RelativeLayout rl_play_tip ;
    private String sceneId ;
    private TextView tv_record_tip;
    private ImageView currentPlayIm ;
    private AnimationDrawable currentAnim;
    private AnimationDrawable currentplayAnim;
    /**
     * Pixel size of the scene picture, set in initView from the screen size; setDataView divides
     * by both values, so they must be set before the scene data arrives.
     */
    private  int imgWidth;
    private int imgHeight;
    private RecordManager recordManager ;
    private Timer timer;
    private TimerTask timerTask;
    private String train_name ;
    private String train_model ;
    private RelativeLayout rl_finish_lan ;
    private ImageView im_progress ;
    private ImageView iv_wave ;
    private ImageView iv_wave_1 ;
    private ImageView iv_wave_2 ;
    private ImageView im_poiter ;
    private LoginUserBean dataBean ;
    /**
     * Passed on to vocabulary training and to the finish page, and sent as the work id when
     * train_model is "3".
     */
    private  String work_task_id = "" ;
    private String report_train_id = "" ; //提交作业后 返回的报告ID
    private TextView tv_finish_train_lan ;
    /**
     * Time of the last user action in milliseconds; mRunnable compares it with the clock to decide
     * when to show the idle hint.
     */
    private long lastMoveTime = 0 ;
    private int showAnimTime = 5 ; //设置动画显示时间
    private ImageView im_playback ; //播放回放
    /**
     * True only while a recording is running; it is set after the permissions are granted, not
     * when the tip sound starts.
     */
    private boolean tellStory ;
    private ImageView currentPlayImback ; //正在回放的动画
    private boolean isPlayback ;
    /**
     * Local file of the latest recording; an empty value makes the playback button ask for a
     * recording first, and cancelling or a failed upload clears it.
     */
    private String voiceRecordPath  = "" ;
    /**
     * Countdown in seconds, decremented on the timer thread before each tick is sent; both timer
     * stop methods put it back to 60.
     */
    private int mTimerId = 60;
    /**
     * Server URL of the uploaded recording; it is sent as the audio URL on submit, and while it is
     * empty the record hint can still be shown.
     */
    private String voiceRecordUrl ;
    private String scene_audio ;
    /**
     * Vocabulary cards of the scene; tapped points are matched against this list by id to find the
     * vocabulary_id to train.
     */
    private List<NewFindVocBean.VocabularyBean> vocabularyList = new ArrayList<>() ;
    /**
     * Points drawn by im_center, one for each vocabulary card, in the same order; they carry the
     * learned state and can be hidden while audio or recording runs.
     */
    private List<PointSimple> simpleList = new ArrayList<>() ;
    private List<CardVOBean> cardVOBeanList = new ArrayList<>() ; //倒回的数据
    private boolean playTipVoice = false ; //标志需要播放录音提示音
    private boolean isShowRecordTip =false ; //标志点下一步的动画是否已播放过

    /**
     * Created without a Looper, so it handles messages on the thread that built the activity; this
     * moves countdown updates from the Timer thread onto the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_FINISH://完成录音
                    tv_record_tip.setText(R.string.txt_tell_story);
                    break;
                case EXECUTE_LOADING://录音的回调，这个做了一个60秒倒计时
                    // Formats the seconds as mm:ss, for example arg1 7 gives "00:07" and arg1 45
                    // gives "00:45".
                    int timer = msg.arg1;
                    if (timer < 10) {
                        tv_record_tip.setText("00:0" + timer);
                    } else if (timer == 60) {
                        tv_record_tip.setText("01:00");
                    } else {
                        tv_record_tip.setText("00:" + timer);
                    }
                    // When the countdown reaches 0, recording stops and the upload starts, the
                    // same path as the user tapping stop.
                    if (msg.arg1 == 0) {
                        stopRecordVoice();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Name or path of the sound now playing; "scene_tell_story_tip" and "newdiscovery_music"
     * select asset files in playVoice, and the play listeners check this value to tell whether the
     * tip sound has ended.
     */
    private String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止手机自动锁屏
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_new_descovery_lan);
        // The launch intent must carry extras; sceneId, train_name, train_model and work_task_id
        // are read from them and passed on to the other screens.
        Bundle bundle = getIntent().getExtras() ;
        sceneId = bundle.getString("sceneId") ;
        train_name = bundle.getString("train_name") ;
        train_model = bundle.getString("train_model") ;
        work_task_id = bundle.getString("work_task_id") ;
        // The logged-in user is stored as JSON; when nothing is stored, dataBean stays null.
        String userinfo =  SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(userinfo)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(userinfo, LoginUserBean.class);
        }
        playVoice("newdiscovery_music");
        initView();
        // The scene request is sent from mHandler1 after 200 ms, when initView has already set
        // imgWidth and imgHeight for setDataView to use.
        mHandler1.sendEmptyMessageDelayed(0,200);

    }

    //注意要移除
    @Override
    protected void onDestroy() {
        // Removes the idle loop and any pending scene request so neither runs after the activity
        // is gone.
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        mHandler1.removeCallbacksAndMessages(null);
    }

    /**
     * Handles only message 0, which starts the scene request.
     */
    Handler mHandler1  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                getSceneDetails();
            }
        }
    };

    //防止手机自动锁屏
    private void keepScreenOn() {
        //禁止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //全屏显示
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Binds the views and their click handlers, sets the finish button label from train_model, and
     * sizes im_center to fit the screen.
     */
    private void initView() {
        //退出游戏
        im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        //发现故事
        rl_listen_story = (RelativeLayout) findViewById(R.id.rl_listen_story);
        rl_listen_story.setOnClickListener(this);
        im_playrecord = (ImageView) findViewById(R.id.im_playrecord);
        rl_play_tip = (RelativeLayout) findViewById(R.id.rl_play_tip);
        im_playrecord.setOnClickListener(this);
        rl_next_tip = (RelativeLayout) findViewById(R.id.rl_next_tip);
        im_center = (ImageLayout) findViewById(R.id.im_center);
        iv_wave = (ImageView) findViewById(R.id.iv_wave);
        iv_wave_1 = (ImageView) findViewById(R.id.iv_wave_1) ;
        iv_wave_2 = (ImageView) findViewById(R.id.iv_wave_2) ;
        im_poiter = (ImageView) findViewById(R.id.im_poiter) ;
        tv_record_tip = (TextView) findViewById(R.id.tv_record_tip);
        rl_finish_lan = (RelativeLayout) findViewById(R.id.rl_finish_lan); //完成
        rl_finish_lan.setOnClickListener(this);
        im_playback = (ImageView) findViewById(R.id.im_playback);
        im_playback.setOnClickListener(this);
        im_progress = (ImageView) findViewById(R.id.im_progress);
        tv_finish_train_lan = (TextView) findViewById(R.id.tv_finish_train_lan);
        // Mode "3" is the mode that sends work_task_id in submitAll; it labels the button as
        // submit, and every other mode labels it as done.
        if(!TextUtils.isEmpty(train_model) && train_model.equals("3")){
            tv_finish_train_lan.setText("提交") ;
        }else{
            tv_finish_train_lan.setText("完成") ;
        }
        // Puts the three wave rings in their resting scale and colours before any recording
        // starts.
        normalAnim();
        //图片的宽高 做计算
        DisplayMetrics dm = new DisplayMetrics() ;
        WindowManager wm1 = getWindowManager();
        wm1.getDefaultDisplay().getMetrics(dm);
        int mscreenHeight = dm.heightPixels;
        int mscreenWidth = dm.widthPixels;
        // Fits a 455:319 picture in a 667:375 frame. For a 2340x1080 screen, 1080*16 < 2340*9, so
        // height is used: 1080*319/375 = 918 and 1080*455/375 = 1310. For 1280x800, 800*16 >=
        // 1280*9, so width is used: 1280*319/667 = 612 and 1280*455/667 = 873, with integer
        // division cutting off fractions.
        if(mscreenHeight * 16 >= mscreenWidth * 9){//手机版本比 16:9的比例更窄 用两边留黑
            imgHeight = mscreenWidth * 319 / 667;
            imgWidth = mscreenWidth * 455 / 667;
        }else{ //手机版本比 16:9的比例更宽 上下留黑
            imgHeight = mscreenHeight * 319 / 375;
            imgWidth = mscreenHeight * 455 / 375;
        }
        RelativeLayout.LayoutParams marPararms =  (RelativeLayout.LayoutParams) im_center.getLayoutParams() ;
        marPararms.width = imgWidth ;
        marPararms.height = imgHeight ;
        im_center.setLayoutParams(marPararms);


        //添加到中间对应位置，点击进入词汇训练
        im_center.setPointClickListener(new ImageLayout.PointClickListener() {
            @Override
            public void pointClick(PointSimple simple) {
                NewFindVocBean.VocabularyBean vocabularyBean = null ;
                for(NewFindVocBean.VocabularyBean bean: vocabularyList){
                    if(bean.getId().equals(simple.getId())){
                        vocabularyBean = bean ;
                    }
                }
                if(vocabularyBean!=null){
                    if(!isNetworkConnected()){
                        DialogUtils.showNetworkErrorDialog(NewDiscoveryActivity.this,null);
                        return;
                    }
                    Intent intent1 =new Intent(NewDiscoveryActivity.this, NewDiscoveryVocabularyTranLanActivity.class);
                    intent1.putExtra("sceneId",sceneId);
                    intent1.putExtra("train_name",train_name);
                    intent1.putExtra("train_model",train_model);
                    intent1.putExtra("work_task_id",work_task_id);
                    intent1.putExtra("vocabulary_id",vocabularyBean.getVocabulary_id());
                    intent1.putExtra("report_train_id",report_train_id);
                    startActivityForResult(intent1,1008);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops whatever VoiceManager is playing under currentUrl and restores the speaker icon
        // and the hidden points.
        super.onStop();
        //暂停动画
        VoiceManager.instance().onDestory(currentUrl);
        notifyRecordAnim();
    }


    @Override
    public void onBackPressed() {
        //回退判断是否处于全屏状态
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }


    @Override
    public void onClick(View view) {
        lastMoveTime = System.currentTimeMillis();
        if(currentUrl.equals("scene_tell_story_tip")){
            VoiceManager.instance().onDestory(currentUrl);
            currentUrl = "";
        }
        if(view.getId() != R.id.im_exit_game){ //退出游戏不判断网络断开
            if(!isNetworkConnected()){
                DialogUtils.showNetworkErrorDialog(NewDiscoveryActivity.this,null);
                return;
            }
        }

        switch (view.getId()) {
            case R.id.im_exit_game:
                //退出游戏
                if(isPlayback){ //停掉回放录音,再点击不会跳出录音提示
                    cancelPlayBack();
                }
                if(tellStory){ //退出后自动取消录音
                    cancelRecordVoice();
                }
                exitTrain();
                break;
            // Works as a toggle: while recording, the tap stops and uploads; otherwise it plays
            // the tip sound, and playVoice's listener starts recording when that sound ends.
            case R.id.rl_listen_story:
                //故事录音
                if(isPlayback){ //停掉回放录音,再点击不会跳出录音提示
                    cancelPlayBack();
                }
                if(isPlayVoice){
                    VoiceManager.instance().onDestory(currentUrl);//停止播放
                    notifyRecordAnim();
                    isPlayVoice = false ;
                }
                if(tellStory){
                    //点击停止录音
                    stopRecordVoice();
                }else{
                    //播放录音提示
                    playVoice("scene_tell_story_tip");
                }
                break;
            // Toggles playback of the local recording, with a blinking, animated icon while it
            // plays; playback is refused while recording.
            case R.id.im_playback: //回放
                //点击播放回放录音
                if(isPlayVoice){
                    VoiceManager.instance().onDestory(currentUrl);
                    notifyRecordAnim();
                    isPlayVoice = false ;
                }
                if(tellStory){
                    ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_is_record_please_wait));
                    return;
                }
                if(!isPlayback){
                    if(!TextUtils.isEmpty(voiceRecordPath)){
                        im_playback.clearAnimation();
                        im_playback.invalidate() ;
                        startAniimation(im_playback);
                        playBackAnim(im_playback); //播放回放声音的动画
                        playRecordBack(voiceRecordPath);
                    }else{
                        ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_please_record_first));
                    }
                }else{
                    //停止回放录音
                   cancelPlayBack();
                }
                break;
            // Toggles the scene audio after cancelling any playback or recording; notifyRecordAnim
            // first restores the icon and points in either case.
            case R.id.im_playrecord: //小喇叭
                //播放提示
                if(isPlayback){ //停掉回放录音,再点击不会跳出录音提示
                    cancelPlayBack();
                }
                if(tellStory){ //退出后自动取消录音
                    cancelRecordVoice();
                }
                notifyRecordAnim();
                // Until the scene data has loaded, scene_audio is empty and the tap does nothing
                // further, leaving isPlayVoice unchanged.
                if(TextUtils.isEmpty(scene_audio)){
                    return;
                }
                if(isPlayVoice){
                    VoiceManager.instance().onDestory(currentUrl);
                }else{
                    playVoice(scene_audio);
                    recordVoiceAnimal(im_playrecord);
                }
                // The flag flips after either branch, so the first tap starts the audio and the
                // next one stops it.
                isPlayVoice = !isPlayVoice ;
                break;
            // Cancels playback and an unfinished recording, then submits; the recording URL sent
            // is whatever the last upload left in voiceRecordUrl.
            case R.id.rl_finish_lan: //完成
                if(isPlayback){ //停掉回放录音
                    cancelPlayBack();
                }
                if(tellStory){ //退出后自动取消录音
                    cancelRecordVoice();
                }
                //提交训练结果
                submitAll();
                break;
        }
    }
    //播放录音回放
    private void playRecordBack(String playpath){
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                playBackFinish();
            }
            @Override
            public void onErrorPlay() {
                playBackFinish();
            }

            @Override
            public void onStopPlay(String url) {
            }
        });
        currentUrl = playpath;
        VoiceManager.instance().play(currentUrl);
        isPlayback = true ;
    }
    //取消录音回放
    private void cancelPlayBack(){
        VoiceManager.instance().onDestory(currentUrl);
        playBackFinish();
    }
    /**
     * Removes the blink, restores the static playback icon and marks playback as ended.
     */
    private void playBackFinish(){
        stopAnimation(im_playback);
        notifyPlayBackAnim();
        isPlayback = false ;
    }
    //开始录音
    private void startRecordVoice(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO,    //请求录音权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,  //请求写入SD卡权限
                        Manifest.permission.READ_EXTERNAL_STORAGE)    //请求读取SD卡权限
                .subscribe(granted -> {
                    if (granted) {
                        // The file name is the current time in milliseconds, as in <records
                        // folder>/<millis>.mp3, so each recording gets a new file.
                        voiceRecordPath = getFilesDir(getApplicationContext()).getPath() + File.separator + System.currentTimeMillis() + ".mp3";
                        //开始录音
                        recordManager = new RecordManager(voiceRecordPath);
                        recordManager.startRecord();
                        tellStory = true ;
                        //开始计时 开启动画
                        startTimer();
                        startAnim();
                    } else {
                        showRejectDialog();
                    }
                });
    }
    //停止录音
    private void stopRecordVoice(){
        tellStory = false ;
        if (recordManager != null) {
            //停止录音
            recordManager.stopRecord();
            recordManager = null ;
            //复位计时,停止播放动画
            closeTimer();
            cancelAnim();
        }

        //loading提示
        LoadingDialogLanUtil.showMessageProgressDialog(this,getResources().getString(R.string.txt_record_be_uploading));
        rl_listen_story.postDelayed(new Runnable() {
            @Override
            public void run() {
                //上传录音
                uploadVoiceFile();
            }
        }, 500);
    }
    //点击取消录音
    private void cancelRecordVoice(){
        tellStory = false ;
        if (recordManager != null) {
            //停止录音
            recordManager.stopRecord();
            recordManager = null ;
            //复位计时,停止播放动画
            voiceRecordPath = "";
            cancelTimer();
            cancelAnim();
        }
    }

    /**
     * The null check on timerTask keeps a second call from starting a second timer; the first tick
     * comes after 100 ms and the next ones every 1000 ms on the Timer's own thread.
     */
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = EXECUTE_LOADING;
                    // Pre-decrement, so the first tick sends 59; about 59 seconds later a tick
                    // sends 0 and the handler stops the recording.
                    msg.arg1 = --mTimerId;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }

    }

    /**
     * Cancels the timer, resets the countdown to 60 and sends EXECUTE_FINISH so the tip text
     * returns; cancelTimer below has the same body.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }

    /**
     * Prefers a record folder under the app's directory on external storage and creates it when
     * needed; if storage is not mounted or the folder still does not exist, the internal files
     * directory is used.
     */
    public File getFilesDir(Context context) {
        File appCacheDir = null;
        //判断sd卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getApplicationInfo().packageName + "/files/record/");
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        if (appCacheDir == null || !appCacheDir.exists()) {
            appCacheDir = context.getFilesDir();
        }
        return appCacheDir;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isPlayback){ //停掉回放录音
                cancelPlayBack();
            }
            if(tellStory){ //退出后自动取消录音
                cancelRecordVoice();
            }
            exitTrain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * The activity finishes only from the dialog's cancel callback; the confirm callback leaves it
     * open.
     */
    private void exitTrain(){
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
    /**
     * The confirm callback sends the user to this app's settings page so the permission can be
     * granted there.
     */
    private void showRejectDialog(){
        DialogUtils.showPermissionRejectDialog(this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                getAppDetailSettingIntent(NewDiscoveryActivity.this);
            }
            @Override
            public void onCancelClick() {

            }
        });
    }
    /**
     * From SDK 9 on, the standard app details settings screen for this package is opened; below
     * that, the older Settings activity is addressed by class name with the package as an extra.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
    /**
     * Registers a listener, records the name in currentUrl and plays the sound. The tip and music
     * names are opened from the assets; any other value is passed to VoiceManager as a URL or
     * path.
     */
    private void playVoice(String path){
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                notifyRecordAnim();
                // Checks currentUrl, not the url argument, so the tip leads to recording only if
                // nothing else has replaced or cleared currentUrl since it started.
                if(currentUrl.equals("scene_tell_story_tip")) {
                    startRecordVoice();
                    currentUrl = "";
                }
            }

            @Override
            public void onErrorPlay() {
                notifyRecordAnim();
                if(currentUrl.equals("scene_tell_story_tip")) {
                    currentUrl = "";
                }
            }

            @Override
            public void onStopPlay(String url) {

            }
        });

        currentUrl = path;
        if(currentUrl.equals("scene_tell_story_tip")){  //录音提示音需要播放特殊处理
            try {
                VoiceManager.instance().play(getAssets().openFd("scene_tell_story_tip.mp3"),"scene_tell_story_tip");;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(currentUrl.equals("newdiscovery_music")){
            try {
                VoiceManager.instance().play(getAssets().openFd("newdiscovery_music.mp3"),"newdiscovery_music");;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            VoiceManager.instance().play(currentUrl,true);
        }
    }
    /**
     * Gives the previous playback view back its static icon, swaps this view to the frame
     * animation and starts it; the cast needs play_back_anim to be a frame animation drawable.
     */
    private void playBackAnim(ImageView iv){
        if(currentPlayImback != null) {
            currentPlayImback.setBackgroundResource(R.mipmap.icon_play_back);
        }
        currentPlayImback = iv;
        currentPlayImback.setBackgroundResource(R.drawable.play_back_anim);
        if (currentplayAnim != null && currentplayAnim.isRunning()) {
            currentplayAnim.stop();
            currentplayAnim = null;
        }
        currentplayAnim = (AnimationDrawable) iv.getBackground();
        currentplayAnim.start();
    }
    /**
     * Turns the playback icon back to its static image and stops the frame animation; the null
     * checks let it run when nothing is playing.
     */
    private void notifyPlayBackAnim() {
        if(currentPlayImback != null) {
            //播放结束图片资源复原
            currentPlayImback.setBackgroundResource(R.mipmap.icon_play_back);
            currentPlayImback = null;
        }
        if (currentplayAnim != null && currentplayAnim.isRunning()) {
            currentplayAnim.stop();
            currentplayAnim = null;
        }
    }
    /**
     * Starts the speaker frame animation the same way as playBackAnim and hides every point while
     * the scene audio plays; noticePoints redraws after each point.
     */
    private void recordVoiceAnimal(ImageView im_playrecord) {
        if(currentPlayIm != null) {
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        currentPlayIm = im_playrecord ;
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        currentAnim = (AnimationDrawable) currentPlayIm.getBackground();
        currentAnim.start();
        for (PointSimple simple : simpleList) {
            simple.setGone(true);
            im_center.noticePoints();
        }
    }
    /**
     * Undoes recordVoiceAnimal and shows the points again; it is called from many paths, and the
     * null checks let it run when no speaker animation is active.
     */
    private void notifyRecordAnim() {
        if(currentPlayIm != null) {
            //播放结束图片资源复原
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
            currentPlayIm = null;
        }
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        for (PointSimple simple : simpleList) {
            simple.setGone(false);
            im_center.noticePoints();
        }
    }
    /**
     * Recording visuals: the points are hidden, the three rings pulse outward and the progress
     * image blinks.
     */
    private void startAnim() {
        for (PointSimple simple : simpleList) {
            simple.setGone(true);
            im_center.noticePoints();
        }
        startAnim1();
        startAnim2();
        startAnim3();
        startAniimation(im_progress);
    }
    /**
     * 开始透明度闪烁的动画
     *
     * @param view ：执行动画的控件
     */
    public void startAniimation(View view) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);// 动画执行的时间
        alphaAnimation.setRepeatCount(Animation.INFINITE);  //设置动画循环
        alphaAnimation.setRepeatMode(Animation.RESTART);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 取消透明度闪烁的动画
     *
     * @param view ：执行动画的控件
     */
    public void stopAnimation(View view) {
        view.clearAnimation();
    }
    /**
     * Shows the points again, stops the ring and progress animations and returns the rings to
     * their resting look.
     */
    private void cancelAnim(){
        for (PointSimple simple : simpleList) {
            simple.setGone(false);
            im_center.noticePoints();
        }
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        stopAnimation(im_progress);
        normalAnim();
    }
    //录音时 各层的缩放动画
    private void startAnim1(){
        iv_wave.setBackgroundResource(R.drawable.shape_circle) ;
        iv_wave.setScaleX(1f);
        iv_wave.setScaleY(1f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.142f, 1f, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0.7f) ;
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.setDuration(1400);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave.startAnimation(set);
    }
    /**
     * Second ring: it picks up where the first ends, at scale 1.142 and alpha 0.7, and grows to
     * 1.284 and 0.4, over the same 1400 ms.
     */
    private void startAnim2(){
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle) ;
        iv_wave_1.setScaleX(1f);
        iv_wave_1.setScaleY(1f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.142f, 1.284f, 1.142f, 1.284f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f,0.4f) ;
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.setDuration(1400);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave_1.startAnimation(set);
    }

    /**
     * Outer ring: 1.284 to 1.428 in scale and 0.4 to 0.1 in alpha, so the three rings together
     * read as one wave that fades as it moves out.
     */
    private void startAnim3(){
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle) ;
        iv_wave_2.setScaleX(1f);
        iv_wave_2.setScaleY(1f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.284f, 1.428f, 1.284f, 1.428f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f,0.1f) ;
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.setDuration(1400);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave_2.startAnimation(set);
    }
    /**
     * In the resting state each ring sits at the outer end of its animated range, with its own
     * static drawable in place of the shared circle.
     */
    private void normalAnim(){
        iv_wave.setScaleX(1.142f);
        iv_wave.setScaleY(1.142f);
        iv_wave_1.setScaleX(1.284f);
        iv_wave_1.setScaleY(1.284f);
        iv_wave_2.setScaleX(1.428f);
        iv_wave_2.setScaleY(1.428f);
        iv_wave.setBackgroundResource(R.drawable.shape_circle_one) ;
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle_two) ;
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle_three) ;
    }

    //请求网络
    private void getSceneDetails(){
        Map<String, String> map = new HashMap<>();
        map.put("sceneId", sceneId);
        ApiEngine.getInstance().getListVocabularyCard(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewFindVocBean>(this,true) {
                    @Override
                    public void onSuccess(NewFindVocBean commenBean) {
                        if(commenBean!=null){
                            setDataView(commenBean);
                        }
                    }

                    @Override
                    public void onError(String msg,String code) {
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
    /**
     * Builds one point per card from the card's x and y, which are fractions of the picture. Each
     * point is shifted left and up by toph and kept between m and 1-2m, where m is toph divided by
     * the picture width or height.
     */
    private void setDataView(NewFindVocBean bean){
        vocabularyList.clear();
        vocabularyList.addAll(bean.getMapCardList());
        simpleList.clear();
        int toph = SizeUtil.dp2px(this,18);
        for(NewFindVocBean.VocabularyBean vocaBean : vocabularyList){
            PointSimple simple  = new PointSimple() ;
            simple.setId(vocaBean.getId());
            simple.setVocabulary_id(vocaBean.getVocabulary_id());
            simple.setContent("");
            // Example with toph 54 px and imgWidth 1080, so m = 0.05: x 0.07 is below 2m and gives
            // 0.05; x 0.5 gives 0.45; x 0.95 leaves 0.05 to the right, below 2m, and gives 1 - 0.1
            // = 0.9.
            if(vocaBean.getVocabulary_x() - toph/(imgWidth * 1.0f) < toph/(imgWidth * 1.0f)){
                simple.setWidthScale(toph/(imgWidth * 1.0f));
            }else{
                float tempRight =  1 - vocaBean.getVocabulary_x() ;
                if(tempRight - toph/(imgWidth * 1.0f) < toph/(imgWidth * 1.0f)){
                    simple.setWidthScale(1 - (toph *2)/(imgWidth * 1.0f));
                }else{
                    simple.setWidthScale(vocaBean.getVocabulary_x() -toph/(imgWidth * 1.0f));
                }
            }
            if(vocaBean.getVocabulary_y() - toph/(imgHeight * 1.0f) < toph/(imgHeight * 1.0f)){
                simple.setHeightScale(toph/(imgHeight * 1.0f));
            }else{
                float tempBottom =  1 - vocaBean.getVocabulary_y() ;
                if(tempBottom - toph/(imgHeight * 1.0f) < toph/(imgHeight * 1.0f)){
                    simple.setHeightScale(1 - (toph *2)/(imgHeight * 1.0f));
                }else{
                    simple.setHeightScale(vocaBean.getVocabulary_y() -toph/(imgHeight * 1.0f));
                }
            }
            simpleList.add(simple);
        }
        // The points are passed in before the background, and scene_audio is kept for the speaker
        // button, which does nothing while it is empty.
        im_center.setPoints(simpleList);
        im_center.setImgBg(imgWidth,imgHeight,bean.getScene_img());
        scene_audio = bean.getScene_audio() ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if(requestCode == 1056){
                finish();
            }else if (requestCode == 1008) {
                //词汇训练的结果   返回各词汇的掌握情况
                String id = intent.getStringExtra("vocabulary_id");
                String isLearned = intent.getStringExtra("isLearned");
                report_train_id = intent.getStringExtra("report_train_id") ;
                setVocabulayResult(id,isLearned);
            }
        }else if(resultCode == 1001){
            if(requestCode == 1056){
                cardVOBeanList = (List<CardVOBean>) (intent.getExtras().getSerializable("cardVOBeanList")) ;
            }
        }  else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //处理各词汇的掌握情况 是否全部掌握
    private void setVocabulayResult(String id,String isLearn){
        for(PointSimple simple : simpleList){
            if(simple.getVocabulary_id().equals(id)){
                simple.setIsLearned(isLearn);
                break;
            }
        }
        im_center.noticePoints();
        int learnCount = 0 ;
        for(PointSimple simple : simpleList){
            if(simple.getIsLearned().equals("1")){
                learnCount ++ ;
            }
        }
        // Once every point is learned, no recording has been uploaded and the hint was not shown
        // before, the pointer is sent to the record button once per screen.
        if(learnCount == simpleList.size()){ //表示全部学完,需要插入行为
            if(!isShowRecordTip && TextUtils.isEmpty(voiceRecordUrl)){ //没有录音,需要播放按下一步之后的动画
                lastMoveTime = System.currentTimeMillis();
                isShowRecordTip = true ;
                int[]tempLocation = new int[2] ;
                iv_wave.getLocationOnScreen(tempLocation);
                int left = tempLocation[0] ;
                int top = tempLocation[1] ;
                // The pointer target is iv_wave's screen position moved 49 dp right and down.
                int btnhH = SizeUtil.dp2px(this,49) ;
                showAlphaAnim(left + btnhH ,top + btnhH);
                playTipVoice = true ;
            }
        }
    }


    /**
     * Idle hint: it is skipped while paused or while any audio or recording runs, and while no
     * point is learned it points at the first point, offset by 16.2 dp.
     */
    private void showAnim(){
        if(!canShowAnim){
            return;
        }
        if(tellStory || isPlayback || isPlayVoice){ //正在录音，正在播放录音，正在回放不允许播放动画
            return;
        }
        //1 如果有获得的知识点,不需要播放
        boolean hasPoint = false ;
        for(PointSimple simple : simpleList){
            if(simple.getIsLearned().equals("1")){
                hasPoint = true ;
                break;
            }
        }
        if(!hasPoint){
            if(simpleList!=null && simpleList.size()>0){
                int[]tempLocation = new int[2] ;
                simpleList.get(0).getIm_point().getLocationOnScreen(tempLocation);
                int left = tempLocation[0] ;
                int top = tempLocation[1] ;
                int btnhH = SizeUtil.dp2px(this,16.2f) ;
                showAlphaAnim(left + btnhH ,top + btnhH);
            }
        }
    }

    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        lastMoveTime = System.currentTimeMillis();
        mHandler.postDelayed(mRunnable, 1000);
        canShowAnim  = true ;
        if(simpleList!=null && simpleList.size()>0){
            im_center.noticePoints();
        }
    }
    /**
     * True only between onResume and onPause; showAnim checks it before showing the hint.
     */
    private boolean canShowAnim = false ;
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        mHandler.removeCallbacks(mRunnable);
        canShowAnim = false ;
        if(currentUrl.equals("scene_tell_story_tip")){
            VoiceManager.instance().onDestory(currentUrl);
            currentUrl = "";
        }
        if(tellStory){ //退出后自动取消录音
            cancelRecordVoice();
        }
        if(isPlayback){ //停掉回放录音,再点击不会跳出录音提示
            cancelPlayBack();
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Reposts itself every second; after more than showAnimTime seconds (5 s) without a tap it
     * calls showAnim and restarts the idle clock.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //间隔1秒检测
            if (System.currentTimeMillis() - lastMoveTime > showAnimTime * 1000) {//超过showAnimTime秒没有操作就显示小手指提示
                showAnim();
                lastMoveTime = System.currentTimeMillis();
            }
            mHandler.postDelayed(this, 1000);
        }
    };
    //添加小手指的透明度动画
    private void showAlphaAnim(float startx,float starty){
        im_poiter.setVisibility(View.INVISIBLE);
        ObjectAnimator translationXAnimatornow = ObjectAnimator.ofFloat(im_poiter, "translationX", new float[]{0,startx });
        ObjectAnimator translationYAnimatornow = ObjectAnimator.ofFloat(im_poiter, "translationY", new float[]{0,starty});
        AnimatorSet animatornow = new AnimatorSet();
        animatornow.playTogether(translationXAnimatornow, translationYAnimatornow);
        animatornow.setDuration(10);
        animatornow.start();
        animatornow.addListener(new Animator.AnimatorListener() {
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
     * Blinks the pointer twice over 1.5 s, then hides it and resets the idle clock, so the next
     * hint waits five seconds from the end of this one.
     */
    private void showpoiterAlphaAnim(){
        ObjectAnimator alpha_start = ObjectAnimator.ofFloat(im_poiter,"alpha",new float[]{0.2f,1f,0.2f,1f});
        alpha_start.setDuration(1500);
        alpha_start.start();
        alpha_start.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                im_poiter.setVisibility(View.GONE);
                //动画结束再更新创建时间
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

    //上传录音文件
    private void uploadVoiceFile(){
        File file = new File(voiceRecordPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiEngine.getInstance().uploadOneFile(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogLanUtil.dismissProgressDialog();
                        if("timeout".equals(e.getMessage())){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        voiceUpdateFailed();
                    }

                    @Override
                    public void onNext(UploadBean evaluationResultBean) {
                        LoadingDialogLanUtil.dismissProgressDialog();
                        if(evaluationResultBean!=null){
                            if(evaluationResultBean.getError().equals("0")){//成功
                                voiceRecordUrl = evaluationResultBean.getUrl() ;
                            }else{
                                voiceUpdateFailed();
                            }
                        }else{
                            voiceUpdateFailed();
                        }
                    }
                });
    }
    //上传录音失败
    private void voiceUpdateFailed() {
        voiceRecordUrl = "" ;
        voiceRecordPath = "" ;
        tv_record_tip.setText(R.string.txt_tell_story);
        ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_record_upload_failed));
    }


    /**
     * Returns false when there is no active network, otherwise whether that network is available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
            return networkInfo.isAvailable();
        return false;
    }

    //提交发现故事的训练结果
    private void submitAll(){
        DiscoverySubmitBean bean = new DiscoverySubmitBean() ;
        bean.setUserId(dataBean.getUser_id());
        bean.setSceneId(sceneId);
        bean.setReportId(report_train_id);
        bean.setTrainModel(train_model);
        bean.setAudioUrl(voiceRecordUrl);
        boolean isLoading = true ;
        if(train_model.equals("3")){
            isLoading = false;
            LoadingDialogLanUtil.showMessageProgressDialog(this,"作业提交中...");
            bean.setWork_id(work_task_id);
        }
        Gson gson = new Gson() ;
        RequestBody body = RequestBody.create( gson.toJson(bean),MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitDiscovery(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(this,isLoading) {
                    @Override
                    public void onSuccess(SubmitLogicalBean commenBean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if(commenBean!=null) {
                            if(train_model.equals("0")){
                                //跳转到完成页面
                                goFinish(commenBean.getReport_train_id());
                            }else if(train_model.equals("3")){
                                //作业提交成功 提示后关闭页面
                                ToastNewUtils.getInstance(NewDiscoveryActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success),R.mipmap.icon_good);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg,String code) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
    /**
     * After 500 ms, opens the finish page with the report id returned by the submit (the
     * parameter, not the field) and closes this screen.
     */
    private void goFinish(String report_train_id){
        im_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                //跳转到完成页面
                Intent intent1 =new Intent(NewDiscoveryActivity.this, NewDiscoveryFinishActivity.class);
                intent1.putExtra("sceneId",sceneId);
                intent1.putExtra("train_name",train_name);
                intent1.putExtra("train_model",train_model);
                intent1.putExtra("report_train_id",report_train_id);
                intent1.putExtra("work_task_id",work_task_id);
                startActivity(intent1);
                finish();
            }
        },500);
    }
}
