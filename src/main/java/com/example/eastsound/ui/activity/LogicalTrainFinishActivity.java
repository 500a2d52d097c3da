/*
 * Shows the picture cards of a story, three to six of them, plays the scene's audio with a pulsing
 * three-ring animation, and leads on to the question screen. initView reads the launching intent's
 * extras into fields, lays out the cards by count, and starts audio and rings together. After
 * that, isPlayVoice and currentUrl are the shared playback state. The click handler, the
 * VoiceManager listener callbacks and onStop all read or reset them, and every stop path also
 * returns the rings to rest through cancelAnim. The scene ids travel unchanged to
 * AnswerQuestionActivity, and the card list it hands back is sent again on the next launch.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.LogicalStoryDetailsBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single click listener serves the exit button, the listen button and the answer button, all
 * registered in initView, and onClick tells them apart by view id.
 */
public class LogicalTrainFinishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_exit_game;
    private RelativeLayout rl_listen_story;
    private RelativeLayout rl_answer_question;
    private RelativeLayout rl_card_one;
    private RelativeLayout rl_card_two;
    private RelativeLayout rl_card_three;
    private RelativeLayout rl_card_four;
    private RelativeLayout rl_card_five;
    private RelativeLayout rl_card_six;
    private ImageView im_card_one;
    private ImageView im_card_two;
    private ImageView im_card_three;
    private ImageView im_card_four;
    private ImageView im_card_five;
    private ImageView im_card_six;
    private ImageView im_number_one;
    private ImageView im_number_two;
    private ImageView im_number_three;
    private ImageView im_number_four;
    private ImageView im_number_five;
    private ImageView im_number_six;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;
    private RelativeLayout rl_five;
    private RelativeLayout rl_six;
    private View view_five_left;
    private View view_five_right;
    /**
     * Card image views in story order, rebuilt by setCardCount so that index i is the slot showing
     * story card i; with four cards the list is slots one, two, four and five.
     */
    List<ImageView> imageViews = new ArrayList<>();
    private ImageView iv_wave;
    private ImageView iv_wave_1;
    private ImageView iv_wave_2;
    /**
     * True while the scene audio is taken to be playing; the listen button reads it to choose
     * between stopping and playing, then flips it.
     */
    private boolean isPlayVoice;
    private String scene_audio;
    /**
     * The URL last handed to VoiceManager.play, kept so that every stop call names the same track
     * that was started.
     */
    private String currentUrl = "";
    /**
     * These scene and level values are only read from the launching intent and forwarded unchanged
     * to the question screen.
     */
    private String train_scene_id;
    private String train_name;
    private String level;
    private String levelId;
    private String train_model;
    /**
     * Starts empty and is replaced by the list the question screen returns with result code 1001,
     * so the next launch of that screen gets the updated list back.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();
    private String work_task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fullscreen window flag before any content is set.
        cancelView();
        setContentView(R.layout.activity_logical_train_finish);
        // Must follow setContentView, because every findViewById in initView needs the inflated
        // layout and would return null without it.
        initView();
    }

    /**
     * 全屏显示
     */
    private void cancelView() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        rl_listen_story = findViewById(R.id.rl_listen_story);
        rl_listen_story.setOnClickListener(this);
        rl_answer_question = findViewById(R.id.rl_answer_question);
        rl_answer_question.setOnClickListener(this);
        rl_card_one = findViewById(R.id.rl_card_one);
        rl_card_two = findViewById(R.id.rl_card_two);
        rl_card_three = findViewById(R.id.rl_card_three);
        rl_card_four = findViewById(R.id.rl_card_four);
        rl_card_five = findViewById(R.id.rl_card_five);
        rl_card_six = findViewById(R.id.rl_card_six);
        im_card_one = findViewById(R.id.im_card_one);
        im_card_two = findViewById(R.id.im_card_two);
        im_card_three = findViewById(R.id.im_card_three);
        im_card_four = findViewById(R.id.im_card_four);
        im_card_five = findViewById(R.id.im_card_five);
        im_card_six = findViewById(R.id.im_card_six);
        im_number_one = findViewById(R.id.im_number_one);
        im_number_two = findViewById(R.id.im_number_two);
        im_number_three = findViewById(R.id.im_number_three);
        im_number_four = findViewById(R.id.im_number_four);
        im_number_five = findViewById(R.id.im_number_five);
        im_number_six = findViewById(R.id.im_number_six);
        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        rl_three = findViewById(R.id.rl_three);
        rl_four = findViewById(R.id.rl_four);
        rl_five = findViewById(R.id.rl_five);
        rl_six = findViewById(R.id.rl_six);
        view_five_left = findViewById(R.id.view_five_left);
        view_five_right = findViewById(R.id.view_five_right);
        iv_wave = findViewById(R.id.iv_wave);
        iv_wave_1 = findViewById(R.id.iv_wave_1);
        iv_wave_2 = findViewById(R.id.iv_wave_2);

        // The launching intent must carry these extras; if it has none, getExtras returns null and
        // the next call throws.
        Bundle extras = getIntent().getExtras();
        List<LogicalStoryDetailsBean.MapStoryBean> mapStoryList = (List<LogicalStoryDetailsBean.MapStoryBean>)
                extras.getSerializable("mapStoryList");
        train_scene_id = extras.getString("train_scene_id");
        train_name = extras.getString("train_name");
        level = extras.getString("level");
        scene_audio = extras.getString("scene_audio");
        levelId = extras.getString("levelId");
        train_model = extras.getString("train_model");
        work_task_id = extras.getString("work_task_id");

        // The order matters: cards first, then the rings are put in their resting look, then the
        // audio and the pulse start together as soon as the screen opens.
        setCardCount(mapStoryList);
        normalAnim();
        playVoice(scene_audio);
        startAnim();
        // isPlayVoice starts false, so this flip makes it true to match the audio that just began,
        // and the first tap on the listen button stops it.
        isPlayVoice = !isPlayVoice;
    }

    /**
     * 根据卡片个数设置卡片数量
     *
     * @param mapStoryList
     */
    private void setCardCount(List<LogicalStoryDetailsBean.MapStoryBean> mapStoryList) {
        // Cleared so the list holds only the slots filled by this call.
        imageViews.clear();
        // Only sizes 3 to 6 are handled; any other count matches no case, so the layout's default
        // visibility stays, no image is loaded and imageViews stays empty.
        switch (mapStoryList.size()) {
            case 6:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.VISIBLE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.VISIBLE);

                // The two spacer views are shown only for five cards and hidden for every other
                // count.
                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_three);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);
                imageViews.add(im_card_six);

                im_number_one.setBackgroundResource(R.mipmap.icon_one_test_pic);
                im_number_two.setBackgroundResource(R.mipmap.icon_two_test_pic);
                im_number_three.setBackgroundResource(R.mipmap.icon_three_test_pic);
                im_number_four.setBackgroundResource(R.mipmap.icon_four_test_pic);
                im_number_five.setBackgroundResource(R.mipmap.icon_five_test_pic);
                im_number_six.setBackgroundResource(R.mipmap.icon_six_test_pic);

                Glide.with(this).asBitmap().load(mapStoryList.get(0).getCard_img()).into(im_card_one);
                Glide.with(this).asBitmap().load(mapStoryList.get(1).getCard_img()).into(im_card_two);
                Glide.with(this).asBitmap().load(mapStoryList.get(2).getCard_img()).into(im_card_three);
                Glide.with(this).asBitmap().load(mapStoryList.get(3).getCard_img()).into(im_card_four);
                Glide.with(this).asBitmap().load(mapStoryList.get(4).getCard_img()).into(im_card_five);
                Glide.with(this).asBitmap().load(mapStoryList.get(5).getCard_img()).into(im_card_six);
                break;
            // Five cards fill slots one to five and hide slot six, and the spacers are shown to
            // fill the gap it leaves.
            case 5:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.VISIBLE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.VISIBLE);
                view_five_right.setVisibility(View.VISIBLE);

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_three);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);

                im_number_one.setBackgroundResource(R.mipmap.icon_one_test_pic);
                im_number_two.setBackgroundResource(R.mipmap.icon_two_test_pic);
                im_number_three.setBackgroundResource(R.mipmap.icon_three_test_pic);
                im_number_four.setBackgroundResource(R.mipmap.icon_four_test_pic);
                im_number_five.setBackgroundResource(R.mipmap.icon_five_test_pic);

                Glide.with(this).asBitmap().load(mapStoryList.get(0).getCard_img()).into(im_card_one);
                Glide.with(this).asBitmap().load(mapStoryList.get(1).getCard_img()).into(im_card_two);
                Glide.with(this).asBitmap().load(mapStoryList.get(2).getCard_img()).into(im_card_three);
                Glide.with(this).asBitmap().load(mapStoryList.get(3).getCard_img()).into(im_card_four);
                Glide.with(this).asBitmap().load(mapStoryList.get(4).getCard_img()).into(im_card_five);
                break;
            // Four cards skip slots three and six, so story cards 0 to 3 go to slots one, two,
            // four and five. Example: story card 2 lands in slot four, and the badge there is set
            // to the "three" picture so the numbering stays 1 to 4.
            case 4:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.VISIBLE);
                rl_card_three.setVisibility(View.GONE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);

                // Enlarges the four slots in use before their images are loaded.
                setFourItem();

                imageViews.add(im_card_one);
                imageViews.add(im_card_two);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);

                im_number_one.setBackgroundResource(R.mipmap.icon_one_test_pic);
                im_number_two.setBackgroundResource(R.mipmap.icon_two_test_pic);
                im_number_four.setBackgroundResource(R.mipmap.icon_three_test_pic);
                im_number_five.setBackgroundResource(R.mipmap.icon_four_test_pic);

                Glide.with(this).asBitmap().load(mapStoryList.get(0).getCard_img()).into(im_card_one);
                Glide.with(this).asBitmap().load(mapStoryList.get(1).getCard_img()).into(im_card_two);
                Glide.with(this).asBitmap().load(mapStoryList.get(2).getCard_img()).into(im_card_four);
                Glide.with(this).asBitmap().load(mapStoryList.get(3).getCard_img()).into(im_card_five);
                break;
            // Three cards use slots one, four and five, and the badges in slots four and five show
            // "two" and "three".
            case 3:
                rl_card_one.setVisibility(View.VISIBLE);
                rl_card_two.setVisibility(View.GONE);
                rl_card_three.setVisibility(View.GONE);
                rl_card_four.setVisibility(View.VISIBLE);
                rl_card_five.setVisibility(View.VISIBLE);
                rl_card_six.setVisibility(View.GONE);

                view_five_left.setVisibility(View.GONE);
                view_five_right.setVisibility(View.GONE);

                // Enlarges the three slots in use and centers slot one horizontally.
                setThreeItem();

                imageViews.add(im_card_one);
                imageViews.add(im_card_four);
                imageViews.add(im_card_five);

                im_number_one.setBackgroundResource(R.mipmap.icon_one_test_pic);
                im_number_four.setBackgroundResource(R.mipmap.icon_two_test_pic);
                im_number_five.setBackgroundResource(R.mipmap.icon_three_test_pic);

                Glide.with(this).asBitmap().load(mapStoryList.get(0).getCard_img()).into(im_card_one);
                Glide.with(this).asBitmap().load(mapStoryList.get(1).getCard_img()).into(im_card_four);
                Glide.with(this).asBitmap().load(mapStoryList.get(2).getCard_img()).into(im_card_five);
                break;
        }
    }

    /**
     * 根据布局放大或缩小卡片以及间距
     */
    private void setThreeItem() {
        // Each cast assumes the view's parent is a RelativeLayout, otherwise getLayoutParams gives
        // another type and the cast throws. Slot containers become 150dp square and card images
        // 141dp, so each image is 9dp smaller than its container in each direction.
        int dimen = 150;
        RelativeLayout.LayoutParams layoutOne = (RelativeLayout.LayoutParams) rl_one.getLayoutParams();
        layoutOne.width = SizeUtil.dp2px(this, dimen);
        layoutOne.height = SizeUtil.dp2px(this, dimen);
        // Only the three-card layout adds this rule, placing slot one at the horizontal center of
        // its parent.
        layoutOne.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The params object is changed in place, so it is set back to make the view lay itself out
        // again with the new size.
        rl_one.setLayoutParams(layoutOne);

        RelativeLayout.LayoutParams layoutFour = (RelativeLayout.LayoutParams) rl_four.getLayoutParams();
        layoutFour.width = SizeUtil.dp2px(this, dimen);
        layoutFour.height = SizeUtil.dp2px(this, dimen);
        rl_four.setLayoutParams(layoutFour);

        RelativeLayout.LayoutParams layoutFive = (RelativeLayout.LayoutParams) rl_five.getLayoutParams();
        layoutFive.width = SizeUtil.dp2px(this, dimen);
        layoutFive.height = SizeUtil.dp2px(this, dimen);
        rl_five.setLayoutParams(layoutFive);

        // Converted to pixels by SizeUtil.dp2px for this activity, so the 141dp and 150dp sizes
        // are applied as pixel values.
        int imDimen = 141;
        RelativeLayout.LayoutParams imCardOne = (RelativeLayout.LayoutParams) im_card_one.getLayoutParams();
        imCardOne.width = SizeUtil.dp2px(this, imDimen);
        imCardOne.height = SizeUtil.dp2px(this, imDimen);
        im_card_one.setLayoutParams(imCardOne);

        RelativeLayout.LayoutParams imCardFour = (RelativeLayout.LayoutParams) im_card_four.getLayoutParams();
        imCardFour.width = SizeUtil.dp2px(this, imDimen);
        imCardFour.height = SizeUtil.dp2px(this, imDimen);
        im_card_four.setLayoutParams(imCardFour);

        RelativeLayout.LayoutParams imCardFive = (RelativeLayout.LayoutParams) im_card_five.getLayoutParams();
        imCardFive.width = SizeUtil.dp2px(this, imDimen);
        imCardFive.height = SizeUtil.dp2px(this, imDimen);
        im_card_five.setLayoutParams(imCardFive);
    }

    private void setFourItem() {
        // Same sizes as the three-card layout, 150dp slots and 141dp images, for slots one, two,
        // four and five, with no centering rule.
        int dimen = 150;
        RelativeLayout.LayoutParams layoutOne = (RelativeLayout.LayoutParams) rl_one.getLayoutParams();
        layoutOne.width = SizeUtil.dp2px(this, dimen);
        layoutOne.height = SizeUtil.dp2px(this, dimen);
        rl_one.setLayoutParams(layoutOne);

        RelativeLayout.LayoutParams layoutTwo = (RelativeLayout.LayoutParams) rl_two.getLayoutParams();
        layoutTwo.width = SizeUtil.dp2px(this, dimen);
        layoutTwo.height = SizeUtil.dp2px(this, dimen);
        rl_two.setLayoutParams(layoutTwo);

        RelativeLayout.LayoutParams layoutFour = (RelativeLayout.LayoutParams) rl_four.getLayoutParams();
        layoutFour.width = SizeUtil.dp2px(this, dimen);
        layoutFour.height = SizeUtil.dp2px(this, dimen);
        rl_four.setLayoutParams(layoutFour);

        RelativeLayout.LayoutParams layoutFive = (RelativeLayout.LayoutParams) rl_five.getLayoutParams();
        layoutFive.width = SizeUtil.dp2px(this, dimen);
        layoutFive.height = SizeUtil.dp2px(this, dimen);
        rl_five.setLayoutParams(layoutFive);

        int imDimen = 141;
        RelativeLayout.LayoutParams imCardOne = (RelativeLayout.LayoutParams) im_card_one.getLayoutParams();
        imCardOne.width = SizeUtil.dp2px(this, imDimen);
        imCardOne.height = SizeUtil.dp2px(this, imDimen);
        im_card_one.setLayoutParams(imCardOne);

        RelativeLayout.LayoutParams imCardTwo = (RelativeLayout.LayoutParams) im_card_two.getLayoutParams();
        imCardTwo.width = SizeUtil.dp2px(this, imDimen);
        imCardTwo.height = SizeUtil.dp2px(this, imDimen);
        im_card_two.setLayoutParams(imCardTwo);

        RelativeLayout.LayoutParams imCardFour = (RelativeLayout.LayoutParams) im_card_four.getLayoutParams();
        imCardFour.width = SizeUtil.dp2px(this, imDimen);
        imCardFour.height = SizeUtil.dp2px(this, imDimen);
        im_card_four.setLayoutParams(imCardFour);

        RelativeLayout.LayoutParams imCardFive = (RelativeLayout.LayoutParams) im_card_five.getLayoutParams();
        imCardFive.width = SizeUtil.dp2px(this, imDimen);
        imCardFive.height = SizeUtil.dp2px(this, imDimen);
        im_card_five.setLayoutParams(imCardFive);
    }

    @Override
    public void onClick(View view) {
        // The cases compare against resource ids.
        switch (view.getId()) {
            case R.id.im_exit_game://退出游戏
                exitTrain();
                break;
            case R.id.rl_listen_story://听故事
                // A tap while playing stops the track named by currentUrl and returns the rings to
                // rest; a tap while stopped starts the scene audio and the pulse again. The flip
                // after the branch keeps isPlayVoice in step.
                if (isPlayVoice) {
                    VoiceManager.instance().onDestory(currentUrl);
                    cancelAnim();
                } else {
                    playVoice(scene_audio);
                    startAnim();
                }
                isPlayVoice = !isPlayVoice;
                break;
            // The question screen is started first, then audio and rings are stopped. isPlayVoice
            // is set false so a tap on listen after returning plays from the start.
            case R.id.rl_answer_question://回答问题
                goAnswerQuestion();
                VoiceManager.instance().onDestory(currentUrl);
                cancelAnim();
                isPlayVoice = false;
                break;
        }
    }

    /**
     * 退出这一次训练
     */
    private void exitTrain() {
        // Only the cancel callback closes this screen; the confirm callback is empty, so the
        // screen stays open.
        DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    /**
     * 播放语音
     *
     * @param url
     */
    private void playVoice(String url) {
        // A finished, stopped or failed playback returns the rings to rest. A finished or failed
        // playback also clears isPlayVoice, so the next tap on the listen button plays it again.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String media) {
                cancelAnim();
                isPlayVoice = false;
            }

            @Override
            public void onStopPlay(String media) {
                cancelAnim();
            }

            @Override
            public void onErrorPlay() {
                cancelAnim();
                isPlayVoice = false;
            }
        });

        // Stored before play so a later stop names this same URL.
        currentUrl = url;
        VoiceManager.instance().play(url, true);
    }

    /**
     * The three rings animate at the same time, each with its own scale and fade range.
     */
    private void startAnim() {
        startAnim1();
        startAnim2();
        startAnim3();
    }

    /**
     * clearAnimation ends the running pulses, then normalAnim sets the resting scales and colors
     * again, so the rings look the same as when the screen first opened.
     */
    private void cancelAnim() {
        iv_wave.clearAnimation();
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
        normalAnim();
    }

    private void startAnim1() {
        // Scale is reset to 1 because normalAnim left it at 1.142, and a ScaleAnimation multiplies
        // the view's own scale; without the reset the pulse would end near 1.142 × 1.142 ≈ 1.30
        // instead of 1.142.
        iv_wave.setBackgroundResource(R.drawable.shape_circle);
        iv_wave.setScaleX(1);
        iv_wave.setScaleY(1);
        AnimationSet animationSet = new AnimationSet(true);
        // The inner ring grows from 1 to 1.142 about its center while fading from 1.0 to 0.7; each
        // ring ends at the scale the next ring starts from, in steps of about 0.142.
        ScaleAnimation scaleAnimal = new ScaleAnimation(1, 1.142f, 1, 1.142f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);//第一个参数和第二个参数为透明度值
        scaleAnimal.setDuration(1400); //时间
        scaleAnimal.setRepeatCount(Animation.INFINITE); //永久重复
        alphaAnimation.setRepeatCount(Animation.INFINITE); //永久重复
        // The set's duration applies to both child animations, so scale and fade run on the same
        // 1400ms cycle; true makes them share the set's interpolator.
        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimal); //添加动画到动画集中
        animationSet.addAnimation(alphaAnimation); //添加动画到动画集中
        iv_wave.startAnimation(animationSet);
    }

    private void startAnim2() {
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_1.setScaleX(1);
        iv_wave_1.setScaleY(1);
        AnimationSet animationSet = new AnimationSet(true);
        // The middle ring continues the step, from 1.142 to 1.284 in scale and from 0.7 to 0.4 in
        // alpha.
        ScaleAnimation scaleAnimal = new ScaleAnimation(1.142f, 1.284f, 1.142f, 1.284f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.4f);//第一个参数和第二个参数为透明度值
        scaleAnimal.setDuration(1400); //时间
        scaleAnimal.setRepeatCount(Animation.INFINITE); //永久重复
        alphaAnimation.setRepeatCount(Animation.INFINITE); //永久重复
        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimal); //添加动画到动画集中
        animationSet.addAnimation(alphaAnimation); //添加动画到动画集中
        iv_wave_1.startAnimation(animationSet);
    }

    private void startAnim3() {
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle);
        iv_wave_2.setScaleX(1);
        iv_wave_2.setScaleY(1);
        AnimationSet animationSet = new AnimationSet(true);
        // The outer ring ends at 1.428 and fades from 0.4 to 0.1.
        ScaleAnimation scaleAnimal = new ScaleAnimation(1.284f, 1.428f, 1.284f, 1.428f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.1f);//第一个参数和第二个参数为透明度值
        scaleAnimal.setDuration(1400); //时间
        scaleAnimal.setRepeatCount(Animation.INFINITE); //永久重复
        alphaAnimation.setRepeatCount(Animation.INFINITE); //永久重复
        animationSet.setDuration(1400);
        animationSet.addAnimation(scaleAnimal); //添加动画到动画集中
        animationSet.addAnimation(alphaAnimation); //添加动画到动画集中
        iv_wave_2.startAnimation(animationSet);
    }

    /**
     * The resting scales match the end scale of each ring's pulse, 1.142, 1.284 and 1.428. The
     * pulse uses shape_circle, and each ring gets its own resting drawable here.
     */
    private void normalAnim() {
        iv_wave.setScaleX(1.142f);
        iv_wave.setScaleY(1.142f);
        iv_wave_1.setScaleX(1.284f);
        iv_wave_1.setScaleY(1.284f);
        iv_wave_2.setScaleX(1.428f);
        iv_wave_2.setScaleY(1.428f);
        iv_wave.setBackgroundResource(R.drawable.shape_circle_one);
        iv_wave_1.setBackgroundResource(R.drawable.shape_circle_two);
        iv_wave_2.setBackgroundResource(R.drawable.shape_circle_three);
    }

    /**
     * 去回答问题的界面
     */
    private void goAnswerQuestion() {
        // Passes on the scene values and the current card list. Request code 1055 is the code
        // onActivityResult checks for.
        Intent intent = new Intent(this, AnswerQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("train_scene_id", train_scene_id);
        bundle.putString("train_name", train_name);
        bundle.putString("level", level);
        bundle.putString("levelId", levelId);
        bundle.putString("train_model", train_model);
        bundle.putString("work_task_id",work_task_id);
        // The cast works because the field is either the ArrayList from its declaration or a list
        // read back through getSerializable.
        bundle.putSerializable("cardVOBeanList", (Serializable) cardVOBeanList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1055);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the question screen closes this screen as well. RESULT_OK for any other
        // request code is dropped here and never reaches super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1055:
                    finish();
                    break;
                default:
            }
        } else {
            // Result code 1001 from the question screen keeps this screen open and stores the
            // returned card list. The call reads data's extras, so that result must come with an
            // intent that holds "cardVOBeanList".
            if (resultCode == 1001) {
                if (requestCode == 1055) {
                    cardVOBeanList = (List<CardVOBean>) data.getExtras().getSerializable("cardVOBeanList");
                    Log.e("skjhfkjsdfss", "=========");
                }
            } else {
                // Any other result code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the track and the rings whenever the screen leaves the foreground, including when
        // the question screen covers it. isPlayVoice is reset so the next listen tap starts
        // playback.
        VoiceManager.instance().onDestory(currentUrl);
        cancelAnim();
        isPlayVoice = false;
    }
}
