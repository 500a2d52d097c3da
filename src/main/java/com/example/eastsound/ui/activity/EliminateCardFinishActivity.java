/*
 * Shows the end-of-round screen of a card-clearing game. It reads the round settings and a star
 * count from the launching intent, lights and animates up to three stars one after another, and
 * plays a success or failure sound half a second later. Each way out sets a result intent whose
 * finishType tells the caller what to do next: 0 for the next level, 1 to replay, 2 to exit. Users
 * whose member type is null or "1" get a membership dialog instead of replay or next level. The
 * window stays on, full screen and landscape, and density is scaled to a 375 dp height.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.shinebutton.SimpleAnimatorListener;

import java.io.IOException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt so AutoSize uses the size from getSizeInDp and isBaseOnWidth instead of a
 * global setting.
 */
public class EliminateCardFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;

    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;

    private TextView tv_stars_count;
    private TextView tv_play_again;
    private TextView tv_next_train;
    private View view_bottom_center;
    private ShadowLayout sl_next;

    /**
     * The value is received from the caller and echoed back in the replay, next-level and back-key
     * results, so the caller can restore the same round.
     */
    private int currentTypeCount = 2;//当前卡片个数类型
    private int countDownTime = 180;//关卡时间
    /**
     * After onCreate this is never null. It is sent back only with the next-level result.
     */
    private String selectCardType;
    /**
     * Read once in onCreate. The replay and next-level clicks check its member type.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window flags are set before setContentView, so the first layout is already full
        // screen with the screen kept awake.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_eliminate_card_finish);
        // These defaults match the field initialisers, so a missing extra leaves the same values.
        currentTypeCount = getIntent().getIntExtra("currentTypeCount", 2);
        countDownTime = getIntent().getIntExtra("countDownTime", 180);
        selectCardType = getIntent().getStringExtra("selectCardType");
        // A null or empty extra is stored as "", so the next-level result always carries a
        // non-null string.
        if(TextUtils.isEmpty(selectCardType)){
            selectCardType = "";
        }
        dataBean = UserUtils.getUserBean();
        initView();
    }

    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);

        im_star1 = findViewById(R.id.im_star1);
        im_star2 = findViewById(R.id.im_star2);
        im_star3 = findViewById(R.id.im_star3);

        tv_stars_count = findViewById(R.id.tv_stars_count);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeface);

        tv_play_again = findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_next_train = findViewById(R.id.tv_next_train);
        tv_next_train.setOnClickListener(this);

        view_bottom_center = findViewById(R.id.view_bottom_center);
        view_bottom_center.setVisibility(View.VISIBLE);
        sl_next = findViewById(R.id.sl_next);
        sl_next.setVisibility(View.VISIBLE);

        // Any positive count is treated as a cleared board. Zero, or a missing extra, means the
        // timer ran out.
        int starCount = getIntent().getIntExtra("starCount", 0);
        if (starCount > 0) {
            tv_stars_count.setText("太棒啦，消除了所有的卡片~");
        } else {
            tv_stars_count.setText("哎，时间到了，再来一次吧~");
            // On failure the next-level controls are hidden, leaving only replay and exit.
            view_bottom_center.setVisibility(View.GONE);
            sl_next.setVisibility(View.GONE);
        }
        // Starts the star chain at star 1. With starCount 0 the guard in setStarAnim returns at
        // once and no star lights.
        setStarAnim(starCount, 1, im_star1);

        // The 500 ms delay equals one star animation's duration, so the sound starts as the first
        // star lands. The same text is set again here after the sound starts.
        tv_stars_count.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (starCount > 0) {
                    try {
                        VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tv_stars_count.setText("太棒啦，消除了所有的卡片~");
                } else {
                    try {
                        VoiceManager.instance().play(getAssets().openFd("music_game_failed.mp3"), "music_game_failed");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tv_stars_count.setText("哎，时间到了，再来一次吧~");
                }
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any result sound when the screen leaves the foreground.
        VoiceManager.instance().stop();
    }

    private void cancelView() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {
        // Density is recomputed on every call with 375 and false, meaning height-based scaling.
        // This matches getSizeInDp and isBaseOnWidth, so resources read outside the normal adapt
        // path scale the same way.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume, and only when the orientation differs, so the
        // request is not repeated.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        //强制屏幕不能睡眠
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, the screen height is laid out as 375 dp.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ends the screen as an exit (finishType 2). It still returns the
        // round settings, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("currentTypeCount", currentTypeCount);
            intent.putExtra("countDownTime", countDownTime);
            intent.putExtra("finishType", 2);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_exit_game://退出游戏
                backClick();
                break;
            case R.id.tv_play_again://再玩一次
                // A null member type or "1" blocks replay and shows the dialog. Any other value
                // returns finishType 1 with the round settings.
                if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
                    showVipOnceLimitDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("currentTypeCount", currentTypeCount);
                    intent.putExtra("countDownTime", countDownTime);
                    intent.putExtra("finishType", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_next_train://下一关
                // Uses the same member check as replay. Otherwise it returns finishType 0 and adds
                // selectCardType for choosing the next level.
                if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
                    showVipOnceLimitDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("currentTypeCount", currentTypeCount);
                    intent.putExtra("countDownTime", countDownTime);
                    intent.putExtra("finishType", 0);
                    intent.putExtra("selectCardType", selectCardType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Unlike the back key, this exit result carries only finishType 2 and no round settings.
     */
    private void backClick(){
        Intent intent = new Intent();
        intent.putExtra("finishType", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Both dialog buttons open another screen and then call backClick. The caller therefore always
     * receives an exit result after the dialog.
     */
    private void showVipOnceLimitDialog() {
        DialogUtils.showVipOnceLimitLanDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(EliminateCardFinishActivity.this, VipInfoNewActivity.class);
                startActivity(intent);

                backClick();
            }

            @Override
            public void onCancelClick() {
                // The cancel button opens the consultation screen with commingType "0".
                Intent intent = new Intent(EliminateCardFinishActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "0");
                startActivity(intent);

                backClick();
            }
        });
    }

    /**
     * Lights star number currentStar and plays its drop animation, then moves to the next star
     * when the animation ends. Example with starCount 2: star 1 animates, then star 2; the call
     * for star 3 returns at the guard because 2 < 3.
     */
    private void setStarAnim(final int starCount, final int currentStar, final View view) {
        if (starCount < currentStar) {
            return;
        }
        if (currentStar == 1) {
            im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
        } else if (currentStar == 2) {
            im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
        } else if (currentStar == 3) {
            im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // Both animators run together: the view drops from 100 px below its place, rises 20 px
        // back, and settles, while it grows from 30% to full height.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 100, 0, 20, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.0f)
        );
        animatorSet.setDuration(500);
        // The BounceInterpolator applies to the whole set, adding a bounce on top of the keyframed
        // drop.
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // chain to the next star; stops once currentStar exceeds starCount
                if (currentStar == 1) {
                    setStarAnim(starCount, 2, im_star2);
                } else if (currentStar == 2) {
                    setStarAnim(starCount, 3, im_star3);
                } else if (currentStar == 3) {
                    // currentStar 4 reuses im_star3. For a starCount of 3 or less, the guard at
                    // the top returns before anything changes.
                    setStarAnim(starCount, 4, im_star3);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
