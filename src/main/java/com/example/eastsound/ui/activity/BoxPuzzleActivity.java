/*
 * Runs a landscape, full-screen, five-piece drag puzzle for one scene. Shortly after creation it
 * asks the server for the puzzle, loads the piece images and, when all five arrive, wires each
 * piece to drag onto its matching slot. Five correct drops report completion to the server and
 * play a star animation; "play again" resets the server state and then the views. While the screen
 * is resumed, a one-second poll shows a pointer hint from the first piece to its slot. The
 * composed picture can be saved or shared from a dialog.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SavePicUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.PuzzleDragDeleteView;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen scaling follows AutoSize with a 375dp design size based on height, both here through
 * CustomAdapt and in getResources.
 */
public class BoxPuzzleActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_back;
    private TextView tv_empty_content;
    private RoundedImageView im_card_pic;
    /**
     * Drop targets; each starts with its "undo" image and is switched to the matching "do" image
     * when its piece is dropped on it.
     */
    private ImageView im_puzzle_undo_1, im_puzzle_undo_2, im_puzzle_undo_3, im_puzzle_undo_4, im_puzzle_undo_5;
    /**
     * Draggable pieces, filled from the server's piece images numbered 1 to 5.
     */
    private ImageView im_puzzle1, im_puzzle2, im_puzzle3, im_puzzle4, im_puzzle5;
    /**
     * Exactly one of these is shown at a time: the playing area or the finished view.
     */
    private RelativeLayout rl_train, rl_finish_train;
    /**
     * im_poiter is the hint pointer moved by the idle-hint animation chain.
     */
    private ImageView im_card_pic_big, im_poiter;
    private TextView tv_play_again;
    private TextView tv_save_share;
    /**
     * The next three values come from the launching intent and are sent as-is in the puzzle
     * request.
     */
    private String sceneId;
    private String train_model;
    private String work_task_id;
    /**
     * Null when no "user" entry is stored in shared preferences; the request and share code read
     * from it without a check.
     */
    private LoginUserBean dataBean;

    /**
     * Set only by the hint flow and the poll, never by a drag; starting at 0 means the first poll
     * after resume already counts as idle.
     */
    private long lastMoveTime = 0;  //上次拖拽的时间
    /**
     * Seconds, compared in milliseconds as showAnimTime * 1000, so 5 means more than 5000 ms with
     * no reset before a hint.
     */
    private int showAnimTime = 5; //超过5秒没有拖拽 提示动画
    /**
     * Message 0 triggers the puzzle request; onCreate posts it with a delay and onDestroy removes
     * any still pending.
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
     * Empty until a valid response arrives; both server update calls send this value.
     */
    private String puzzleId = "";
    /**
     * Comes from the piece numbered 0; it feeds the composed-picture views and the share dialog.
     */
    private String sceneImg = "";
    /**
     * Set by the share callback and read, then cleared, in onResume so the success toast shows at
     * most once per share.
     */
    private boolean isSharedSucced = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is added before the content view is set.
        cancelView();
        setContentView(R.layout.activity_box_puzzle);
        initView();

        // The request runs 200 ms after onCreate through mHandler1, not directly.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending load message so getStarData cannot run after the screen is gone.
        mHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        // Loads a custom font from the app's assets for the empty-state text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_empty_content.setTypeface(typeface);

        im_card_pic = findViewById(R.id.im_card_pic);
        rl_train = findViewById(R.id.rl_train);
        im_puzzle_undo_1 = findViewById(R.id.im_puzzle_undo_1);  //未完成 拼图
        im_puzzle_undo_2 = findViewById(R.id.im_puzzle_undo_2);
        im_puzzle_undo_3 = findViewById(R.id.im_puzzle_undo_3);
        im_puzzle_undo_4 = findViewById(R.id.im_puzzle_undo_4);
        im_puzzle_undo_5 = findViewById(R.id.im_puzzle_undo_5);

        im_puzzle1 = findViewById(R.id.im_puzzle1);
        im_puzzle2 = findViewById(R.id.im_puzzle2);
        im_puzzle3 = findViewById(R.id.im_puzzle3);
        im_puzzle4 = findViewById(R.id.im_puzzle4);
        im_puzzle5 = findViewById(R.id.im_puzzle5);

        im_card_pic_big = findViewById(R.id.im_card_pic_big);
        tv_play_again = findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_save_share = findViewById(R.id.tv_save_share);
        tv_save_share.setOnClickListener(this);
        rl_finish_train = findViewById(R.id.rl_finish_train);
        im_poiter = findViewById(R.id.im_poiter);

        // Any of these extras may be null; train_model is later compared with equals, so the
        // request relies on it being present.
        sceneId = getIntent().getStringExtra("sceneId");
        train_model = getIntent().getStringExtra("train_model");
        work_task_id = getIntent().getStringExtra("work_task_id");

        //获取用户信息
        String stringKey = SharedPreferencesUtil.getInstance().getString("user");
        // dataBean stays null when no user JSON is stored.
        if (!TextUtils.isEmpty(stringKey)) {
            dataBean = new Gson().fromJson(stringKey, LoginUserBean.class);
        }
    }


    /**
     * 拿拼图数据
     */
    private void getStarData() {
        // Builds the JSON request from user, scene and train model; the work id is added only when
        // the train model is "3". The call runs on the IO scheduler and its result is handled on
        // the main thread.
        DiscoverySubmitBean discoverySubBean = new DiscoverySubmitBean();
        discoverySubBean.setUserId(dataBean.getUser_id());
        discoverySubBean.setSceneId(sceneId);
        discoverySubBean.setTrainModel(train_model);
        if (train_model.equals("3")) {
            discoverySubBean.setWork_id(work_task_id);
        }
        String str = new Gson().toJson(discoverySubBean);
        RequestBody requestBody = RequestBody.create(str, MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().getGamePuzzle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GamePuzzleBean>(this, true) {
                    @Override
                    public void onSuccess(GamePuzzleBean bean) {
                        // A null bean or a bean without an id is ignored, leaving the screen as
                        // laid out.
                        if (bean != null) {
                            if (bean.getId() != null) {
                                setDataView(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only a message equal to "-105" opens the network-error dialog; any other
                        // error is dropped here.
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Records the puzzle id, tells the server the puzzle is no longer new, then walks the pieces.
     * Number 0 gives the composed image; numbers 1 to 5 load into their piece view only when the
     * bean's matching puzzleN value is at least 1. Example: puzzle3 is 0, so piece 3 is skipped,
     * the count ends at 4 and the composed image, drag wiring and layout switch below never run.
     */
    private void setDataView(GamePuzzleBean bean) {
        puzzleId = bean.getId();
        updatePuzzleIsNewPuzzle();
        int imagePuzzleNum = 0;
        for (GamePuzzleBean.PuzzleBean item : bean.getListPuzzle()) {
            if (item.getPuzzle_number() == 0) { //合成原图
                sceneImg = item.getPuzzle_img();
            } else if (item.getPuzzle_number() == 1) {
                if (bean.getPuzzle1() < 1) {//新的拼图没有 不给别加载原图
                    continue;
                }
                Glide.with(this).asBitmap().load(item.getPuzzle_img()).into(im_puzzle1);
                imagePuzzleNum++;
            } else if (item.getPuzzle_number() == 2) {
                if (bean.getPuzzle2() < 1) {//新的拼图没有 不给别加载原图
                    continue;
                }
                Glide.with(this).asBitmap().load(item.getPuzzle_img()).into(im_puzzle2);
                imagePuzzleNum++;
            } else if (item.getPuzzle_number() == 3) {
                if (bean.getPuzzle3() < 1) {//新的拼图没有 不给别加载原图
                    continue;
                }
                Glide.with(this).asBitmap().load(item.getPuzzle_img()).into(im_puzzle3);
                imagePuzzleNum++;
            } else if (item.getPuzzle_number() == 4) {
                if (bean.getPuzzle4() < 1) {//新的拼图没有 不给别加载原图
                    continue;
                }
                Glide.with(this).asBitmap().load(item.getPuzzle_img()).into(im_puzzle4);
                imagePuzzleNum++;
            } else if (item.getPuzzle_number() == 5) {
                if (bean.getPuzzle5() < 1) {//新的拼图没有 不给别加载原图
                    continue;
                }
                Glide.with(this).asBitmap().load(item.getPuzzle_img()).into(im_puzzle5);
                imagePuzzleNum++;
            }
        }
        // Marked finished first so the hint stays off unless the unfinished branch below clears
        // it.
        isFuzzleFinished = true;
        if (imagePuzzleNum >= 5) {

            //加载合成图
            Glide.with(this).asBitmap().load(sceneImg).into(im_card_pic);
            Glide.with(this).asBitmap().load(sceneImg).into(im_card_pic_big);
            setDragViewAll();
            // is_fulfil 1 means the server already holds this puzzle as done, so the finished view
            // is shown straight away.
            if (bean.getIs_fulfil() == 1) { //拼好图了
                rl_train.setVisibility(View.GONE);
                rl_finish_train.setVisibility(View.VISIBLE);
                isFuzzleFinished = true;
            } else {
                isFuzzleFinished = false;
                rl_train.setVisibility(View.VISIBLE);
                rl_finish_train.setVisibility(View.GONE);
                im_puzzle1.setVisibility(View.VISIBLE);
                im_puzzle2.setVisibility(View.VISIBLE);
                im_puzzle3.setVisibility(View.VISIBLE);
                im_puzzle4.setVisibility(View.VISIBLE);
                im_puzzle5.setVisibility(View.VISIBLE);
                //恢复成未完成拼图状态
                im_puzzle_undo_1.setImageResource(R.mipmap.icon_puzzle_undo_1);
                im_puzzle_undo_2.setImageResource(R.mipmap.icon_puzzle_undo_2);
                im_puzzle_undo_3.setImageResource(R.mipmap.icon_puzzle_undo_3);
                im_puzzle_undo_4.setImageResource(R.mipmap.icon_puzzle_undo_4);
                im_puzzle_undo_5.setImageResource(R.mipmap.icon_puzzle_undo_5);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_play_again:
                upDatePuzzleState("0");
                break;
            case R.id.tv_save_share:
                saveShare();
                break;
        }
    }

    private void saveShare() {

        // Shares the composed image URL; it is still empty if no piece numbered 0 was received.
        showBigPicShareDialog(BoxPuzzleActivity.this, sceneImg);
    }

    /**
     * Builds an image from the bitmap produced by the share dialog and sends it to the chosen
     * platform, reporting back through umShareListener.
     */
    private void goShare(SHARE_MEDIA type, Bitmap bitmap) {
        UMImage image = new UMImage(BoxPuzzleActivity.this, bitmap);

        new ShareAction(BoxPuzzleActivity.this)
                .setPlatform(type)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Success only raises a flag for onResume, while failure and cancel show their toast at once.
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
            ToastNewUtils.getInstance(BoxPuzzleActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(BoxPuzzleActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    /**
     * 保存图库
     *
     * @param bitmap
     */
    private void saveBitmap(final Bitmap bitmap, String name) {
        // The toast appears only when SavePicUtil reports success, so a failed save gives no
        // feedback.
        if (SavePicUtil.saveBitmap(bitmap, name)) {
            ToastNewUtils.getInstance(this).showGreenPicLanToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
        }
    }

    /**
     * Shows the playing area, restores the five "undo" slot images and re-attaches every drag
     * handler with the count reset.
     */
    private void playAgain() {
        rl_train.setVisibility(View.VISIBLE);
        rl_finish_train.setVisibility(View.GONE);
        im_puzzle1.setVisibility(View.VISIBLE);
        im_puzzle2.setVisibility(View.VISIBLE);
        im_puzzle3.setVisibility(View.VISIBLE);
        im_puzzle4.setVisibility(View.VISIBLE);
        im_puzzle5.setVisibility(View.VISIBLE);
        //恢复成未完成拼图状态
        im_puzzle_undo_1.setImageResource(R.mipmap.icon_puzzle_undo_1);
        im_puzzle_undo_2.setImageResource(R.mipmap.icon_puzzle_undo_2);
        im_puzzle_undo_3.setImageResource(R.mipmap.icon_puzzle_undo_3);
        im_puzzle_undo_4.setImageResource(R.mipmap.icon_puzzle_undo_4);
        im_puzzle_undo_5.setImageResource(R.mipmap.icon_puzzle_undo_5);

        //数据还原
        setDragViewAll();
    }


    /**
     * Correct drops in the current round; reaching exactly 5 reports completion.
     */
    private int successTimes = 0;
    /**
     * True only between onResume and onPause, so hints never run while paused.
     */
    private boolean canShowAnim = false;
    /**
     * While true, showAnim returns at once.
     */
    private boolean isFuzzleFinished = true;

    private void setDragViewAll() {
        // Must be reset before re-attaching; otherwise a replayed round would start at 5, the
        // first drop would make 6 and the == 5 check would never fire.
        successTimes =0;
        setDragView(im_puzzle1, im_puzzle_undo_1, R.mipmap.icon_puzzle_do_1);
        setDragView(im_puzzle2, im_puzzle_undo_2, R.mipmap.icon_puzzle_do_2);
        setDragView(im_puzzle3, im_puzzle_undo_3, R.mipmap.icon_puzzle_do_3);
        setDragView(im_puzzle4, im_puzzle_undo_4, R.mipmap.icon_puzzle_do_4);
        setDragView(im_puzzle5, im_puzzle_undo_5, R.mipmap.icon_puzzle_do_5);
    }

    /**
     * Attaches a drag from the piece view1 onto the slot view2. A successful drop shows
     * picResourse in the slot and counts it; the fifth drop (4 to 5) sends is_fulfil "1" once for
     * the round.
     */
    private void setDragView(ImageView view1, ImageView view2, int picResourse) {
        PuzzleDragDeleteView.attach(view1, view2, new PuzzleDragDeleteView.Callback() {
            @Override
            public void onMove() {
            }

            @Override
            public void onDelete() {
                view2.setImageResource(picResourse);
                successTimes++;

                // Any correct drop sets this, so after the first drop no further hint runs for the
                // rest of the round.
                isFuzzleFinished = true;
                if (successTimes == 5) {
                    upDatePuzzleState("1");
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 完成训练之后的星星动画
     *
     * @param context
     */
    private void showStarAnimDialog(final Context context) {
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star_anim, null);
        ImageView im_light_ovil = (ImageView) view.findViewById(R.id.im_light_ovil);
        final AlertDialog   mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

        //旋转动画
        final ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(im_light_ovil, "rotation", 0f, 540f);
        rotateAnim.setDuration(4000);
        rotateAnim.start();

        try {
            // A missing or unreadable sound asset is only printed; the animation still runs.
            VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");  //音效
        } catch (IOException e) {
            e.printStackTrace();
        }

        rotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any exception while dismissing, for example when the window is already gone, is
                // swallowed.
                try {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        Window window = mAlertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The inflated layout replaces the dialog window's content at full size after show.
        window.setContentView(view, localLayoutParams);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the rotation when the dialog closes, so its end callback does not run
                // against a closed dialog.
                if (rotateAnim != null && rotateAnim.isRunning()) {
                    rotateAnim.cancel();
                }
            }
        });
    }

    public void showBigPicShareDialog(Activity activity, String imagePath) {
        // Passes the stored phone, falling back to mobile when phone is empty. The save button
        // names the file with the current time in milliseconds; the two share buttons target
        // WeChat and WeChat Moments.
        DialogUtils.showBigPicShareDialog(activity, imagePath, TextUtils.isEmpty(dataBean.getPhone()) ? dataBean.getMobile() : dataBean.getPhone(), new DialogUtils.ActionShareCallback() {
            @Override
            public void onSaveClick(Bitmap bitmap) {
                saveBitmap(bitmap, System.currentTimeMillis() + "");
            }

            @Override
            public void onWeixinClick(Bitmap bitmap) {
                goShare(SHARE_MEDIA.WEIXIN, bitmap);
            }

            @Override
            public void onCricleClick(Bitmap bitmap) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    /**
     * 更新拼图完成状态
     */

    private void upDatePuzzleState(final String is_fulfil) {
        // is_fulfil "0" means replay and "1" means completed; both go with the current puzzleId.
        // Views change only on success, and any other value changes nothing.
        Map<String, String> upState = new HashMap<>();
        upState.put("is_fulfil", is_fulfil);
        upState.put("puzzleId", puzzleId);

        ApiEngine.getInstance().updateGamePuzzle(upState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {

                    @Override
                    public void onSuccess(Object dataBean) {
                        if (is_fulfil.equals("0")) {//重玩 数据恢复

                            playAgain();
                        } else if (is_fulfil.equals("1")) {
                            //显示星星动画
                            rl_train.setVisibility(View.GONE);
                            rl_finish_train.setVisibility(View.VISIBLE);
                            showStarAnimDialog(BoxPuzzleActivity.this);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void updatePuzzleIsNewPuzzle() {
        // Marks the puzzle as seen (is_new_puzzle "1"). A successful result is ignored, and only a
        // "-105" message shows the network dialog.
        Map<String, String> upState = new HashMap<>();
        upState.put("is_new_puzzle", "1");
        upState.put("puzzleId", puzzleId);

        ApiEngine.getInstance().updatePuzzleIsNewPuzzle(upState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object dataBean) {
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    //展示拖拽动画
    private void showAnim() {
        // Returns when paused or when the round is marked finished.
        if (!canShowAnim || isFuzzleFinished) return;

        // Resets the idle timer as soon as a hint starts.
        lastMoveTime = System.currentTimeMillis();
        int[] startLocation = new int[2];
        // Start and end are the on-screen corners of the first piece and the first slot.
        im_puzzle1.getLocationOnScreen(startLocation);//获取在屏幕上的绝对坐标
        float x = startLocation[0];
        float y = startLocation[1];
        int[] EndStating = new int[2];
        im_puzzle_undo_1.getLocationOnScreen(EndStating);
        float x2 = EndStating[0];
        float y2 = EndStating[1];

        // Each coordinate is shifted by 42dp; if that converts to 126 px, a piece at (100, 200)
        // gives a start of (226, 326).
        int width = SizeUtil.dp2px(this, 42);

        showAlphaAnim(x + width, x2 + width, y + width, y2 + width);
    }

    /**
     * First step of the hint: jumps the hidden pointer to the start in 10 ms, then blinks it and
     * slides it to the target.
     */
    private void showAlphaAnim(float originalX, final float targetX, final float originalY, final float targetY) {
        // Hidden during the jump so the pointer does not show while moving from its old spot.
        im_poiter.setVisibility(View.INVISIBLE);

        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(im_poiter, "translationX", 0, originalX);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(im_poiter, "translationY", 0, originalY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX1, translationY1);
        animatorSet.setDuration(10);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Made visible only once it sits at the start point.
                im_poiter.setVisibility(View.VISIBLE);
                showpoiterAlphaAnim(originalX, targetX, originalY, targetY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showpoiterAlphaAnim(final float originalX, final float targetX, final float originalY, final float targetY) {

        // Alpha 0.2 to 1 twice over 1500 ms, ending fully opaque before the slide starts.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(im_poiter, "alpha", 0.2f, 1f, 0.2f, 1f);

        translationX1.setDuration(1500);
        translationX1.start();
        translationX1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                translateAnim(originalX, targetX, originalY, targetY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void translateAnim(float originalX, float targetX, float originalY, float targetY) {

        // Slides from the start point to the target over 2000 ms.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(im_poiter, "translationX", originalX, targetX);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(im_poiter, "translationY", originalY, targetY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX1, translationY1);
        animatorSet.setDuration(2000);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // The pointer is hidden again and the idle timer restarts from the end of the
                // hint. With 3.5 s of animation, then more than 5 s idle and a one-second poll,
                // the next hint starts about 9 s after the previous one began.
                im_poiter.setVisibility(View.GONE);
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


    @Override
    public Resources getResources() {
        // Density is recalculated on every resource access, so strings and sizes read anywhere on
        // this screen use the 375dp height-based scale.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375.0f, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape before the base onResume runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Starts the idle poll one second after resume; onPause removes it, so one loop runs per
        // resumed period.
        mHandler.postDelayed(mRunnable, 1000);
        canShowAnim = true;

        //分享成功
        if (isSharedSucced) {
            ToastNewUtils.getInstance(BoxPuzzleActivity.this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll and blocks hints until the next resume.
        mHandler.removeCallbacks(mRunnable);
        canShowAnim = false;
    }

    /**
     * 每秒检查一次，超时未拖拽则展示提示动画
     */
    private Handler mHandler = new Handler();
    /**
     * Poll body, run every second while resumed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: lastMoveTime 0 at the first poll makes the difference far above 5000 ms, so
            // showAnim is called and the timer resets even when it returns early.
            if ((System.currentTimeMillis() - lastMoveTime) > (showAnimTime * 1000)) {
                showAnim();
                lastMoveTime = System.currentTimeMillis();
            }
            // Re-posts itself until onPause removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // The design size in dp, matching the 375 passed in getResources.
        return 375f;
    }

}
