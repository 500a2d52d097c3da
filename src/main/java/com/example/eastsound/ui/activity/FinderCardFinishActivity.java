/*
 * Shows the landscape result screen at the end of a card-finding round and tells the caller what
 * to do next. onCreate sets the window flags, reads the round settings from intent extras with
 * defaults, and loads the user bean. Then initView picks the message from starCount, starts the
 * chained star animation, and plays a success or failure sound after 500 ms. Every way out returns
 * RESULT_OK with finishType: 0 for the next level with the settings, 1 for replay, and 2 for exit.
 * Replay and next level need a member_type that is non-null and not "1"; other users get the VIP
 * limit dialog instead, and either of its buttons exits with finishType 2.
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
import android.view.Window;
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
 * As a CustomAdapt, AutoSize scales this screen against a 375 dp height, since getSizeInDp returns
 * 375 and isBaseOnWidth returns false.
 */
public class FinderCardFinishActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_star1,im_star2,im_star3;
    private TextView tv_stars_count;
    private ImageView im_exit_game;
    private TextView tv_play_again;
    private TextView tv_next_train;

    private View view_bottom_center;
    private ShadowLayout sl_next;

    private LoginUserBean dataBean;
    /**
     * These four fields hold the round settings, defaulting to 2, 180, 8 and false when an extra
     * is absent, and are sent back unchanged on next level and on the back key.
     */
    private int currentTypeCount=2;
    private int countDownTime=180;
    private int practiceCount=8;
    private boolean isQuestionVoiceTrim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are added before setContentView so the first layout is already full
        // screen and keeps the screen on.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_finder_card_finish);
        currentTypeCount=getIntent().getIntExtra("currentTypeCount",2);
        countDownTime=getIntent().getIntExtra("countDownTime",180);
        practiceCount=getIntent().getIntExtra("practiceCount",8);
        isQuestionVoiceTrim=getIntent().getBooleanExtra("isQuestionVoiceTrim",false);
        // Read once here; the replay and next-level checks use the member type of this snapshot.
        dataBean= UserUtils.getUserBean();
        initView();
    }

    private void initView() {
        im_exit_game=findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);

        im_star1=findViewById(R.id.im_star1);
        im_star2=findViewById(R.id.im_star2);
        im_star3=findViewById(R.id.im_star3);
        tv_stars_count=findViewById(R.id.tv_stars_count);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_stars_count.setTypeface(typeface);

        tv_play_again =findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_next_train=findViewById(R.id.tv_next_train);
        tv_next_train.setOnClickListener(this);

        view_bottom_center=findViewById(R.id.view_bottom_center);
        // Both controls start visible and are hidden below only when no star was earned.
        view_bottom_center.setVisibility(View.VISIBLE);
        sl_next=findViewById(R.id.sl_next);
        sl_next.setVisibility(View.VISIBLE);
        // Zero stars means time ran out and hides the next-level controls; any positive count
        // counts as a finished round.
        int starCount=getIntent().getIntExtra("starCount", 0);
        if (starCount>0){
            tv_stars_count.setText("太棒了，完成了所有练习~");
        }else{
            tv_stars_count.setText("哎，时间到了，再来一次吧~");
            view_bottom_center.setVisibility(View.GONE);
            sl_next.setVisibility(View.GONE);
        }
        // Starts the star chain at star 1; with zero stars nothing is lit or animated.
        setStarAnim(starCount,1,im_star1);
        // The sound and text wait 500 ms, which overlaps the star animation of the same length.
        tv_stars_count.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (starCount>0){
                    try {
                        // An IOException from openFd is only logged; the text below is still set.
                        VoiceManager.instance().play(getAssets().openFd("music_good_one.mp3"),
                                "music_good_one");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tv_stars_count.setText("太棒了，完成了所有练习~");
                }else {
                    try {
                        VoiceManager.instance().play(getAssets().openFd("music_game_failed.mp3"),
                                "music_game_failed");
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
        VoiceManager.instance().stop();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {
        //以屏幕高度为参考
        AutoSizeCompat.autoConvertDensity((super.getResources()), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume runs, and skips the call when it is already
        // landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void keepScreenOn() {
        // 保持屏幕常亮
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike backClick, the back key returns the round settings along with finishType 2.
            Intent retData = new Intent();
            retData.putExtra("currentTypeCount", currentTypeCount);
            retData.putExtra("countDownTime",countDownTime);
            retData.putExtra("practiceCount",practiceCount);
            retData.putExtra("isQuestionVoiceTrim", isQuestionVoiceTrim);
            retData.putExtra("finishType",2);
            setResult(RESULT_OK,retData);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_exit_game:
                backClick();
                break;
            case R.id.tv_play_again:
                //再来一次
                if (dataBean.getMember_type()==null){
                    showVipOnceLimitDialog();
                }else if (dataBean.getMember_type().equals("1")){
                    //非vip
                    showVipOnceLimitDialog();
                }else {
                    // Replay returns only finishType 1, without the settings.
                    Intent retData = new Intent();
                    retData.putExtra("finishType",1);
                    setResult(RESULT_OK,retData);
                    finish();
                }
                break;
            case R.id.tv_next_train:
                //继续下一关
                if (dataBean.getMember_type()==null){
                    showVipOnceLimitDialog();
                }else if (dataBean.getMember_type().equals("1")){
                    //非vip
                    showVipOnceLimitDialog();
                }else {
                    // Next level returns finishType 0 and the current settings to the caller.
                    Intent retData = new Intent();
                    retData.putExtra("currentTypeCount", currentTypeCount);
                    retData.putExtra("countDownTime",countDownTime);
                    retData.putExtra("practiceCount",practiceCount);
                    retData.putExtra("isQuestionVoiceTrim", isQuestionVoiceTrim);
                    retData.putExtra("finishType",0);
                    setResult(RESULT_OK,retData);
                    finish();
                }
                break;

        }
    }

    private void backClick() {
        Intent retData = new Intent();
        retData.putExtra("finishType",2);
        setResult(RESULT_OK,retData);
        finish();
    }

    private void showVipOnceLimitDialog() {
        DialogUtils.showVipOnceLimitLanDialog(FinderCardFinishActivity.this,new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // Both buttons open a screen, then call backClick, so this activity finishes with
                // finishType 2 behind the new screen.
                Intent intent = new Intent(FinderCardFinishActivity.this, VipInfoNewActivity.class);
                FinderCardFinishActivity.this.startActivity(intent);
                backClick();
            }

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(FinderCardFinishActivity.this, ProfessionalConsultationActivity.class);
                // The consultation screen is opened with commingType "0".
                intent.putExtra("commingType", "0");
                FinderCardFinishActivity.this.startActivity(intent);
                backClick();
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

    /**
     * Lights and animates star currentStar only while starCount is at least currentStar, and the
     * end callback calls the next index. With starCount 2, star 1 animates, then star 2, then the
     * call for 3 fails the check and star 3 stays unlit.
     */
    private void setStarAnim(int starCount,int currentStar, View view) {
        if (starCount>=currentStar){
            if (currentStar==1){
                im_star1.setBackgroundResource(R.mipmap.icon_big_star_light);
            }else if (currentStar==2){
                im_star2.setBackgroundResource(R.mipmap.icon_big_star_light);
            }else if (currentStar==3){
                im_star3.setBackgroundResource(R.mipmap.icon_big_star_light);
            }
            AnimatorSet animatorSet=new AnimatorSet();
            // translationY goes 100, 0, 20, 0 while scaleY grows from 0.3 to 1 over 500 ms with a
            // bounce, so each star drops in from below.
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY",
                            100.0f, 0.0f, 20.0f, 0.0f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.0f));
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (currentStar==1){
                        setStarAnim(starCount,2, im_star2);
                    }else if (currentStar==2){
                        setStarAnim(starCount,3,im_star3);
                    }else if (currentStar==3){
                        setStarAnim(starCount,4,im_star3);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
            animatorSet.start();
        }

    }

}
