/*
 * Result screen shown after the match-card game ends. It runs fullscreen in landscape with the
 * screen kept on, and autosize scales it to a height of 375dp. It receives the game settings by
 * intent and passes them back through setResult with a finishType: 0 for next, 1 for replay, 2 for
 * exit. A starCount above zero shows success text and the next controls, and plays a success sound
 * after 500ms. Zero hides those controls and plays a failure sound. Replay and next are blocked
 * for members whose type is null or "1"; they get a VIP dialog instead. Stars light up one after
 * another, each bounce starting when the previous one ends.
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
 * 翻牌游戏结束
 */
public class MatchCardFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Not used on this screen. It is only handed back in the back-key and next-train results, so
     * the caller can restart with the same settings.
     */
    private boolean isQuestionVoiceTrim;
    private ImageView im_star1;
    private ImageView im_star2;
    private ImageView im_star3;
    /**
     * The defaults 2, 180 and 8 match the intent fallbacks in onCreate; 180 is written there as
     * 3*60 seconds.
     */
    private int currentTypeCount = 2;
    private int countDownTime = 180;
    private int practiceCount = 8;
    private TextView tv_stars_count;
    private TextView tv_play_again;
    private TextView tv_next_train;
    private ImageView im_exit_game;
    private View view_bottom_center;
    private ShadowLayout sl_next;
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags are set before setContentView.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_match_card_finish);
        currentTypeCount = getIntent().getIntExtra("currentTypeCount",2);
        countDownTime = getIntent().getIntExtra("countDownTime",3*60);
        practiceCount = getIntent().getIntExtra("practiceCount",8);
        isQuestionVoiceTrim = getIntent().getBooleanExtra("isQuestionVoiceTrim",false);
        // dataBean is read in onClick to decide whether replay and next are allowed.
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
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeFace);
        tv_play_again = findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_next_train = findViewById(R.id.tv_next_train);
        tv_next_train.setOnClickListener(this);
        view_bottom_center = findViewById(R.id.view_bottom_center);
        view_bottom_center.setVisibility(View.VISIBLE);
        sl_next = findViewById(R.id.sl_next);
        sl_next.setVisibility(View.VISIBLE);
        // starCount defaults to 0, so a caller that omits it gets the failure layout with the next
        // controls hidden.
        final int starCount = getIntent().getIntExtra("starCount",0);
        if(starCount > 0){
            tv_stars_count.setText("太棒了，完成了所有概念学习~");
        }else {
            tv_stars_count.setText("哎，时间到了，再来一次吧~");
            view_bottom_center.setVisibility(View.GONE);
            sl_next.setVisibility(View.GONE);
        }

        // Starts the star chain at star 1. With starCount 0 the first check fails and no star is
        // lit or animated.
        setStarAnim(starCount,1,im_star1);

        // The 500ms delay equals one star's animation duration. The text set here repeats what was
        // set above; only the sound is new.
        tv_stars_count.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(starCount > 0){
                    try {
                        // If the asset cannot be opened, the IOException is printed and the text
                        // is still set.
                        VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"), "music_good_one");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tv_stars_count.setText("太棒了，完成了所有概念学习~");
                }else {
                    try {
                        VoiceManager.instance().play(getAssets().openFd("music_game_failed.mp3"), "music_game_failed");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tv_stars_count.setText("哎，时间到了，再来一次吧~");
                }
            }
        },500);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any result sound when the screen leaves the foreground.
        VoiceManager.instance().stop();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {//这里是适配方案的核心方法
        AutoSizeCompat
                .autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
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
    protected void onResume() {
        // Landscape is requested before super.onResume, and only when it is not already set.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
        }
        super.onResume();
    }

    private void keepScreenOn() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns the settings with finishType 2. Other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("currentTypeCount",currentTypeCount);
            intent.putExtra("countDownTime",countDownTime);
            intent.putExtra("practiceCount",practiceCount);
            intent.putExtra("isQuestionVoiceTrim",isQuestionVoiceTrim);
            intent.putExtra("finishType",2);  //点击返回，退出整个游戏
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_exit_game) {
            backClick();
        } else if (id == R.id.tv_play_again){
            // A null type or type "1" opens the VIP dialog and sets no result, so the screen stays
            // open.
            if(dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")){
                showVipOnceLimitDialog();
                return;
            }
            // Replay returns only finishType 1, without the settings extras.
            Intent intent = new Intent();
            intent.putExtra("finishType",1);
            setResult(RESULT_OK,intent);
            finish();
        } else if (id == R.id.tv_next_train){
            if(dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")){
                showVipOnceLimitDialog();
                return;
            }
            // Next returns the settings so the caller can continue with them, with finishType 0.
            Intent intent = new Intent();
            intent.putExtra("currentTypeCount",currentTypeCount);
            intent.putExtra("countDownTime",countDownTime);
            intent.putExtra("practiceCount",practiceCount);
            intent.putExtra("isQuestionVoiceTrim",isQuestionVoiceTrim);
            intent.putExtra("finishType",0);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    /**
     * Unlike the back key, the exit icon returns finishType 2 without the settings extras.
     */
    private void backClick() {
        Intent intent = new Intent();
        intent.putExtra("finishType",2);
        setResult(RESULT_OK,intent);
        finish();
    }
    private void showVipOnceLimitDialog() {
        DialogUtils.showVipOnceLimitLanDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // The VIP page is started first, then this screen finishes with finishType 2, so
                // the caller still receives the exit result.
                Intent intent = new Intent(MatchCardFinishActivity.this, VipInfoNewActivity.class);
                startActivity(intent);
                backClick();
            }

            @Override
            public void onCancelClick() {
                // The cancel button leads to the consultation page with commingType "0", then
                // exits the same way as confirm.
                Intent intent = new Intent(MatchCardFinishActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType","0");
                startActivity(intent);
                backClick();
            }
        });
    }

    /**
     * Lights and bounces one star, and its end listener calls this method again for the next star.
     * For starCount 2: star 1 lights and animates, then star 2. The call for star 3 fails the
     * starCount check, so star 3 stays unlit. For starCount 3, star 3 animates and then the call
     * with 4 fails the check.
     */
    private void setStarAnim(final int starCount, final int currentStar, View view){
        if(starCount >= currentStar){
            if(currentStar == 1){
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            }else if(currentStar == 2){
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            }else if(currentStar == 3){
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }
            AnimatorSet animatorSet = new AnimatorSet();  //组合动画

            //位移变化，缩放

            ObjectAnimator ContainerTransX = ObjectAnimator.ofFloat(view, "translationY", 100, 0, 20, 0);
            ObjectAnimator ContainerScaleX = ObjectAnimator.ofFloat(view, "scaleY", 0.3f,1f);
            animatorSet.playTogether(
                    ContainerTransX,
                    ContainerScaleX
            );
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new BounceInterpolator());

            // 当前星星动画结束后播放下一颗
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each star's end starts the next. currentStar 3 passes 4 with im_star3, and
                    // no lighting branch matches 4.
                    if(currentStar == 1){
                        setStarAnim(starCount,2,im_star2);
                    }else if(currentStar == 2){
                        setStarAnim(starCount,3,im_star3);
                    }else if(currentStar == 3){
                        setStarAnim(starCount,4,im_star3);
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
        }
    }
}
