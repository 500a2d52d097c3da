/*
 * Shows the result of a finished training round: it fetches the star count and puzzle data for the
 * round, animates the stars and any reward, and sends the player to the next screen. About 200 ms
 * after creation, mHandler1 triggers getStarData. Its response stores isNewPuzzle and puzzleImg
 * and passes the star count and puzzle1 to setStarCount. setStarAnim then lights and bounces one
 * star at a time, each animation's end starting the next, and with two or more stars opens either
 * a cup dialog (puzzle1 above 1) or a puzzle dialog. The puzzle dialog's end runs a fly-in chain,
 * moveStartLocation, then showFlyAnim with the mHandler tail loop on the Comet view, then
 * shakeAnimation on im_puzzle.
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
 * 巡检完成页面
 */
public class InvestigationFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;
    private RelativeLayout rl_puzzle;
    private ImageView im_puzzle, im_star1, im_star2, im_star3, im_record_detail;
    private TextView tv_stars_count, tv_play_again, tv_next_train;
    /**
     * Reward flag from the server response. Wherever the puzzle icon is set, "0" selects the red
     * icon and "1" the normal one, and any other value leaves the icon unchanged. It is read only
     * after getStarData has filled it in.
     */
    private String isNewPuzzle;
    /**
     * Round identifiers copied from the launching intent in initView. They are sent in the puzzle
     * request and forwarded to the next screen on a button press.
     */
    private String sceneId, train_name, train_model, work_task_id, report_train_id;
    private View view_center, view_bottom_center;
    private TextView tv_box;
    /**
     * Comet view used as the flying tail. moveStartLocation positions it, showFlyAnim moves it,
     * and the mHandler loop drives its trail through start and end.
     */
    private Comet view_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fullscreen window flag first, then inflates the layout and binds views.
        // initView must finish before the delayed request, because getStarData reads the fields it
        // fills.
        cancelView();
        setContentView(R.layout.activity_investigation_finish);
        initView();
        // The puzzle request runs 200 ms later through mHandler1 instead of directly. The pending
        // what 0 message is removed in onDestroy if the screen closes first.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears mHandler1 and the tail loop queued on mHandler.
        mHandler1.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the main thread with the implicit looper, so getStarData and its UI work run on
     * the main thread. Only what 0 is handled.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //获取星星和拼图
                getStarData();
            }
        }
    };

    @Override
    public Resources getResources() {
        // Makes AutoSize recompute density each time resources are requested. It uses a 375 dp
        // design size, and false means height-based, matching getSizeInDp and isBaseOnWidth below.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Requests landscape on each resume, but only when another orientation is set, and does so
        // before calling super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 设置全屏
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Binds views and click targets, sets the custom font on the star text, reads the round extras
     * and restores the logged-in user. Any extra missing from the intent stays null.
     */
    private void initView() {
        im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
        rl_puzzle = (RelativeLayout) findViewById(R.id.rl_puzzle);
        rl_puzzle.setOnClickListener(this);
        im_exit_game.setOnClickListener(this);
        im_puzzle = (ImageView) findViewById(R.id.im_puzzle);
        im_star1 = (ImageView) findViewById(R.id.im_star1);
        im_star2 = (ImageView) findViewById(R.id.im_star2);
        im_star3 = (ImageView) findViewById(R.id.im_star3);
        tv_stars_count = (TextView) findViewById(R.id.tv_stars_count);
        tv_play_again = (TextView) findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_next_train = (TextView) findViewById(R.id.tv_next_train);
        tv_next_train.setOnClickListener(this);

        view_center = findViewById(R.id.view_center);
        tv_box = (TextView) findViewById(R.id.tv_box);
        view_anim = (Comet) findViewById(R.id.view_anim);
        view_bottom_center = findViewById(R.id.view_bottom_center);
        im_record_detail = (ImageView) findViewById(R.id.im_record_detail);
        im_record_detail.setOnClickListener(this);

        //加载字体样式
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(type);
        sceneId = getIntent().getStringExtra("sceneId");
        train_name = getIntent().getStringExtra("train_name");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        report_train_id = getIntent().getStringExtra("report_train_id");

        // The user is stored as JSON under "user". When that entry is empty, dataBean stays null.
        // getStarData reads dataBean without a check, so a stored user is a precondition for this
        // screen.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }

    }

    /**
     * Logged-in user decoded in initView. It supplies the user id for the puzzle request.
     */
    private LoginUserBean dataBean;

    //获取星星和拼图
    private void getStarData() {
        // Builds the request body from the user id and the round extras, posts it as JSON and
        // handles the reply on the main thread. train_model must be non-null because equals is
        // called on it directly.
        DiscoverySubmitBean discoverySubmitBean = new DiscoverySubmitBean();
        discoverySubmitBean.setUserId(dataBean.getUser_id());
        discoverySubmitBean.setSceneId(sceneId);
        discoverySubmitBean.setReportId(report_train_id);
        discoverySubmitBean.setTrainModel(train_model);
        // Only train model "3" carries the work task id. For any other model, that field is left
        // unset in the bean.
        if (train_model.equals("3")) {
            discoverySubmitBean.setWork_id(work_task_id);
        }
        String jsonStr = new Gson().toJson(discoverySubmitBean);//转成json格式数据
        RequestBody body = RequestBody.create(jsonStr,
                MediaType.parse("application/json; charset=utf-8"));
        // The call runs on the IO scheduler and its callbacks are observed on the main thread.
        // setStarCount and the animations need the main thread because they touch views.
        ApiEngine.getInstance().getGamePuzzle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GamePuzzleBean>(this, true) {
                    @Override
                    public void onSuccess(GamePuzzleBean bean) {
                        if (null != bean) {
                            isNewPuzzle = bean.getIsNewPuzzle();
                            // An empty star value counts as zero stars with puzzle size 0.
                            // Otherwise star_num is parsed as a decimal integer, where a
                            // non-numeric value makes parseInt throw NumberFormatException, and
                            // puzzle1 is passed through as the puzzle size.
                            if (TextUtils.isEmpty(bean.getStar_num())) {
                                setStarCount(0, 0);//星星数量
                            } else {
                                setStarCount(Integer.parseInt(bean.getStar_num()), bean.getPuzzle1());//星星数量
                            }
                            // Takes the image of the first piece numbered 1. If none matches,
                            // puzzleImg keeps its previous value. This loop runs after
                            // setStarCount has started the star animation. The puzzle dialog that
                            // loads puzzleImg opens only after at least two 500 ms star animations
                            // have ended, so the loop has finished by then.
                            for (GamePuzzleBean.PuzzleBean puzzBean : bean.getListPuzzle()) {
                                if (puzzBean.getPuzzle_number() == 1) {
                                    puzzleImg = puzzBean.getPuzzle_img();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String string, String code) {
                        // Only code "-105" shows the network error dialog, on whichever activity
                        // is current. Any other error is ignored, and setStarCount is never
                        // called.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every case except the record button finishes this screen after starting the next one, so
        // back does not return here. The record button keeps this screen on the stack.
        switch (v.getId()) {
            case R.id.im_exit_game:
                //退出游戏
                finish();
                break;
            case R.id.rl_puzzle:
                // The puzzle screen gets the scene, model and work task id, but not the train name
                // or report id.
                intent = new Intent(InvestigationFinishActivity.this, BoxPuzzleActivity.class);
                intent.putExtra("sceneId", sceneId);
                intent.putExtra("train_model", train_model);
                intent.putExtra("work_task_id", work_task_id);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_play_again:
                //再玩一次
                intent = new Intent(this, InvestigationLanActivity.class);
                // Play again and next training send the same four extras and differ only in the
                // target activity.
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_next_train:
                intent = new Intent(this, FindErrorLanActivity.class);
                bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.im_record_detail:
                //跳转到巡检记录页面
                intent = new Intent(this, InvestigationRecordActivity.class);
                // The record screen gets the report id and a fixed train model of "0", not the
                // model of this round.
                intent.putExtra("reportId", report_train_id);
                intent.putExtra("train_model", "0");
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置拼图抖动动画效果
     */
    private void shakeAnimation(View v) {
        // Sets the puzzle icon from isNewPuzzle before shaking, so the icon shows the reward state
        // at the end of the fly-in.
        if (isNewPuzzle.equals("0")) {
            //有礼物
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        } else if (isNewPuzzle.equals("1")) {
            //无礼物
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }
        // Nine keyframes give eight 125 ms segments over 1000 ms. The view swings twice to +30 and
        // twice to -30 degrees, returning to 0 each time, so it ends upright.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", 0.0f, 30f, 0.0f, -30f, 0.0f, 30f, 0.0f, -30f, 0.0f);
        rotation.setDuration(1000);
        rotation.start();
    }

    /**
     * Resets all three stars to gray, sets the buttons and text for the star count and starts the
     * star chain for counts 1 to 3. A count outside 0 to 3 matches no case and leaves only the
     * gray stars.
     */
    private void setStarCount(int star, int puzzleSize) {
        //初始化为全灰星星
        im_star1.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star2.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star3.setBackgroundResource(R.mipmap.icon_big_star_gray);
        // Counts 2 and 3 highlight next training and dim play again, while counts 0 and 1 do the
        // opposite. Only count 0 hides next training and its spacer.
        switch (star) {
            case 3:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "3"));
                setStarAnim(star, 1, im_star1, puzzleSize);
                break;
            case 2:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "2"));
                setStarAnim(star, 1, im_star1, puzzleSize);
                break;
            case 1:
                // The hint toast shows only when the server reported a puzzle size of 0.
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText("只得到1颗星星，要加油哦~");
                setStarAnim(star, 1, im_star1, puzzleSize);

                // With one star, the chain lights star 1 and then stops, because setStarAnim's
                // reward branch needs at least two stars. The puzzle icon is therefore set here
                // rather than after a fly-in.
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 0:
                if (puzzleSize == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                // Zero stars starts no star animation, so the puzzle icon is also set directly
                // below.
                tv_next_train.setVisibility(View.GONE);
                view_bottom_center.setVisibility(View.GONE);
                tv_stars_count.setText("闯关失败了，请重新闯关吧~");

                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
        }
    }

    /**
     * Recursive chain. While currentStar is at most starCount, it lights that star, bounces view
     * and calls itself from the end listener with currentStar plus one. Once currentStar passes
     * starCount, it decides the reward. Example with starCount 2 and puzzleSize 1: stars 1 and 2
     * animate, then the call with 3 takes the else branch. 2 >= 2 holds and 1 is not above 1, so
     * showStarAnimStarDialog opens.
     */
    private void setStarAnim(final int starCount, final int currentStar, View view, int puzzleSize) {
        if (starCount >= currentStar) {
            if (currentStar == 1)
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            else if (currentStar == 2)
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            else if (currentStar == 3)
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            AnimatorSet animatorSet = new AnimatorSet();
            // translationY keyframes 100, 0, 20, 0 and scaleY from 0.3 to 1 play together over 500
            // ms through a bounce interpolator, so each star drops in and settles.
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", new float[]{100, 0, 20, 0}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.3f, 1.0f}));//同时播放
            animatorSet.setDuration(500);//时间
            animatorSet.setInterpolator(new BounceInterpolator());//变化效果
            animatorSet.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    //播放一个延迟一个
                    if (currentStar == 1) {
                        setStarAnim(starCount, 2, im_star2, puzzleSize);
                    } else if (currentStar == 2) {
                        setStarAnim(starCount, 3, im_star3, puzzleSize);
                    } else if (currentStar == 3) {
                        // After star 3, the chain calls itself once more with 4, reusing im_star3
                        // as the view. 4 exceeds every count that lights stars, so that call only
                        // reaches the reward branch.
                        setStarAnim(starCount, 4, im_star3, puzzleSize);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animatorSet.start();
        } else {
            // Reached once per chain, with currentStar equal to starCount plus one. Counts below 2
            // show nothing further.
            if (starCount >= 2) {
                //星星达到两颗才会展示拼图动画
                if (puzzleSize > 1) {
                    // A puzzle size above 1 shows the cup dialog and sets the puzzle icon at once.
                    // Smaller sizes show the puzzle dialog, whose end starts the fly-in and sets
                    // the icon through shakeAnimation.
                    showStarAnimCupDialog(this);
                    if (isNewPuzzle.equals("0")) {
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

    /**
     * Image source of puzzle piece 1, set in getStarData and loaded by Glide into the puzzle
     * dialog.
     */
    private String puzzleImg = "";
    /**
     * Set by the first dialog to open and never cleared, so at most one of the two reward dialogs
     * appears per activity instance.
     */
    private boolean isShowAnim;

    /**
     * Shows a full-screen transparent dialog whose light image turns 540 degrees over 4000 ms
     * while a sound plays. The animator's end dismisses the dialog, and a dismissal cancels a
     * still-running animator. This dialog starts no fly-in.
     */
    public void showStarAnimCupDialog(final Context context) {
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_star_cup_anim, null);
        final ImageView light_ovil = (ImageView) layoutView.findViewById(R.id.im_light_ovil);

        // The dialog is created and shown first. Its window content is then replaced with the
        // inflated layout at full width and height.
        final AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(light_ovil, "rotation", 0f, 540f);
        animator.setDuration(4000);
        animator.start();
        try {
            // The sound is opened from assets. If opening fails, the exception is printed and the
            // animation continues without sound.
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //结束动画，让动画dialog消失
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
        mAlertDialog.getWindow().setContentView(layoutView, layout);
        // The dialog can be dismissed with back, because it is cancelable but not by an outside
        // touch. The listener then cancels the animator if it is still running.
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
     * Same flow as showStarAnimCupDialog, except that the layout shows puzzle piece 1 from
     * puzzleImg and the animator's end also starts the fly-in through playStarAnimFinis.
     */
    public void showStarAnimStarDialog(final Context context) {
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_star_puzzle1_anim, null);
        final ImageView light_ovil = (ImageView) layoutView.findViewById(R.id.im_light_ovil);
        final ImageView im_puzzle = (ImageView) layoutView.findViewById(R.id.im_puzzle);
        // Glide loads puzzleImg as a bitmap into the dialog's own im_puzzle, which shadows the
        // activity field of the same name.
        Glide.with(this).asBitmap().load(puzzleImg).into(im_puzzle);

        final AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(light_ovil, "rotation", 0f, 540f);
        animator.setDuration(4000);
        animator.start();
        try {
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Android's ValueAnimator cancel also calls onAnimationEnd. So when the player
            // dismisses early and the dismiss listener cancels the animator, the fly-in still
            // starts, and the isShowing check skips a second dismiss.
            @Override
            public void onAnimationEnd(Animator animation) {
                //结束动画，让动画dialog消失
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
        mAlertDialog.getWindow().setContentView(layoutView, layout);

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
     * Flies from view_center, the start point, to the activity's im_puzzle, the target.
     */
    private void playStarAnimFinis() {
        //拼图飞入动画
        moveStartLocation(view_center, im_puzzle);

    }

    /**
     * Trail angle passed to Comet.start on every tail tick. It starts at 10 and is replaced in
     * moveStartLocation before the tail loop begins.
     */
    private int rotationBetweenLines = 10;

    /**
     * 控件从起点飞向目标点的动态效果
     *
     * @param sourceView 起点控件
     * @param view       目标控件(拼图)
     */
    private void moveStartLocation(View sourceView, final View view) {
        // Set to INVISIBLE on each call. The end listener of the positioning set below makes it
        // visible again just before showFlyAnim.
        view_anim.setVisibility(View.INVISIBLE);
        //得到起点坐标
        int[] startLocation = new int[2];
        // Both points are the screen coordinates of the views' top-left corners.
        sourceView.getLocationOnScreen(startLocation);
        final int startx = startLocation[0];
        final int starty = startLocation[1];

        //得到目标点坐标,puzzle
        int[] targetLocation = new int[2];
        view.getLocationOnScreen(targetLocation);

        final int targetx = targetLocation[0];
        final int targety = targetLocation[1];

        // The target goes first and the start second, so the angle is for the line from the puzzle
        // toward the start point. Example: target (800, 200) and start (400, 400) give slope 200 /
        // -400 = -0.5, an acute angle of about 26.57 degrees, and the lower-left branch gives 270
        // - 26.57, so 243.
        rotationBetweenLines = getRotationBetweenLines(targetx, targety, startx, starty);

        //得到彗星控件尺寸
        final int viewSize = SizeUtil.dp2px(this, 150);

        //组合动画,控件移动到x轴和y轴的起点位置
        // This 10 ms jump runs while invisible. showFlyAnim then sets its own start values, so
        // these end values are never seen.
        ObjectAnimator animator_x = ObjectAnimator.ofFloat(view_anim, "translationX", 0, startx + viewSize);
        ObjectAnimator animator_y = ObjectAnimator.ofFloat(view_anim, "translationY", 0, starty + viewSize);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animator_x, animator_y);
        //移动速度
        animatorSet1.setDuration(10);
        animatorSet1.start();
        // The end callback arrives on a later main-thread frame, so this listener, though added
        // after start, still receives it.
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.VISIBLE);
                // Subtracts 150 dp from both ends. The start-to-target displacement stays the same
                // while the whole path shifts up and left by the view size.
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

    /**
     * Tick counter for the tail loop, reset to 0 only when the loop reaches 1000 ticks.
     */
    private int handlerSize = 0;
    /**
     * Main-thread handler for the tail loop started by showFlyAnim. Each what 1 message reposts
     * itself and advances the Comet trail.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick reposts with a 1 ms delay, so 1000 ticks take at least about a second,
                // close to the 1000 ms flight. The loop counts ticks and is not tied to the
                // flight's end.
                if (handlerSize < 1000) {
                    //继续移动
                    handlerSize++;

                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessageDelayed(message, 1);
                    //播放拖尾动画
                    view_anim.start(rotationBetweenLines);

                } else {
                    //播放结束
                    handlerSize = 0;
                    // After 1000 ticks, the counter resets so a later loop can run its full count,
                    // and the trail is ended.
                    view_anim.end();
                }
            }
        }
    };

    /**
     * Moves view_anim in a straight line from the start to the stop translation over 1000 ms while
     * the tail loop runs alongside, then hides the view and shakes the puzzle.
     */
    private void showFlyAnim(int startX, int startY, int stopX, int stopY) {
        //组合动画
        ObjectAnimator animator_x = ObjectAnimator.ofFloat(view_anim, "translationX", startX, stopX);
        ObjectAnimator animator_y = ObjectAnimator.ofFloat(view_anim, "translationY", startY, stopY);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animator_x, animator_y);
        animatorSet1.setDuration(1000);
        animatorSet1.start();

        Message message = new Message();
        message.what = 1;
        // The first what 1 message is sent right away, so the trail starts together with the
        // flight.
        mHandler.sendMessage(message);

        animator_y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Setting GONE here does not stop the mHandler loop. The trail keeps ticking until its
            // own 1000-tick count ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                //结束动画后，变成隐藏
                view_anim.setVisibility(View.GONE);

                //飞入动画结束后拼图进行抖动动画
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
     * 求通过x1,y1,x2,y2的直线与y=y1之间的夹角
     *
     * @param x1 开始x点
     * @param y1 开始Y点
     * @param x2 结束x点
     * @param y2 结束Y点
     */
    public int getRotationBetweenLines(float x1, float y1, float x2, float y2) {
        // For nonzero x1, k1 is 0 for the horizontal reference line. The formula then reduces to
        // the arctangent of the absolute slope k2, which is the acute angle between the line and
        // the horizontal.
        double k1 = (double) (y1 - y1) / (x1 + x1 - x1);//水平线斜率
        double k2 = (double) (y2 - y1) / (x2 - x1);//求出斜率
        // Converts that acute angle from radians to degrees. The branches below turn it into a
        // heading measured clockwise from straight up, with screen y growing downward, so a
        // smaller y means up.
        double tmpDegree = Math.atan(Math.abs(k1 - k2) / (1 + k1 * k2)) / Math.PI * 180;
        // Example from (100, 100) to (200, 0): the slope is -1 and the acute angle 45 degrees, so
        // this upper-right branch gives 90 - 45 = 45.
        if (x2 > x1 && y2 < y1) {  //当前点在 右上角。右上角区域，从左到右，顺时针增加到90度
            tmpDegree = 90 - tmpDegree;
        } else if (x2 > x1 && y2 > y1) {//右下角
            tmpDegree = 90 + tmpDegree;
        } else if (x2 < x1 && y2 > y1) {//左下角
            tmpDegree = 270 - tmpDegree;
        } else if (x2 < x1 && y2 < y1) {//左上角
            tmpDegree = 270 + tmpDegree;
        } else if (x2 == x1 && y2 < y1) {//y轴正上
            // Vertical and horizontal cases ignore the slope value and take fixed headings: up 0,
            // down 180, right 90 and left 270.
            tmpDegree = 0;
        } else if (x2 == x1 && y2 > y1) {//y轴正下
            tmpDegree = 180;
        } else if (x2 > x1 && y2 == y1) {
            tmpDegree = 90;
        } else if (x2 < x1 && y2 == y1) {
            tmpDegree = 270;
        } else {
            tmpDegree = 0;
        }
        // The cast truncates toward zero, so 63.43 becomes 63. A repeated point falls to the else
        // branch and yields 0.
        return (int) tmpDegree;
    }


    /**
     * Design size read by AutoSize through CustomAdapt: 375 dp measured along the screen height,
     * matching the values used in getResources.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

}
