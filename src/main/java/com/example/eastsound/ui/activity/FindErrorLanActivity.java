/*
 * Runs a landscape find-the-error round. After a 200 ms delay it loads a scene's problems, turns
 * each into a clickable hotspot on a scaled picture and gives one magnifying glass per problem.
 * Every tap on the picture, right or wrong, spends a glass: a comet flies to that glass's slot,
 * and the glass is smashed and greyed out. When the glasses run out, one share can win a single
 * glass back, checked on the next resume. The finish button posts per-problem results as JSON,
 * then opens a result screen or closes, by training model.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.BugReportProblemBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.PointSimple;
import com.example.eastsound.bean.SubmitFindErrorBean;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.FindErrorImageLayout;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.flyanim.Comet;
import com.example.eastsound.widget.particlesmasher.ParticleSmasher;
import com.example.eastsound.widget.particlesmasher.SmashAnimator;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomAdapt so AutoSize scales this screen against a 375-dp height rather than the
 * width, and handles its own clicks for the exit and finish buttons.
 */
public class FindErrorLanActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {


    private RelativeLayout rl_center;
    private RelativeLayout rl_finish_lan;
    private ImageView im_poiter;
    private LoginUserBean dataBean;
    private String sceneId;
    private String train_name;
    private String train_model;
    private FindErrorImageLayout im_center;
    /**
     * Pixel size of the picture and its overlay, set once in initView; hotspot coordinates from
     * the server are fractions of these.
     */
    private int imgHeight, imgWidth;
    //放大镜
    private LinearLayout ll_magnifying_glass;
    //粒子动画
    private Comet view_anim;
    private TextView tv_finish_train_lan;
    //音频地址
    private String findErrorAudio = "";
    private ImageView im_exit_game;
    /**
     * Time in ms of the last hint or resume; the idle runnable measures idleness from it.
     */
    private long lastMoveTime = 0;
    /**
     * Idle seconds before the pointer hint appears; mRunnable compares the idle time against
     * showAnimTime * 1000 ms.
     */
    private int showAnimTime = 5;

    /**
     * Only message 0 is handled; onCreate posts it 200 ms after setup to start the question
     * request.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getCardQuestion();
                    break;
            }

        }
    };
    /**
     * Sent with the submission only when train_model is "3", and passed on to the result screen.
     */
    private String work_task_id;
    //答对题目的ID
    private List<String> successIdList = new ArrayList<>();
    //得分
    private int scoreResult;
    /**
     * True from the start of a clip until the player reports finish or error; while it is set,
     * clicks and onPause stop the clip at currentUrl.
     */
    private boolean isPlayback = false;
    private String currentUrl = "";
    /**
     * Glass icons in display order; spent glasses are taken from the end, so with three glasses
     * the first tap uses index 2.
     */
    private List<ImageView> glassList = new ArrayList<>();
    /**
     * Glasses left; each change is mirrored into im_center through setCanUseCound.
     */
    private int canUseCound = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_find_error_lan);
        // The logged-in user is stored as JSON; dataBean stays null if the key is empty, and
        // submit reads the user id from it.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }
        // The scene and mode extras are read before initView, which needs train_model for the
        // button label.
        Bundle extras = getIntent().getExtras();
        sceneId = extras.getString("sceneId");
        train_name = extras.getString("train_name");
        train_model = extras.getString("train_model");
        work_task_id = extras.getString("work_task_id");
        initView();
        playRecordBack("finderror_music");
        // Loading is posted through mHandler1 after 200 ms; onDestroy removes the message if the
        // screen closes first.
        mHandler1.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending question request, the comet loop and the share reward check.
        mHandler1.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        shareRewardHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 全屏，隐藏状态栏
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds views, sizes the picture to the screen and wires the hotspot callbacks that spend
     * glasses.
     */
    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        rl_finish_lan = (RelativeLayout) findViewById(R.id.rl_finish_lan);
        rl_finish_lan.setOnClickListener(this);
        ll_magnifying_glass = (LinearLayout) findViewById(R.id.ll_magnifying_glass);
        im_center = (FindErrorImageLayout) findViewById(R.id.im_center);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        view_anim = (Comet) findViewById(R.id.view_anim);
        im_poiter = (ImageView) findViewById(R.id.im_poiter);
        tv_finish_train_lan = (TextView) findViewById(R.id.tv_finish_train_lan);
        // Model "3" shows the submit label; every other model, including null, shows the finish
        // label.
        if (!TextUtils.isEmpty(train_model) && train_model.equals("3")) {
            tv_finish_train_lan.setText("提交");
        } else {
            tv_finish_train_lan.setText("完成");
        }
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int widht = outMetrics.widthPixels;
        // Screens no wider than 16:9 size the picture from the width, wider ones from the height,
        // both at 490:345 with integer truncation. At 1920x1080 (exactly 16:9) the width branch
        // gives 1410x993; at 2340x1080 the height branch gives 1411x993.
        if ((height * 16) >= (widht * 9)) {
            imgHeight = (widht * 345 / 667);
            imgWidth = (widht * 490 / 667);
        } else {
            imgHeight = (height * 345 / 375);
            imgWidth = (height * 490 / 375);
        }
        // The picture and its overlay get the same size so hotspots line up with the image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_center.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        im_center.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_center.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgHeight;
        rl_center.setLayoutParams(params1);


        // Clicks are enabled here and enabled again at the end of each smash animation in
        // showFlyAnim.
        im_center.setCanClick(true);
        im_center.setPointClickListener(new FindErrorImageLayout.PointClickListener() {
            @Override
            public void pointClick(PointSimple pointSimple, View imageView) {
                // A correct tap: any tap ends the idle hints, adds a point and spends a glass, and
                // the matching problem supplies its cue audio and toast text.
                isClicked = true;
                scoreResult++;
                canUseCound -= 1;
                im_center.setCanUseCound(canUseCound);
                for (BugReportProblemBean.ProblemBean bean : vocabularyList) {
                    if (bean.getId().equals(pointSimple.getId())) {
                        successIdList.add(bean.getId());
                        playRecordBack(bean.getCue_audio());
                        ToastNewUtils.getInstance(FindErrorLanActivity.this).showSuccessPicLanToast(bean.getPrompt_text());
                        break;
                    }
                }
                // After the decrement, canUseCound is the index of the glass just spent, which
                // becomes the comet's target.
                moveStartLocation(imageView, glassList.get(canUseCound));
            }

            @Override
            public void errorClick(View imageView) {
                // A wrong tap spends a glass without scoring and plays the scene's prompt audio
                // stored by setDataView.
                isClicked = true;
                canUseCound -= 1;
                im_center.setCanUseCound(canUseCound);
                ToastNewUtils.getInstance(FindErrorLanActivity.this).showErrorPicLanToast("啊哦，找错了");
                playRecordBack(findErrorAudio);
                moveStartLocation(imageView, glassList.get(canUseCound));
            }

            @Override
            public void finishClick() {
                // Once a glass has been won back by sharing, running out again only shows a toast;
                // before that, the share dialog is offered.
                if (isShared) {
                    ToastNewUtils.getInstance(FindErrorLanActivity.this).showRedTextLanToast("放大镜用完了哦~");
                } else {
                    showEmptyMagnifyingGlass();
                }
            }
        });
    }

    /**
     * Registers a listener that clears isPlayback when the clip finishes or fails, then starts
     * playback and records currentUrl so the clip can be stopped later.
     */
    private void playRecordBack(final String audioUrl) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onStopPlay(String current_url) {

            }

            @Override
            public void onFinishPlay(String current_url) {
                isPlayback = false;
            }

            @Override
            public void onErrorPlay() {
                isPlayback = false;
            }
        });
        currentUrl = audioUrl;
        // The key "finderror_music" selects the bundled asset finderror_music.mp3; any other value
        // is passed to the player as a URL.
        if (audioUrl.equals("finderror_music")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("finderror_music.mp3"), audioUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(audioUrl, true);
        }
        isPlayback = true;
    }

    /**
     * Sets the glass count to num and appends num lit glass icons to the row, collecting their
     * image views in order.
     */
    private void setGlassCount(int num) {
        canUseCound = num;
        glassList.clear();
        im_center.setCanUseCound(canUseCound);
        for (int i = 0; i < num; i++) {
            View inflate = View.inflate(this, R.layout.include_glass_item, null);
            ImageView im_left = (ImageView) inflate.findViewById(R.id.im_magnifying_glass1);
            im_left.setBackgroundResource(R.mipmap.icon_magnifying_glass_light);
            glassList.add(im_left);
            ll_magnifying_glass.addView(inflate);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first stops the clip that is playing, so feedback audio does not run on under
        // the dialogs.
        if (isPlayback) {
            VoiceManager.instance().onDestory(currentUrl);
            isPlayback = false;
        }
        switch (v.getId()) {
            case R.id.im_exit_game:
                exitTrain();
                break;
            case R.id.rl_finish_lan://完成按钮
                // With glasses left and not every problem found, a confirm dialog guards the early
                // submit; when all are found or no glass remains, it submits at once. Four
                // problems, two found, one glass left: dialog.
                if (canUseCound > 0) {
                    if (scoreResult != vocabularyList.size()) {
                        showSubmitDialog();
                    } else {
                        submitFindErrorResult();
                    }
                } else {
                    submitFindErrorResult();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before an early submit; cancelling keeps the round going.
     */
    private void showSubmitDialog() {
        DialogUtils.showFinderrorSubmitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                submitFindErrorResult();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit dialog instead of closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitTrain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitTrain() {
        // finish() is wired to onCancelClick, while onConfirmClick keeps the round running.
        DialogUtils.showTaskExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onConfirmClick() {

            }
        });
    }

    private void showEmptyMagnifyingGlass() {
        // Only the two share buttons act; cancel and save leave the round unchanged.
        DialogUtils.showMagnifyingGlassEmpty(this, new DialogUtils.ActionShareCallback() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onWeixinClick(Bitmap bitmap) {
                goShare(SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onCricleClick(Bitmap bitmap) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onSaveClick(Bitmap bitmap) {

            }
        });
    }

    //分享
    private void goShare(final SHARE_MEDIA shareTag) {
        // The field shareTag becomes 3 and isSharedSucced true before sharing starts, while the
        // parameter of the same name picks the platform. Success is never reported directly: the
        // next onResume checks that shareTag is still 3, that is, that no error or cancel arrived.
        this.shareTag = 3;
        isSharedSucced = true;
        UMImage bitmapImage = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(bitmapImage);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(this)
                .setPlatform(shareTag)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }


    //请求接口获取数据
    private void getCardQuestion() {
        Map<String, String> map = new HashMap<>();
        map.put("sceneId", sceneId);
        // The request runs on an io scheduler and its result is handled on the main thread;
        // success goes to setDataView.
        ApiEngine.getInstance().getListBugReportProblem(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BugReportProblemBean>(this, true) {
            @Override
            public void onSuccess(BugReportProblemBean bean) {
                setDataView(bean);
            }

            @Override
            public void onError(String msg, String code) {
                // Only code "-105" shows the network dialog; on other errors the picture stays
                // empty, and showAnim returns early because simpleList is empty.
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
     * vocabularyList and simpleList hold the same problems in the same order; simpleList.get(0) is
     * the hint target.
     */
    private List<BugReportProblemBean.ProblemBean> vocabularyList = new ArrayList<>();
    private List<PointSimple> simpleList = new ArrayList<>();

    /**
     * Replaces the problem list, creates one glass per problem and turns each problem's fractional
     * coordinates into a hotspot square of side 2 * radius kept inside the picture.
     */
    private void setDataView(BugReportProblemBean problemBean) {
        findErrorAudio = problemBean.getPrompt_audio();
        vocabularyList.clear();
        vocabularyList.addAll(problemBean.getProblemList());
        simpleList.clear();
        setGlassCount(vocabularyList.size());
        int radius = SizeUtil.dp2px(this, 30);
        for (BugReportProblemBean.ProblemBean bean : vocabularyList) {
            PointSimple simple = new PointSimple();
            simple.setId(bean.getId());
            simple.setContent("");
            // The hotspot's top-left corner is the point minus radius, clamped to the range 0 to
            // imgWidth - 2 * radius.
            float init_x = bean.getCoordinate_x() * imgWidth;
            float init_y = bean.getCoordinate_y() * imgHeight;
            int start_x = 0, start_y = 0;
            // With imgWidth 1410 and radius 90 px: x 0.98 gives 1381.8, past the edge, so the
            // start is 1230 and the scale 0.872; x 0.5 gives 615; x 0.02 gives 28.2, below the
            // radius, so 0.
            if ((init_x + radius) > imgWidth) {
                start_x = imgWidth - radius * 2;
            } else {
                start_x = init_x < radius ? 0 : (int) (init_x - radius);
            }
            if (start_x > imgWidth - radius * 2) {
                start_x = imgWidth - radius * 2;
            }
            // The corner is stored as a fraction of the picture width, not in pixels.
            simple.setWidthScale(start_x * 1.0f / imgWidth);
            // The vertical position follows the same clamping against imgHeight.
            if ((init_y + radius) > imgHeight) {
                start_y = imgHeight - radius * 2;
            } else {
                start_y = init_y < radius ? 0 : (int) (init_y - radius);
            }
            if (start_y > imgHeight - radius * 2) {
                start_y = imgHeight - radius * 2;
            }
            simple.setHeightScale((float) (start_y * 1.0f / imgHeight));
            simpleList.add(simple);
        }
        im_center.setPoints(simpleList);
        im_center.setImgBg(imgWidth, imgHeight, problemBean.getScene_img());
    }

    /**
     * Last angle computed between the target glass and the tap point; mHandler passes it to the
     * comet on every tick.
     */
    private int rotationBetweenLines = 10;

    //开始移动动画
    private void moveStartLocation(final View mView, View endView) {
        // The comet is hidden until it has been placed at the start.
        view_anim.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        mView.getLocationInWindow(location);// 获取点击的坐标
        final int startx = location[0];
        final int starty = location[1];
        int[] endlocation = new int[2];
        endView.getLocationInWindow(endlocation);
        final int targetx = endlocation[0];
        final int targety = endlocation[1];
        // The glass is passed as the centre and the tap as the point, so the angle points from the
        // glass back toward the tap.
        rotationBetweenLines = getRotationBetweenLines(targetx, targety, startx, starty);
        // The comet's translations are shifted by viewSize (150 dp) from the points read above,
        // and the target by a further 13 dp.
        int viewSize = SizeUtil.dp2px(this, 150);
        int imageSize = SizeUtil.dp2px(this, 30);
        int targetViewSize = SizeUtil.dp2px(this, 13);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view_anim, "translationX", 0.0f, startx + viewSize - imageSize);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view_anim, "translationY", 0.0f, starty + viewSize - imageSize);
        final AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1, anim2);
        // This 10 ms set only places the comet before it is shown. The listener added after
        // start() still fires because the end arrives on a later frame, and the flight then starts
        // from its own values.
        animSetXY.setDuration(10);
        animSetXY.start();
        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.VISIBLE);
                // If 150 dp is 450 px, a tap at window (800, 400) starts the flight at translation
                // (350, -50).
                showFlyAnim(startx - viewSize, starty - viewSize, targetx - viewSize - targetViewSize, targety - viewSize - targetViewSize);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    //播放放大镜飞行
    private void showFlyAnim(int startx, int starty, int endX, int endY) {
        // Flies the comet for 1 s while mHandler animates its trail, then smashes the target
        // glass, greys it and re-enables clicks.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view_anim, "translationX", startx, endX);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view_anim, "translationY", starty, endY);

        final AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1, anim2);
        animSetXY.setDuration(1000);
        animSetXY.start();

        Message message = new Message();
        message.what = 1;
        // Starts the mHandler loop, which calls view_anim.start with the current angle up to 1000
        // times.
        mHandler.sendEmptyMessage(1);

        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The glass is looked up by canUseCound when this callback runs; that is the slot
                // spent by the tap as long as the count has not changed since.
                view_anim.setVisibility(View.GONE);
                final ParticleSmasher smasher = new ParticleSmasher(FindErrorLanActivity.this);
                smasher.with(glassList.get(canUseCound))
                        .setStyle(SmashAnimator.STYLE_EXPLOSION)
                        .setDuration(1500)
                        .setStartDelay(50)
                        .setHorizontalMultiple(3.0f)
                        .setVerticalMultiple(2.0f)
                        .setParticleRadius(SizeUtil.dp2px(FindErrorLanActivity.this, 1))
                        .addAnimatorListener(new SmashAnimator.OnAnimatorListener() {
                            @Override
                            public void onAnimatorStart() {
                                super.onAnimatorStart();
                            }

                            @Override
                            public void onAnimatorEnd() {
                                super.onAnimatorEnd();
                                // reShowView brings the smashed view back so it can show the grey
                                // spent icon.
                                smasher.reShowView(glassList.get(canUseCound));
                                glassList.get(canUseCound).setBackgroundResource(R.mipmap.icon_magnifying_glass_gray);
                                im_center.setCanClick(true);
                            }
                        })
                        .start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Returns the clockwise angle in whole degrees from straight up, for the line from (centerX,
     * centerY) to (xInView, yInView), with screen y growing downward. k1 is always 0, so tmpDegree
     * reduces to atan(|k2|), the line's angle from the horizontal. For example, center (0,0) and
     * point (100,-100) give k2 = -1, tmpDegree 45 and rotation 45; point (100,100) gives 135.
     * A point equal to the center matches no branch and returns 0.
     */
    public int getRotationBetweenLines(float centerX, float centerY, float xInView, float yInView) {
        double rotation = 0;
        double k1 = (double) (centerY - centerY) / (2 * centerX - centerX);
        double k2 = (double) (yInView - centerY) / (xInView - centerX);
        double tmpDegree = Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1)) / Math.PI * 180;
        if (xInView > centerX && yInView < centerY) { //第一象限
            rotation = 90 - tmpDegree;
        } else if (xInView > centerX && yInView > centerY) //第二象限
        {
            rotation = 90 + tmpDegree;
        } else if (xInView < centerX && yInView > centerY) { //第三象限
            rotation = 270 - tmpDegree;
        } else if (xInView < centerX && yInView < centerY) { //第四象限
            rotation = 270 + tmpDegree;
        } else if (xInView == centerX && yInView < centerY) {
            rotation = 0;
        } else if (xInView == centerX && yInView > centerY) {
            rotation = 180;
        } else if (xInView > centerX && yInView == centerY) {
            rotation = 90;
        } else if (xInView < centerX && yInView == centerY) {
            rotation = 270;
        }
        return (int) rotation;
    }

    // 提交结果
    boolean submitSuccess = false;

    private void submitFindErrorResult() {
        // Returns at once while an earlier submission is pending.
        if (submitSuccess) {
            return;
        }
        submitSuccess = true;
        Gson gson = new Gson();
        SubmitFindErrorBean errorBean = new SubmitFindErrorBean();
        errorBean.setUserId(dataBean.getUser_id());
        errorBean.setCorrectNum(scoreResult);
        errorBean.setTrain_name(train_name + "-找错误");
        errorBean.setTrainModel(train_model);
        errorBean.setSceneId(sceneId);
        // isHidden goes to BaseObserver as its second argument; it is false only for model "3",
        // which opens its own progress dialog.
        boolean isHidden = true;
        if (train_model.equals("3")) {
            isHidden = false;
            LoadingDialogLanUtil.showMessageProgressDialog(this, "作业提交中...");
            errorBean.setWork_id(work_task_id);
        }
        List<CardVOBean> list = new ArrayList<>();
        // Builds one card per problem in server order, where is_correct 0 marks a found problem
        // and 1 a missed one. With problems A, B, C and only B found, the flags are 1, 0, 1.
        for (BugReportProblemBean.ProblemBean bean : vocabularyList) {
            boolean isSuccess = false;
            for (String successId : successIdList) {
                if (!bean.getId().equals(successId)) {
                    continue;
                }
                isSuccess = true;
                CardVOBean cardVOBean = new CardVOBean();
                cardVOBean.setQuestion_name(bean.getPrompt_text());
                cardVOBean.setQuestion_id(bean.getId());
                cardVOBean.setIs_correct(0);//对
                list.add(cardVOBean);
                break;
            }
            if (!isSuccess) {
                CardVOBean cardVOBean = new CardVOBean();
                cardVOBean.setQuestion_name(bean.getPrompt_text());
                cardVOBean.setQuestion_id(bean.getId());
                cardVOBean.setIs_correct(1);//错
                list.add(cardVOBean);
            }
        }
        errorBean.setCardVO(list);
        // The request body is the bean serialised with Gson as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(gson.toJson(errorBean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitFindError(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SubmitLogicalBean>(this, isHidden) {
            @Override
            public void onSuccess(SubmitLogicalBean bean) {
                LoadingDialogUtil.dismissProgressDialog();
                submitSuccess = false;
                // Model "0" opens the result screen with the returned report id, model "3"
                // confirms and closes, and any other model stays on this screen.
                if (train_model.equals("0")) {
                    goFinish(bean.getReport_train_id());
                } else if (train_model.equals("3")) {
                    ToastNewUtils.getInstance(FindErrorLanActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                    finish();
                }
            }

            @Override
            public void onError(String msg, String code) {
                LoadingDialogUtil.dismissProgressDialog();
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
                submitSuccess = false;
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Forwards the scene extras plus the report id and closes this screen, so back does not return
     * to a finished round.
     */
    private void goFinish(String report_train_id) {
        Intent intent = new Intent(this, FindErrorLanFinishActivity.class);
        intent.putExtra("sceneId", sceneId);
        intent.putExtra("train_name", train_name);
        intent.putExtra("train_model", train_model);
        intent.putExtra("report_train_id", report_train_id);
        intent.putExtra("work_task_id", work_task_id);
        startActivity(intent);
        finish();
    }


    @Override
    public float getSizeInDp() {
        // AutoSize design height in dp; isBaseOnWidth returning false makes the scaling follow the
        // screen height.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public Resources getResources() {
        // Reapplies the AutoSize density on every lookup so resources always use the 375-dp-high
        // design.
        AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the density, so it is applied again here.
        AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
    }

    /**
     * 动画
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each message 1 reposts itself after 1 ms and ticks the comet with the
                    // current angle; after 1000 ticks the counter resets and the comet is ended. A
                    // message 1 sent while a loop is running starts a second chain that shares the
                    // same counter.
                    if (handlerSize < 1000) {
                        handlerSize++;
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessageDelayed(message, 1);
                        view_anim.start(rotationBetweenLines);
                    } else {
                        handlerSize = 0;
                        view_anim.end();
                    }
                    break;

            }
        }
    };
    /**
     * Ticks run so far in the current comet loop.
     */
    private int handlerSize = 0;

    /**
     * Only error and cancel act: both drop shareTag to 1, so the pending reward check in
     * shareRewardHandler grants nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastNewUtils.getInstance(FindErrorLanActivity.this).showRedTextLanToast("哎，分享失败，什么也没拿到");
            shareTag = 1;

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastNewUtils.getInstance(FindErrorLanActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
            shareTag = 1;
        }
    };
    /**
     * Set by goShare and consumed by the next onResume, which schedules the reward check.
     */
    private boolean isSharedSucced = false;

    public Handler shareRewardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Grants at most one glass per activity: the spent glass at index canUseCound
                    // is lit again, then the count rises. With none left, glass 0 is relit and one
                    // glass becomes usable.
                    if (shareTag == 3) {
                        ToastNewUtils.getInstance(FindErrorLanActivity.this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
                        if (!isShared) {
                            glassList.get(canUseCound).setBackgroundResource(R.mipmap.icon_magnifying_glass_light);
                            canUseCound++;
                            im_center.setCanUseCound(canUseCound);
                            isShared = true;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * True after the single share reward; later empty-glass taps only show a toast.
     */
    private boolean isShared = false;
    /**
     * 0 before any share, 3 once a share starts, 1 after an error or cancel.
     */
    private int shareTag = 0;

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Each resume restarts the idle clock and the once-a-second idle check that onPause
        // removes.
        lastMoveTime = System.currentTimeMillis();
        idleHandler.postDelayed(mRunnable, 1000);
        canShowAnim = true;
        // After a share, the density is reapplied and the reward check runs 1 s later, so an error
        // or cancel callback arriving within that second stops the reward.
        if (isSharedSucced) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
            shareRewardHandler.sendEmptyMessageDelayed(1, 1000);
        }
        isSharedSucced = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the clip, the idle check and the hints.
        if (isPlayback) {
            VoiceManager.instance().onDestory(currentUrl);
            isPlayback = false;
        }
        idleHandler.removeCallbacks(mRunnable);
        canShowAnim = false;
    }

    /**
     * Set by the first tap on the picture; from then on showAnim does nothing.
     */
    private boolean isClicked = false;
    private boolean canShowAnim = false;
    private Handler idleHandler = new Handler();

    //开启一个Runnable
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every second; after more than 5000 ms idle it shows a hint and restarts the
            // clock. After a resume at 0 s, the checks at 1 to 5 s fail and the check near 6 s
            // fires.
            if (System.currentTimeMillis() - lastMoveTime > showAnimTime * 1000) {
                showAnim();
                lastMoveTime = System.currentTimeMillis();
            }
            idleHandler.postDelayed(this, 1000);
        }
    };

    private void showAnim() {
        if (!canShowAnim) {
            return;
        }
        if (isClicked) {
            return;
        }
        // 数据未加载时没有可提示的点
        if (simpleList.isEmpty()) {
            return;
        }
        lastMoveTime = System.currentTimeMillis();
        int[] location = new int[2];
        // The hint targets the first hotspot's view, offset by 27 dp on both axes.
        simpleList.get(0).getIm_point().getLocationOnScreen(location);
        final int startx = location[0];
        final int starty = location[1];
        int imageSize = SizeUtil.dp2px(this, 27);
        showAlphaAnim(startx + imageSize, starty + imageSize);
    }

    private void showAlphaAnim(final float startX, final float startY) {
        // A 10 ms move places the hidden pointer, which is shown and blinked only when the move
        // ends.
        im_poiter.setVisibility(View.INVISIBLE);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(im_poiter, "translationX", 0.0f, startX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(im_poiter, "translationY", 0.0f, startY);
        final AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(anim1, anim2);
        animSetXY.setDuration(10);
        animSetXY.start();
        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                im_poiter.setVisibility(View.VISIBLE);
                showpoiterAlphaAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    private void showpoiterAlphaAnim() {
        // Alpha goes 0.2, 1, 0.2, 1 over 1.5 s, giving two blinks; then the pointer hides and the
        // idle clock restarts, so the next hint comes at least 5 s after this one ends.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(im_poiter, "alpha", 0.2f, 1.0f, 0.2f, 1.0f);
        anim1.setDuration(1500);
        anim1.start();
        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                im_poiter.setVisibility(View.GONE);
                lastMoveTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
}
