/*
 * Shows one discovery training record, fetched by report id, in a portrait copy and a landscape
 * copy of the same layout. Both copies are filled from one shared list and one response, and only
 * the copy matching the current orientation is visible. onCreate reads the intent extras, initView
 * binds both copies and starts the request, and onSuccess stores the list and URLs before
 * setDataView fills the text and sizes. Click handling, playVoice, playVoiceAnim and notifyAnim
 * share currentPlay, isPlayback and the current animation to toggle the story audio and its
 * trumpet icon. Rotation swaps the copies, reopens an open enlarged-image dialog and stops audio;
 * sharing sends a fixed web page through the share library.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneTrainDetailAdapter;
import com.example.eastsound.adapter.SceneTrainDetailLanAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.DiscoveryDetailBean;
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

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

public class NewDiscoveryRecordActivity extends BaseCancelActivity implements View.OnClickListener, CancelAdapt {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_complete_words;
    private TextView tv_date;
    private TextView tv_card_name;
    private RelativeLayout rl_card_img;
    private RelativeLayout rl_listen_story;
    private ImageView im_voice_story;
    private TextView tv_tell_story;

    private LinearLayout ll_words;
    private RecyclerView recycler_view;
    /**
     * Shared by both adapters; onSuccess clears and refills this same object rather than replacing
     * it, so both word lists stay in step.
     */
    private List<SceneVocabularyDetailBean.MapSceneVocabularyBean> dataList = new ArrayList<>();
    private SceneTrainDetailAdapter trainDetailAdapter;
    private String report_train_id; //训练ID
    private String train_model;
    /**
     * 1 while the card story audio is playing with its trumpet animation running, 0 otherwise;
     * clicks, rotation, the stop event and the playback callbacks all reset it to 0.
     */
    private int currentPlay = 0;
    /**
     * Set by playVoice and cleared by the playback callbacks or the next click; while true, any
     * click first destroys playback of currentUrl.
     */
    private boolean isPlayback = false;
    private String currentUrl = "";
    /**
     * Both URLs stay empty until the request succeeds, so an early tap on the story shows the
     * no-audio toast and the image dialog loads an empty URL.
     */
    private String cardImgUrl = "";
    private String cardAudioUrl = "";

    /**
     * Holds the most recently built enlarged-image dialog; onConfigurationChanged checks it to
     * rebuild the dialog with the layout for the new orientation.
     */
    private AlertDialog mAlertDialog;

    /**
     * Root views of the portrait and landscape blocks; the orientation code keeps exactly one of
     * them visible when both are found.
     */
    private View include_ver;
    private View include_lan;

    //横屏
    private RelativeLayout rl_back_lan;
    private TextView tv_title_lan;
    private TextView tv_right_lan;
    private TextView tv_complete_words_lan;
    private TextView tv_date_lan;
    private TextView tv_card_name_lan;
    private RelativeLayout rl_card_img_lan;
    private RelativeLayout rl_listen_story_lan;
    private ImageView im_voice_story_lan;
    private TextView tv_tell_story_lan;

    private LinearLayout ll_words_lan;
    private RecyclerView recycler_view_lan;
    private SceneTrainDetailLanAdapter trainDetailAdapter_lan;
    /**
     * Set by the share callback's onResult and read then reset in onResume, so the success toast
     * appears once, after returning to this screen.
     */
    private boolean isSharedSucced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_discovery_detail);
        // train_model is dereferenced in initView, so the caller must supply this extra.
        report_train_id = getIntent().getStringExtra("report_train_id");
        train_model = getIntent().getStringExtra("train_model");
        initView();
        // The starting orientation picks the visible copy; landscape also adds the full-screen
        // flag to hide the status bar, and portrait removes it.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == ORIENTATION_LANDSCAPE) {   //横竖屏适配
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (orientation == ORIENTATION_PORTRAIT) {
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

    }

    @Override
    public Resources getResources() {
        // Cancels the AutoSize density adaptation each time resources are fetched, so this screen
        // is laid out with the system density, matching the CancelAdapt marker on the class.
        AutoSizeCompat.cancelAdapt(super.getResources());
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Requested before super.onResume so the screen follows the sensor and can rotate either
        // way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
        // The toast style is picked to match the orientation; an undefined orientation shows
        // nothing, and the flag is cleared either way.
        if (isSharedSucced) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == ORIENTATION_LANDSCAPE) {   //横竖屏适配
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            } else if (orientation == ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            }
        }
        isSharedSucced = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors the layout switch in onCreate for a rotation that happens while the screen is
        // open.
        if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // An open dialog is dismissed and rebuilt from the same cardImgUrl with the layout for
            // the new orientation.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showBigScenceLanDialog(NewDiscoveryRecordActivity.this, cardImgUrl);
            }
            // Story audio is stopped on rotation because its animated icon belongs to the copy
            // that has just been hidden; notifyAnim restores that icon first.
            if (currentPlay == 1) {
                notifyAnim();
                VoiceManager.instance().onDestory(cardAudioUrl);
                currentPlay = 0;
            }
        } else if (newConfig.orientation == ORIENTATION_PORTRAIT) {
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showBigScenceDialog(NewDiscoveryRecordActivity.this, cardImgUrl);
            }
            if (currentPlay == 1) {
                notifyAnim();
                VoiceManager.instance().onDestory(cardAudioUrl);
                currentPlay = 0;
            }

        }
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        // Model "3" hides the share button; the landscape copy repeats the check below.
        if (train_model.equals("3")){
            tv_right.setVisibility(View.GONE);
        }
        tv_complete_words = findViewById(R.id.tv_complete_words);
        tv_date = findViewById(R.id.tv_date);
        tv_card_name = findViewById(R.id.tv_card_name);
        rl_card_img = findViewById(R.id.rl_card_img);
        rl_card_img.setOnClickListener(this);
        rl_listen_story = findViewById(R.id.rl_listen_story);
        rl_listen_story.setOnClickListener(this);
        im_voice_story = findViewById(R.id.im_voice_story);
        tv_tell_story = findViewById(R.id.tv_tell_story);
        ll_words = findViewById(R.id.ll_words);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Both adapters wrap the same dataList instance.
        trainDetailAdapter = new SceneTrainDetailAdapter(dataList);
        recycler_view.setAdapter(trainDetailAdapter);
        include_ver = findViewById(R.id.include_ver);
        include_lan = findViewById(R.id.include_lan);
        //横屏
        rl_back_lan = findViewById(R.id.rl_back_lan);
        rl_back_lan.setOnClickListener(this);
        tv_title_lan = findViewById(R.id.tv_title_lan);
        tv_title_lan.setText(R.string.txt_record_detail);
        tv_right_lan = findViewById(R.id.tv_right_lan);
        tv_right_lan.setText(R.string.txt_share);
        tv_right_lan.setOnClickListener(this);
        if (train_model.equals("3")) {
            tv_right_lan.setVisibility(View.GONE);
        }
        tv_complete_words_lan = findViewById(R.id.tv_complete_words_lan);
        tv_date_lan = findViewById(R.id.tv_date_lan);
        tv_card_name_lan = findViewById(R.id.tv_card_name_lan);
        rl_card_img_lan = findViewById(R.id.rl_card_img_lan);
        rl_card_img_lan.setOnClickListener(this);
        rl_listen_story_lan = findViewById(R.id.rl_listen_story_lan);
        rl_listen_story_lan.setOnClickListener(this);
        im_voice_story_lan = findViewById(R.id.im_voice_story_lan);
        tv_tell_story_lan = findViewById(R.id.tv_tell_story_lan);
        ll_words_lan = findViewById(R.id.ll_words_lan);
        recycler_view_lan = findViewById(R.id.recycler_view_lan);
        recycler_view_lan.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        trainDetailAdapter_lan = new SceneTrainDetailLanAdapter(dataList);
        recycler_view_lan.setAdapter(trainDetailAdapter_lan);

        // The request is started last, so every view that onSuccess and setDataView touch is
        // already bound.
        getLogicalDetails();
    }

    @Override
    public void onClick(View v) {
        // A click during playback stops it first; for the two story buttons the animation and
        // currentPlay are left to the toggle below, which turns them off.
        if (isPlayback) {
            VoiceManager.instance().onDestory(currentUrl);
            isPlayback = false;
            if (v.getId() != R.id.rl_listen_story && v.getId() != R.id.rl_listen_story_lan) {
                notifyAnim();
                currentPlay = 0;
            }
        }
        switch (v.getId()) {
            case R.id.rl_back://竖屏返回键
            case R.id.rl_back_lan://横屏返回键
                finish();
                break;
            case R.id.rl_card_img://竖屏放大图片
                showBigScenceDialog(this, cardImgUrl);
                break;
            case R.id.rl_card_img_lan://横屏放大图片
                showBigScenceLanDialog(this, cardImgUrl);
                break;
            case R.id.rl_listen_story://竖屏录音
                // No story audio in the response: warn and stop here, leaving currentPlay
                // unchanged.
                if (TextUtils.isEmpty(cardAudioUrl)) {
                    ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_have_no_video));
                    return;
                }
                // Toggle example: a first tap finds currentPlay 0, sets it to 1 and starts the
                // audio and animation; a second tap is caught by the isPlayback check, then finds
                // currentPlay 1, destroys the audio and sets 0.
                VoiceManager.instance().stop();
                // Stops any other playback and rebinds the word list to the shared list before the
                // story state is toggled.
                trainDetailAdapter.setNewData(dataList);
                // Clears any trumpet animation left running, so only the branch below can start a
                // new one.
                notifyAnim();
                if (currentPlay == 1) {
                    VoiceManager.instance().onDestory(cardAudioUrl);
                    currentPlay = 0;
                } else {
                    currentPlay = 1;
                    playVoiceAnim(im_voice_story);
                    playVoice(cardAudioUrl);
                }
                break;
            case R.id.rl_listen_story_lan://横屏录音
                if (TextUtils.isEmpty(cardAudioUrl)) {
                    ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_have_no_video));
                    return;
                }
                VoiceManager.instance().stop();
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
                break;
            case R.id.tv_right://竖屏右侧分享按钮
            case R.id.tv_right_lan://横屏右侧分享按钮
                showsharePop();
                break;
        }
    }

    private void playVoice(String url) {
        // Finish and error both clear the two flags and restore the trumpet icon; onStopPlay
        // leaves the state unchanged.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onStopPlay(String audioUrl) {

            }

            @Override
            public void onErrorPlay() {
                isPlayback = false;
                currentPlay = 0;
                notifyAnim();
            }

            @Override
            public void onFinishPlay(String audioUrl) {
                isPlayback = false;
                currentPlay = 0;
                notifyAnim();
            }
        });
        // Recorded so a later click can destroy this exact URL through the isPlayback check.
        currentUrl = url;
        isPlayback = true;
        VoiceManager.instance().play(url, true);
    }

    private AnimationDrawable currentAnim;
    private ImageView currentPlayIm;

    /**
     * Restores the previous icon to its static image, then makes the given icon the current one
     * and starts its frame animation.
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
        // The cast relies on the background set just above being an animation drawable.
        currentAnim = (AnimationDrawable) imageView.getBackground();
        currentAnim.start();
    }

    /**
     * Returns the current icon to its static trumpet image and stops the running animation; does
     * nothing when neither is set.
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

    //获取发现训练详情
    private void getLogicalDetails() {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("reportId", report_train_id);
        // The request runs on an IO thread and delivers to the main thread, so onSuccess can
        // update views directly.
        ApiEngine.getInstance().getNewDiscoveryDetail(requestData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DiscoveryDetailBean>(this, true) {
                    @Override
                    public void onSuccess(DiscoveryDetailBean discoveryDetailBean) {
                        List<SceneVocabularyDetailBean.MapSceneVocabularyBean> mapSceneVocabulary = discoveryDetailBean.getMapSceneVocabulary();
                        // Refilled in place so both adapters, which hold this list object, see the
                        // new rows.
                        dataList.clear();
                        dataList.addAll(mapSceneVocabulary);
                        trainDetailAdapter.notifyDataSetChanged();
                        trainDetailAdapter_lan.notifyDataSetChanged();

                        cardImgUrl = discoveryDetailBean.getSceneImg();
                        // The remark field carries the story audio URL; an empty value drives the
                        // no-recording label and the no-audio toast.
                        cardAudioUrl = discoveryDetailBean.getRemark();

                        setDataView(discoveryDetailBean);

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only a message equal to "-105" opens the network-error dialog, shown on
                        // the current foreground activity; other errors are ignored here.
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    private void setDataView(DiscoveryDetailBean bean) {

        // The finished-word count is the size of the list just loaded.
        tv_complete_words.setText(getString(R.string.txt_scene_record_finish_words, dataList.size()));
        tv_complete_words_lan.setText(getString(R.string.txt_scene_record_finish_words, dataList.size()));

        // The story label depends only on whether an audio URL came back.
        if (TextUtils.isEmpty(cardAudioUrl)) {
            tv_tell_story.setText("未录音");
            tv_tell_story_lan.setText("未录音");
        } else {
            tv_tell_story.setText("讲故事");
            tv_tell_story_lan.setText("讲故事");
        }

        String create_time = bean.getCreate_time();
        // Keeps only the text before the first space: a value "A B" shows "A", and a value without
        // a space is shown whole.
        if (create_time.contains(" ")) {
            String[] split = create_time.split(" ");
            tv_date.setText(split[0]);
            tv_date_lan.setText(split[0]);
        } else {
            tv_date.setText(create_time);
            tv_date_lan.setText(create_time);
        }
        tv_card_name.setText(bean.getTrain_name());
        tv_card_name_lan.setText(bean.getTrain_name());

        // Each word row is given 80dp, so the list height is count times that and every row shows
        // without scrolling; the container gets 60dp more. Example: 5 words give a 400dp list and
        // a 460dp container. The casts require LinearLayout parents.
        int dp2px = SizeUtil.dp2px(this, 80);
        LinearLayout.LayoutParams recyclerVideoPraParams = (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
        recyclerVideoPraParams.height = dataList.size() * dp2px;
        recycler_view.setLayoutParams(recyclerVideoPraParams);
        LinearLayout.LayoutParams llVideoParams = (LinearLayout.LayoutParams) ll_words.getLayoutParams();
        llVideoParams.height = dataList.size() * dp2px + SizeUtil.dp2px(this, 60);
        ll_words.setLayoutParams(llVideoParams);

        LinearLayout.LayoutParams lanRecyclerVideoParams = (LinearLayout.LayoutParams) recycler_view_lan.getLayoutParams();
        lanRecyclerVideoParams.height = dataList.size() * dp2px;
        recycler_view_lan.setLayoutParams(lanRecyclerVideoParams);
        LinearLayout.LayoutParams lanLlVideoParams = (LinearLayout.LayoutParams) ll_words_lan.getLayoutParams();
        lanLlVideoParams.height = dataList.size() * dp2px + SizeUtil.dp2px(this, 60);
        ll_words_lan.setLayoutParams(lanLlVideoParams);
    }

    public void showBigScenceDialog(Context context, String url) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Builds an enlarged-picture dialog in a full-screen style with a transparent window
        // background, loading the URL as a bitmap.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_big_scence_pic, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        Glide.with(context).asBitmap().load(url).into(im_pic);
        ImageView im_close = view.findViewById(R.id.im_close);
        mAlertDialog = alertDialog.create();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // The back key closes the dialog but taps outside do not; the close icon dismisses it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        // The dialog is shown before its window flag is cleared and its content is replaced by the
        // inflated view at full width and height.
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(view, layoutParams);

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

    }

    /**
     * Landscape twin of showBigScenceDialog, differing only in the inflated layout.
     */
    public void showBigScenceLanDialog(Context context, String url) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_big_scence_pic_lan, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        Glide.with(context).asBitmap().load(url).into(im_pic);
        ImageView im_close = view.findViewById(R.id.im_close);
        mAlertDialog = alertDialog.create();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(view, layoutParams);

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

    }

    /**
     * The string event "stopPlayVoice" stops the story audio and resets its icon and state on the
     * main thread; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(String message) {
        if (message.equals("stopPlayVoice")) {
            notifyAnim();
            VoiceManager.instance().onDestory(cardAudioUrl);
            currentPlay = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and restores the icon so audio does not continue after the screen closes.
        VoiceManager.instance().stop();
        notifyAnim();
    }

    private void showsharePop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        ImageView im_circle = popupView.findViewById(R.id.im_circle);
        ImageView im_weixin = popupView.findViewById(R.id.im_weixin);
        ImageView im_qq = popupView.findViewById(R.id.im_qq);
        // Shows the share menu at the bottom; each platform icon starts a share for that platform
        // and then calls cleanPopAlpha, as the cancel text does on its own.
        PopWindows popWindows = new PopWindows(this, this, popupView);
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
        // Passes activity results to the share library so it can deliver the outcome to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void goShare(SHARE_MEDIA share_media) {
        // The shared page, title, description and logo thumbnail are fixed and the same for every
        // record; only the target platform varies.
        UMImage imagelocal = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb url = new UMWeb("https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        url.setTitle("宝宝发音学习训练。");        //标题
        url.setThumb(imagelocal); //缩略图
        url.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(url)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Success only sets isSharedSucced and its toast waits for onResume; failure and cancel toast
     * at once in the style matching the current orientation, and an undefined orientation shows
     * nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            int orientation = NewDiscoveryRecordActivity.this.getResources().getConfiguration().orientation;
            if (orientation == ORIENTATION_LANDSCAPE) {   //横竖屏适配
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_fail));
            } else if (orientation == ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            int orientation = NewDiscoveryRecordActivity.this.getResources().getConfiguration().orientation;
            if (orientation == ORIENTATION_LANDSCAPE) {   //横竖屏适配
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
            } else if (orientation == ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(NewDiscoveryRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
            }
        }
    };

}
