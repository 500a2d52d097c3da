/*
 * Shows the end-of-round result screen in landscape. 200 ms after creation it posts the scene,
 * report and user ids to the puzzle endpoint, then lights the earned stars one after another with
 * bounce animations. With two or more stars, the end of that chain opens a full-screen dialog with
 * a rotating ring and a sound. One dialog variant shows the third puzzle piece, and when its ring
 * stops a view flies from the screen centre to the puzzle icon, which then shakes. The response
 * fields isNewPuzzle and puzzleImg and the one-shot isShowAnim flag are shared by these steps, and
 * the buttons close the screen toward replay, the next training, the puzzle box or the record
 * detail.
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
import android.content.res.AssetFileDescriptor;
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
 * Implements CustomAdapt so AutoSize scales this screen against a 375 dp height; getResources
 * applies the same values on every lookup.
 */
public class SmallReportFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;
    private ImageView im_record_detail;
    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;
    private TextView tv_stars_count;
    private ImageView im_puzzle;
    private TextView tv_play_again;
    private TextView tv_next_train;
    /**
     * sceneId, train_name, train_model and work_task_id come from the launching intent and are
     * passed unchanged to the replay, next-training and puzzle-box screens.
     */
    private String sceneId;
    private String train_name;
    private String train_model;
    private String work_task_id;
    /**
     * view_center is the flight's start point and im_puzzle its target; view_anim is the flying
     * view, visible only while it flies.
     */
    private View view_center;
    private TextView tv_box;
    private Comet view_anim;
    private RelativeLayout rl_puzzle;
    /**
     * Spacer that is hidden and shown together with tv_next_train.
     */
    private View view_bottom_center;
    private String puzzleImg;
    /**
     * Sent as the report id in the puzzle request and to the record detail screen; replay and next
     * training do not receive it.
     */
    private String report_train_id;
    /**
     * Parsed from the stored user JSON in initView and set only when that string is non-empty;
     * getStarData reads its user id.
     */
    private LoginUserBean dataBean;
    /**
     * Server flag where "0" selects the red puzzle icon and "1" the normal one; any other value
     * leaves the icon unchanged. It is null until onSuccess sets it.
     */
    private String isNewPuzzle;


    /**
     * Handles only the what 0 message posted from onCreate, which starts the puzzle request.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getStarData();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_small_report_lan_finish);
        initView();

        // If the screen is destroyed within these 200 ms, onDestroy removes the pending message
        // and no request is sent.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup re-applies AutoSize density for a 375 dp basis with false for
        // width, so scaling follows the screen height, matching isBaseOnWidth and getSizeInDp.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Requests landscape only when it is not already set, so a resume in landscape causes no
        // extra orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //竖屏强制变横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        //退出游戏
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

        // Only the star-count caption uses the bundled font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeface);


        //场景id
        sceneId = getIntent().getStringExtra("sceneId");
        //训练名字
        train_name = getIntent().getStringExtra("train_name");
        //训练模式
        train_model = getIntent().getStringExtra("train_model");
        //任务id
        work_task_id = getIntent().getStringExtra("work_task_id");
        //上报id
        report_train_id = getIntent().getStringExtra("report_train_id");
        // The logged-in user is kept as a JSON string; an empty or absent value leaves dataBean
        // null.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }
    }


    /**
     * Builds a JSON body from the user id, scene, report id and training mode, sends it on the io
     * scheduler and handles the reply on the main thread. It dereferences dataBean and
     * train_model, so both must be set by initView first.
     */
    private void getStarData() {
        DiscoverySubmitBean discoverySubmitBean = new DiscoverySubmitBean();
        discoverySubmitBean.setUserId(dataBean.getUser_id());
        discoverySubmitBean.setSceneId(sceneId);
        discoverySubmitBean.setReportId(report_train_id);
        //训练模式
        discoverySubmitBean.setTrainModel(train_model);
        // Only mode "3" sends the work task id; other modes send none.
        if (train_model.equals("3")) {
            discoverySubmitBean.setWork_id(work_task_id);
        }
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(gson.toJson(discoverySubmitBean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().getGamePuzzle(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<GamePuzzleBean>(this, true) {
            @Override
            public void onSuccess(GamePuzzleBean gamePuzzleBean) {
                // A null reply leaves the stars gray and runs no animation.
                if (gamePuzzleBean != null) {
                    //是否是新拼图
                    isNewPuzzle = gamePuzzleBean.getIsNewPuzzle();
                    // An empty star count is treated as zero stars with a puzzle count of zero,
                    // which shows the two-stars toast and the failed state.
                    if (TextUtils.isEmpty(gamePuzzleBean.getStar_num())) {
                        setStarCount(0, 0);
                    } else {
                        // setStarCount runs before puzzleImg is picked below. That works because
                        // the dialog that reads puzzleImg is reached only from animation-end
                        // callbacks, which run after this method returns.
                        setStarCount(Integer.parseInt(gamePuzzleBean.getStar_num()), gamePuzzleBean.getPuzzle3());
                    }
                    // Takes the image of the first entry whose puzzle_number is 3; if none
                    // matches, puzzleImg stays null.
                    for (GamePuzzleBean.PuzzleBean puzzleBean : gamePuzzleBean.getListPuzzle()) {
                        if (puzzleBean.getPuzzle_number() == 3) {
                            puzzleImg = puzzleBean.getPuzzle_img();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String msg, String code) {
                // Only code "-105" gets a dialog, shown on whatever activity MyActivityManager
                // reports as current; other errors leave the stars unset.
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every button except the record detail finishes this screen after starting its target, so
        // Back does not return here.
        switch (v.getId()) {
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.im_record_detail:
                intent = new Intent(SmallReportFinishActivity.this, InvestigationRecordActivity.class);
                intent.putExtra("reportId", report_train_id);
                // The detail screen always receives train_model "0" from here, whatever mode this
                // round used.
                intent.putExtra("train_model", "0");
                startActivity(intent);
                break;
            case R.id.tv_play_again:
                intent = new Intent(SmallReportFinishActivity.this, SmallReportLanActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("sceneId", sceneId);
                bundle1.putString("train_name", train_name);
                bundle1.putString("train_model", train_model);
                bundle1.putString("work_task_id", work_task_id);
                intent.putExtras(bundle1);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_next_train:
                intent = new Intent(this, NewDiscoveryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_puzzle:
                intent = new Intent(SmallReportFinishActivity.this, BoxPuzzleActivity.class);
                intent.putExtra("sceneId", sceneId);
                intent.putExtra("train_name", train_name);
                intent.putExtra("train_model", train_model);
                intent.putExtra("work_task_id", work_task_id);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // false makes AutoSize scale by height, so the 375 from getSizeInDp is the design height
        // in dp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * Reached only at the end of the flight. It sets the puzzle icon from isNewPuzzle, then rocks
     * the given view to ±30 degrees twice. Nine keyframes over 1000 ms give eight segments of 125
     * ms each.
     */
    private void shakeAnimation(View imageView) {
        if (isNewPuzzle.equals("0")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        } else if (isNewPuzzle.equals("1")) {
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }
        ObjectAnimator mAnimBig = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 30f, 0f, -30f, 0f, 30f, 0f, -30f, 0f);
        mAnimBig.setDuration(1000);
        mAnimBig.start();
    }

    /**
     * Resets all three stars to gray, then sets the button colours, visibility and caption for the
     * count, and for 1 to 3 stars starts the star chain at star 1. A count outside 0 to 3 changes
     * nothing beyond the gray stars. The yellow background marks replay as the suggested button
     * for 0 and 1 stars, and next training for 2 and 3.
     */
    private void setStarCount(int starNum, int puzzleNum) {
        im_star1.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star2.setBackgroundResource(R.mipmap.icon_big_star_gray);
        im_star3.setBackgroundResource(R.mipmap.icon_big_star_gray);
        switch (starNum) {
            case 0:
                // A puzzle count of 0 with fewer than two stars brings up the toast saying two
                // stars are needed for a puzzle.
                if (puzzleNum == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                // With zero stars the next-training button and its spacer are hidden, leaving
                // replay as the only way on.
                tv_next_train.setVisibility(View.GONE);
                view_bottom_center.setVisibility(View.GONE);
                tv_stars_count.setText("闯关失败了，请重新闯关吧~");
                // For 0 and 1 stars the icon is set here, because no dialog or flight follows to
                // set it later.
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 1:
                if (puzzleNum == 0) {
                    ToastNewUtils.getInstance(this).showBluePicLanToast("啊哦，要得到2颗星星才会有拼图哦", R.mipmap.icon_bad);
                }
                tv_play_again.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText("只得到1颗星星，要加油哦~");
                setStarAnim(starNum, 1, im_star1, puzzleNum);
                if (isNewPuzzle.equals("0")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
                } else if (isNewPuzzle.equals("1")) {
                    im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
                }
                break;
            case 2:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "2"));
                // Cases 2 and 3 leave the puzzle icon to the end of the chain, where the
                // cup-dialog branch or shakeAnimation sets it.
                setStarAnim(starNum, 1, im_star1, puzzleNum);
                break;
            case 3:
                tv_play_again.setBackgroundResource(R.drawable.button_gray_radius);
                tv_next_train.setBackgroundResource(R.drawable.button_yellow_radius);
                tv_next_train.setVisibility(View.VISIBLE);
                view_bottom_center.setVisibility(View.VISIBLE);
                tv_stars_count.setText(getString(R.string.txt_good_get_stars, "3"));
                setStarAnim(starNum, 1, im_star1, puzzleNum);
                break;
        }
    }

    /**
     * A recursive chain: while starNum >= currentStar it lights that star and animates view, and
     * the animation's end calls it again for the next star. With starNum 2, stars 1 and 2 animate,
     * then currentStar 3 falls to the else branch and opens a dialog. With starNum 3 the last call
     * uses currentStar 4, again with im_star3. With starNum 1 the else branch does nothing.
     */
    private void setStarAnim(int starNum, int currentStar, View view, int puzzleNum) {
        if (starNum >= currentStar) {
            if (currentStar == 1) {
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (currentStar == 2) {
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            } else if (currentStar == 3) {
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }
            AnimatorSet animSet = new AnimatorSet();
            // The star starts 100 px below, settles, dips 20 px and returns, while scaleY grows
            // from 0.3 to 1. With 500 ms per star, three stars take about 1.5 s before the dialog.
            ObjectAnimator value1 = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f, 20f, 0f);
            ObjectAnimator value2 = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f);
            animSet.playTogether(value1, value2);
            animSet.setDuration(500);
            animSet.setInterpolator(new BounceInterpolator());
            animSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (currentStar == 1) {
                        setStarAnim(starNum, 2, im_star2, puzzleNum);
                    } else if (currentStar == 2) {
                        setStarAnim(starNum, 3, im_star3, puzzleNum);
                    } else if (currentStar == 3) {
                        setStarAnim(starNum, 4, im_star3, puzzleNum);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animSet.start();
        } else {
            if (starNum >= 2) {
                // A puzzle count above 1 shows the cup dialog and sets the icon at once; otherwise
                // the star dialog shows the third piece and leads into the flight.
                if (puzzleNum > 1) {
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
     * Set by whichever dialog opens first and never cleared in this class, so at most one reward
     * dialog appears per activity instance.
     */
    private boolean isShowAnim = false;

    /**
     * 显示奖杯动画
     */
    public void showStarAnimCupDialog(Context context) {
        // Returns at once if a reward dialog has already run or the activity is finishing.
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_star_cup_anim, null);

        //自定义的控件或者说一些想要显示的界面元素
        //圆环
        ImageView im_light_ovil = layout.findViewById(R.id.im_light_ovil);
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false); // 点击外部不可dismiss
        // Back can still close the dialog; the dismiss listener then cancels the ring rotation.
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();

        //圆环的旋转动画
        ObjectAnimator imgAnimation = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0f, 540f);
        // 540 degrees over 4000 ms is one and a half turns, and the dialog closes when it ends.
        imgAnimation.setDuration(4000);
        imgAnimation.start();

        //加载音频
        try {
            // If the asset cannot be opened, the error is only logged and the dialog and rotation
            // go on without sound.
            AssetFileDescriptor fileDescriptor = getAssets().openFd("music_good_one.mp3");
            VoiceManager.instance().play(fileDescriptor,"music_good_one");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        imgAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The dialog may already be closed by Back, so isShowing prevents a second
                    // dismiss; any exception while dismissing is ignored.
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

        // These window changes come after show(), because AlertDialog installs its own content
        // when first shown and would replace an earlier setContentView. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the input method.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //在构建好对话框之后，为对话框设置宽高
        mAlertDialog.getWindow().setContentView(layout, layoutParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (imgAnimation != null && imgAnimation.isRunning()) {
                    imgAnimation.cancel();
                }
            }
        });
    }

    /**
     * Follows the same flow as the cup dialog, but with a layout that shows the third puzzle piece
     * from puzzleImg. When its ring stops, the flight from the screen centre to the puzzle icon
     * begins.
     */
    public void showStarAnimStarDialog(Context context) {
        if (isShowAnim) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        isShowAnim = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_star_puzzle3_anim, null);

        //自定义的控件或者说一些想要显示的界面元素
        //圆环
        ImageView im_light_ovil = layout.findViewById(R.id.im_light_ovil);
        ImageView im_puzzle = layout.findViewById(R.id.im_puzzle);

        // Glide loads the piece image asynchronously into the dialog's own im_puzzle, which
        // shadows the field of the same name.
        Glide.with(this)
                .asBitmap()
                .load(puzzleImg)
                .into(im_puzzle);

        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false); // 点击外部不可dismiss
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();

        //圆环的旋转动画
        ObjectAnimator imgAnimation = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0f, 540f);
        imgAnimation.setDuration(4000);
        imgAnimation.start();

        //加载音频
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd("music_good_one.mp3");
            VoiceManager.instance().play(fileDescriptor,"music_good_one");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        imgAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flight starts first, then the dialog is dismissed in the same callback.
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
        //在构建好对话框之后，为对话框设置宽高
        mAlertDialog.getWindow().setContentView(layout, layoutParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Because cancel() also delivers onAnimationEnd, closing this dialog with Back
                // still starts the flight through playStarAnimFinis.
                if (imgAnimation != null && imgAnimation.isRunning()) {
                    imgAnimation.cancel();
                }
            }
        });
    }


    private void playStarAnimFinis() {
        moveStartLocation(view_center, im_puzzle);
    }

    /**
     * Reads both views' screen positions and stores the flight angle for the handler loop. It then
     * moves view_anim, still invisible, with a 10 ms animation; when that ends, the view is shown
     * and the 1000 ms flight starts.
     */
    private void moveStartLocation(View view_start, View view_end) {
        view_anim.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        view_start.getLocationOnScreen(location);
        final int startx = location[0];
        final int starty = location[1];
        final int[] location_end = new int[2];
        view_end.getLocationOnScreen(location_end);
        final int targetx = location_end[0];
        final int targety = location_end[1];

        // The target goes first in the argument order, so the angle describes where the start
        // point lies relative to the puzzle icon.
        rotationBetweenLines = getRotationBetweenLines(targetx, targety, startx, starty);

        final int viewSize = SizeUtil.dp2px(this, 150);
        //设置控件的位置
        // getLocationOnScreen gives screen coordinates, which are used here as translation
        // offsets. The view is first moved, while invisible, to start + viewSize, and the flight
        // then begins from start - viewSize. Example: viewSize 300 px and startx 500 give a jump
        // to 800 and a flight from 200 to targetx - 300.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(view_anim, "translationX", 0, (startx + viewSize));
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(view_anim, "translationY", 0, (starty + viewSize));
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(translationX1, translationY1);
        animSet1.setDuration(10);
        animSet1.start();

        // The listener is added after start() but still receives the end, because the 10 ms
        // animation cannot finish before the current main-thread turn returns.
        animSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view_anim.setVisibility(View.VISIBLE);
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
     * Angle passed to view_anim.start on every handler tick; moveStartLocation replaces the
     * default 10 before the flight begins.
     */
    private int rotationBetweenLines = 10;

    /**
     * Moves view_anim from (x1, y1) to (x2, y2) over 1000 ms while mHandler's loop runs alongside.
     * At the end it hides view_anim and shakes the puzzle icon, which also sets its image.
     */
    private void showFlyAnim(int x1, int y1, int x2, int y2) {

        //指定始发地
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(view_anim, "translationX", x1, x2);

        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(view_anim, "translationY", y1, y2);

        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(translationX1, translationY1);
        animSet1.setDuration(1000);
        animSet1.start();

        // A single what 1 message starts mHandler's self-repeating loop.
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);

        //监听属性动画的坐标变化
        translationY1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        animSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

    //按起点相对目标点所在的方位计算飞行动画的旋转角度
    public int getRotationBetweenLines(float targetx, float targety, float viewX, float viewY) {
        // k has a zero numerator, so for a nonzero targetx it is 0, and the formula reduces to the
        // arctangent of the absolute slope from target to start, in degrees. Example: start (100,
        // 100) and target (200, 200) give k1 = 1 and atan(1)/π = 0.25, so degree is 45. The start
        // lies left of and above the target, so the result is 270 + 45 = 315.
        double k = ((double) (targety - targety)) / (2 * (targetx) - targetx);
        double k1 = (((double) (viewY - targety)) / (viewX - targetx));

        double tanK = Math.atan(Math.abs(k - k1) / (1 + (k * k1))) / Math.PI;
        double degree = tanK * 180;

        // Screen y grows downward. With a as the slope angle, a start to the right and above gives
        // 90 - a, right and below gives 90 + a, left and below gives 270 - a, and left and above
        // gives 270 + a. Directly below gives 180, and directly above or the same point gives 0.
        // The cast truncates the fraction.
        if (viewX > targetx && viewY <= targety) {
            degree = 90 - degree;
        } else if (viewX > targetx && viewY > targety) {
            degree = 90 + degree;
        } else if (viewX < targetx && viewY > targety) {
            degree = 270 - degree;
        } else if (viewX < targetx && viewY <= targety) {
            degree = 270 + degree;
        } else if (viewX == targetx && viewY > targety) {
            degree = 180;
        } else {
            degree = 0;
        }
        return (int) degree;
    }

    /**
     * Counts loop ticks and is reset to 0 when the loop ends, so a later flight gets a full run.
     */
    private int handlerSize = 0;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick re-posts itself with a 1 ms delay and calls view_anim.start with the
            // stored angle; after 1000 ticks it calls view_anim.end instead. 1 ms is only a
            // minimum delay, so the loop's real length depends on how fast the main looper
            // delivers messages.
            if (msg.what == 1) {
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
            }
        }
    };

}
