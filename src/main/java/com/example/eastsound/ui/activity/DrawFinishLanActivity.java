/*
 * Runs the landscape result screen shown at the end of a round: 200 ms after creation it posts the
 * user, scene, report and mode to the game puzzle endpoint, and the reply decides how many stars
 * light up. The stars light one at a time through a chain of 500 ms bounce animations. With two or
 * more stars the chain ends in one full-screen celebration dialog. In the puzzle variant of that
 * dialog, dismissing it flies the Comet view from view_center to the puzzle icon while a 1 ms
 * handler loop drives the comet, and a shake of the icon closes the sequence. The buttons restart
 * the round, open the puzzle box or the record screen, or just close.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.DiscoverySubmitBean;
import com.example.eastsound.bean.GamePuzzleBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.flyanim.Comet;
import com.example.eastsound.widget.shinebutton.SimpleAnimatorListener;
import com.google.gson.Gson;

import java.io.IOException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomAdapt so AndroidAutoSize scales this screen from a 375 dp design measured on
 * height, and serves as the click listener for all five tappable views.
 */
public class DrawFinishLanActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;
    private RelativeLayout rl_puzzle;
    private ImageView im_puzzle;
    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;
    private TextView tv_stars_count;
    private TextView tv_play_again;
    private TextView tv_next_train;
    private View view_center;
    private TextView tv_box;
    private Comet view_anim;
    private View view_bottom_center;
    private ImageView im_record_detail;
    private String sceneId;//场景id
    private String train_name;//训练名称
    private String train_model;//训练模式，3为工作任务
    private String work_task_id;//工作任务id
    private String report_train_id;//当前训练记录id
    /**
     * Filled from the server reply before setStarCount runs. "0" selects the red puzzle icon and
     * "1" the normal one; any other value leaves the icon unchanged.
     */
    private String isNewPuzzle;
    /**
     * Image of the reply's puzzle entry numbered 5. It stays null if no such entry exists, and is
     * read only by the star dialog.
     */
    private String puzzleImg;


    /**
     * Message 0 starts the network request. onCreate posts it with a delay, and onDestroy drops it
     * if it is still pending.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getStarData();
            }
        }
    };
    /**
     * Set by whichever celebration dialog opens first and never cleared, so each instance of this
     * screen shows at most one dialog.
     */
    private boolean isShowAnim = false;
    /**
     * Holds 10 until moveStartLocation replaces it with the computed angle, which mHandler passes
     * to the comet on every tick.
     */
    private int rotationBetweenLines = 10;
    /**
     * Stays null when no user JSON is stored, and getStarData reads its id without a check.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView so the first layout already lacks the
        // status bar.
        cancelView();
        setContentView(R.layout.activity_draw_lan_finish);
        initView();
        // The request is sent 200 ms later rather than inline, so the layout is inflated and the
        // views found by initView exist before a reply can touch them.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers stops a pending request and the comet's self-reposting tick loop
        // from touching views after destroy.
        mHandler1.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Resources getResources() {
        // Density is reapplied on each resource lookup, so any reset by the system is overridden
        // with the 375 dp height-based scale that getSizeInDp and isBaseOnWidth also declare.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // 获取主屏幕的方向
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 将主屏幕强制设置为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
    }

    private void cancelView() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        rl_puzzle = findViewById(R.id.rl_puzzle);
        im_puzzle = findViewById(R.id.im_puzzle);
        im_star1 = findViewById(R.id.im_star1);
        im_star2 = findViewById(R.id.im_star2);
        im_star3 = findViewById(R.id.im_star3);
        tv_stars_count = findViewById(R.id.tv_stars_count);
        tv_play_again = findViewById(R.id.tv_play_again);
        tv_next_train = findViewById(R.id.tv_next_train);
        view_center = findViewById(R.id.view_center);
        tv_box = findViewById(R.id.tv_box);
        view_anim = findViewById(R.id.view_anim);
        view_bottom_center = findViewById(R.id.view_bottom_center);
        im_record_detail = findViewById(R.id.im_record_detail);
        tv_play_again.setOnClickListener(this);
        tv_next_train.setOnClickListener(this);
        im_exit_game.setOnClickListener(this);
        rl_puzzle.setOnClickListener(this);
        im_record_detail.setOnClickListener(this);
        Typeface mTypeFace = Typeface.createFromAsset(
                getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(mTypeFace);
        // Any missing extra is null. report_train_id goes only into the request and the record
        // screen, not into a restart.
        sceneId = getIntent().getStringExtra("sceneId");
        train_name = getIntent().getStringExtra("train_name");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        report_train_id = getIntent().getStringExtra("report_train_id");
        // The stored user is parsed once here; an empty string leaves dataBean null.
        String userInfo = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userInfo)) {
            dataBean = new Gson().fromJson(userInfo, LoginUserBean.class);
        }
    }

    private void getStarData() {
        DiscoverySubmitBean submitBean = new DiscoverySubmitBean();
        submitBean.setUserId(dataBean.getUser_id());
        submitBean.setSceneId(sceneId);
        submitBean.setReportId(report_train_id);
        submitBean.setTrainModel(train_model);
        // The work task id is sent only in mode "3". train_model is dereferenced, so the extra
        // must be present.
        if (train_model.equals("3")) {
            submitBean.setWork_id(work_task_id);
        }
        // OkHttp's create(String, MediaType) encodes the Gson JSON of the bean as a UTF-8 JSON
        // body.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(submitBean),
                MediaType.parse("application/json; charset=utf-8"));
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onSuccess may touch views directly.
        ApiEngine.getInstance().getGamePuzzle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GamePuzzleBean>(this,true) {

                    @Override
                    public void onSuccess(GamePuzzleBean data) {
                        if (data != null) {
                            // Assigned before setStarCount because that method and its callbacks
                            // choose the puzzle icon from this value.
                            isNewPuzzle = data.getIsNewPuzzle();
                            // An empty star count is treated as zero stars with puzzleSize 0,
                            // which shows the "need two stars" toast and no star animation.
                            if (TextUtils.isEmpty(data.getStar_num())) {
                                setStarCount(0, 0);
                            } else {
                                setStarCount(Integer.parseInt(data.getStar_num()),
                                        data.getPuzzle5());
                            }
                            // This runs after setStarCount returns but before any dialog opens,
                            // because dialogs start only from animation-end callbacks on later
                            // frames. puzzleImg is therefore set by the time
                            // showStarAnimStarDialog loads it.
                            for (GamePuzzleBean.PuzzleBean puzzleBean : data.getListPuzzle()) {
                                if (puzzleBean.getPuzzle_number() == 5) {
                                    puzzleImg = puzzleBean.getPuzzle_img();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error, String code) {
                        // Only code "-105" gets a visible reaction: a network error dialog on
                        // whichever activity is current. Other errors are ignored here.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next_train://下一关
                break;
            case R.id.tv_play_again://再来一次
                // Restarts the round with the same scene, name, mode and task id, then finishes
                // this screen so back does not return to it.
                Intent intent = new Intent(DrawFinishLanActivity.this,
                        DrawLanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.im_exit_game://退出
                finish();
                break;
            // Opens the puzzle box for the same scene and mode, and closes this screen.
            case R.id.rl_puzzle://拼图
                Intent puzzleIntent = new Intent(DrawFinishLanActivity.this,
                        BoxPuzzleActivity.class);
                puzzleIntent.putExtra("sceneId", sceneId);
                puzzleIntent.putExtra("train_model", train_model);
                puzzleIntent.putExtra("work_task_id", work_task_id);
                startActivity(puzzleIntent);
                finish();
                break;
            case R.id.im_record_detail://游戏记录
                // Unlike the other navigations, this does not finish, so back returns here. The
                // mode is always sent as "0", whatever train_model holds.
                Intent recordIntent = new Intent(DrawFinishLanActivity.this,
                        DrawRecordActivity.class);
                recordIntent.putExtra("report_train_id", report_train_id);
                recordIntent.putExtra("train_model", "0");
                startActivity(recordIntent);
                break;
        }
    }

    private void shakeAnimation(View view) {
        // Sets the icon before shaking so the puzzle shows its final red or normal state at the
        // end of the fly sequence.
        if (isNewPuzzle.equals("0")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        } else if (isNewPuzzle.equals("1")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }
        // Nine keyframes make eight segments of 125 ms within 1000 ms, which swings the view to
        // ±30 degrees twice and returns it to 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "rotation", 0, 30, 0, -30, 0, 30, 0, -30, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    //获取奖品展示
    private void setStarCount(int starCount, int puzzleSize) {
        // All three stars are reset to gray first; the animation chain then lights only as many as
        // were earned.
        im_star1.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star2.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star3.setBackgroundResource(R.mipmap.icon_big_star_gray);
        // Each case shows the yellow play-again button and hides the next button and the bottom
        // spacer. A count outside 0–3 leaves the stars gray and the buttons untouched.
        switch (starCount) {
            case 0://0颗星
                // The toast appears only when puzzleSize is 0; with 0 stars the puzzle icon is set
                // directly because no animation chain runs.
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(DrawFinishLanActivity.this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setVisibility(View.VISIBLE);
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                view_bottom_center.setVisibility(View.GONE);
                tv_next_train.setVisibility(View.GONE);
                tv_stars_count.setText("闯关失败了，请重新闯关吧~");
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 1://1颗星
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(DrawFinishLanActivity.this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setVisibility(View.VISIBLE);
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                view_bottom_center.setVisibility(View.GONE);
                tv_next_train.setVisibility(View.GONE);
                tv_stars_count.setText("只得到1颗星星，要加油哦~");
                // With 1 star the chain lights star 1, then the call for star 2 fails both checks,
                // so no dialog follows.
                setStarAnim(starCount, 1, im_star1, puzzleSize);
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 2://2颗星
                tv_play_again.setVisibility(View.VISIBLE);
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                view_bottom_center.setVisibility(View.GONE);
                tv_next_train.setVisibility(View.GONE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars,"2"));
                // Cases 2 and 3 leave the puzzle icon alone here: the cup dialog path or the final
                // shake sets it once the stars finish.
                setStarAnim(starCount, 1, im_star1, puzzleSize);
                break;
            case 3:
                tv_play_again.setVisibility(View.VISIBLE);
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                view_bottom_center.setVisibility(View.GONE);
                tv_next_train.setVisibility(View.GONE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars,"3"));
                setStarAnim(starCount, 1, im_star1, puzzleSize);
                break;

        }

    }

    /**
     * Recursive chain: finalI is the star to light, and each 500 ms animation's end calls the next
     * star. With 3 stars: stars 1, 2 and 3 animate, then the call with finalI 4 fails starCount >=
     * finalI and reaches the dialog branch. With 2 stars the call for star 3 reaches it instead.
     * With 1 star nothing follows.
     */
    private void setStarAnim(int starCount, int finalI, View view, int puzzleSize) {
        if (starCount >= finalI) {
            if (finalI == 1) {
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (finalI == 2) {
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (finalI == 3) {
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }

            AnimatorSet mAnimSet = new AnimatorSet();
            // The star drops 100 px and bounces back while stretching vertically from 30% to full
            // height; the bounce interpolator shapes both.
            mAnimSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 100f, 0f, 20f, 0f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f));
            mAnimSet.setDuration(500);
            mAnimSet.setInterpolator(new BounceInterpolator());
            mAnimSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalI == 1) {
                        setStarAnim(starCount, 2, im_star2, puzzleSize);
                    } else if (finalI == 2) {
                        setStarAnim(starCount, 3, im_star3, puzzleSize);
                    } else if (finalI == 3) {
                        // finalI 4 never lights or animates anything; it only lets the next call
                        // fall into the dialog branch.
                        setStarAnim(starCount, 4, im_star3, puzzleSize);
                    }
                }
            });
            mAnimSet.start();
        } else if (starCount >= 2) {
            if (puzzleSize > 1) {
                showStarAnimCupDialog(DrawFinishLanActivity.this);
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
            } else {
                showStarAnimStarDialog(DrawFinishLanActivity.this);
            }
        }
    }

    /**
     * 奖杯动画
     */
    public void showStarAnimCupDialog(Context context) {
        // Both guards return before isShowAnim is set: one keeps a second dialog from stacking,
        // the other skips showing a dialog on a window that is finishing.
        if (isShowAnim) {
            return;
        }
        if (DrawFinishLanActivity.this.isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star_cup_anim, null);
        ImageView im_light_ovil = view.findViewById(R.id.im_light_ovil);
        ObjectAnimator animator;
        // Touches outside are ignored, but setCancelable(true) still lets the back key dismiss it.
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);//点击外部不可关闭
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The glow makes one and a half turns over 4 s, and the dialog lasts that long unless
        // dismissed earlier.
        animator = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0f, 540f);
        animator.setDuration(4000);
        animator.start();
        try {
            // A failure to open the sound asset is only printed; the dialog and animation still
            // run.
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }
        //监听动画结束
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if (mAlertDialog != null) {
                        if (mAlertDialog.isShowing()) {
                            mAlertDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Setting the window content after show() replaces the default alert layout with the
        // inflated animation layout at full size.
        mAlertDialog.getWindow().setContentView(view, layoutParams);
        // A back-key dismissal cancels the running rotation. Android's cancel() also delivers
        // onAnimationEnd, whose isShowing check then skips a second dismiss.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animator != null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                }
            }
        });
    }

    /**
     * 星星动画
     */
    public void showStarAnimStarDialog(Context context) {
        // Same guards and one-shot flag as the cup dialog, so only one of the two can ever open.
        if (isShowAnim) {
            return;
        }
        if (DrawFinishLanActivity.this.isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star_puzzle5_anim, null);
        ImageView im_light_ovil = view.findViewById(R.id.im_light_ovil);
        ImageView im_puzzle = view.findViewById(R.id.im_puzzle);
        // Loads the puzzle image into the dialog's own im_puzzle, a local view that shadows the
        // field of the same name.
        Glide.with(DrawFinishLanActivity.this).asBitmap().load(puzzleImg).into(im_puzzle);
        ObjectAnimator animator;
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);//点击外部不可关闭
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        animator = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0f, 540f);
        animator.setDuration(4000);
        animator.start();
        try {
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }
        //监听动画结束
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fly sequence starts before the dismiss. Because cancel() also ends the
                // animator, a back-key dismissal still triggers the fly.
                playStarAnimFinis();
                try {
                    if (mAlertDialog != null) {
                        if (mAlertDialog.isShowing()) {
                            mAlertDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(view, layoutParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animator != null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                }
            }
        });
    }

    private void playStarAnimFinis() {
        // The comet flies from view_center to the on-screen puzzle icon, not to the dialog's copy.
        moveStartLocation(view_center, im_puzzle);
    }

    /**
     * Reads both views' absolute screen positions, computes the comet angle, then snaps the hidden
     * comet with a 10 ms move before starting the visible flight.
     */
    private void moveStartLocation(View todayView, View taskRankKingView) {
        view_anim.setVisibility(View.INVISIBLE);
        int startLocation[] = new int[2];//获取星星的位置
        todayView.getLocationOnScreen(startLocation);
        final int startX = startLocation[0];
        final int startY = startLocation[1];

        int taskRankLeader[] = new int[2];  //获取拼图位置
        taskRankKingView.getLocationOnScreen(taskRankLeader);
        final int targetX = taskRankLeader[0];
        final int targetY = taskRankLeader[1];

        // The target is passed as the center and the start as the point, so the angle measured is
        // from the puzzle icon toward view_center.
        rotationBetweenLines = getRotationBetweenLines(targetX, targetY, startX, startY);
        // 150 dp in pixels. At density 2 this is 300, so a start at (400, 200) is snapped to
        // translation (700, 500) and the flight then begins at (100, -100).
        final int viewSize = SizeUtil.dp2px(DrawFinishLanActivity.this, 150);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view_anim, "translationX", 0f, startX + (viewSize));
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view_anim, "translationY", 0f, startY + (viewSize));

        final AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(objectAnimatorX, objectAnimatorY);
        mAnimSet.setDuration(10);
        mAnimSet.start();
        // The end callback fires after the 10 ms run, so adding the listener after start() still
        // catches it.
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.VISIBLE);
                // Shows the comet only once it has been repositioned, then flies it between the
                // two points, both shifted by 150 dp.
                showFlyAnim(startX - (viewSize), startY - (viewSize), targetX - (viewSize), targetY - (viewSize));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void showFlyAnim(int startX, int startY, int targetX, int targetY) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view_anim, "translationX", startX, targetX);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view_anim, "translationY", startY, targetY);
        AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(objectAnimatorX, objectAnimatorY);
        // The flight takes 1 s; the handler loop begins at the same moment and keeps calling start
        // on the comet.
        mAnimSet.setDuration(1000);
        mAnimSet.start();
        Message message = new Message();
        message.what = 1;// 需要发送的数据
        // Message 1 starts mHandler's tick loop in step with the flight.
        mHandler.sendMessage(message);
        objectAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The comet is hidden when the flight ends, and the shake marks its arrival at the
                // puzzle icon.
                view_anim.setVisibility(View.GONE);
                shakeAnimation(im_puzzle);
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
     * Counts the ticks of the current comet run; it is reset to 0 when the run stops, so the next
     * run starts fresh.
     */
    private int handlerSize = 0;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick re-posts itself 1 ms later and advances the comet with the current
                // angle. After 1000 ticks the loop stops and ends the comet; looper delays can
                // stretch this past one second.
                if (handlerSize < 1000) {
                    handlerSize++;
                    Message message = new Message();
                    message.what = 1;// 需要发送的数据
                    mHandler.sendMessageDelayed(message, 1); // 1毫秒发送一次
                    view_anim.start(rotationBetweenLines);
                } else {
                    handlerSize = 0;
                    view_anim.end();
                }
            }
        }
    };


    /**
     * 计算该角度
     */
    public int getRotationBetweenLines(float centerX, float centerY, float xInView, float yInView) {
        double rotation = 0;
        // The numerator is always zero, so for any nonzero centerX k1 is 0, the horizontal line's
        // slope.
        double k1 = (double) (centerY - centerY) / (centerX * 2 - centerX);
        double k2 = (double) (yInView - centerY) / (xInView - centerX);
        // With k1 = 0 this reduces to atan(|k2|) in degrees: the acute angle between the line and
        // the horizontal, from 0 to 90.
        double tmpDegree = Math.atan((Math.abs(k1 - k2)) / (1 + k1 * k2)) / Math.PI * 180;
        // Screen y grows downward, so yInView < centerY means the point lies above the center.
        if ((xInView > centerX) && (yInView < centerY)) {//第一象限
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
        // The cast truncates toward zero, so 44.9 degrees becomes 44.
        return (int) rotation;

    }
}
