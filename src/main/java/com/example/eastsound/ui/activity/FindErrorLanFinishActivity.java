/*
 * Shows the landscape result screen after a find-the-error round and plays its reward animations.
 * onCreate reads the intent extras and the saved user, then after 200 ms mHandler1 asks the server
 * for the star count and puzzle data. The reply sets isNewPuzzle and puzzleImg and calls
 * setStarCount, which styles the buttons and starts a chain of star pops. When the last earned
 * star has popped and at least two were earned, one of two celebration dialogs opens. The
 * puzzle-piece dialog, when its rotation ends, flies view_anim from view_center to im_puzzle,
 * ticked by mHandler, and finishes by shaking the puzzle icon.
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
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also implements CustomAdapt so the screen is sized against a 375 dp height, matching the density
 * conversion done in getResources.
 */
public class FindErrorLanFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    private ImageView im_puzzle, im_star1, im_star2, im_star3, im_exit_game, im_record_detail;
    private RelativeLayout rl_puzzle;
    private TextView tv_stars_count, tv_play_again, tv_next_train, tv_box;
    /**
     * Intent extras read once in initView and passed on by the buttons; isNewPuzzle instead comes
     * from the server reply, and its values "0" and "1" choose the red or normal puzzle icon.
     */
    private String sceneId, train_name, train_model, report_train_id, work_task_id, isNewPuzzle;
    /**
     * Parsed from the "user" JSON in shared preferences; stays null when nothing is stored, yet
     * getStarData reads its user id without a check.
     */
    private LoginUserBean dataBean;
    private View view_center, view_bottom_center;
    /**
     * Comet view that is moved across the screen and given the current angle on each mHandler
     * tick.
     */
    private Comet view_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_find_error_lan_finish);
        initView();
        // The star request runs after a 200 ms delay through mHandler1 rather than directly in
        // onCreate.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a star request that is still pending if the screen closes within the first 200 ms.
        mHandler1.removeCallbacksAndMessages(null);
        // Stops the comet tick loop so it does not touch views of the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts only message 0, which triggers the server request for the star data.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getStarData();
                    break;
            }
        }
    };

    @Override
    public Resources getResources() {
        // Rescales density against a 375 dp design before each resource lookup; false means the
        // base is the screen height, in line with isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume, and only requests it when the orientation
        // differs, so no change is asked for when it is already landscape.
        if (getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 隐藏状态栏
     */
    private void cancelView() {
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
        tv_next_train = findViewById(R.id.tv_next_train);
        tv_play_again.setOnClickListener(this);
        tv_next_train.setOnClickListener(this);
        view_center = findViewById(R.id.view_center);
        tv_box = findViewById(R.id.tv_box);
        view_anim = findViewById(R.id.view_anim);
        view_bottom_center = findViewById(R.id.view_bottom_center);
        im_record_detail = findViewById(R.id.im_record_detail);
        im_record_detail.setOnClickListener(this);
        // The font is loaded from assets and used only for the star message text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeface);
        sceneId = getIntent().getStringExtra("sceneId");
        train_name = getIntent().getStringExtra("train_name");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");
        report_train_id = getIntent().getStringExtra("report_train_id");
        // No user object is built when the stored string is null or empty.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }
    }

    //获取星星个数
    private void getStarData() {
        DiscoverySubmitBean discoverySubmitBean = new DiscoverySubmitBean();
        // The request body is the bean serialized with Gson and sent as UTF-8 JSON.
        discoverySubmitBean.setUserId(dataBean.getUser_id());
        discoverySubmitBean.setSceneId(sceneId);
        discoverySubmitBean.setReportId(report_train_id);
        discoverySubmitBean.setTrainModel(train_model);
        // Work id is sent only for training model "3"; train_model must not be null here.
        if (train_model.equals("3")) {
            discoverySubmitBean.setWork_id(work_task_id);
        }
        String s = new Gson().toJson(discoverySubmitBean);
        RequestBody body = RequestBody.create(s, MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().getGamePuzzle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GamePuzzleBean>(this, true) {
                    @Override
                    public void onSuccess(GamePuzzleBean bean) {
                        if (bean != null) {
                            // isNewPuzzle is stored before setStarCount because the 0 and 1 star
                            // branches read it straight away.
                            isNewPuzzle = bean.getIsNewPuzzle();
                            // An empty star_num counts as 0 stars and a puzzle count of 0, which
                            // also brings up the "two stars for a puzzle" toast.
                            if (TextUtils.isEmpty(bean.getStar_num())) {
                                setStarCount(0, 0);
                            } else {
                                setStarCount(Integer.parseInt(bean.getStar_num()), bean.getPuzzle2());
                            }
                            // puzzleImg is set after setStarCount returns, but the puzzle-piece
                            // dialog that uses it opens only after the star animations finish, so
                            // the image URL is in place by then. If no entry has number 2,
                            // puzzleImg keeps its initial value.
                            List<GamePuzzleBean.PuzzleBean> listPuzzle = bean.getListPuzzle();
                            for (GamePuzzleBean.PuzzleBean puzzleBean : listPuzzle) {
                                if (puzzleBean.getPuzzle_number() == 2) {
                                    puzzleImg = puzzleBean.getPuzzle_img();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only error code "-105" brings up the network dialog, on whatever
                        // activity is current; other errors are ignored here.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.tv_play_again:
                // Replay passes the scene extras again but not report_train_id; this screen then
                // finishes, so back does not return to it.
                Intent intent = new Intent(FindErrorLanFinishActivity.this, FindErrorLanActivity.class);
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
                // The next button leads to the short report screen with the same four extras.
                Intent intent1 = new Intent(FindErrorLanFinishActivity.this, SmallReportLanActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("sceneId", sceneId);
                bundle1.putString("train_name", train_name);
                bundle1.putString("train_model", train_model);
                bundle1.putString("work_task_id", work_task_id);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                finish();
                break;
            case R.id.rl_puzzle:
                // Tapping the puzzle area opens the puzzle box and closes this screen.
                Intent intent2 = new Intent(FindErrorLanFinishActivity.this, BoxPuzzleActivity.class);
                intent2.putExtra("sceneId", sceneId);
                intent2.putExtra("train_name", train_name);
                intent2.putExtra("train_model", train_model);
                intent2.putExtra("work_task_id", work_task_id);
                startActivity(intent2);
                finish();
                break;
            case R.id.im_record_detail:
                // The record detail screen gets the report id and a fixed model "0". This screen
                // stays open, so back returns here.
                Intent intent3 = new Intent(FindErrorLanFinishActivity.this, InvestigationRecordActivity.class);
                intent3.putExtra("reportId", report_train_id);
                intent3.putExtra("train_model", "0");
                startActivity(intent3);
                break;
        }
    }

    //晃动动画
    private void shakeAnimation(View view) {
        // Picks the puzzle icon again before shaking, because the comet flight ends here. Any
        // other value keeps the current background.
        if (isNewPuzzle.equals("0")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        } else if (isNewPuzzle.equals("1")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }
        // Rocks the view ±30 degrees twice over one second and ends at rest.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", 0, 30, 0, -30, 0, 30, 0, -30, 0);
        oa.setDuration(1000);// 时间 毫秒
        oa.start();
    }

    /**
     * All three stars are first set gray so that only earned stars are lit again by setStarAnim.
     * Star counts outside 0 to 3 match no case and leave the stars gray and the message text
     * unchanged.
     */
    private void setStarCount(int star, int puzzleCount) {
        /**
         * 这里设置星星数量和拼图数量
         */
        im_star1.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star2.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star3.setBackgroundResource(R.mipmap.icon_big_star_gray);
        // With 2 or 3 stars, "next" is the highlighted button. With 1, "replay" is highlighted but
        // "next" stays visible. With 0, "next" is hidden and no star animation runs, so no
        // celebration dialog can follow.
        switch (star) {
            case 3:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "3"));
                setStarAnim(star, 1, im_star1, puzzleCount);
                break;
            case 2:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "2"));
                setStarAnim(star, 1, im_star1, puzzleCount);
                break;
            case 1:
                // Shown only when the server reported no puzzle for this low score.
                if (puzzleCount == 0) {
                    ToastNewUtils.getInstance(FindErrorLanFinishActivity.this)
                            .showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText("只得到1颗星星，要加油哦~");
                setStarAnim(star, 1, im_star1, puzzleCount);
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 0:
                if (puzzleCount == 0) {
                    ToastNewUtils.getInstance(FindErrorLanFinishActivity.this)
                            .showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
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
     * Animates star number m and then calls itself from the end listener with m + 1, so the stars
     * pop one after another. Once m passes the star count, the else branch decides on the dialog.
     * Example with star = 2: star1 pops, then star2, then m = 3 fails 2 >= 3, and since 2 >= 2 a
     * dialog opens. With star = 1 the chain stops after star1 and no dialog opens.
     */
    private void setStarAnim(int star, int m, View view, int puzzleCount) {
        /**
         * 这里设置星星动画
         */
        if (star >= m) {
            if (m == 1) {
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (m == 2) {
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (m == 3) {
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }
            // Each step drops the star 100 px with a bounce while it stretches from 30% to full
            // height, taking 500 ms, so three stars take about 1.5 s.
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", 100, 0, 20, 0),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f));  //传入多个Animator对象
            animatorSet.setDuration(500);  //设置动画时间
            animatorSet.setInterpolator(new BounceInterpolator());   //设置插入器
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (m == 1) {
                        setStarAnim(star, 2, im_star2, puzzleCount);
                    } else if (m == 2) {
                        setStarAnim(star, 3, im_star3, puzzleCount);
                    } else if (m == 3) {
                        // After the third star the call passes m = 4, which is above any star
                        // count handled by setStarCount, so it falls through to the dialog branch.
                        setStarAnim(star, 4, im_star3, puzzleCount);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animatorSet.start(); //启动动画
        } else {
            if (star >= 2) {
                // A puzzle count above 1 shows the cup dialog and only refreshes the icon. A count
                // of 0 or 1 shows the puzzle-piece dialog, whose end starts the comet flight.
                if (puzzleCount > 1) {
                    showStarAnimCupDialog(FindErrorLanFinishActivity.this);
                    if (isNewPuzzle.equals("0")) {
                        im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                    } else if (isNewPuzzle.equals("1")) {
                        im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                    }
                } else {
                    showStarAnimStarDialog(FindErrorLanFinishActivity.this);
                }
            }
        }
    }

    /**
     * Set by whichever dialog opens first and never cleared in this class, so at most one
     * celebration dialog opens per screen instance.
     */
    private boolean isShowAnim = false;
    /**
     * Comet angle in degrees, read on every mHandler tick. It holds 10 until moveStartLocation
     * computes it.
     */
    private int rotationBetweenLines = 10;
    /**
     * Image URL of the puzzle entry numbered 2, loaded into the puzzle-piece dialog.
     */
    private String puzzleImg = "";

    /**
     * 坚持住，快到碗里来的动画窗口
     */
    public void showStarAnimCupDialog(final Context context) {
        // Returns early if a dialog was already shown or the activity is closing, since a dialog
        // cannot be shown on a finishing activity.
        if (isShowAnim) return;
        if (isFinishing()) return;
        isShowAnim = true;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_star_cup_anim, null);
        final ImageView lightImage = dialogView.findViewById(R.id.im_light_ovil);
        final AlertDialog mAlertDialog = builder.create();
        // The transparent window background lets the full-screen layout show over the result
        // screen.
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, but the back key can still cancel the dialog.
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The light image turns one and a half times over 4 s, and the end of that turn is what
        // closes the dialog.
        final ObjectAnimator ra = ObjectAnimator.ofFloat(lightImage, "rotation", 0, 540);
        ra.setDuration(4000);
        ra.start();
        try {
            // If the sound asset cannot be opened, the error is printed and the dialog goes on
            // without sound.
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener is added after start(), but the end is reported on a later frame, so it is
        // still received. Only the start callback, which is empty, is missed.
        ra.addListener(new Animator.AnimatorListener() {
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
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setContentView(dialogView, params1);
        // If the dialog is closed early with back, the running rotation is cancelled so it stops
        // turning a detached view.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ra != null && ra.isRunning()) {
                    ra.cancel();
                }
            }
        });
    }

    /**
     * 坚持住，快到碗里来的动画窗口
     */
    public void showStarAnimStarDialog(final Context context) {
        // Same guard and dialog setup as the cup dialog; it shares isShowAnim, so only one of the
        // two can ever open.
        if (isShowAnim) return;
        if (isFinishing()) return;
        isShowAnim = true;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_star_puzzle2_anim, null);
        final ImageView lightImage = dialogView.findViewById(R.id.im_light_ovil);

        // Shows the puzzle piece image fetched from puzzleImg inside the dialog.
        ImageView imPuzzle = dialogView.findViewById(R.id.im_puzzle);
        Glide.with(this).asBitmap().load(puzzleImg).into(imPuzzle);

        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        final ObjectAnimator ra = ObjectAnimator.ofFloat(lightImage, "rotation", 0, 540);
        ra.setDuration(4000);
        ra.start();
        try {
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
                // Android reports end after a cancel as well, so closing this dialog with back
                // also cancels ra and still launches the comet.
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
        mAlertDialog.getWindow().setContentView(dialogView, params1);
        // Cancelling here triggers onAnimationEnd above, which starts the comet flight and finds
        // the dialog already gone.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ra != null && ra.isRunning()) {
                    ra.cancel();
                }
            }
        });
    }

    /**
     * 执行生成彗星轨迹的动画
     */
    private void playStarAnimFinis() {
        //启动星星发射动画
        moveStartLocation(view_center, im_puzzle);
    }

    /**
     * Both positions are screen coordinates, so the start and end views must already be laid out.
     * The comet is hidden during a 10 ms jump to the start position and then shown for the real
     * flight.
     */
    private void moveStartLocation(View beginView, View endView) {
        view_anim.setVisibility(View.INVISIBLE);
        //初始化出发位置的坐标
        int startLoacation[] = new int[2];
        beginView.getLocationOnScreen(startLoacation);
        final int startx = startLoacation[0];
        final int starty = startLoacation[1];
        //初始化目标位置的坐标
        int endLoacation[] = new int[2];
        endView.getLocationOnScreen(endLoacation);
        final int targetx = endLoacation[0];
        final int targety = endLoacation[1];
        //计算从中心到顶点的线与水平的夹角
        rotationBetweenLines = getRotationBetweenLines(targetx, targety, startx, starty);
        // 150 dp in pixels, used as the offset between the view's translation and its drawn
        // position.
        final int viewSize = SizeUtil.dp2px(this, 150);
        // 创建一个ObjectAnimator对象
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view_anim, "translationX", 0, startx + viewSize);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view_anim, "translationY", 0, starty + viewSize);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(10);  //设置动画时间
        animatorSet.start(); //启动动画
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The comet becomes visible only after the jump, so it never shows at its old
                // place.
                view_anim.setVisibility(View.VISIBLE);
                //调用彗星起飞动画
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
     * Flies the comet in a straight line over one second. It also starts the mHandler tick loop
     * that feeds the angle to view_anim while the flight runs.
     */
    private void showFlyAnim(int startx, int starty, int targetx, int targety) {
        // 创建一个ObjectAnimator对象
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view_anim, "translationX", startx, targetx);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view_anim, "translationY", starty, targety);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(1000);  //设置动画时间
        animatorSet.start(); //启动动画
        // Starts the tick loop once. Each tick re-posts itself, so calling this again would run a
        // second loop alongside the first on the shared handlerSize.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
        objectAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the comet at the target, then shakes the puzzle icon as the landing
                // effect.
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
     * 计算两条线的旋转角度并返回角度int类型
     */
    public int getRotationBetweenLines(float xpoint1, float ypoint1, float xpoint2, float ypoint2) {
        // All three stars are first set gray so that only earned stars are lit again by
        // setStarAnim. Star counts outside 0 to 3 match no case and leave the stars gray and the
        // message text unchanged.
        double rotation, temp, og, ag;
        //算斜率
        og = (double) (ypoint1 - ypoint1) / (2 * xpoint1 - xpoint1);
        ag = (double) (ypoint2 - ypoint1) / (xpoint2 - xpoint1);

        // Example with point 1 = (100, 100) and point 2 = (200, 0): ag = -100 / 100 = -1, temp =
        // atan(1) / π × 180 = 45, and the first branch gives 90 - 45 = 45. The final int cast
        // truncates any fraction.
        temp = Math.abs(og - ag) / (1 + og * ag);
        temp = Math.atan(temp) / Math.PI;
        temp = temp * 180;

        // The comparisons are strict, so two equal points, or point 2 straight above point 1, fall
        // through to 0.
        if ((xpoint2 > xpoint1) && (ypoint2 < ypoint1)) {
            // The result is a clockwise angle from straight up on the screen, since y grows
            // downward: right and up gives 0–90, right and down 90–180, left and down 180–270,
            // left and up 270–360.
            rotation = 90 - temp;
        } else if ((xpoint2 > xpoint1) && (ypoint2 > ypoint1)) {
            rotation = 90 + temp;
        } else if ((xpoint2 < xpoint1) && (ypoint2 > ypoint1)) {
            rotation = 270 - temp;
        } else if ((xpoint2 < xpoint1) && (ypoint2 < ypoint1)) {
            rotation = 270 + temp;
        } else if ((xpoint2 == xpoint1) && (ypoint2 > ypoint1)) {
            rotation = 180;
        } else if ((xpoint2 > xpoint1) && (ypoint2 == ypoint1)) {
            rotation = 90;
        } else if ((xpoint2 < xpoint1) && (ypoint2 == ypoint1)) {
            rotation = 270;
        } else {
            rotation = 0;
        }
        return (int) rotation;
    }

    /**
     * Runs the comet ticks on the main looper, so view_anim is only touched on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Re-posts itself with a 1 ms delay for up to 1000 ticks. Since each delay is
                    // at least 1 ms, the loop lasts about as long as the one-second flight or
                    // longer.
                    if (handlerSize < 1000) {
                        handlerSize = handlerSize + 1;
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessageDelayed(message, 1);
                        // The angle is passed on each tick, but it is computed only once per
                        // flight in moveStartLocation.
                        view_anim.start(rotationBetweenLines);
                    } else {
                        // The counter is reset before ending the comet, so a later flight gets its
                        // full 1000 ticks again.
                        handlerSize = 0;
                        view_anim.end();
                    }
                    break;
            }
        }
    };
    /**
     * Number of comet ticks run so far in the current flight; read and written only on the main
     * thread through mHandler.
     */
    private int handlerSize = 0;

    /**
     * Design size of 375 dp, the same base that getResources uses.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * False means the design size applies to the screen height, which is the short side in
     * landscape.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
