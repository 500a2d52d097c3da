/*
 * Shows the detail of one scene-training record, taking the record id and training mode from the
 * launching intent. The layout holds two copies of the same screen, a portrait one under
 * include_ver and a landscape one under include_lan. Each copy has its own views and adapters, but
 * both copies share dataList and questionList, and one fetch fills both. The current orientation
 * decides which copy is visible, both at creation and on each configuration change. Story playback
 * state (currentPlay, currentPlayIm, currentAnim) is shared by both copies and is reset on
 * rotation, on a "stopPlayVoice" event, on finish or error, and in onDestroy. Sharing runs from
 * the popup to goShare, then to umShareListener, whose success flag onResume turns into a toast.
 */
package com.example.eastsound.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneQuestionAdapter;
import com.example.eastsound.adapter.SceneTrainDetailAdapter;
import com.example.eastsound.adapter.SceneTrainDetailLanAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.SceneVocabularyDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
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
import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 场景训练记录详情
 */
public class SceneRecordDetailActivity extends BaseCancelActivity implements View.OnClickListener, CancelAdapt {
    /**
     * report_train_id is sent to the server as "report_id". When train_model equals "3", both
     * share buttons are hidden in initView.
     */
    private String report_train_id,train_model;

    private ImageView im_voice_story, im_voice_story_lan;
    private RelativeLayout rl_back, rl_back_lan, rl_card_img, rl_card_img_lan, rl_listen_story, rl_listen_story_lan;

    /**
     * The icon that currently shows the animated trumpet, or null when nothing is playing.
     * playVoiceAnim and notifyAnim both put the icon back to its static image before they drop
     * this reference.
     */
    private ImageView currentPlayIm;
    /**
     * The AnimationDrawable taken from currentPlayIm's background. It is stopped and cleared
     * together with currentPlayIm.
     */
    private AnimationDrawable currentAnim;

    private TextView tv_right, tv_right_lan;

    private RecyclerView recycler_view, recycler_view_lan;
    /**
     * One list instance backs both vocabulary adapters. It is only cleared and refilled in place,
     * so both adapters always see the same items.
     */
    private List<SceneVocabularyDetailBean.MapSceneVocabularyBean> dataList = new ArrayList<>();
    private SceneTrainDetailAdapter trainDetailAdapter;
    private SceneTrainDetailLanAdapter trainDetailAdapter_lan;
    private TextView tv_complete_words, tv_complete_words_lan;
    private TextView tv_date, tv_date_lan;
    private TextView tv_card_name, tv_card_name_lan;
    private TextView tv_score, tv_score_lan;
    private TextView tv_tell_story, tv_tell_story_lan;
    private TextView tv_title, tv_title_lan;
    private LinearLayout ll_words, ll_words_lan;
    private RelativeLayout rl_scene, rl_scene_lan;

    private RecyclerView rv_question, rv_question_lan;
    /**
     * One list instance backs both question adapters. Its size also sets the height of both
     * question lists in setDataView.
     */
    private List<SceneVocabularyDetailBean.ListBean> questionList = new ArrayList<>();
    private SceneQuestionAdapter sceneQuestionAdapter, sceneQuestionAdapter_lan;

    /**
     * Root views of the portrait and landscape copies. The orientation code makes exactly one of
     * them visible, and only when both were found.
     */
    private View include_ver, include_lan;
    /**
     * Mirrors which copy is visible: "ver" for portrait, "lan" for landscape.
     */
    private String orientationStr = "ver";
    /**
     * Set to 1 while the story audio is playing and 0 otherwise. The listen buttons read it to
     * decide whether a tap starts playback or stops it.
     */
    private int currentPlay = 0;
    /**
     * Both start empty and are filled from the first card of the response. An empty audio URL
     * means there is no recording, so the listen buttons only show a toast.
     */
    private String cardImgUrl = "", cardAudioUrl = "";
    /**
     * The big-image dialog opened last. It is kept so that a rotation can close it and reopen it
     * with the layout for the new orientation.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_record_detail);
        report_train_id = getIntent().getStringExtra("report_train_id");
        train_model = getIntent().getStringExtra("train_model");
        // initView reads train_model and starts the network request, so both intent extras must be
        // read before it runs.
        initView();

        //获取当前屏幕的方向 ，这个是设备默认后的方向 ，不是人为固定位竖屏后的方向
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏显示
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                //动态隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                orientationStr = "lan";
            }
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏显示
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.VISIBLE);
                include_lan.setVisibility(View.GONE);
                //动态显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                orientationStr = "ver";
            }
        }
    }

    @Override
    public Resources getResources() {
        // Cancels AutoSize scaling on every resource lookup, so this screen keeps the system
        // density. This matches the CancelAdapt marker on the class.
        AutoSizeCompat.cancelAdapt(super.getResources());
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Lets the screen follow the device sensor every time the activity comes back to the
        // front.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
        // umShareListener sets this flag while the share target is in the foreground. The toast is
        // shown here, after the user returns, and the flag is cleared so that one success gives
        // exactly one toast.
        if (isSharedSucced) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            }
        }
        isSharedSucced = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Switches the visible copy and the fullscreen flag in the same way onCreate does. It also
        // carries any open dialog and any playing audio across the rotation.
        super.onConfigurationChanged(newConfig);
        // 判断屏幕方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationStr = "lan";
            //横屏显示
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                //动态隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // An open image dialog is closed and reopened with the landscape layout, using the
            // same image URL.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showBigScenceLanDialog(this, cardImgUrl);
            }
            // Playback is stopped because its animated icon belongs to the copy that has just been
            // hidden.
            if (currentPlay == 1) {
                notifyAnim();
                VoiceManager.instance().onDestory(cardAudioUrl);
                currentPlay = 0;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationStr = "ver";
            //竖屏显示
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.VISIBLE);
                include_lan.setVisibility(View.GONE);
                //动态显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Same as the landscape branch: reopen the dialog with the portrait layout.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showBigScenceDialog(this, cardImgUrl);
            }
            if (currentPlay == 1) {
                notifyAnim();
                VoiceManager.instance().onDestory(cardAudioUrl);
                currentPlay = 0;
            }
        }
    }

    /**
     * True between a successful share callback and the next onResume.
     */
    private boolean isSharedSucced = false;
    /**
     * 分享结果回调
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(SceneRecordDetailActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_fail));
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(SceneRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(SceneRecordDetailActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(SceneRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
            }
        }
    };

    /**
     * Binds every view of both copies and gives each copy's RecyclerViews their own adapter over
     * the shared lists. The fetch is started last, so the adapters are already attached when data
     * arrives.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        // train_model must not be null here, because equals is called on it. Mode "3" hides the
        // share button.
        if (train_model.equals("3")){
            tv_right.setVisibility(View.GONE);
        }
        tv_complete_words = findViewById(R.id.tv_complete_words);
        tv_date = findViewById(R.id.tv_date);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_score = findViewById(R.id.tv_score);
        rl_card_img = findViewById(R.id.rl_card_img);
        rl_card_img.setOnClickListener(this);
        rl_listen_story = findViewById(R.id.rl_listen_story);
        rl_listen_story.setOnClickListener(this);
        im_voice_story = findViewById(R.id.im_voice_story);
        tv_tell_story = findViewById(R.id.tv_tell_story);
        ll_words = findViewById(R.id.ll_words);
        rl_scene = findViewById(R.id.rl_scene);

        recycler_view = findViewById(R.id.recycler_view);
        // A vertical list, whose height is later fixed in setDataView.
        recycler_view.setLayoutManager(new LinearLayoutManager(SceneRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        trainDetailAdapter = new SceneTrainDetailAdapter(dataList);
        recycler_view.setAdapter(trainDetailAdapter);

        rv_question = findViewById(R.id.rv_question);
        rv_question.setLayoutManager(new LinearLayoutManager(SceneRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        sceneQuestionAdapter = new SceneQuestionAdapter(questionList);
        rv_question.setAdapter(sceneQuestionAdapter);

        include_ver = findViewById(R.id.include_ver);
        include_lan = findViewById(R.id.include_lan);

        rl_back_lan = findViewById(R.id.rl_back_lan);
        rl_back_lan.setOnClickListener(this);
        tv_title_lan = findViewById(R.id.tv_title_lan);
        tv_title_lan.setText(R.string.txt_record_detail);
        tv_right_lan = findViewById(R.id.tv_right_lan);
        tv_right_lan.setText(R.string.txt_share);
        tv_right_lan.setOnClickListener(this);
        // Same mode "3" rule, applied to the landscape share button.
        if (train_model.equals("3")){
            tv_right_lan.setVisibility(View.GONE);
        }
        tv_complete_words_lan = findViewById(R.id.tv_complete_words_lan);
        tv_date_lan = findViewById(R.id.tv_date_lan);
        tv_card_name_lan = findViewById(R.id.tv_card_name_lan);
        tv_score_lan = findViewById(R.id.tv_score_lan);
        rl_card_img_lan = findViewById(R.id.rl_card_img_lan);
        rl_card_img_lan.setOnClickListener(this);
        rl_listen_story_lan = findViewById(R.id.rl_listen_story_lan);
        rl_listen_story_lan.setOnClickListener(this);
        im_voice_story_lan = findViewById(R.id.im_voice_story_lan);
        tv_tell_story_lan = findViewById(R.id.tv_tell_story_lan);
        ll_words_lan = findViewById(R.id.ll_words_lan);
        rl_scene_lan = findViewById(R.id.rl_scene_lan);

        recycler_view_lan = findViewById(R.id.recycler_view_lan);
        recycler_view_lan.setLayoutManager(new LinearLayoutManager(SceneRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        trainDetailAdapter_lan = new SceneTrainDetailLanAdapter(dataList);
        recycler_view_lan.setAdapter(trainDetailAdapter_lan);

        rv_question_lan = findViewById(R.id.rv_question_lan);
        rv_question_lan.setLayoutManager(new LinearLayoutManager(SceneRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        sceneQuestionAdapter_lan = new SceneQuestionAdapter(questionList);
        rv_question_lan.setAdapter(sceneQuestionAdapter_lan);

        getLogicalDetails();
    }

    @Override
    public void onClick(View view) {
        // Back and share work the same for both copies. The image and listen buttons use handlers
        // specific to each copy, so the dialog layout and the animated icon match the visible
        // copy.
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.rl_back_lan:
                finish();
                break;
            case R.id.tv_right:
            case R.id.tv_right_lan:
                showsharePop();
                break;
            case R.id.rl_card_img:
                showBigScenceDialog(this, cardImgUrl);
                break;
            case R.id.rl_card_img_lan:
                showBigScenceLanDialog(this, cardImgUrl);
                break;
            case R.id.rl_listen_story:
                // With no recording, a tap only shows a red toast and does not touch playback.
                if (TextUtils.isEmpty(cardAudioUrl)) {
                    ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_have_no_video));
                } else {
                    // Stops anything VoiceManager is playing, rebinds the portrait vocabulary list
                    // with setNewData, and resets the story icon before deciding what to do.
                    VoiceManager.instance().stop();
                    trainDetailAdapter.setNewData(dataList);
                    notifyAnim();
                    // Works as a toggle. If currentPlay is 0, the tap sets it to 1, animates
                    // im_voice_story and plays the audio. A second tap finds 1, releases the audio
                    // and sets it back to 0.
                    if (currentPlay == 1) {
                        VoiceManager.instance().onDestory(cardAudioUrl);
                        currentPlay = 0;
                    } else {
                        currentPlay = 1;
                        playVoiceAnim(im_voice_story);
                        playVoice(cardAudioUrl);
                    }
                }
                break;
            case R.id.rl_listen_story_lan:
                if (TextUtils.isEmpty(cardAudioUrl)) {
                    ToastNewUtils.getInstance(this).showRedTextLanToast(getResources().getString(R.string.txt_have_no_video));
                } else {
                    VoiceManager.instance().stop();
                    // Landscape twin of the portrait branch above. It rebinds the landscape
                    // vocabulary adapter and animates im_voice_story_lan.
                    trainDetailAdapter_lan.setNewData(dataList);
                    notifyAnim();
                    if (currentPlay == 1) {
                        VoiceManager.instance().onDestory(cardAudioUrl);
                        currentPlay = 0;
                    } else {
                        currentPlay = 1;
                        playVoiceAnim(im_voice_story_lan);
                        playVoice(cardAudioUrl);
                    }
                }
                break;
        }
    }

    /**
     * Registers a listener on VoiceManager and then starts playback. When playback ends or fails,
     * the listener sets currentPlay back to 0 and resets the icon, so the next tap starts playback
     * again. onStopPlay is left empty because a manual stop is already handled by the caller.
     */
    private void playVoice(String filePath) {
        //开始播放新的
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onErrorPlay() {
                currentPlay = 0;
                notifyAnim();
            }

            @Override
            public void onFinishPlay(String voiceUrl) {
                currentPlay = 0;
                notifyAnim();
            }

            @Override
            public void onStopPlay(String voiceUrl) {

            }
        });
        VoiceManager.instance().play(filePath, true);
    }

    /**
     * Puts any previously animated icon back to its static image, makes imageView the current
     * icon, and starts the trumpet animation from its background. The cast requires
     * R.drawable.trumpet_anim to inflate to an AnimationDrawable.
     */
    private void playVoiceAnim(ImageView imageView) {
        if (currentPlayIm != null) {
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
    }

    /**
     * Puts the current icon back to its static image and stops the animation, leaving both fields
     * null. Calling it again, or when nothing is playing, does nothing.
     */
    private void notifyAnim() {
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
     * Requests the record details on an IO thread and handles the result on the main thread, so
     * the callbacks may update views directly.
     */
    private void getLogicalDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("report_id", report_train_id);
        ApiEngine.getInstance().getSceneVocabularyDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneVocabularyDetailBean>(SceneRecordDetailActivity.this, true) {
                    @Override
                    public void onSuccess(SceneVocabularyDetailBean model) {
                        // The shared list is cleared and refilled in place, not replaced, because
                        // both adapters hold this same list instance. Both adapters are then
                        // notified.
                        List<SceneVocabularyDetailBean.MapSceneVocabularyBean> mapSceneVocabulary = model.getMapSceneVocabulary();
                        dataList.clear();
                        dataList.addAll(mapSceneVocabulary);
                        trainDetailAdapter.notifyDataSetChanged();
                        trainDetailAdapter_lan.notifyDataSetChanged();

                        // Only the first card of getCardVO() is used, for the image, the audio and
                        // the questions.
                        cardImgUrl = model.getCardVO().get(0).getCard_img();
                        cardAudioUrl = model.getCardVO().get(0).getAudio();

                        List<SceneVocabularyDetailBean.ListBean> listBeans = model.getCardVO().get(0).getList();
                        // Adds a 1-based number to each question name in place. For example, a
                        // second question named "Q" becomes "2.Q". This runs once per fetch on
                        // newly parsed beans, so names are never numbered twice.
                        for (int i = 0; i < listBeans.size(); i++) {
                            int s = i + 1;
                            listBeans.get(i).setQuestion_name(s + "." + listBeans.get(i).getQuestion_name());
                        }
                        questionList.clear();
                        questionList.addAll(listBeans);
                        // Both question adapters are notified, and setDataView runs after both
                        // lists are filled because it uses their sizes.
                        sceneQuestionAdapter.notifyDataSetChanged();
                        sceneQuestionAdapter_lan.notifyDataSetChanged();
                        setDataView(model);
                    }

                    @Override
                    public void onError(String errorMsg, String code) {
                        // Only error code "-105" opens the network dialog, on whichever activity
                        // MyActivityManager reports as current. Other errors are not shown here.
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
     * Fills the summary fields of both copies and gives each list and its container a fixed height
     * based on the item count.
     */
    private void setDataView(SceneVocabularyDetailBean model) {
        tv_complete_words.setText(getString(R.string.txt_scene_record_finish_words, dataList.size()));
        tv_complete_words_lan.setText(getString(R.string.txt_scene_record_finish_words, dataList.size()));
        // The story label shows one fixed text when there is no recording and another when audio
        // exists.
        if (TextUtils.isEmpty(cardAudioUrl)) {
            tv_tell_story.setText("未录音");
            tv_tell_story_lan.setText("未录音");
        } else {
            tv_tell_story.setText("讲故事");
            tv_tell_story_lan.setText("讲故事");
        }
        String create_time = model.getCreate_time();
        // Keeps only the text before the first space. For example, "A B" is shown as "A". A value
        // without a space is shown whole.
        if (create_time.contains(" ")) {
            String[] split = create_time.split(" ");
            tv_date.setText(split[0]);
            tv_date_lan.setText(split[0]);
        } else {
            tv_date.setText(create_time);
            tv_date_lan.setText(create_time);
        }
        // A level that is empty, or the literal string "null", is left out. Otherwise the level is
        // placed before the training name with a single space between them.
        if (TextUtils.isEmpty(model.getLevel()) || model.getLevel().equals("null")) {
            tv_card_name.setText(model.getTrain_name());
            tv_card_name_lan.setText(model.getTrain_name());
        } else {
            tv_card_name.setText(model.getLevel() + " " + model.getTrain_name());
            tv_card_name_lan.setText(model.getLevel() + " " + model.getTrain_name());
        }
        // The score counts the questions whose is_correct is exactly "0". Empty values and any
        // other values do not count. For example, answers "0", "1", "0" give a score of 2.
        int score = 0;
        for (SceneVocabularyDetailBean.ListBean listBean : questionList) {
            if (!TextUtils.isEmpty(listBean.getIs_correct()) && listBean.getIs_correct().equals("0")) {
                score++;
            }
        }
        tv_score.setText(score + "");
        tv_score_lan.setText(score + "");
        // Each vocabulary row takes 80dp and each question row takes 44dp. These values size the
        // lists below.
        int itemWidth = SizeUtil.dp2px(SceneRecordDetailActivity.this, 80);
        int itemWidth2 = SizeUtil.dp2px(SceneRecordDetailActivity.this, 44);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
        // For example, 5 words give a 400dp list. Its container ll_words gets 400 + 60 = 460dp.
        layoutParams.height = dataList.size() * itemWidth;
        recycler_view.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_words.getLayoutParams();
        layoutParams2.height = dataList.size() * itemWidth + SizeUtil.dp2px(SceneRecordDetailActivity.this, 60);
        ll_words.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams22 = (LinearLayout.LayoutParams) recycler_view_lan.getLayoutParams();
        layoutParams22.height = dataList.size() * itemWidth;
        recycler_view_lan.setLayoutParams(layoutParams22);

        LinearLayout.LayoutParams layoutParams222 = (LinearLayout.LayoutParams) ll_words_lan.getLayoutParams();
        layoutParams222.height = dataList.size() * itemWidth + SizeUtil.dp2px(SceneRecordDetailActivity.this, 60);
        ll_words_lan.setLayoutParams(layoutParams222);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) rv_question.getLayoutParams();
        // For example, 3 questions give a 132dp list. Its container rl_scene gets 132 + 55 =
        // 187dp.
        layoutParams3.height = questionList.size() * itemWidth2;
        rv_question.setLayoutParams(layoutParams3);

        FrameLayout.LayoutParams layoutParams33 = (FrameLayout.LayoutParams) rv_question_lan.getLayoutParams();
        layoutParams33.height = questionList.size() * itemWidth2;
        rv_question_lan.setLayoutParams(layoutParams33);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) rl_scene.getLayoutParams();
        layoutParams4.height = questionList.size() * itemWidth2 + SizeUtil.dp2px(SceneRecordDetailActivity.this, 55);
        rl_scene.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams44 = (LinearLayout.LayoutParams) rl_scene_lan.getLayoutParams();
        layoutParams44.height = questionList.size() * itemWidth2 + SizeUtil.dp2px(SceneRecordDetailActivity.this, 55);
        rl_scene_lan.setLayoutParams(layoutParams44);
    }

    /**
     * Opens a full-screen dialog with a transparent background that shows the card image loaded by
     * Glide. The dialog is stored in mAlertDialog so that onConfigurationChanged can detect it and
     * swap it.
     */
    public void showBigScenceDialog(Context context, String image) {
        LinearLayout.LayoutParams pagePararm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_scence_pic, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        Glide.with(context).asBitmap().load(image).into(im_pic);
        ImageView im_close = view.findViewById(R.id.im_close);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false); //点击对话框外部不消失
        // The back key closes the dialog, but a touch outside it does not. The close icon
        // dismisses it as well.
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom view is set after show(), because AlertDialog installs its own content when
        // it is first shown and would replace a view set before that.
        mAlertDialog.getWindow().setContentView(view, pagePararm);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Landscape twin of showBigScenceDialog. It differs only in the inflated layout.
     */
    public void showBigScenceLanDialog(Context context, String image) {
        LinearLayout.LayoutParams pagePararm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_scence_pic_lan, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        Glide.with(context).asBitmap().load(image).into(im_pic);
        ImageView im_close = view.findViewById(R.id.im_close);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false); //点击对话框外部不消失
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(view, pagePararm);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }


    //EventBus接收消息的方法
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅，ThreadMode是订阅方法执行的线程，这里表示主线程
    public void loadEventBus(String eventStr) {
        // Only the "stopPlayVoice" message is handled. It stops the story audio and its icon, just
        // like the rotation path does.
        if (eventStr.equals("stopPlayVoice")) {
            notifyAnim();
            VoiceManager.instance().onDestory(cardAudioUrl);
            currentPlay = 0;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops any playback and resets the animated icon when the screen is destroyed.
        super.onDestroy();
        VoiceManager.instance().stop();
        notifyAnim();
    }

    /**
     * 分享
     */
    private void showsharePop() {
        // Shows the share popup at the bottom of the screen. Each platform icon shares to that
        // platform and then closes the popup through cleanPopAlpha. Cancel only closes it.
        View popView = LayoutInflater.from(SceneRecordDetailActivity.this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        ImageView im_circle = popView.findViewById(R.id.im_circle);
        ImageView im_weixin = popView.findViewById(R.id.im_weixin);
        ImageView im_qq = popView.findViewById(R.id.im_qq);
        PopWindows popWindows = new PopWindows(SceneRecordDetailActivity.this, SceneRecordDetailActivity.this, popView);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, so that platforms which reply through an
        // activity result still reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 执行分享(分享网页链接)
     */
    private void goShare(SHARE_MEDIA shareMedia) {
        // Shares a fixed web page with the app's logo as thumbnail and a fixed title and
        // description to the chosen platform. The result is reported to umShareListener.
        UMImage thumb = new UMImage(this, R.mipmap.icon_share_logo);

        UMWeb web = new UMWeb("https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=speech&utm_content=app");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(this)
                .setPlatform(shareMedia)//传入平台
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .share();

    }

}
