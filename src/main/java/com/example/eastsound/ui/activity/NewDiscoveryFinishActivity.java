/*
 * Shows the result screen after a discovery training round. After a short delay it posts the
 * round's ids to the server and turns the returned star count into lit stars, button styles and a
 * message. Star lighting is a chain of animations, each started from the previous one's end
 * callback; after the last lit star, a score of at least two opens one of two full-screen reward
 * dialogs, chosen by the returned puzzle count. The puzzle-image dialog, when its rotation ends,
 * flies a comet view from a center marker to the puzzle icon, driven by a handler loop, and then
 * shakes the icon.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.view.ViewGroup;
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
 * Uses a height-based AutoSize design size (getSizeInDp 375, isBaseOnWidth false), so layouts
 * scale to the landscape screen's height. The ids read from the launch intent in initView are
 * passed on again by each navigation button.
 */
public class NewDiscoveryFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;
    private ImageView im_puzzle;
    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;
    private TextView tv_play_again;
    private TextView tv_next_train;
    private TextView tv_stars_count;
    private View view_center;
    private View view_bottom_center;
    /**
     * Intent extras kept for the server request and for the intents built in onClick; any of them
     * is null when the launching intent did not supply it.
     */
    private String sceneId;
    private String train_name;
    private String report_train_id;
    private String train_model;
    private String work_task_id;

    /**
     * Handles only message 0, which onCreate posts with a delay, so the server request starts
     * after the layout has been set up rather than inside onCreate itself.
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
     * Puzzle state from the server response: "0" selects the red puzzle icon and "1" the normal
     * one; any other value leaves the icon unchanged wherever it is checked.
     */
    private String isNewPuzzle;
    /**
     * URL of the puzzle whose number is 4, loaded by Glide into the star dialog; it stays null if
     * no such entry is returned.
     */
    private String puzzleImg;
    /**
     * Logged-in user parsed from the "user" preference; when absent, getStarData returns at once
     * and the screen stays on its layout defaults.
     */
    private LoginUserBean dataBean;
    private TextView tv_box;
    private Comet view_anim;
    /**
     * Set by whichever reward dialog opens first and never reset, so at most one reward dialog,
     * and therefore one comet flight, runs per activity instance.
     */
    private boolean isShowAnim = false;
    private RelativeLayout rl_puzzle;
    /**
     * Bearing in degrees handed to view_anim.start on every handler tick; 10 is used only until
     * moveStartLocation computes the real value.
     */
    private int rotationBetweenLines = 10;
    private ImageView im_record_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is added before setContentView so the first layout pass
        // already measures without the status bar.
        cancelView();
        setContentView(R.layout.activity_new_descovery_lan_finish);
        initView();
        // The 200 ms delay runs getStarData on the main thread after onCreate returns; mHandler1
        // holds the pending message until then.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops the comet loop's 1 ms re-posts and any not-yet-run
        // request, so neither touches views after the activity is destroyed.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    public Resources getResources() {
        // Converts density on every resource lookup, with 375 as the design size along height
        // (false = not width-based), matching getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Landscape is requested only when a different orientation is set, since requesting it
        // again each time is unnecessary.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置当前的activity为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void cancelView() {//全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        rl_puzzle = findViewById(R.id.rl_puzzle);
        rl_puzzle.setOnClickListener(this);
        im_exit_game.setOnClickListener(this);
        im_puzzle = findViewById(R.id.im_puzzle);
        im_star1 = findViewById(R.id.im_star1);
        im_star2 = findViewById(R.id.im_star2);
        im_star3 = findViewById(R.id.im_star3);
        tv_stars_count = findViewById(R.id.tv_stars_count);
        tv_play_again = findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_next_train = findViewById(R.id.tv_next_train);
        tv_next_train.setOnClickListener(this);
        view_center = findViewById(R.id.view_center);
        tv_box = findViewById(R.id.tv_box);
        view_anim = findViewById(R.id.view_anim);
        view_bottom_center = findViewById(R.id.view_bottom_center);
        im_record_detail = findViewById(R.id.im_record_detail);
        im_record_detail.setOnClickListener(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeFace);
        sceneId = getIntent().getStringExtra("sceneId");
        train_name = getIntent().getStringExtra("train_name");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        report_train_id = getIntent().getStringExtra("report_train_id");
        // Only a non-empty stored JSON string is parsed, so dataBean stays null when no user has
        // been saved.
        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(userJson, LoginUserBean.class);
        }
    }

    private void getStarData() {
        // Without a user there is no id to send, so nothing is requested and no stars or dialogs
        // are shown.
        if (dataBean == null) {
            return;
        }
        DiscoverySubmitBean bean = new DiscoverySubmitBean();
        bean.setUserId(dataBean.getUser_id());
        bean.setSceneId(sceneId);
        bean.setReportId(report_train_id);
        bean.setTrainModel(train_model);
        // A work id is attached only for training model "3"; for other models the request carries
        // user, scene, report and model only.
        if (train_model.equals("3")) {
            bean.setWork_id(work_task_id);
        }
        Gson gson = new Gson();
        String toJson = gson.toJson(bean);
        RequestBody body = RequestBody.create(toJson,
                MediaType.parse("application/json; charset=utf-8"));
        // The request runs on an IO thread and results come back on the main thread, so the
        // callbacks below may update views directly.
        ApiEngine.getInstance().
                getGamePuzzle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GamePuzzleBean>(NewDiscoveryFinishActivity.this, true) {
                    @Override
                    public void onSuccess(GamePuzzleBean bean) {
                        // A null body leaves the screen unchanged. An empty star_num is treated as
                        // zero stars with zero puzzles, which shows the failure layout and the
                        // two-star hint toast.
                        if (bean != null) {
                            isNewPuzzle = bean.getIsNewPuzzle();
                            if (TextUtils.isEmpty(bean.getStar_num())) {
                                setStarCount(0, 0);
                            } else {
                                // setStarCount is called before puzzleImg is found, but it only
                                // starts animations; their end callbacks run after this method
                                // returns, so puzzleImg is set before the star dialog can load it.
                                setStarCount(Integer.parseInt(bean.getStar_num()), bean.getPuzzle4());
                            }
                            // Only the first entry whose puzzle number is 4 is used; a missing
                            // entry leaves puzzleImg unchanged.
                            for (GamePuzzleBean.PuzzleBean puzzleBean : bean.getListPuzzle()) {
                                if (puzzleBean.getPuzzle_number() == 4) {//第四张图显示动画完整图片
                                    puzzleImg = puzzleBean.getPuzzle_img();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg, String code) {
                        // Only code "-105" shows the network error dialog, on whichever activity
                        // is current; other errors are ignored here.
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
    public void onClick(View v) {
        // Each destination except the record page finishes this screen, so Back from there does
        // not return to the result.
        switch (v.getId()) {
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.rl_puzzle:
                // The puzzle box receives scene, model and work id, but not the report id or
                // training name.
                Intent i = new Intent(this, BoxPuzzleActivity.class);
                i.putExtra("sceneId", sceneId);
                i.putExtra("train_model", train_model);
                i.putExtra("work_task_id", work_task_id);
                startActivity(i);
                finish();
                break;
            case R.id.tv_play_again:
                // Replay restarts the same scene with the same name, model and work id.
                Intent i2 = new Intent(this, NewDiscoveryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                i2.putExtras(bundle);
                startActivity(i2);
                finish();
                break;
            case R.id.tv_next_train:
                Intent i3 = new Intent(this, DrawLanActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("sceneId", sceneId);
                bundle2.putString("train_name", train_name);
                bundle2.putString("train_model", train_model);
                bundle2.putString("work_task_id", work_task_id);
                i3.putExtras(bundle2);
                startActivity(i3);
                finish();
                break;
            case R.id.im_record_detail:
                // The record page gets the report id with model fixed to "0" and this activity is
                // kept, so Back returns to the result.
                Intent intent = new Intent(this, NewDiscoveryRecordActivity.class);
                intent.putExtra("report_train_id", report_train_id);
                intent.putExtra("train_model", "0");
                startActivity(intent);
                break;
        }
    }

    private void shakeAnimation(View view) {
        // The icon is chosen again here because the shake is the last step of the comet flight,
        // after the icon was hit.
        if (isNewPuzzle.equals("0")) {//0未拼第一张图红色
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        } else if (isNewPuzzle.equals("1")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }
        // Rotation goes 0, +30, 0, -30, twice, and ends at 0 over 1000 ms, so the view is left
        // unrotated.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                0, 30, 0, -30, 0, 30, 0, -30, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * set stars
     */
    private void setStarCount(int starNum, int puzzleSize) {
        // All three stars are reset to gray first; only setStarAnim lights them, one at a time.
        im_star1.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star2.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star3.setBackgroundResource(R.mipmap.icon_big_star_gray);
        int num = starNum;
        // Values outside 0 to 3 match no case, so the stars stay gray and the buttons and text
        // keep their layout defaults.
        switch (num) {
            case 0:
                // The hint toast appears only when the server reports no puzzles, in the 0 and 1
                // cases.
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                // With zero stars the next-training button and its bottom center spacer are
                // hidden, leaving replay as the only forward action.
                tv_next_train.setVisibility(View.GONE);
                view_bottom_center.setVisibility(View.GONE);
                tv_stars_count.setText("闯关失败了，请重新闯关吧~");
                if (isNewPuzzle.equals("0")) {//0未拼第一张图红色
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 1:
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText("只得到1颗星星，要加油哦~");
                // Starting at star 1 begins the chain; for one star the chain stops after star 1
                // because the next call's starNum of 1 is below 2, so no dialog opens.
                setStarAnim(num, 1, im_star1, puzzleSize);
                if (isNewPuzzle.equals("0")) {//0未拼第一张图红色
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 2:
                // With two or more stars the yellow style moves from replay to next training.
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "2"));
                // Example with 2 stars: star 1 lights and animates, its end lights star 2, whose
                // end calls with currentStar 3; 2 is below 3, so the else branch opens a reward
                // dialog.
                setStarAnim(num, 1, im_star1, puzzleSize);
                break;
            case 3:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "3"));
                setStarAnim(num, 1, im_star1, puzzleSize);
                break;
        }
    }

    private void setStarAnim(int starNum, int currentStar, View view, int puzzleSize) {
        // Each call lights one star and schedules the next from its animation end, so stars appear
        // 500 ms apart. For 3 stars, the call after star 3 uses currentStar 4 (im_star3 is passed
        // again but not animated), which falls into the else branch.
        if (starNum >= currentStar) {//逐个点亮星星
            if (currentStar == 1) {
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (currentStar == 2) {
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (currentStar == 3) {
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }
            AnimatorSet animatorSetClick = new AnimatorSet();
            // The star drops from 100 px below, overshoots to 20 and settles at 0 while scaling
            // vertically from 0.3 to full; the bounce interpolator adds the settle effect.
            animatorSetClick.playTogether(ObjectAnimator.ofFloat(view, "translationY", 100, 0, 20, 0)
                    , ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f));//位移
            animatorSetClick.setDuration(500); // 动画时间
            animatorSetClick.setInterpolator(new BounceInterpolator());
            animatorSetClick.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (currentStar==1){
                        setStarAnim(starNum, 2, im_star2, puzzleSize);
                    }else if (currentStar==2){
                        setStarAnim(starNum, 3, im_star3, puzzleSize);
                    }else if (currentStar==3){
                        // currentStar 4 is the value past the last star, used only to reach the
                        // dialog branch below.
                        setStarAnim(starNum, 4, im_star3, puzzleSize);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            animatorSetClick.start();
        } else {
            // Reached once the chain has passed the last lit star. A puzzle count above 1 gives
            // the cup dialog, which only recolors the icon; a count of 0 or 1 gives the puzzle
            // image dialog, which then flies the comet.
            if (starNum >= 2) {//最少两颗星星才会有拼图
                if (puzzleSize > 1) {
                    showStarAnimCupDialog(this);
                    if (isNewPuzzle.equals("0")) {//0未拼第一张图红色
                        im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                    } else if (isNewPuzzle.equals("1")) {
                        im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                    }
                } else {
                    showStarAnimStarDialog(this);
                }
            }
        }
    }


    public void showStarAnimCupDialog(Context context) {
        // Whichever dialog runs first blocks both dialogs from then on, and a finishing activity
        // gets no dialog.
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star_cup_anim, null);
        ImageView im_light_ovil = view.findViewById(R.id.im_light_ovil);
        AlertDialog mAlertDialog = builder.create();
        // The transparent window background lets the full-screen dialog layout show over the
        // result screen.
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Back may close the dialog, but outside touches cannot.
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The light image turns 540 degrees, one and a half turns, over 4 s; the end of this
        // rotation closes the dialog.
        ObjectAnimator ra = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0, 540);
        ra.setDuration(4000);
        ra.start();

        try {
            //播放音频
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ra.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Guarded because the dialog may already be closed by Back, whose dismiss
                    // listener cancels the rotation and so also triggers this end callback.
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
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
        // The custom layout is set on the window after show(), replacing the dialog's own content,
        // with match-parent size.
        mAlertDialog.getWindow().setContentView(view, dialogParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog early stops the rotation; on Android, cancel() also calls
                // onAnimationEnd, so the end callback still runs.
                if (ra != null && ra.isRunning()) {
                    ra.cancel();
                }
            }
        });

    }

    public void showStarAnimStarDialog(Context context) {
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star_puzzle4_anim, null);
        ImageView im_light_ovil = view.findViewById(R.id.im_light_ovil);
        // This local im_puzzle is the image inside the dialog and hides the field of the same
        // name; the comet later flies to the field's icon on the main screen.
        ImageView im_puzzle = view.findViewById(R.id.im_puzzle);
        // Loads puzzleImg, found in onSuccess before any dialog can open; a null URL simply leaves
        // the image empty.
        Glide.with(this).asBitmap() //如果gif就是用asGif
                .load(puzzleImg).into(im_puzzle);
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        ObjectAnimator ra = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0, 540);
        ra.setDuration(4000);
        ra.start();
        try {
            //播放音频
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ra.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //旋转结束后移动到拼图位置
                playStarAnimFinis();
                try {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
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
        mAlertDialog.getWindow().setContentView(view, dialogParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ra != null && ra.isRunning()) {
                    ra.cancel();
                }
            }
        });

    }

    private void playStarAnimFinis() {
        // The flight runs from the center marker to the main screen's puzzle icon.
        moveStartLocation(view_center, im_puzzle);
    }

    /**
     * 发射飞行到拼图属性动画
     *
     * @param view
     * @param targetView
     */
    private void moveStartLocation(View view, View targetView) {
        // The comet is hidden while it is moved to its start position, so the jump is not seen.
        view_anim.setVisibility(View.INVISIBLE);
        int[] mLocationSrc = new int[2];
        view.getLocationOnScreen(mLocationSrc);
        final int startx = mLocationSrc[0];
        final int starty = mLocationSrc[1];
        int[] mLocationTarget = new int[2];
        targetView.getLocationOnScreen(mLocationTarget);
        final int targetx = mLocationTarget[0];
        final int targety = mLocationTarget[1];
        // Target is passed as point a and the start as point b, so the bearing points from the
        // puzzle icon back toward the center marker.
        rotationBetweenLines = getRotationBetweenLines(targetx, targety, startx, starty);
        // 150 dp in pixels, used to offset both the hidden pre-move and the flight coordinates.
        final int viewSize = SizeUtil.dp2px(this, 150);
        // A 10 ms animation acts as an instant jump of the comet. Its end listener is added after
        // start(), which still works because the end is delivered on a later frame.
        ObjectAnimator x = ObjectAnimator.ofFloat(view_anim, "translationX", 0, startx + viewSize);
        ObjectAnimator y = ObjectAnimator.ofFloat(view_anim, "translationY", 0, starty + viewSize);
        AnimatorSet animatorSetClick = new AnimatorSet();
        animatorSetClick.playTogether(x, y);
        animatorSetClick.setDuration(10); // 动画时间
        animatorSetClick.start();
        animatorSetClick.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.VISIBLE);
                // Example: start (500, 300), target (900, 100) and viewSize 300 px give a flight
                // from translation (200, 0) to (600, -200).
                showFlyAnim(startx - viewSize, starty - viewSize, targetx - viewSize, targety - viewSize);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showFlyAnim(int startX, int startY, int targetx, int targety) {
        // The coordinates are used as translations from the comet's laid-out position, moving both
        // axes together over 1000 ms.
        ObjectAnimator x = ObjectAnimator.ofFloat(view_anim, "translationX", startX, targetx);
        ObjectAnimator y = ObjectAnimator.ofFloat(view_anim, "translationY", startY, targety);
        AnimatorSet animatorSetClick = new AnimatorSet();
        animatorSetClick.playTogether(x, y);
        animatorSetClick.setDuration(1000); // 动画时间
        animatorSetClick.start();
        Message m = new Message();
        m.what = 1;
        // Starts the handler loop that redraws the comet while it flies; the loop runs on its own
        // count, not on this animator.
        mHandler.sendMessage(m);
        y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        animatorSetClick.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.GONE);
                // After the comet arrives it is hidden and the puzzle icon is recolored and
                // shaken.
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
     * Tick count of the comet loop, shared with mHandler and reset to 0 when the loop ends.
     */
    private int handlerSize = 0;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick re-posts itself with a 1 ms delay and passes the current bearing to
                // the comet. After 1000 ticks the counter is reset and the comet is told to end,
                // so the loop takes at least one second and usually more.
                if (handlerSize < 1000) {
                    handlerSize++;
                    Message m = new Message();
                    m.what = 1;
                    mHandler.sendMessageDelayed(m, 1);
                    view_anim.start(rotationBetweenLines);
                } else {
                    handlerSize = 0;
                    view_anim.end();
                }

            }

        }
    };

    /**
     * 根据两点求直线角度
     *
     * @param ax 点a横坐标
     * @param ay 点a纵坐标
     * @param bx 点b横坐标
     * @param by 点b纵坐标
     * @return 角度
     */
    public int getRotationBetweenLines(float ax, float ay, float bx, float by) {
        // v1 equals ax and v2 is always 0, so v is 0 unless ax is 0; then v is 0/0, NaN spreads to
        // the result, and the int cast returns 0.
        double v1 = 2 * ax - ax;
        double v2 = ay - ay;
        double v = v2 / v1;
        // v5 is the slope from a to b; a vertical line gives an infinite slope, and k becomes 90.
        double v3 = by - ay;
        double v4 = bx - ax;
        double v5 = v3 / v4;
        // With v equal to 0 this reduces to atan(|v5|)/π, which the next step turns into the angle
        // in degrees, 0 to 90, between the line and the horizontal.
        double k = Math.atan(Math.abs(v - v5) / ((v * v5) + 1)) / Math.PI;
        double rotation = 0;
        k = k * 180;
        // Screen y grows downward, so by < ay means b is above a. The result is the bearing from a
        // to b clockwise from up: a (100, 100) to b (200, 0) gives slope -1, k 45, result 90 - 45
        // = 45.
        if (bx > ax && by < ay) {
            rotation = 90 - k;
        } else if (bx > ax && by > ay) {
            rotation = 90 + k;
        } else if (bx < ax && by > ay) {
            rotation = 270 - k;
        } else if (bx < ax && by < ay) {
            rotation = 270 + k;
        } else if (bx == ax && by < ay) {
            rotation = 0;
        } else if (bx == ax && by > ay) {
            rotation = 180;
        }
        return (int) rotation;
    }

}
