/*
 * Runs one scene-card training screen. It loads a scene card from the server, puts a tappable
 * marker on the card image for each vocabulary entry, and opens a per-word training screen when a
 * marker is tapped. Word results come back through onActivityResult or an EventBus event and mark
 * markers as learned; once all are learned, and nothing has been uploaded yet, a pointer directs
 * the child to the record button. Recording needs permissions, counts down 60 seconds on a Timer
 * thread whose ticks reach the main thread through a Handler, and ends in an upload whose URL is
 * passed to the question screen. The flags tellStory, isPlayback and isPlayVoice, plus currentUrl,
 * describe which audio is active, and each button stops the other activities before starting its
 * own.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.PointSimple;
import com.example.eastsound.bean.SceneDetailBean;
import com.example.eastsound.bean.SceneVoTrainEvent;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogUtil;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneTrainActivity extends BaseActivity implements View.OnClickListener {

    private String train_scene_id;
    private String train_name;
    private String level;
    private String levelId;
    private String train_model;
    /**
     * Starts empty but onCreate overwrites it with the intent extra, which is null when that extra
     * is absent.
     */
    private String work_task_id = "";
    /**
     * Taken from each per-word result (activity result or event) and put into the intent of every
     * child screen started later, so a value returned by one child is passed on to the next.
     */
    private String report_train_id = "";
    private ImageView im_exit_game;
    private ImageView im_tip;
    private RelativeLayout rl_listen_story;
    private ImageView im_playrecord;
    private RelativeLayout rl_next_tip;
    private ImageLayout im_center;
    private ImageView iv_wave;
    private ImageView iv_wave_1;
    private ImageView iv_wave_2;
    private ImageView im_poiter;
    private TextView tv_record_tip;
    private ImageView im_scene_train_next;
    private ImageView im_playback;
    /**
     * Time in milliseconds of the last click or hint; mRunnable compares it with showAnimTime to
     * decide when the idle pointer hint is due.
     */
    private long lastMoveTime = 0;
    /**
     * Idle threshold in seconds: with 5, a hint is attempted once more than 5000 ms pass without a
     * click or another hint.
     */
    private int showAnimTime = 5;
    private ImageView im_progress;
    /**
     * The image views now showing the trumpet and playback frame animations; each is set back to
     * its static icon and nulled when its animation stops.
     */
    private ImageView currentPlayIm;
    private ImageView currentPlayImback;
    private AnimationDrawable currentAnim;
    private AnimationDrawable currentplayAnim;
    /**
     * True while scene audio plays; the im_playrecord click toggles it, and the play listener and
     * the other buttons clear it.
     */
    private boolean isPlayVoice;
    private RecordManager recordManager;


    /**
     * Defers the first load by 200 ms after onCreate. The how-to dialog shows only while the
     * stored flag is false, and showTrainDescribeDialog sets that flag, so it appears once; the
     * scene details are requested every time.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!SharedPreferencesUtil.getInstance().getBoolean("first_scene_train", false)) {
                    showTrainDescribeDialog();
                }
                getSceneDetails();
            }
        }
    };

    private RelativeLayout rl_play_tip;
    /**
     * True from the moment recording really starts, after permission is granted, until it is
     * stopped or cancelled.
     */
    private boolean tellStory = false;
    private boolean isPlayback = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Local path of the latest recording. A cancelled recording or a failed upload empties it, and
     * the playback button then refuses to play.
     */
    private String voiceRecordPath = "";
    /**
     * Seconds left in the recording, reset to 60 when the timer closes or is cancelled. It is read
     * and decremented under the activity's monitor because the TimerTask runs on the Timer thread.
     */
    private int mTimerId = 60;

    /**
     * Message codes for the countdown handler: EXECUTE_LOADING carries the seconds left in arg1
     * and the posting task in obj, and EXECUTE_FINISH resets the label.
     */
    public static final int EXECUTE_LOADING = 0x4000;
    public static final int EXECUTE_FINISH = 0x11000;

    /**
     * Created on the main thread, so it updates the mm:ss label there from ticks posted by the
     * Timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING:
                    // Drops ticks posted by a task that has since been replaced or cancelled,
                    // because closeTimer and cancelTimer null timerTask before a queued tick may
                    // be handled.
                    if (msg.obj != timerTask) {
                        break;
                    }
                    // Formats the seconds left: arg1 59 shows "00:59", arg1 7 shows "00:07", and
                    // arg1 0 shows "00:00" and then ends the recording through stopRecordVoice,
                    // which also uploads it.
                    if (msg.arg1 < 10) {
                        tv_record_tip.setText("00:0" + msg.arg1);
                    } else if (msg.arg1 == 60) {
                        tv_record_tip.setText("01:00");
                    } else {
                        tv_record_tip.setText("00:" + msg.arg1);
                    }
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
    /**
     * Key of the audio VoiceManager was last asked to play: the recording path, the scene audio
     * URL, or "scene_tell_story_tip" for the bundled prompt. Several places test for that marker
     * to stop the prompt before its finish callback can start recording.
     */
    private String currentUrl = "";
    /**
     * vocabularyList holds the server's word entries and simpleList the markers built from them in
     * the same order. Taps find the entry by id; results find the marker by vocabulary id.
     */
    private List<SceneDetailBean.MapCardVocabularyRelationship> vocabularyList = new ArrayList<>();
    private List<PointSimple> simpleList = new ArrayList<>();
    /**
     * Numbered question lines built in setDataView: problem type 1 goes into questionTipTwo and
     * any other type into questionTipOne.
     */
    private String questionTipOne = "";
    private String questionTipTwo = "";
    /**
     * Sent to the question screen, and replaced when that screen returns result code 1001.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();
    /**
     * Server URL of the uploaded recording. A non-empty value means an upload succeeded, and it
     * stops the all-learned recording hint from showing.
     */
    private String voiceRecordUrl;
    private AlertDialog mAlertDialog;
    private boolean playTipVoice = false;
    private String scene_audio;
    /**
     * Lets the all-learned hint fire at most once per activity instance.
     */
    private boolean isShowRecordTip = false;
    /**
     * Main-thread handler that reschedules mRunnable every second between onResume and onPause.
     */
    private Handler mHandler = new Handler();
    /**
     * Polls once per second. After more than showAnimTime seconds without interaction it calls
     * showAnim and resets lastMoveTime even when showAnim returns early, so a hint is attempted
     * about every five idle seconds.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastMoveTime > showAnimTime * 1000) {
                showAnim();
                lastMoveTime = System.currentTimeMillis();
            }
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * True only between onResume and onPause; while it is false, showAnim returns at once.
     */
    private boolean canShowAnim = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_scene_train);
        train_scene_id = getIntent().getStringExtra("train_scene_id");
        train_name = getIntent().getStringExtra("train_name");
        level = getIntent().getStringExtra("level");
        levelId = getIntent().getStringExtra("levelId");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        initView();
        // Scene loading waits 200 ms in mHandler1, and onDestroy removes the message if the
        // activity dies before then.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks and the deferred load, so neither runs against this
        // activity's views after destruction.
        handler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Stores the flag before the dialog shows, so it counts as seen whatever way the dialog is
     * closed.
     */
    private void showTrainDescribeDialog() {
        SharedPreferencesUtil.getInstance().put("first_scene_train", true);
        DialogUtils.showSceneTrainDescribeDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {


            }

            @Override
            public void onConfirmClick() {
            }
        });
    }

    private void initView() {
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
        normalAnim();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // widthPixels receives the display height and heightPixels the display width; the test
        // below works on these two locals.
        int widthPixels = outMetrics.heightPixels;
        int heightPixels = outMetrics.widthPixels;
        // Picks the side that limits a 319:455 image. With widthPixels 2340 and heightPixels 1080,
        // 1080*16=17280 is below 2340*9=21060, so the size comes from heightPixels:
        // 1080*319/375=918 by 1080*455/375=1310 after integer division. With widthPixels 1280 and
        // heightPixels 800 the test fails, giving 1280*319/667=612 by 873.
        if (heightPixels * 16 < widthPixels * 9) {
            imgWidth = heightPixels * 319 / 375;
            imgHeight = heightPixels * 455 / 375;
        } else {
            imgWidth = widthPixels * 319 / 667;
            imgHeight = widthPixels * 455 / 667;
        }
        // imgWidth and imgHeight also turn the marker radius into image fractions in setDataView,
        // so they are set here, before the deferred details load can arrive.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_center.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        im_center.setLayoutParams(params);
        im_center.setPointClickListener(new ImageLayout.PointClickListener() {
            @Override
            public void pointClick(PointSimple pointSimple) {
                // Finds the word whose id matches the tapped marker; a marker with no matching
                // entry ignores the tap.
                SceneDetailBean.MapCardVocabularyRelationship vocabularyBean = null;
                for (SceneDetailBean.MapCardVocabularyRelationship vvBean : vocabularyList) {
                    if (vvBean.getId().equals(pointSimple.getId())) {
                        vocabularyBean = vvBean;
                        break;
                    }
                }
                if (vocabularyBean != null) {
                    // Offline, only the network error dialog shows and no screen opens.
                    if (!isNetworkConnected()) {
                        DialogUtils.showNetworkErrorDialog(SceneTrainActivity.this, null);
                    } else {
                        Intent intent = new Intent(SceneTrainActivity.this, SceneVocabularyTrainActivity.class);
                        intent.putExtra("train_scene_id", train_scene_id);
                        intent.putExtra("train_name", train_name);
                        intent.putExtra("level", level);
                        intent.putExtra("levelId", levelId);
                        intent.putExtra("train_model", train_model);
                        intent.putExtra("work_task_id", work_task_id);
                        intent.putExtra("vocabulary_id", vocabularyBean.getVocabulary_id());
                        intent.putExtra("report_train_id", report_train_id);
                        // Request 1008 is handled in onActivityResult, which records whether the
                        // word was learned.
                        startActivityForResult(intent, 1008);
                    }
                }
            }
        });
        train_scene_id=getIntent().getStringExtra("train_scene_id");
    }

    /**
     * Passes currentUrl to VoiceManager.onDestory, sets the trumpet icon and markers back, and
     * clears isPlayVoice, so the scene audio state is idle after returning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VoiceManager.instance().onDestory(currentUrl);
        notifyRecordAnim();
        isPlayVoice = false;
    }

    @Override
    public void onBackPressed() {
        // The Jzvd video player handles back first; when it consumes the press, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Gets word results on the main thread and applies them exactly as a 1008 activity result
     * does, report id included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(SceneVoTrainEvent bean) {
        String vocabularyId = bean.getVocabulary_id();
        String isLearned = bean.getIsLearned();
        report_train_id = bean.getReport_train_id();
        setVocabulayResult(vocabularyId, isLearned);
    }

    @Override
    public void onClick(View view) {
        // Any click counts as interaction and puts off the idle hint by a full five seconds.
        lastMoveTime = System.currentTimeMillis();
        // A click during the tell-story prompt stops it and clears currentUrl, so a later finish
        // callback does not start recording.
        if (currentUrl.equals("scene_tell_story_tip")) {
            VoiceManager.instance().onDestory(currentUrl);
            currentUrl = "";
        }
        // Every button except exit needs a network. The check runs before any state changes, so an
        // offline click leaves playback and recording running.
        if (view.getId() != R.id.im_exit_game
                && !isNetworkConnected()) {
            DialogUtils.showNetworkErrorDialog(SceneTrainActivity.this, null);
            return;
        }
        switch (view.getId()) {
            // Exit first stops playback and discards an unfinished recording. The activity
            // finishes only from the exit dialog's cancel callback.
            case R.id.im_exit_game:
                //退出训练
                if (isPlayback == true) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                exitTrain();
                break;
            // Before the question-tip dialog opens, playback stops and an unfinished recording is
            // discarded.
            case R.id.im_tip:
                //提示
                if (isPlayback == true) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                showSceneTrainTipDialog(SceneTrainActivity.this);
                break;
            // Record button as a toggle: when idle it plays the bundled prompt, whose finish
            // callback asks for permissions and starts recording; while recording it stops and
            // uploads.
            case R.id.rl_listen_story:
                //录音
                if (isPlayback == true) {
                    cancelPlayBack();
                }
                if (isPlayVoice) {
                    VoiceManager.instance().onDestory(currentUrl);
                    notifyRecordAnim();
                    isPlayVoice = false;
                }
                if (!tellStory) {
                    /**播放提示音**/
                    playVoice("scene_tell_story_tip");
                } else {
                    stopRecordVoice();
                }
                break;
            case R.id.im_playrecord:
                // Scene audio toggle. It first discards any recording, resets the trumpet icon and
                // stops playback; when the scene has no audio URL it returns with isPlayVoice
                // unchanged.
                if (tellStory) {
                    cancelRecordVoice();
                }
                notifyRecordAnim();
                if (isPlayback == true) {
                    cancelPlayBack();
                }
                //播放场景音频
                if (TextUtils.isEmpty(scene_audio)) {
                    return;
                }
                // isPlayVoice flips after the branch, so the first click plays and sets it true,
                // and the next click stops the audio and sets it false.
                if (isPlayVoice) {
                    VoiceManager.instance().onDestory(currentUrl);
                } else {
                    playVoice(scene_audio);
                    recordVoiceAnimal(im_playrecord);
                }
                isPlayVoice = !isPlayVoice;
                break;
            // Opens the question screen with everything gathered here. The cast needs
            // cardVOBeanList to be Serializable, which the ArrayList created in this class is.
            case R.id.im_scene_train_next:
                //进入问答
                if (isPlayback == true) {
                    cancelPlayBack();
                }
                if (tellStory) {
                    cancelRecordVoice();
                }
                Intent intent = new Intent(SceneTrainActivity.this, SceneAnswerQuestionActivity.class);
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
                // Request 1056: RESULT_OK finishes this screen, and result code 1001 brings back
                // an updated card list.
                startActivityForResult(intent, 1056);
                break;
            case R.id.im_playback:
                // Playing back the recording first stops scene audio. It is refused while
                // recording and when there is no local recording path.
                if (isPlayVoice) {
                    VoiceManager.instance().onDestory(currentUrl);
                    notifyRecordAnim();
                    isPlayVoice = false;
                }
                if (tellStory) {
                    ToastNewUtils.getInstance(SceneTrainActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_is_record_please_wait));
                    return;
                }
                if (isPlayback == false) {
                    if (TextUtils.isEmpty(voiceRecordPath)) {
                        ToastNewUtils.getInstance(SceneTrainActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_record_first));
                        return;
                    }
                    // Clears any leftover view animation before starting both the blinking alpha
                    // and the frame animation on the same button.
                    im_playback.clearAnimation();
                    im_playback.invalidate();
                    startAniimation(im_playback);
                    playBackAnim(im_playback);
                    playRecordBack(this.voiceRecordPath);

                } else {
                    cancelPlayBack();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Registers a listener whose finish and error callbacks reset the playback button, then plays
     * the local file and marks playback active. The stop callback leaves the state alone, because
     * cancelPlayBack resets it itself.
     */
    private void playRecordBack(String voiceRecordPath) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                playBackFinish();
                //播放完成
            }

            @Override
            public void onErrorPlay() {
                //播放失败
                playBackFinish();
            }

            @Override
            public void onStopPlay(String url) {
                //停止播放

            }
        });
        currentUrl = voiceRecordPath;
        VoiceManager.instance().play(currentUrl);
        isPlayback = true;
    }

    /**
     * Stops the current audio and resets the playback UI at once instead of waiting for a
     * callback.
     */
    private void cancelPlayBack() {
        VoiceManager.instance().onDestory(currentUrl);
        playBackFinish();
    }

    private void playBackFinish() {
        stopAnimation(im_playback);
        notifyPlayBackAnim();
        isPlayback = false;
    }


    /**
     * Asks for microphone and storage permissions on each attempt. When granted, it names the file
     * after the current millisecond timestamp with .mp3 under getFilesDir, starts RecordManager,
     * sets tellStory and starts the countdown and ripple; when denied, it offers the settings
     * screen and changes no state.
     */
    private void startRecordVoice() {
        final RxPermissions rxPermissions = new RxPermissions(SceneTrainActivity.this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(getFilesDir(getApplicationContext()).getPath()).append(File.separator).append(System.currentTimeMillis()).append(".mp3");
                        String filePath = sb.toString();
                        // The path is saved before recording starts, so stopRecordVoice can upload
                        // it and cancelRecordVoice can clear it.
                        voiceRecordPath = filePath;
                        recordManager = new RecordManager(filePath);
                        recordManager.startRecord();
                        tellStory = true;
                        startTimer();
                        startAnim();
                    } else {
                        showRejectDialog();
                    }
                });


    }

    /**
     * Ends a recording normally: clears tellStory, stops the recorder and countdown (closeTimer
     * also resets the label), then shows a progress dialog and uploads 500 ms later. With no
     * active recorder, the dialog and upload still run on whatever voiceRecordPath holds.
     */
    private void stopRecordVoice() {
        tellStory = false;
        if (recordManager != null) {
            recordManager.stopRecord();
            recordManager = null;
            closeTimer();
            cancelAnim();
        }
        LoadingDialogUtil.showMessageProgressDialog(SceneTrainActivity.this, getResources().getString(R.string.txt_record_be_uploading));
        rl_listen_story.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadVoiceFile();
            }
        }, 500);

    }

    /**
     * Discards a recording: stops the recorder, forgets the path so playback and upload cannot use
     * it, and resets the countdown. The file is not deleted here, and with no active recorder only
     * tellStory is cleared.
     */
    private void cancelRecordVoice() {
        tellStory = false;
        if (recordManager != null) {
            recordManager.stopRecord();
            recordManager = null;
            voiceRecordPath = "";
            cancelTimer();
            cancelAnim();
        }

    }

    /**
     * Starts one Timer that first fires after 100 ms and then every second; the null check on
     * timerTask stops a second call from creating another task.
     */
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = EXECUTE_LOADING;
                    // Each message carries the task that posted it, so the handler can drop ticks
                    // from a replaced task.
                    message.obj = this;
                    // The identity check and decrement run under the activity lock, the same lock
                    // closeTimer and cancelTimer hold while nulling timerTask, so a cancelled task
                    // cannot decrement the reset counter.
                    synchronized (SceneTrainActivity.this) {
                        if (timerTask != this) {
                            return;
                        }
                        message.arg1 = --mTimerId;
                    }
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }
    }

    /**
     * Cancels the Timer, forgets the task and resets the count to 60 under the lock, then posts
     * EXECUTE_FINISH to reset the label.
     */
    private void closeTimer() {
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
     * Does the same steps as closeTimer; called when a recording is discarded rather than
     * finished.
     */
    private void cancelTimer() {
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
     * 获取录音保存目录，外部存储不可用时返回应用内部文件目录
     */
    public File getFilesDir(Context context) {
        // Uses Android/data/<package>/files/record on external storage only when it is mounted,
        // creating the folders when needed.
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getApplicationInfo().packageName + "/files/record/");
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }

        // Falls back to internal app storage when external storage is not mounted or the folder
        // could not be created.
        if (appCacheDir == null || !appCacheDir.exists()) {
            return context.getFilesDir();
        }
        return appCacheDir;
    }



    /**
     * Shows the exit dialog. The activity finishes from the cancel callback, and confirm keeps the
     * user in training.
     */
    private void exitTrain() {
        DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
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
     * Confirming opens this app's system settings page so the permission can be granted there.
     */
    private void showRejectDialog() {
        DialogUtils.showPermissionRejectDialog(this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                getAppDetailSettingIntent(SceneTrainActivity.this);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 打开应用详情设置页面
     */
    private void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API level 9 and above use the application-details action with a package: URI; lower
        // levels use the older InstalledAppDetails component with the package name as an extra.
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
     * Plays the bundled prompt or a remote audio URL. On finish it resets the trumpet and, only
     * for the prompt, starts recording; an error during the prompt just clears the marker, so no
     * recording starts.
     */
    private void playVoice(String voiceRecordPath) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String filepath) {
                notifyRecordAnim();
                isPlayVoice = false;
                if (currentUrl.equals("scene_tell_story_tip")) {
                    startRecordVoice();
                    currentUrl = "";
                }
            }

            public void onErrorPlay() {
                //播放失败
                notifyRecordAnim();
                isPlayVoice = false;
                if (currentUrl.equals("scene_tell_story_tip")) {
                    currentUrl = "";
                }
            }

            @Override
            public void onStopPlay(String filepath) {
                //停止播放
            }

        });
        /**播放音频**/
        currentUrl = voiceRecordPath;
        // currentUrl is set before playing so the listener can recognise the prompt. The prompt is
        // read from app assets through a file descriptor, and an IOException is only logged,
        // leaving currentUrl set to the marker.
        if (currentUrl.equals("scene_tell_story_tip")) {
            try {
                AssetFileDescriptor afd = getAssets().openFd("scene_tell_story_tip.mp3");
                VoiceManager.instance().play(afd, "scene_tell_story_tip");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(currentUrl, true);
        }
    }

    /**
     * Sets the view's background to the play_back_anim frame animation and starts it, after
     * setting any earlier view back to its static icon and stopping its animation. The cast works
     * only if that drawable is an AnimationDrawable.
     */
    private void playBackAnim(ImageView imageView) {
        if (currentPlayImback != null) {
            currentPlayImback.setBackgroundResource(R.mipmap.icon_play_back);
        }
        currentPlayImback = imageView;
        currentPlayImback.setBackgroundResource(R.drawable.play_back_anim);
        if (currentplayAnim != null && currentplayAnim.isRunning()) {
            currentplayAnim.stop();
            currentplayAnim = null;
        }
        currentplayAnim = (AnimationDrawable) currentPlayImback.getBackground();
        currentplayAnim.start();
    }

    /**
     * Sets the static playback icon back and stops the frame animation; with nothing active, both
     * null checks make it do nothing.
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
     * Same pattern with trumpet_anim for scene audio. It also hides every vocabulary marker while
     * audio plays, redrawing after each change.
     */
    private void recordVoiceAnimal(ImageView imageView) {
        if (currentPlayIm != null) {
            //取消掉之前的
            currentPlayIm.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        currentPlayIm = imageView;
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        if (currentAnim != null && currentAnim.isRunning()) {
            currentAnim.stop();
            currentAnim = null;
        }
        currentAnim = (AnimationDrawable) currentPlayIm.getBackground();
        currentAnim.start();
        for (int i = 0; i < simpleList.size(); i++) {
            simpleList.get(i).setGone(true);
            im_center.noticePoints();
        }
    }

    /**
     * Reverses recordVoiceAnimal: static trumpet icon, animation stopped and all markers visible.
     * Many stop paths call it, so it does not assume an animation is running.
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
        for (int i = 0; i < simpleList.size(); i++) {
            simpleList.get(i).setGone(false);
            im_center.noticePoints();
        }
    }

    /**
     * Recording visuals: markers hidden, the three rings rippling and the progress image blinking.
     */
    private void startAnim() {
        for (int i = 0; i < simpleList.size(); i++) {
            simpleList.get(i).setGone(true);
            im_center.noticePoints();
        }
        startAnim1();
        startAnim2();
        startAnim3();
        startAniimation(im_progress);

    }

    /**
     * Loops the view's alpha from 0.1 to 1.0 every 1000 ms until clearAnimation; used for the
     * progress image and the playback button.
     */
    public void startAniimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        view.setAnimation(animation);
        animation.start();
    }

    public void stopAnimation(View view) {
        view.clearAnimation();
    }


    /**
     * Undoes startAnim: markers shown, ring and progress animations cleared, and rings back to
     * their resting size and colour.
     */
    private void cancelAnim() {
        for (int i = 0; i < simpleList.size(); i++) {
            simpleList.get(i).setGone(false);
            im_center.noticePoints();
        }
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        stopAnimation(im_progress);
        normalAnim();
    }

    /**
     * Inner ring grows from 1 to 1.142 about its centre and fades from 1 to 0.7 over 1400 ms,
     * repeating. The view's own scale is set to 1 first, because normalAnim leaves it at 1.142 and
     * the animation scales on top of it.
     */
    private void startAnim1() {
        iv_wave.setBackgroundResource(R.drawable.shape_circle);
        iv_wave.setScaleX(1.0f);
        iv_wave.setScaleY(1.0f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.142f, 1, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
        set.setDuration(1400);
        scaleAnimation.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave.startAnimation(set);
    }

    /**
     * Middle ring starts where the inner one ends, 1.142 to 1.284 with alpha 0.7 to 0.4, so the
     * three rings read as one outward ripple.
     */
    private void startAnim2() {
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_1.setScaleX(1.0f);
        iv_wave_1.setScaleY(1.0f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.142f, 1.284f, 1.142f, 1.284f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.4f);
        scaleAnimation.setDuration(1400);
        set.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave_1.startAnimation(set);
    }

    /**
     * Outer ring ends the ripple, growing from 1.284 to 1.428 while alpha drops from 0.4 to 0.1.
     */
    private void startAnim3() {
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_2.setScaleX(1.0f);
        iv_wave_2.setScaleY(1.0f);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.284f, 1.428f, 1.284f, 1.428f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.1f);
        scaleAnimation.setDuration(1400);
        set.setDuration(1400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        iv_wave_2.startAnimation(set);
    }


    /**
     * Resting state: each ring keeps the end scale of its ripple stage and its own static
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
     * Fetches the scene by train_scene_id on the IO scheduler and applies it on the main thread.
     * Only error code "-105" shows the network dialog; other errors show nothing here.
     */
    private void getSceneDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("train_scene_id", train_scene_id);
        ApiEngine.getInstance().getSceneDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneDetailBean>(this, true) {
                    @Override
                    public void onSuccess(SceneDetailBean sceneDetailBean) {
                        setDataView(sceneDetailBean);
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


    private int imgWidth;
    private int imgHeight;

    /**
     * Rebuilds the markers from the server entries, sets the card image, builds the question tips
     * and saves the scene audio URL.
     */
    private void setDataView(SceneDetailBean sceneDetailBean) {
        vocabularyList.clear();
        vocabularyList.addAll(sceneDetailBean.getMapCard().getMapCardVocabularyRelationshipList());
        simpleList.clear();
        // The 18 dp marker radius in pixels; dividing it by imgWidth or imgHeight turns it into a
        // fraction of the image.
        int radius = SizeUtil.dp2px(this, 18);
        for (SceneDetailBean.MapCardVocabularyRelationship bean : vocabularyList) {
            PointSimple pointSimple = new PointSimple();
            pointSimple.setId(bean.getId());
            pointSimple.setVocabulary_id(bean.getVocabulary_id());
            pointSimple.setContent("");
            // Turns the entry's centre fraction x into a left offset, x minus one radius, kept
            // within r and 1-2r where r is the radius fraction. With imgWidth 918 and radius 54
            // px, r is about 0.0588: x 0.5 gives 0.4412, x 0.05 (below 2r) gives 0.0588, and x
            // 0.95 gives 0.8824.
            if (bean.getVocabulary_x() - radius / (imgWidth * 1.0f) < radius / (imgWidth * 1.0f)) {
                pointSimple.setWidthScale(radius / (imgWidth * 1.0f));
            } else if ((1 - bean.getVocabulary_x()) - radius / (imgWidth * 1.0f) < radius / (imgWidth * 1.0f)) {
                pointSimple.setWidthScale(1 - radius * 2 / (imgWidth * 1.0f));
            } else {
                pointSimple.setWidthScale(bean.getVocabulary_x() - radius / (imgWidth * 1.0f));
            }

            // The vertical offset follows the same rule, using imgHeight.
            if (bean.getVocabulary_y() - radius / (imgHeight * 1.0f) < radius / (imgHeight * 1.0f)) {
                pointSimple.setHeightScale(radius / (imgHeight * 1.0f));
            } else if ((1 - bean.getVocabulary_y()) - radius / (imgHeight * 1.0f) < radius / (imgHeight * 1.0f)) {
                pointSimple.setHeightScale(1 - radius * 2 / (imgHeight * 1.0f));
            } else {
                pointSimple.setHeightScale(bean.getVocabulary_y() - radius / (imgHeight * 1.0f));
            }
            simpleList.add(pointSimple);
        }

        im_center.setPoints(simpleList);
        im_center.setImgBg(imgWidth, imgHeight, sceneDetailBean.getMapCard().getCard_img());
        int sum1 = 0;
        int sum2 = 0;
        // Each question is numbered within its group and ends with a newline: two type-1 questions
        // A and B add "1、A\n2、B\n" to questionTipTwo.
        for (int i = 0; i < sceneDetailBean.getMapCard().getMapPromptQuestionList().size(); i++) {
            SceneDetailBean.MapPromptQuestionBean bean = sceneDetailBean.getMapCard().getMapPromptQuestionList().get(i);
            if (bean.getProblem_type() == 1) {
                sum2 = sum2 + 1;
                questionTipTwo = questionTipTwo + sum2 + "、" + bean.getProblem_content() + "\n";
            } else {
                sum1 = sum1 + 1;
                questionTipOne = questionTipOne + sum1 + "、" + bean.getProblem_content() + "\n";
            }
        }

        // The final newline is cut so the dialog shows no blank last line; an empty group stays
        // empty.
        if (!TextUtils.isEmpty(questionTipOne)) {
            questionTipOne = questionTipOne.substring(0, questionTipOne.length() - 1);
        }
        if (!TextUtils.isEmpty(questionTipTwo)) {
            questionTipTwo = questionTipTwo.substring(0, questionTipTwo.length() - 1);
        }
        scene_audio = sceneDetailBean.getMapCard().getAudio();
    }


    /**
     * Builds a custom tip dialog showing both question groups and two fixed sentences with part of
     * each coloured red.
     */
    private void showSceneTrainTipDialog(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        View view = localLayoutInflater.inflate(R.layout.dialog_scene_train_tip, null);
        TextView tv_i_know = (TextView) view.findViewById(R.id.tv_i_know);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        TextView tv_tip_one = (TextView) view.findViewById(R.id.tv_tip_one);
        TextView tv_tip_two = (TextView) view.findViewById(R.id.tv_tip_two);
        tv_tip_one.setText(questionTipOne);
        tv_tip_two.setText(questionTipTwo);
        SpannableString s = new SpannableString("根据小朋友的能力程度，问句应从难到易。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5454"));
        // Colours characters from index 11 up to, but not including, 18 in #FF5454; the second
        // sentence does the same for 13 to 20.
        s.setSpan(colorSpan, 11, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_three.setText("");
        tv_three.append(s);
        TextView tv_six = (TextView) view.findViewById(R.id.tv_six);
        SpannableString s2 = new SpannableString("问句设计切忌过度分散，尽量不偏离卡片主题。");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF5454"));
        s2.setSpan(colorSpan1, 13, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_six.setText("");
        tv_six.append(s2);
        // The custom view is set with setContentView after show(), replacing the default dialog
        // content. Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus.
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(view, params);
        // Dismisses mAlertDialog, which at this point is the dialog just created.
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

    }


    /**
     * RESULT_OK from the question screen finishes this one; from a word screen it applies the word
     * result and report id. Result code 1001 from the question screen replaces cardVOBeanList, and
     * any other code goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1056) {
                finish();
            } else if (requestCode == 1008) {
                String vocabularyId = data.getStringExtra("vocabulary_id");
                String isLearned = data.getStringExtra("isLearned");
                report_train_id = data.getStringExtra("report_train_id");
                setVocabulayResult(vocabularyId, isLearned);
            }

        } else if (resultCode == 1001) {
            if (requestCode == 1056) {
                Bundle bundle = data.getExtras();
                cardVOBeanList = (List<CardVOBean>) bundle.getSerializable("cardVOBeanList");
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Marks the first marker with this vocabulary id, redraws, then counts markers whose isLearned
     * is "1". When all are learned (an empty list counts too), the hint has not shown and nothing
     * was uploaded, the pointer goes to the record ring once.
     */
    private void setVocabulayResult(String vocabularyId, String isLearned) {
        for (int i = 0; i < simpleList.size(); i++) {
            if (simpleList.get(i).getVocabulary_id().equals(vocabularyId)) {
                simpleList.get(i).setIsLearned(isLearned);
                break;
            }
        }
        im_center.noticePoints();

        int sum1 = 0;
        for (int i = 0; i < simpleList.size(); i++) {
            if (simpleList.get(i).getIsLearned().equals("1")) {
                sum1 = sum1 + 1;
            }
        }
        //该卡片学完了，提示录音
        if (sum1 == simpleList.size()) {
            if (!isShowRecordTip && TextUtils.isEmpty(voiceRecordUrl)) {
                // Resetting lastMoveTime stops the idle hint from firing on top of this one.
                lastMoveTime = System.currentTimeMillis();
                isShowRecordTip = true;
                int[] location = new int[2];
                iv_wave.getLocationOnScreen(location);   //获取在屏幕上的绝对坐标
                int x = location[0];
                int y = location[1];
                // The pointer target is the ring's top-left screen position moved 49 dp right and
                // down.
                int offset = SizeUtil.dp2px(SceneTrainActivity.this, 49);
                showAlphaAnim(x + offset, y + offset);
                playTipVoice = true;
            }
        }

    }

    /**
     * Idle hint. It is skipped while paused, recording, playing back or playing audio, and once
     * any marker is learned; otherwise it points at the first marker's image, moved 16.2 dp right
     * and down.
     */
    private void showAnim() {
        if (canShowAnim == false) {
            return;
        }
        if (tellStory || isPlayback || isPlayVoice) {
            return;
        }
        boolean isPlaying = false;
        for (int i = 0; i < simpleList.size(); i++) {
            if (simpleList.get(i).getIsLearned().equals("1")) {
                isPlaying = true;
                break;
            }
        }
        if (!isPlaying) {
            // Before the scene details load, simpleList is empty, so no hint shows.
            if (simpleList != null && simpleList.size() > 0) {
                int[] location = new int[2];
                simpleList.get(0).getIm_point().getLocationOnScreen(location);   //获取在屏幕上的绝对坐标
                int x = location[0];
                int y = location[1];
                int offset = SizeUtil.dp2px(SceneTrainActivity.this, 16.199999f);
                showAlphaAnim(x + offset, y + offset);
            }
        }
    }


    /**
     * Restarts the one-second idle poll and counts resuming as interaction, so the first hint
     * needs five idle seconds after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastMoveTime = System.currentTimeMillis();
        mHandler.postDelayed(mRunnable, 1000);
        canShowAnim = true;
    }

    /**
     * Stops the poll and hints, releases Jzvd videos, stops the tell-story prompt, discards an
     * unfinished recording and stops playback, so no recording continues while the screen is away.
     */
    @Override
    protected void onPause() {
        super.onPause();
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
        if (isPlayback == true) {
            cancelPlayBack();
        }
    }

    /**
     * 把指示手指移到屏幕坐标(x, y)，然后闪烁提示
     */
    private void showAlphaAnim(float x, float y) {
        // The pointer stays invisible during the 10 ms jump from translation 0,0 to x,y, appears
        // when it ends, then blinks.
        im_poiter.setVisibility(View.INVISIBLE);
        ObjectAnimator mObjectAnimatorTranslationX = ObjectAnimator.ofFloat(im_poiter, "translationX", 0f, x);
        ObjectAnimator mObjectAnimatorTranslationY = ObjectAnimator.ofFloat(im_poiter, "translationY", 0f, y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mObjectAnimatorTranslationX, mObjectAnimatorTranslationY);
        //动画时间
        animatorSet.setDuration(10);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                im_poiter.setVisibility(View.VISIBLE);
                showpoiterAlphaAnim();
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
     * Alpha 0.2, 1, 0.2, 1 over 1500 ms gives two blinks. At the end the pointer leaves the layout
     * and lastMoveTime restarts the five-second idle wait.
     */
    private void showpoiterAlphaAnim() {
        ObjectAnimator mobjectAnimator = ObjectAnimator.ofFloat(im_poiter, "alpha", 0.2f, 1.0f, 0.2f, 1.0f);
        mobjectAnimator.setDuration(1500);
        mobjectAnimator.start();
        mobjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                im_poiter.setVisibility(View.GONE);
                lastMoveTime = System.currentTimeMillis();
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
     * Uploads voiceRecordPath as the multipart field "file", named after the file. Results arrive
     * on the main thread, and both the error and result handlers dismiss the progress dialog
     * stopRecordVoice showed.
     */
    private void uploadVoiceFile() {
        File file = new File(voiceRecordPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiEngine.getInstance().uploadOneFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogUtil.dismissProgressDialog();
                        // Only an error whose message is exactly "timeout" also shows the network
                        // dialog; every error counts as a failed upload.
                        if ("timeout".equals(e.getMessage())) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        voiceUpdateFailed();
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if (uploadBean != null) {
                            // Success means an error field of "0", and the returned URL becomes
                            // voiceRecordUrl for the question screen. Any other error value, or a
                            // null body, is a failure.
                            if (uploadBean.getError().equals("0")) {
                                ToastNewUtils.getInstance(SceneTrainActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_unload_audio_success), R.mipmap.icon_good);
                                voiceRecordUrl = uploadBean.getUrl();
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
     * Forgets both the URL and the local path, so playback and the question screen see no
     * recording, and resets the label.
     */
    private void voiceUpdateFailed() {
        voiceRecordUrl = "";
        voiceRecordPath = "";
        tv_record_tip.setText(R.string.txt_tell_story);
        ToastNewUtils.getInstance(SceneTrainActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_record_upload_failed));
    }


    /**
     * 检查手机是否有网络
     *
     * @return true=有网络;false=无网络
     */
    public boolean isNetworkConnected() {
        // Counts the network as present only when there is an active network and it reports
        // available; no active network returns false.
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
