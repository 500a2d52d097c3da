/*
 * Runs a virtual-pet home screen: an egg that cracks through stages 0 to 3 as the user spends
 * heart points, then a hatched character who can be dressed, fed and shown tip bubbles. ApiEngine
 * requests load the pet, the tasks and the items, and report purchases, feedings, sign-ins and
 * rewards. Each success updates shared fields (totalStars, eggState, the current clothes, hat and
 * food URLs, the meal start time) and redraws the views. A main-thread Handler runs a one-second
 * meal countdown and a five-second loop of alternating full and hungry tips. Popups are built on
 * demand, and ObjectAnimators move the egg, hammer, clouds and bubble.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.adapter.ManorDressUpAdapter;
import com.example.eastsound.adapter.ManorTaskAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BuyDressupBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.ManorHouseBean;
import com.example.eastsound.bean.ManorLanglangBean;
import com.example.eastsound.bean.ManorTaskBean;
import com.example.eastsound.bean.ReqEatFoodBean;
import com.example.eastsound.bean.TaskDeatilBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as click listener only for views in the activity layout; popup views get their own
 * anonymous listeners inside the methods that inflate them.
 */
public class ManorHomeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back, rl_name, rl_langlang, rl_small_house, rl_task, rl_langlang_header, rl_eggshell, rl_eat_food, rl_alarm, rl_bg_home;
    private ImageView im_egg_hammer, im_arovane, im_cloud1, im_cloud2, im_cloud3, im_egg, im_langlang_flews, im_langlang_hand, im_langlang_hand_up, im_langlang_clothes, im_langlang_hat, im_pointer_right, im_pointer_left;
    private TextView tv_tip, tv_star_num, tv_title, tv_name, tv_alarm, tv_house_bottom_txt;
    private ShadowLayout sd_rule;
    /**
     * Local copy of the heart count. It is first read from the server in setLanglangDetail, then
     * adjusted locally by each purchase, reward, sign-in and egg stage, so the label updates
     * without another fetch.
     */
    private int totalStars = 0;
    /**
     * Pet stage: 0 to 3 show egg images, 4 shows the hatched character. Each successful stage
     * request raises it by one, and it is capped at 4.
     */
    private int eggState = 0;
    /**
     * While true, onClick ignores every tap on the main views, including back. It is set when a
     * stage request starts and cleared when the hammer sequence ends or the request fails.
     */
    private boolean hammerAniming = false;
    /**
     * Image URLs of the saved outfit; empty means none. Previews in the item popup change the
     * views but not these fields, so the popup's dismiss callback uses them to restore the saved
     * look.
     */
    private String currentClothes = "";
    private String currentHat = "";
    /**
     * URL of the food being eaten, drawn into im_food while the meal countdown runs.
     */
    private String currentFood = "";
    /**
     * Meal start as Unix seconds; 0 means no meal is known in this session. A meal lasts 3600 × 12
     * = 43200 s from this moment.
     */
    private long startEatFoodTime = 0;
    /**
     * True while the eating animation and countdown run. It makes the full and hungry tip messages
     * no-ops and blocks the greeting tap on the character.
     */
    private boolean isEating = false;
    /**
     * Pixel sizes used to place animation pivots: eggHeight is 230 dp converted to pixels, and
     * hammerHeight holds the hammer's measured width.
     */
    private int eggHeight, hammerHeight;
    private ScrollView sl_bg_view;
    private PopWindows housePopWindows;
    private LoginUserBean userBean;
    /**
     * Endless eating animation, kept so it can be cancelled when a meal ends or when loaded state
     * shows no meal.
     */
    AnimatorSet eatAnimatorSet;


    /**
     * Makes onWindowFocusChanged start the clouds only on the first focus gain, not each time a
     * dialog or popup returns focus.
     */
    boolean isCloudAnimStart = false;

    /**
     * Seconds left in the current meal, counted down by message 1. A value above zero also makes
     * the feed button answer that the pet is still eating.
     */
    private long remainingTime = 0;

    private ImageView im_food, im_langlang_eye;

    /**
     * Main-thread loop shared by the countdown and the tips: 1 ticks the meal timer, 2 shows the
     * full tip, 3 the hungry tip, and 4 hides the bubble. Messages 2 and 3 each schedule the other
     * five seconds later, so they alternate until removed or until eating starts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick decrements the count and reposts itself after 1000 ms. For
                    // example, 3600 s left shows 01:00:00 and reaches zero after 3600 more ticks.
                    if (remainingTime > 0) {
                        remainingTime--;
                        tv_alarm.setText(getStringTime(remainingTime));
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // At zero the meal ends. The hand goes down, the food image is cleared and
                        // hidden, the head shakes and the eating loop stops. isEating is cleared
                        // before message 2 is sent, so satisfyTip is not skipped and the tip loop
                        // restarts.
                        tv_alarm.setText("00:00:00");
                        rl_alarm.setVisibility(View.GONE);
                        im_langlang_hand.setVisibility(View.VISIBLE);
                        im_langlang_hand_up.setVisibility(View.GONE);
                        Glide.with(ManorHomeActivity.this).asBitmap().load("").into(im_food);
                        im_food.setVisibility(View.GONE);
                        headerShake();
                        if (eatAnimatorSet != null) {
                            eatAnimatorSet.cancel();
                        }
                        isEating = false;
                        mHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2: //吃饱了
                    // Both tip messages are dropped while eating. Dropping one breaks the
                    // alternating chain, which restarts only when something sends 2 or 3 again.
                    if (!isEating) {
                        satisfyTip();
                    }
                    break;
                case 3: //饿了
                    if (!isEating) {
                        hangerTip();
                    }
                    break;
                case 4://文字消失
                    hintTipAnmi();
                    break;
            }
        }
    };

    /**
     * True from the start of tipAnim until the shrink animation ends. It makes tipAnim a no-op
     * while a bubble is up, so new text set by a caller replaces the shown text without restarting
     * the animation.
     */
    private boolean tipAnimaShowing = false;
    /**
     * Items of the tab last requested by getDressup. The grid adapter, the tap handler, the
     * confirm button and the bottom note all read this one list.
     */
    private List<ManorHouseBean> dressUpList = new ArrayList<>();
    /**
     * Seven task rows, rebuilt by each getRaidersTask. Sign-in, share and reward callbacks edit
     * rows in place, finding them by their type string.
     */
    private List<ManorTaskBean> taskList = new ArrayList<>();
    private ManorDressUpAdapter manorDressUpAdapter;
    private ManorTaskAdapter manorTaskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manor_home);
        // The logged-in user is stored in preferences as JSON. If it is absent, userBean stays
        // null and the request methods that check it return without sending anything.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            userBean = new Gson().fromJson(userStr, LoginUserBean.class);
        }
        // The flag is written before the guide screen starts, so the guide opens only on the first
        // visit, even if the user leaves it at once.
        boolean isFirstToManor = SharedPreferencesUtil.getInstance().getBoolean("first_to_manor", false);
        if (!isFirstToManor) {
            SharedPreferencesUtil.getInstance().put("first_to_manor", true);
            startActivity(new Intent(this, ManorStrategyActivity.class));
        }
        // initView finds the views, starts the ambient animations and sends the pet request that
        // decides which stage is drawn.
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("朗朗家园");
        rl_name = findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        sd_rule = findViewById(R.id.sd_rule);
        sd_rule.setOnClickListener(this);

        sl_bg_view = findViewById(R.id.sl_bg_view);
        rl_bg_home = findViewById(R.id.rl_bg_home);
        view_bg = findViewById(R.id.view_bg);
        rl_small_house = findViewById(R.id.rl_small_house);
        rl_small_house.setOnClickListener(this);
        rl_task = findViewById(R.id.rl_task);
        rl_task.setOnClickListener(this);
        im_egg_hammer = findViewById(R.id.im_egg_hammer);
        im_egg = findViewById(R.id.im_egg);
        im_egg.setOnClickListener(this);
        tv_tip = findViewById(R.id.tv_tip);
        tv_star_num = findViewById(R.id.tv_star_num);
        rl_langlang = findViewById(R.id.rl_langlang);
        rl_langlang.setOnClickListener(this);
        rl_langlang_header = findViewById(R.id.rl_langlang_header);
        im_langlang_flews = findViewById(R.id.im_langlang_flews);
        im_langlang_hand = findViewById(R.id.im_langlang_hand);
        im_langlang_hand_up = findViewById(R.id.im_langlang_hand_up);
        im_food = findViewById(R.id.im_food);
        rl_eat_food = findViewById(R.id.rl_eat_food);
        rl_alarm = findViewById(R.id.rl_alarm);
        tv_alarm = findViewById(R.id.tv_alarm);
        im_arovane = findViewById(R.id.im_arovane);
        im_cloud1 = findViewById(R.id.im_cloud1);
        im_cloud2 = findViewById(R.id.im_cloud2);
        im_cloud3 = findViewById(R.id.im_cloud3);
        im_langlang_clothes = findViewById(R.id.im_langlang_clothes);
        im_langlang_hat = findViewById(R.id.im_langlang_hat);
        im_langlang_eye = findViewById(R.id.im_langlang_eye);
        rl_eggshell = findViewById(R.id.rl_eggshell);
        im_pointer_left = findViewById(R.id.im_pointer_left);
        im_pointer_right = findViewById(R.id.im_pointer_right);

        // The screen height is read once here and captured by the runnable below, which compares
        // it with the background height.
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        //布局完成后把背景滚动到垂直居中
        sl_bg_view.post(new Runnable() {
            @Override
            public void run() {
                // The background is measured with no limits to get its full natural height. For
                // example, a 2400 px background on a 1920 px screen scrolls to (2400 - 1920) / 2 =
                // 240.
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                rl_bg_home.measure(width, height);
                int bgHeight = rl_bg_home.getMeasuredHeight();
                int bgWidth = rl_bg_home.getMeasuredWidth();
                sl_bg_view.scrollTo(0, (bgHeight - screenHeight) / 2);
            }
        });

        // Animation pivots for the egg, the head and the eating parts are set as offsets or
        // fractions of this 230 dp value.
        eggHeight = SizeUtil.dp2px(this, 230);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The hammer is not laid out yet, so it is measured unconstrained. Its width is stored in
        // hammerHeight, and hammerAnim uses it for both pivot axes.
        im_egg_hammer.measure(width, height);
        hammerHeight = im_egg_hammer.getMeasuredWidth();

        // Starts the endless im_arovane spin, blocks manual scrolling of the background, and
        // requests the pet state that drives the rest of the screen.
        arovaneRotation();
        setScollView();
        getEggInformation();
    }

    /**
     * 指示
     */
    private void pointerRotation(ImageView imageView) {
        // Shows the pointer, wiggles it ±5° while it blinks between 0.2 and full alpha, and runs
        // the pair twice (2 s plus one repeat, about 4 s) before hiding it on end. The right
        // pointer is used after an egg tap falls short, the left one after hatching.
        imageView.setVisibility(View.VISIBLE);
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(imageView, "rotation", 0, 5, 0, -5, 0);
        rotation2.setDuration(2000);
        rotation2.setInterpolator(new LinearInterpolator());
        rotation2.setRepeatCount(1);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 1f, 0.2f, 1f);
        alpha.setDuration(2000);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotation2).with(alpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 阿罗万转圈
     */
    private void arovaneRotation() {
        // Spins the image from 0° to 359° every 2.5 s with a linear interpolator, repeating
        // forever (repeat count -1).
        ObjectAnimator rotation = ObjectAnimator.ofFloat(im_arovane, "rotation", 0, 359);
        rotation.setDuration(2500);
        rotation.setRepeatCount(-1);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Cloud widths are known only after layout, and layout has happened by the first focus
        // gain, which is why this runs here and not in initView.
        if (hasFocus) {
            if (isCloudAnimStart) return;
            isCloudAnimStart = true;
            DisplayMetrics dm = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(dm);

            final int screenWidth = dm.widthPixels;
            final int imageWidth = im_cloud1.getWidth();

            // Each cloud slides right by the screen width plus the width of im_cloud1, which all
            // three share, so it leaves the screen before the repeat brings it back. Durations of
            // 20 s, 22 s and 20.2 s, with start delays of 0, 5 and 10 s, keep the clouds out of
            // step.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(im_cloud1, "translationX", 0f, screenWidth + imageWidth);
            translationX.setDuration(20000);
            translationX.setInterpolator(new LinearInterpolator());
            translationX.setRepeatCount(-1);
            translationX.start();

            im_cloud2.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 ObjectAnimator translationX = ObjectAnimator.ofFloat(im_cloud2, "translationX", 0f, screenWidth + imageWidth);
                                 translationX.setDuration(22000);
                                 translationX.setInterpolator(new LinearInterpolator());
                                 translationX.setRepeatCount(-1);
                                 translationX.start();
                             }
                         },
                    5000);

            im_cloud3.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 ObjectAnimator translationX = ObjectAnimator.ofFloat(im_cloud3, "translationX", 0f, screenWidth + imageWidth);
                                 translationX.setDuration(20200);
                                 translationX.setInterpolator(new LinearInterpolator());
                                 translationX.setRepeatCount(-1);
                                 translationX.start();
                             }
                         },
                    10000);
        }
    }

    private void setScollView() {
        // Returning true consumes every touch on the ScrollView, so the user cannot drag the
        // background; only the scrollTo posted in initView moves it.
        sl_bg_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // During a stage change even back is ignored, so the hammer sequence and its star
        // deduction finish on screen.
        if (hammerAniming) return;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_name:
                modifyUserName();
                break;
            case R.id.rl_small_house:
                im_pointer_left.setVisibility(View.GONE);
                im_pointer_right.setVisibility(View.GONE);
                showHousePop();
                break;
            case R.id.rl_task:
                im_pointer_left.setVisibility(View.GONE);
                im_pointer_right.setVisibility(View.GONE);
                getRaidersTask();
                break;
            case R.id.im_egg:
                //停留在蛋阶段
                if (eggState == 0) {
                    // Each stage has a threshold: 20 stars to reach stage 1, then 30, 40 and 50.
                    // Below it, only a local shake and tip are shown, and the visibility check
                    // stops a tap from overwriting a bubble that is already up. At or above it the
                    // server is asked to advance. For example, 25 stars at stage 0 advances the
                    // egg and leaves 5 once the hammer ends.
                    if (totalStars < 20) {
                        if (tv_tip.getVisibility() == View.VISIBLE) return;
                        tv_tip.setText("哎呀，需要20个心心，蛋才会裂开哦，宝宝快去做任务吧~");
                        eggShake();
                        tipAnim();
                        pointerRotation(im_pointer_right);
                    } else {
                        updateStatusformation("哎呀，需要20个心心，蛋才会裂开哦，宝宝快去做任务吧~");
                    }
                } else if (eggState == 1) {
                    if (totalStars < 30) {
                        if (tv_tip.getVisibility() == View.VISIBLE) return;
                        tv_tip.setText("哎呀，需要30个心心蛋才会更深的裂开哦，加油学习吧！");
                        eggShake();
                        tipAnim();
                        pointerRotation(im_pointer_right);
                    } else {
                        updateStatusformation("哎呀，需要30个心心蛋才会更深的裂开哦，加油学习吧！");
                    }
                } else if (eggState == 2) {
                    if (totalStars < 40) {
                        if (tv_tip.getVisibility() == View.VISIBLE) return;
                        tv_tip.setText("哎呀，需要40个心心朗朗才会探出头来，离朗朗诞生不远啦！");
                        eggShake();
                        tipAnim();
                        pointerRotation(im_pointer_right);
                    } else {
                        updateStatusformation("哎呀，需要40个心心朗朗才会探出头来，离朗朗诞生不远啦！");
                    }

                } else if (eggState == 3) {
                    if (totalStars < 50) {
                        if (tv_tip.getVisibility() == View.VISIBLE) return;
                        tv_tip.setText("宝宝加油！再获得50个心心，朗朗就诞生啦！");
                        eggShake();
                        tipAnim();
                        pointerRotation(im_pointer_right);
                    } else {
                        updateStatusformation("宝宝加油！再获得50个心心，朗朗就诞生啦！");
                    }
                }
                break;
            case R.id.rl_langlang:
                // The greeting is skipped while eating, while a bubble is up, or once any meal
                // start time is known (loaded or from a feeding), so it greets only a pet with no
                // known meal.
                if (isEating || tipAnimaShowing || startEatFoodTime != 0) {
                    return;
                }
                tv_tip.setText("小朋友你好，我是朗朗！我好饿呀，可以给我吃点东西吗？");
                tipAnim();
                break;
            case R.id.sd_rule:
                startActivity(new Intent(this, ManorStrategyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Starts or resumes a 12-hour meal from startEatFoodTime, measured against the device clock.
     * With no time left it shows the idle pose and starts the tip loop. Otherwise it shows the
     * food, runs the eating loops and starts the countdown. It is called after the pet loads and
     * after a successful feeding.
     */
    private void eatFoodAnim() {
        long timesamp = new Date().getTime() / 1000;
        // A start time later than the device clock is clamped to now, so the countdown can be at
        // most 43200 s.
        if (startEatFoodTime > timesamp) {
            startEatFoodTime = timesamp;
        }
        // Example: a meal started 11 hours ago gives 43200 - 39600 = 3600 s left, shown as
        // 01:00:00.
        long timer = startEatFoodTime + 3600 * 12 - timesamp;
        if (timer <= 0) {
            im_food.setVisibility(View.GONE);
            im_langlang_hand.setVisibility(View.VISIBLE);
            im_langlang_hand_up.setVisibility(View.GONE);
            if (eatAnimatorSet != null) {
                eatAnimatorSet.cancel();
            }
            mHandler.sendEmptyMessage(2);
            return;
        }
        //显示吃东西动画
        im_langlang_hand.setVisibility(View.GONE);
        im_langlang_hand_up.setVisibility(View.VISIBLE);
        im_food.setVisibility(View.VISIBLE);
        Glide.with(this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentFood).into(im_food);
        rl_alarm.setVisibility(View.VISIBLE);
        // Two endless wiggles run together: ±5° on im_langlang_flews over 700 ms and ±7° on the
        // eating group over 1100 ms. Their pivots sit at fixed fractions of eggHeight, and the
        // different periods keep the two motions out of sync.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(im_langlang_flews, "rotation", 0, 5, 0, -5, 0);
        im_langlang_flews.setPivotY(eggHeight * 0.5059f);
        im_langlang_flews.setPivotX(eggHeight * 0.5941f);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(700);
        rotation.setRepeatCount(-1);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rl_eat_food, "rotation", 0, -7, 0, 7, 0);
        rl_eat_food.setPivotY(eggHeight * 0.8176f);
        rl_eat_food.setPivotX(eggHeight * 0.6882f);
        scaleX.setDuration(1100);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(-1);
        eatAnimatorSet = new AnimatorSet();
        eatAnimatorSet.play(rotation).with(scaleX);
        eatAnimatorSet.start();

        // isEating is set before the first tick so any queued tip message is ignored. The first
        // tick is posted one second later because the label was just filled with the full
        // remaining time.
        isEating = true;
        remainingTime = timer;
        tv_alarm.setText(getStringTime(remainingTime));
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued tick and tip message so the handler no longer updates views once the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Formats seconds as HH:MM:SS, with hours not wrapped at 24. For example, 3725 s gives 1 h,
     * then 125 % 3600 / 60 = 2 min and 5 s, shown as "01:02:05".
     */
    private String getStringTime(long time) {
        long hours = time / 3600;
        long minutes = time % 3600 / 60;
        long seconds = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 朗朗头部抖动
     */
    private void headerShake() {
        // Turns the head about its vertical axis by ±3° for one second when a meal ends. The pivot
        // sits 50 px above half of eggHeight, computed in int arithmetic.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(rl_langlang_header, "rotationY", 0, 3, 0, -3, 0, 3, 0, -3, 3, 0);
        rl_langlang_header.setPivotY(eggHeight / 2 - 50);
        rotation.setDuration(1000);
        rotation.start();
    }

    /**
     * 锤子动画
     */
    private void hammerAnim() {
        // Swings the hammer from 40° to -20° over 600 ms, repeated once, then wiggles the egg for
        // a second through before(). The end callback applies the stage just reached, so eggState
        // must already be incremented; updateStatusformation's success does that first.
        im_egg_hammer.setVisibility(View.VISIBLE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(im_egg_hammer, "rotation", 40, 0, -20);
        im_egg_hammer.setPivotX(hammerHeight * 0.8440f);
        im_egg_hammer.setPivotY(hammerHeight * 0.8440f);
        rotation.setDuration(600);
        rotation.setRepeatCount(1);
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                im_egg_hammer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(im_egg, "rotation", 0, 5, 0, -5, 0, 5, 0, -5, 0);
        im_egg.setPivotY(eggHeight - 50);
        rotation2.setDuration(1000);

        // The listener is added just after start and still receives the end, which arrives about
        // 2.2 s later (1.2 s of swings plus 1 s of egg shake).
        animatorSet.play(rotation).before(rotation2);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clicks are accepted again here, once both the hammer swings and the egg
                // shake have ended, or when the stage request fails.
                hammerAniming = false;
                vibrate();
                // The deduction equals the threshold of the stage just passed: reaching stage 1
                // costs 20, stage 2 costs 30, stage 3 costs 40, and hatching costs 50. For
                // example, 45 stars on reaching stage 3 leaves 5. The server is not asked for the
                // new count.
                if (eggState == 1) {
                    totalStars -= 20;
                    tv_star_num.setText(totalStars + "");
                    im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_two);
                    tv_tip.setText("继续做任务，快点把朗朗召唤出来吧！");
                } else if (eggState == 2) {
                    totalStars -= 30;
                    tv_star_num.setText(totalStars + "");
                    im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_three);
                    tv_tip.setText("朗朗迫不及待想见小主人了，快做任务帮帮我吧！");
                } else if (eggState == 3) {
                    totalStars -= 40;
                    tv_star_num.setText(totalStars + "");
                    im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_four);
                    tv_tip.setText("这个壳把朗朗卡住了，快做任务棒棒我吧！");
                } else if (eggState == 4) {
                    totalStars -= 50;
                    tv_star_num.setText(totalStars + "");
                    // Hatching swaps the egg for the character, fades the shell pieces out over
                    // four seconds, shows the name bar and blinks the left pointer.
                    im_egg.setVisibility(View.GONE);
                    rl_langlang.setVisibility(View.VISIBLE);
                    rl_eggshell.setVisibility(View.VISIBLE);
                    rl_name.setVisibility(View.VISIBLE);
                    tv_tip.setText("小朋友你好，我是朗朗！以后我只属于你~我好饿呀，可以给我吃点东西吗？");
                    alpha();
                    pointerRotation(im_pointer_left);
                }
                // Each stage ends with a shake, the stage tip and its voice clip. playEggVoice
                // sets isPlayVoice, which blocks the next stage request until the clip finishes.
                eggShake();
                tipAnim();
                playEggVoice();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void alpha() {
        // Fades the shell over four seconds. It is hidden on end and also on cancel, so it does
        // not stay as a transparent but visible view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rl_eggshell, "alpha", 1, 0);
        alpha.setDuration(4000);
        alpha.start();

        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rl_eggshell.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                rl_eggshell.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * 手机震动
     */
    private void vibrate() {
        // A single 500 ms vibration, played at the end of each stage change.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * 蛋抖动
     */
    private void eggShake() {
        // Rocks the egg ±5° twice in one second around a pivot 50 px above its bottom (eggHeight -
        // 50). It is used for short-of-stars taps, tips before hatching, and the end of each
        // stage.
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(im_egg, "rotation", 0, 5, 0, -5, 0, 5, 0, -5, 0);
        im_egg.setPivotY(eggHeight - 50);
        rotation2.setDuration(1000);
        rotation2.start();
    }

    /**
     * 文案动画
     */
    private void tipAnim() {
        // Shows tv_tip with the text the caller set just before. It grows from zero, rises 200 px
        // and fades in over a second, then message 4 is scheduled two seconds later to hide it.
        // Any queued hide is removed before the grow starts.
        if (tipAnimaShowing) return;
        tipAnimaShowing = true;
        tv_tip.setVisibility(View.VISIBLE);
        mHandler.removeMessages(4);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_tip, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_tip, "scaleY", 0, 1);
        ObjectAnimator translation = ObjectAnimator.ofFloat(tv_tip, "translationY", 200, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tv_tip, "alpha", 0.2f, 1);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleX).with(scaleY).with(translation).with(alpha);
        scaleSet.setDuration(1000);
        scaleSet.start();

        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHandler.sendEmptyMessageDelayed(4, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void hintTipAnmi() {
        // Reverses tipAnim over one second. Only at its end are the text cleared, the view hidden
        // and tipAnimaShowing reset, so about four seconds pass from one bubble to the next.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_tip, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_tip, "scaleY", 1, 0);
        ObjectAnimator translation = ObjectAnimator.ofFloat(tv_tip, "translationY", 0, 200);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tv_tip, "alpha", 1, 0.2f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleX).with(scaleY).with(translation).with(alpha);
        scaleSet.setDuration(1000);
        scaleSet.start();

        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tipAnimaShowing = false;
                tv_tip.setText("");
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * 修改名字
     */
    private void modifyUserName() {
        // Opens a bottom popup holding the current name, with the cursor at its end. Confirm sends
        // the trimmed text to updateEggInformation and closes the popup; the name label changes
        // only when that request succeeds.
        View modify_name_view = LayoutInflater.from(this).inflate(R.layout.pop_manor_modify_name, null);
        RelativeLayout rl_cancel = modify_name_view.findViewById(R.id.rl_cancel);
        ShadowLayout sl_confirm = modify_name_view.findViewById(R.id.sl_confirm);
        EditText et_name = modify_name_view.findViewById(R.id.et_name);
        et_name.setText(tv_name.getText().toString().trim());
        et_name.setSelection(et_name.getText().toString().trim().length());
        PopWindows popWindows = new PopWindows(this, this, modify_name_view);
        popWindows.showPopWindowTransparentBottom();
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        sl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateEggInformation(et_name.getText().toString().trim());
                popWindows.cleanPopAlpha();
            }
        });
    }


    /**
     * 小屋
     */
    private void translationY() {
        // Lifts view_bg by 240 dp after a 250 ms delay when the item popup opens. restoreAnim
        // moves it back from the same offset on dismiss, so both must use the same distance.
        int scrollHeight = SizeUtil.dp2px(this, 240);
        view_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator translation = ObjectAnimator.ofFloat(view_bg, "translationY", 0, -scrollHeight);
                translation.setDuration(500);
                translation.start();
            }
        }, 250);
    }

    private void restoreAnim() {
        int scrollHeight = SizeUtil.dp2px(this, 240);
        ObjectAnimator translation = ObjectAnimator.ofFloat(view_bg, "translationY", -scrollHeight, 0);
        translation.setDuration(500);
        translation.start();
    }

    /**
     * Background view that is lifted while the item popup is open.
     */
    private View view_bg;

    /**
     * 点击换装按钮弹窗
     */
    private void showHousePop() {
        // Builds the item popup, opens it on the clothes tab through getDressup(0), and wires the
        // tabs, item taps and confirm. Item taps only preview: clothes and hats are drawn on the
        // character, but the saved URLs change only when saveDressup succeeds. The dismiss
        // callback redraws from those saved URLs, dropping any unsaved preview.
        translationY();
        View house_view = LayoutInflater.from(this).inflate(R.layout.pop_show_house, null);
        RelativeLayout rl_cancel = house_view.findViewById(R.id.rl_cancel);
        TextView tv_confirm = house_view.findViewById(R.id.tv_confirm);
        RelativeLayout rl_clothes = house_view.findViewById(R.id.rl_clothes);
        ImageView im_clothes = house_view.findViewById(R.id.im_clothes);
        View view_clothes = house_view.findViewById(R.id.view_clothes);
        RelativeLayout rl_hat = house_view.findViewById(R.id.rl_hat);
        ImageView im_hat = house_view.findViewById(R.id.im_hat);
        View view_hat = house_view.findViewById(R.id.view_hat);
        RelativeLayout rl_food = house_view.findViewById(R.id.rl_food);
        ImageView im_house_food = house_view.findViewById(R.id.im_house_food);
        View view_food = house_view.findViewById(R.id.view_food);
        tv_house_bottom_txt = house_view.findViewById(R.id.tv_house_bottom_txt);
        RecyclerView rv_pic = house_view.findViewById(R.id.rv_pic);
        rv_pic.setLayoutManager(new GridLayoutManager(this, 4));
        // A new adapter over the shared dressUpList; getDressup's callback notifies it when the
        // list arrives.
        manorDressUpAdapter = new ManorDressUpAdapter(dressUpList);
        rv_pic.setAdapter(manorDressUpAdapter);
        getDressup(0);
        manorDressUpAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Before hatching, item taps only shake the egg and show a tip.
                if (eggState < 4) {
                    eggShake();
                    tv_tip.setText("朗朗还没出来呢~先去做任务召唤朗朗吧！");
                    tipAnim();
                    return;
                }
                ManorHouseBean dressUpBean = (ManorHouseBean) adapter.getItem(position);
                // Clothes (type 0) and hats (type 1) count as owned when they have an expiry time;
                // food (type 2) counts as owned when it has a status. An unowned item opens the
                // shortfall dialog if totalStars is below its price, otherwise the buy
                // confirmation.
                if (dressUpBean.getType() == 0) {
                    if (TextUtils.isEmpty(dressUpBean.getExpired_time())) {
                        if (totalStars < dressUpBean.getStar_stick()) {
                            lessStarsUnlock(dressUpBean.getType());
                            return;
                        } else {
                            showExpenditureHeart(dressUpBean, "需要" + dressUpBean.getStar_stick() + "个心心解锁这件小衣服哦，小朋友确定兑换吗？");
                        }
                    } else {
                        // An owned item becomes the only selected item and is drawn on the
                        // character at once as a preview.
                        for (ManorHouseBean manorHouseBean : dressUpList) {
                            if (manorHouseBean.getId().equals(dressUpBean.getId())) {
                                manorHouseBean.setSelect(true);
                            } else {
                                manorHouseBean.setSelect(false);
                            }
                        }
                        im_langlang_clothes.setVisibility(View.VISIBLE);
                        Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(dressUpBean.getImg_url()).into(im_langlang_clothes);
                    }
                } else if (dressUpBean.getType() == 1) {
                    if (TextUtils.isEmpty(dressUpBean.getExpired_time())) {
                        if (totalStars < dressUpBean.getStar_stick()) {
                            lessStarsUnlock(dressUpBean.getType());
                            return;
                        } else {
                            showExpenditureHeart(dressUpBean, "需要" + dressUpBean.getStar_stick() + "个心心解锁这顶帽子哦，小朋友确定兑换吗？");
                        }
                    } else {
                        for (ManorHouseBean manorHouseBean : dressUpList) {
                            if (manorHouseBean.getId().equals(dressUpBean.getId())) {
                                manorHouseBean.setSelect(true);
                            } else {
                                manorHouseBean.setSelect(false);
                            }
                        }
                        im_langlang_hat.setVisibility(View.VISIBLE);
                        Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(dressUpBean.getImg_url()).into(im_langlang_hat);
                    }
                } else if (dressUpBean.getType() == 2) {
                    if (TextUtils.isEmpty(dressUpBean.getStatus())) {
                        if (totalStars < dressUpBean.getStar_stick()) {
                            lessStarsUnlock(dressUpBean.getType());
                            return;
                        } else {
                            showExpenditureHeart(dressUpBean, "需要" + dressUpBean.getStar_stick() + "个心心解锁这份食物哦，小朋友确定兑换吗？");
                        }
                    } else {
                        // Owned food is only marked as selected; it appears in the hand after a
                        // feeding succeeds.
                        for (ManorHouseBean manorHouseBean : dressUpList) {
                            if (manorHouseBean.getId().equals(dressUpBean.getId())) {
                                manorHouseBean.setSelect(true);
                            } else {
                                manorHouseBean.setSelect(false);
                            }
                        }
                    }
                }
                // Runs after both the buy branch and the select branch, so the grid and the bottom
                // note reflect the tapped item.
                manorDressUpAdapter.notifyDataSetChanged();
                updateHouseBottomTxt(dressUpBean.getType());
            }
        });

        housePopWindows = new PopWindows(this, this, house_view);
        // Every dismiss reloads the saved clothes and hat and slides the background back down.
        housePopWindows.showPopWindowManorLightBottom(new PopWindows.ActionDismissCallback() {
            @Override
            public void onDismiss() {
                Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentClothes).into(im_langlang_clothes);
                Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentHat).into(im_langlang_hat);
                restoreAnim();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                housePopWindows.cleanPopAlpha();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same hatching check as for item taps applies to confirm.
                if (eggState < 4) {
                    eggShake();
                    tv_tip.setText("朗朗还没出来呢~先去做任务召唤朗朗吧！");
                    tipAnim();
                    return;
                }
                String id = "";
                String url = "";
                // The first selected item supplies the id and image URL. Taps keep the selection
                // exclusive, and getDressup may preselect the saved item.
                for (ManorHouseBean manorHouseBean : dressUpList) {
                    if (manorHouseBean.isSelect()) {
                        id = manorHouseBean.getId();
                        url = manorHouseBean.getImg_url();
                        break;
                    }
                }
                // With nothing selected, the eye is reset and the hungry tip is rescheduled 5 s
                // out; a pending tip hide is kept, so a shown bubble still shrinks.
                if (TextUtils.isEmpty(id)) {
                    ToastNewUtils.getInstance(ManorHomeActivity.this).showRedTextVerToast("还没选择呢~");
                    im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_eye);
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                    return;
                }

                // Clothes and hats go to saveDressup, which closes the popup on success. Food is
                // fed only when no countdown is running; in the food branch the popup closes at
                // once either way, and messages 2 and 3 are removed to pause the tip loop.
                if (currentHouseType == 0) {
                    saveDressup(url, currentHouseType);
                } else if (currentHouseType == 1) {
                    saveDressup(url, currentHouseType);
                } else if (currentHouseType == 2) {
                    // A running countdown means the pet is still eating, so only the still-eating
                    // tip is shown.
                    if (remainingTime > 0) {
                        tv_tip.setText("我还在吃饭呢，晚点再来吧~");
                        im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_eye);
                        mHandler.removeMessages(3);
                        mHandler.removeMessages(2);
                        tipAnim();
                    } else {
                        im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_eye);
                        mHandler.removeMessages(3);
                        mHandler.removeMessages(2);
                        userFeeding(id, url);
                    }

                    housePopWindows.cleanPopAlpha();
                }
            }
        });
        rl_clothes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the open tab again does nothing. Switching tabs first drops any preview
                // through updateChothesHat, then restyles the tab icons, swaps the confirm caption
                // between its save and feed labels, and fetches the new tab's list.
                if (currentHouseType == 0) return;
                updateChothesHat();
                im_clothes.setBackgroundResource(R.mipmap.icon_manor_clothes_select);
                im_hat.setBackgroundResource(R.mipmap.icon_manor_hat_normal);
                im_house_food.setBackgroundResource(R.mipmap.icon_manor_food_normal);
                view_clothes.setVisibility(View.VISIBLE);
                view_hat.setVisibility(View.GONE);
                view_food.setVisibility(View.GONE);
                tv_confirm.setText("保存装扮");
                getDressup(0);
            }
        });
        rl_hat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentHouseType == 1) return;
                updateChothesHat();
                im_clothes.setBackgroundResource(R.mipmap.icon_manor_clothes_normal);
                im_hat.setBackgroundResource(R.mipmap.icon_manor_hat_select);
                im_house_food.setBackgroundResource(R.mipmap.icon_manor_food_normal);
                view_clothes.setVisibility(View.GONE);
                view_hat.setVisibility(View.VISIBLE);
                view_food.setVisibility(View.GONE);
                tv_confirm.setText("保存装扮");
                getDressup(1);
            }
        });
        rl_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentHouseType == 2) return;
                updateChothesHat();
                im_clothes.setBackgroundResource(R.mipmap.icon_manor_clothes_normal);
                im_hat.setBackgroundResource(R.mipmap.icon_manor_hat_normal);
                im_house_food.setBackgroundResource(R.mipmap.icon_manor_food_select);
                view_clothes.setVisibility(View.GONE);
                view_hat.setVisibility(View.GONE);
                view_food.setVisibility(View.VISIBLE);
                tv_confirm.setText("喂食");
                getDressup(2);
            }
        });
    }

    /**
     * Redraws clothes and hat from the saved URLs and hides each view whose URL is empty, which
     * discards any preview made in the popup.
     */
    private void updateChothesHat() {
        if (TextUtils.isEmpty(currentClothes)) {
            Glide.with(ManorHomeActivity.this).asBitmap().load("").into(im_langlang_clothes);
            im_langlang_clothes.setVisibility(View.GONE);
        } else {
            Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentClothes).into(im_langlang_clothes);
            im_langlang_clothes.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(currentHat)) {
            Glide.with(ManorHomeActivity.this).asBitmap().load("").into(im_langlang_hat);
            im_langlang_hat.setVisibility(View.GONE);
        } else {
            Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentHat).into(im_langlang_hat);
            im_langlang_hat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the popup's bottom note from the selected item's expiry when it has one, otherwise a
     * fixed note for the tab; food always gets its fixed note. tv_house_bottom_txt exists only
     * after showHousePop has run.
     */
    private void updateHouseBottomTxt(int type) {
        String expiredTime = "";
        for (ManorHouseBean bean : dressUpList) {
            if (bean.isSelect()) {
                expiredTime = bean.getExpired_time();
                break;
            }
        }
        if (type == 0) {
            if (!TextUtils.isEmpty(expiredTime)) {
                tv_house_bottom_txt.setText("可使用到 " + expiredTime);
            } else {
                tv_house_bottom_txt.setText("每件小衣服的有效期为15天噢");
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(expiredTime)) {
                tv_house_bottom_txt.setText("可使用到 " + expiredTime);
            } else {
                tv_house_bottom_txt.setText("每顶帽子的有效期为15天噢");
            }
        } else if (type == 2) {
            tv_house_bottom_txt.setText("一次喂食有效时长为12小时噢");
        }

    }

    /**
     * 消耗心心兑换
     */
    private void showExpenditureHeart(ManorHouseBean item, String tip) {
        // Confirming the dialog buys the item at its listed price; cancel does nothing.
        DialogUtils.showExpenditureHeartDialog(this, tip, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                buyDressup(item.getStar_stick(), item.getId(), item.getType());
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Shows a shortfall dialog worded for the item type; an unknown type gets empty text. Confirm
     * closes the item popup if it is open and then loads the task list.
     */
    private void lessStarsUnlock(int type) {
        String unlockTip = "";
        if (type == 0) {
            unlockTip = "还不够心心解锁小衣服呢，快去做任务吧~";
        } else if (type == 1) {
            unlockTip = "还不够心心解锁帽子呢，快去做任务吧~";
        } else if (type == 2) {
            unlockTip = "还不够心心解锁食物呢，快去做任务吧~";
        }
        DialogUtils.showLessStarsDialog(this, unlockTip, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                if (housePopWindows != null && housePopWindows.isShowing()) {
                    housePopWindows.cleanPopAlpha();
                }
                getRaidersTask();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 显示任务页面
     */
    private void showTaskPop() {
        // Shows taskList in a new popup. Vertical scrolling is turned off through the layout
        // manager, so all seven rows must fit the list's height.
        View task_view = LayoutInflater.from(this).inflate(R.layout.pop_manor_show_task, null);
        RelativeLayout rl_cancel = task_view.findViewById(R.id.rl_cancel);
        RecyclerView rv_task = task_view.findViewById(R.id.rv_task);
        rv_task.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        manorTaskAdapter = new ManorTaskAdapter(taskList);
        rv_task.setAdapter(manorTaskAdapter);
        PopWindows popWindows = new PopWindows(this, this, task_view);
        popWindows.showPopWindowTransparentBottom();
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        manorTaskAdapter.setTaskClickListener(new ManorTaskAdapter.TaskClickListener() {
            @Override
            public void buttonClick(ManorTaskBean item) {
                // A row with unclaimed rewards claims them all in one request; otherwise its
                // button starts the task. The popup stays open for sign-in so that row can update
                // in place, and closes for the other tasks.
                if (item.getAvailableNumber() > 0) {
                    receiveAward(item.getType(), item.getAvailableNumber(), item.getStarNum());
                } else {
                    jumpTask(item);
                    if (!item.getType().equals("0")) {
                        popWindows.cleanPopAlpha();
                    }
                }
            }
        });
    }

    /**
     * Maps a task type to its action: 0 signs in, 1 shares, 2 invites, and 3 to 6 open training
     * screens. Other types do nothing.
     */
    private void jumpTask(ManorTaskBean item) {
        if (item.getType().equals("0")) {
            manorSign();
        } else if (item.getType().equals("1")) {
            showsharePop(false);
        } else if (item.getType().equals("2")) {
            showsharePop(true);
        } else if (item.getType().equals("3")) {
            startActivity(new Intent(ManorHomeActivity.this, RoadNewActivity.class));
        } else if (item.getType().equals("4")) {
            startActivity(new Intent(ManorHomeActivity.this, SelectTrainStoryActivity.class));
        } else if (item.getType().equals("5")) {
            startActivity(new Intent(ManorHomeActivity.this, SelectTrainSceneActivity.class));
        } else if (item.getType().equals("6")) {
            startActivity(new Intent(ManorHomeActivity.this, SelectDetectiveActivity.class));
        }
    }

    /**
     * One share popup serves both sharing and inviting, chosen by invite. It offers three
     * platforms and closes after any choice.
     */
    private void showsharePop(boolean invite) {
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = shareView.findViewById(R.id.tv_cancel);
        ImageView im_circle = shareView.findViewById(R.id.im_circle);
        ImageView im_weixin = shareView.findViewById(R.id.im_weixin);
        ImageView im_qq = shareView.findViewById(R.id.im_qq);
        PopWindows popWindows = new PopWindows(this, this, shareView);
        popWindows.showPopWindowBottom();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });

        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invite) {
                    goInvite(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                popWindows.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invite) {
                    goInvite(SHARE_MEDIA.WEIXIN);
                } else {
                    goShare(SHARE_MEDIA.WEIXIN);
                }
                popWindows.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invite) {
                    goInvite(SHARE_MEDIA.QQ);
                } else {
                    goShare(SHARE_MEDIA.QQ);
                }
                popWindows.cleanPopAlpha();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can deliver them to the share callback.
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only goShare attaches this listener, so only a completed share, not an invite, is reported
     * through manorTaskShare.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            manorTaskShare();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    private void goInvite(SHARE_MEDIA type) {
        UMImage umImage = new UMImage(ManorHomeActivity.this, R.mipmap.icon_share_logo);
        // The user's phone, or the mobile value when phone is empty, is appended to the shared
        // page address as a query value, so userBean must be set.
        String userId = TextUtils.isEmpty(userBean.getPhone()) ? userBean.getMobile() : userBean.getPhone();
        UMWeb umWeb = new UMWeb("https://m.app.example/?utm_source=llhomeinvite&utm_medium=" + userId);
        umWeb.setTitle("一起来养可爱的朗朗吧~");
        umWeb.setThumb(umImage);
        umWeb.setDescription("我有个神奇的用处：让宝宝更爱学习~");
        new ShareAction(ManorHomeActivity.this)
                .setPlatform(type)
                .withMedia(umWeb)
                .share();
    }

    private void goShare(SHARE_MEDIA type) {
        UMImage umImage = new UMImage(ManorHomeActivity.this, R.mipmap.icon_share_logo);
        String userId = TextUtils.isEmpty(userBean.getPhone()) ? userBean.getMobile() : userBean.getPhone();
        UMWeb umWeb = new UMWeb("https://m.app.example/?utm_source=llhomeshare&utm_medium=" + userId);
        umWeb.setTitle("一起来养可爱的朗朗吧~");
        umWeb.setThumb(umImage);
        umWeb.setDescription("我正在等一位小朋友把我带回家^^");
        new ShareAction(ManorHomeActivity.this)
                .setPlatform(type)
                .withMedia(umWeb)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 获取任务详情
     */
    private void getRaidersTask() {
        // Fetches task progress, rebuilds the seven rows in a fixed order, and opens a new task
        // popup on success. Star values are fixed here: 5 for types 0, 1 and 3, 15 for type 2, and
        // 10 for each of types 4 to 6.
        if (userBean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().getRaidersTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskDeatilBean>(this, true) {
                    @Override
                    public void onSuccess(TaskDeatilBean responseBean) {
                        // The list is cleared first so repeated opens do not pile up rows.
                        taskList.clear();
                        if (responseBean != null) {
                            // Sign-in is never claimable through receiveAward; manorSign grants
                            // its stars directly.
                            ManorTaskBean data = new ManorTaskBean();
                            data.setType("0");
                            data.setCurrentCount(responseBean.getSign_in());
                            data.setMaxCount(1);
                            data.setAvailableNumber(0);
                            data.setStarNum(5);
                            taskList.add(data);

                            ManorTaskBean data1 = new ManorTaskBean();
                            data1.setType("1");
                            data1.setCurrentCount(responseBean.getShare_it());
                            data1.setMaxCount(3);
                            data1.setStarNum(5);
                            data1.setIsCanGet(responseBean.getIs_share_it());
                            data1.setAvailableNumber(responseBean.getShare_it_number());
                            taskList.add(data1);

                            ManorTaskBean data2 = new ManorTaskBean();
                            data2.setType("2");
                            data2.setCurrentCount(responseBean.getInvite());
                            data2.setMaxCount(3);
                            data2.setStarNum(15);
                            data2.setIsCanGet(responseBean.getIs_invite());
                            data2.setAvailableNumber(responseBean.getInvite_number());
                            taskList.add(data2);

                            ManorTaskBean data3 = new ManorTaskBean();
                            data3.setType("3");
                            data3.setCurrentCount(responseBean.getLearn_vocabulary());
                            data3.setMaxCount(3);
                            data3.setStarNum(5);
                            data3.setIsCanGet(responseBean.getIs_learn_vocabulary());
                            data3.setAvailableNumber(responseBean.getLearn_vocabulary_number());
                            taskList.add(data3);

                            ManorTaskBean data4 = new ManorTaskBean();
                            data4.setType("4");
                            data4.setCurrentCount(responseBean.getLogical_ordering());
                            data4.setMaxCount(1);
                            data4.setStarNum(10);
                            data4.setIsCanGet(responseBean.getIs_logical_ordering());
                            // Types 4 to 6 have a single reward, so a flag of 1 becomes one
                            // claimable reward; otherwise the count is left unset.
                            if (responseBean.getIs_logical_ordering() == 1) {
                                data4.setAvailableNumber(1);
                            }
                            taskList.add(data4);

                            ManorTaskBean data5 = new ManorTaskBean();
                            data5.setType("5");
                            data5.setCurrentCount(responseBean.getSituational_expression());
                            data5.setMaxCount(1);
                            data5.setStarNum(10);
                            data5.setIsCanGet(responseBean.getIs_situational_expression());
                            if (responseBean.getIs_situational_expression() == 1) {
                                data5.setAvailableNumber(1);
                            }
                            taskList.add(data5);

                            ManorTaskBean data6 = new ManorTaskBean();
                            data6.setType("6");
                            data6.setCurrentCount(responseBean.getFind_error());
                            data6.setMaxCount(1);
                            data6.setStarNum(10);
                            data6.setIsCanGet(responseBean.getIs_find_error());
                            if (responseBean.getIs_find_error() == 1) {
                                data6.setAvailableNumber(1);
                            }
                            taskList.add(data6);
                        } else {
                            // With a null reply the same seven rows appear with zero progress, so
                            // the popup layout does not change.
                            ManorTaskBean data = new ManorTaskBean();
                            data.setType("0");
                            data.setCurrentCount(0);
                            data.setMaxCount(1);
                            data.setStarNum(5);
                            taskList.add(data);

                            ManorTaskBean data1 = new ManorTaskBean();
                            data1.setType("1");
                            data1.setCurrentCount(0);
                            data1.setMaxCount(3);
                            data1.setStarNum(5);
                            taskList.add(data1);

                            ManorTaskBean data2 = new ManorTaskBean();
                            data2.setType("2");
                            data2.setCurrentCount(0);
                            data2.setMaxCount(3);
                            data2.setStarNum(15);
                            taskList.add(data2);

                            ManorTaskBean data3 = new ManorTaskBean();
                            data3.setType("3");
                            data3.setCurrentCount(0);
                            data3.setMaxCount(3);
                            data3.setStarNum(5);
                            taskList.add(data3);

                            ManorTaskBean data4 = new ManorTaskBean();
                            data4.setType("4");
                            data4.setCurrentCount(0);
                            data4.setMaxCount(1);
                            data4.setStarNum(10);
                            taskList.add(data4);

                            ManorTaskBean data5 = new ManorTaskBean();
                            data5.setType("5");
                            data5.setCurrentCount(0);
                            data5.setMaxCount(1);
                            data5.setStarNum(10);
                            taskList.add(data5);

                            ManorTaskBean data6 = new ManorTaskBean();
                            data6.setType("6");
                            data6.setCurrentCount(0);
                            data6.setMaxCount(1);
                            data6.setStarNum(10);
                            taskList.add(data6);
                        }
                        showTaskPop();
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 家园签到
     */
    private void manorSign() {
        // Signs in. On a non-null reply it marks the sign-in row done, adds that row's stars
        // locally and shows a toast, without fetching tasks again.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().userSignIn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        if (responseBean == null) {
                            return;
                        }
                        for (ManorTaskBean bean : taskList) {
                            if (bean.getType().equals("0")) {
                                bean.setCurrentCount(1);
                                int starNum = bean.getStarNum();
                                totalStars += starNum;
                                tv_star_num.setText(totalStars + "");
                                ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("签到成功，奖励" + bean.getStarNum() + "个心心~", R.mipmap.icon_good);
                                if (manorTaskAdapter != null) {
                                    manorTaskAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Reports a finished share and bumps the share row's count. No stars are added here; they
     * arrive through receiveAward once a later task fetch reports a claimable count.
     */
    private void manorTaskShare() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().manorTaskShare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        if (responseBean == null) {
                            return;
                        }
                        for (ManorTaskBean bean : taskList) {
                            if (bean.getType().equals("1")) {
                                bean.setCurrentCount(bean.getCurrentCount() + 1);
                                ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("分享成功，奖励" + bean.getStarNum() + "个心心~", R.mipmap.icon_good);
                                if (manorTaskAdapter != null) {
                                    manorTaskAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }

                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 获取小蛋信息
     */
    private void getEggInformation() {
        // Loads the pet snapshot, and setLanglangDetail draws the stage from it; without a user
        // nothing is requested and the egg stays at its default stage.
        if (userBean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().getEggInformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ManorLanglangBean>(this, true) {
                    @Override
                    public void onSuccess(ManorLanglangBean responseBean) {
                        setLanglangDetail(responseBean);
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * On each touch-down after a meal has run out, the eye is reset and the hungry tip is pushed
     * five seconds out, so steady tapping keeps postponing it. Other events skip super and go
     * straight to the window, then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (startEatFoodTime > 0) {
                long timesamp = new Date().getTime() / 1000;
                long timer = startEatFoodTime + 3600 * 12 - timesamp;
                if (timer <= 0) {
                    im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_eye);
                    mHandler.removeMessages(3);
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 肚子饿了提示语
     */
    private void hangerTip() {
        // Shows the crying eye and the hungry tip, then schedules message 2 so the full tip
        // follows five seconds later.
        tv_tip.setText("好饿哦，小主人学习了吗？快给我喂饭吧！");
        im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_cry);
        tipAnim();
        mHandler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * 吃饱了提示语
     */
    private void satisfyTip() {
        // Resets the eye and shows the full tip, then schedules message 3 so the hungry tip
        // follows five seconds later. Together with hangerTip this loops until the messages are
        // removed or eating begins.
        tv_tip.setText("好吃的东西要吃进肚子里，可爱的小主人要放进我心里~");
        im_langlang_eye.setBackgroundResource(R.mipmap.icon_langlang_eye);
        tipAnim();
        mHandler.sendEmptyMessageDelayed(3, 5000);
    }

    /**
     * 显示朗朗信息
     */
    private void setLanglangDetail(ManorLanglangBean eggDetailBean) {
        // Applies a server snapshot: stars, an optional nickname and the stage. With a null
        // snapshot the current stage is simply redrawn. At stage 4 the saved clothes and hat are
        // restored, and the meal is either cleared or resumed from its start time.
        if (eggDetailBean != null) {
            totalStars = eggDetailBean.getStar_stick_number();
            tv_star_num.setText(eggDetailBean.getStar_stick_number() + "");
            if (!TextUtils.isEmpty(eggDetailBean.getNick_name())) {
                tv_name.setText(eggDetailBean.getNick_name());
            }
            eggState = eggDetailBean.getStatus();
        }
        //形态:0-3蛋的各个碎裂阶段，4朗朗
        if (eggState == 0) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            rl_eggshell.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_one);
        } else if (eggState == 1) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            rl_eggshell.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_two);
        } else if (eggState == 2) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            rl_eggshell.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_three);
        } else if (eggState == 3) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            rl_eggshell.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_four);
        } else if (eggState == 4) {
            im_egg.setVisibility(View.GONE);
            rl_langlang.setVisibility(View.VISIBLE);
            // An empty clothes or hat field leaves the current URL and image unchanged.
            if (!TextUtils.isEmpty(eggDetailBean.getClothes())) {
                currentClothes = eggDetailBean.getClothes();
                Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(eggDetailBean.getClothes()).into(im_langlang_clothes);
            }
            if (!TextUtils.isEmpty(eggDetailBean.getHat())) {
                currentHat = eggDetailBean.getHat();
                Glide.with(ManorHomeActivity.this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(eggDetailBean.getHat()).into(im_langlang_hat);
            }

            if (TextUtils.isEmpty(eggDetailBean.getStart_eat_time())) {
                im_food.setVisibility(View.GONE);
                im_langlang_hand.setVisibility(View.VISIBLE);
                im_langlang_hand_up.setVisibility(View.GONE);
                if (eatAnimatorSet != null) {
                    eatAnimatorSet.cancel();
                }
            } else {
                startEatFoodTime = getStringToDate(eggDetailBean.getStart_eat_time());
                currentFood = eggDetailBean.getFood();
                eatFoodAnim();
            }

        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone into Unix seconds. If parsing fails,
     * date keeps its initial value of now, so the result is the current second and a meal appears
     * to start now.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    /**
     * Maps the task type to the server key and computes the stars: sign-in earns starNum once, the
     * others starNum × availableNumber (for example, two shares at 5 give 10). On success the
     * row's claimable count and flag are zeroed, the stars are added locally and a toast is shown.
     */
    private void receiveAward(String type, int availableNumber, int starNum) {
        String receiveType = "";
        int starStick = 0;
        if (type.equals("0")) {
            receiveType = "sign_in";
            starStick = starNum;
        } else if (type.equals("1")) {
            receiveType = "share_it";
            starStick = starNum * availableNumber;
        } else if (type.equals("2")) {
            receiveType = "invite";
            starStick = starNum * availableNumber;
        } else if (type.equals("3")) {
            receiveType = "learn_vocabulary";
            starStick = starNum * availableNumber;
        } else if (type.equals("4")) {
            receiveType = "logical_ordering";
            starStick = starNum * availableNumber;
        } else if (type.equals("5")) {
            receiveType = "situational_expression";
            starStick = starNum * availableNumber;
        } else if (type.equals("6")) {
            receiveType = "find_error";
            starStick = starNum * availableNumber;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());
        params.put("type", receiveType);
        params.put("availableNumber", availableNumber + "");

        // Copied into an effectively final local so the callback can add it.
        int finalAddStars = starStick;
        ApiEngine.getInstance().receiveAward(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        if (responseBean == null) {
                            return;
                        }
                        // Only the first row with a matching type is updated; the loop stops
                        // there.
                        for (ManorTaskBean bean : taskList) {
                            if (bean.getType().equals(type)) {
                                bean.setAvailableNumber(0);
                                bean.setIsCanGet(0);
                                if (manorTaskAdapter != null) {
                                    manorTaskAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                        totalStars += finalAddStars;
                        tv_star_num.setText(totalStars + "");
                        receiveStarTip(type, finalAddStars);
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void receiveStarTip(String type, int starNum) {
        if (type.equals("0") || type.equals("1")) {
            // 签到和分享不在这里提示
        } else if (type.equals("2")) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("邀请成功，奖励" + starNum + "个心心~", R.mipmap.icon_good);
        } else if (type.equals("3")) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("词汇已吸收，奖励" + starNum + "个心心~", R.mipmap.icon_good);
        } else if (type.equals("4")) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("学习完毕，奖励" + starNum + "个心心~", R.mipmap.icon_good);
        } else if (type.equals("5")) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("学习完毕，奖励" + starNum + "个心心~", R.mipmap.icon_good);
        } else if (type.equals("6")) {
            ToastNewUtils.getInstance(ManorHomeActivity.this).showGreenPicVerToast("学习完毕，奖励" + starNum + "个心心~", R.mipmap.icon_good);
        }
    }

    /**
     * 更新小蛋信息
     */
    private void updateEggInformation(String nickname) {
        // Sends the new nickname; the label is updated only in the success callback, so a failure
        // leaves the old name on screen.
        if (userBean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());
        params.put("nickName", nickname);

        ApiEngine.getInstance().updateEggInformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        tv_name.setText(nickname);
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Asks the server to advance the egg by one stage. Success raises eggState (never past 4) and
     * starts hammerAnim, which deducts the stars when it ends.
     */
    private void updateStatusformation(String tipStr) {
        if (isPlayVoice) return;
        // Set before the request so onClick ignores every tap until hammerAnim ends or the request
        // fails. A tap while the previous stage's voice is still playing sends nothing.
        hammerAniming = true;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().updateStatusformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        if (eggState < 4) {
                            eggState++;
                            hammerAnim();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        // A failure lets taps through again. Code 20030 shows the caller's
                        // shortfall tip with a shake; codes other than -105 and 20030 show
                        // nothing.
                        hammerAniming = false;
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (errorcode.equals("20030")) {
                            tv_tip.setText(tipStr);
                            eggShake();
                            tipAnim();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Tab shown in the item popup: 0 clothes, 1 hats, 2 food. getDressup sets it when the request
     * is sent, before the list arrives.
     */
    private int currentHouseType = 0;

    /**
     * 获取装扮
     */
    private void getDressup(int type) {
        // Replaces dressUpList with the tab's items. A clothes or hat item whose image URL equals
        // the saved one is preselected, and the scan stops at the first match; food is never
        // preselected. The bottom note and the grid are then refreshed.
        if (userBean == null) return;
        Map params = new HashMap();
        params.put("userId", userBean.getUser_id());
        params.put("type", type + "");
        currentHouseType = type;
        ApiEngine.getInstance().getDressup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ManorHouseBean>>(this, true) {
                    @Override
                    public void onSuccess(List<ManorHouseBean> responseBean) {
                        // The list is cleared even for a null reply, which leaves an empty grid.
                        dressUpList.clear();
                        if (responseBean != null) {
                            dressUpList.addAll(responseBean);
                            for (ManorHouseBean manorHouseBean : dressUpList) {
                                if (manorHouseBean.getType() == 0) {
                                    if (manorHouseBean.getImg_url().equals(currentClothes)) {
                                        manorHouseBean.setSelect(true);
                                        break;
                                    }
                                } else if (manorHouseBean.getType() == 1) {
                                    if (manorHouseBean.getImg_url().equals(currentHat)) {
                                        manorHouseBean.setSelect(true);
                                        break;
                                    }
                                }
                            }
                        }
                        updateHouseBottomTxt(type);
                        if (manorDressUpAdapter != null) {
                            manorDressUpAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Buys an item for starStick stars. On a non-null reply the price is deducted locally and the
     * matching item gets its new expiry (clothes, hats) or status (food), so the next tap treats
     * it as owned; it is not selected automatically. Code 20031 means the item was already bought,
     * and 20030 opens the shortfall dialog.
     */
    public void buyDressup(int starStick, String cabinId, int type) {
        Map params = new HashMap();
        params.put("starStick", starStick + "");
        params.put("cabinId", cabinId);
        params.put("type", type + "");
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().buyDressup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BuyDressupBean>(this, true) {
                    @Override
                    public void onSuccess(BuyDressupBean responseBean) {
                        //购买成功
                        if (responseBean != null) {
                            totalStars -= starStick;
                            tv_star_num.setText(totalStars + "");
                            for (ManorHouseBean manorHouseBean : dressUpList) {
                                if (manorHouseBean.getId().equals(responseBean.getCabin_id())) {
                                    if (manorHouseBean.getType() == 0 || manorHouseBean.getType() == 1) {
                                        manorHouseBean.setExpired_time(responseBean.getExpired_time());
                                    } else if (manorHouseBean.getType() == 2) {
                                        manorHouseBean.setStatus(responseBean.getStatus());
                                    }
                                    break;
                                }
                            }
                            manorDressUpAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (errorcode.equals("20031")) {
                            ToastNewUtils.getInstance(ManorHomeActivity.this).showRedTextVerToast("您已购买过哦~");
                        } else if (errorcode.equals("20030")) {
                            lessStarsUnlock(type);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Saves clothes or a hat. On success the URL becomes current before the popup closes, so the
     * dismiss callback redraws the saved choice.
     */
    public void saveDressup(String url, int type) {
        Map params = new HashMap();
        params.put("url", url);
        params.put("type", type + "");
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().saveDressup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object responseBean) {
                        if (type == 0) {
                            currentClothes = url;
                        } else if (type == 1) {
                            currentHat = url;
                        }
                        housePopWindows.cleanPopAlpha();
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 用户喂食
     */
    public void userFeeding(String id, String imgUrl) {
        // Feeds the selected food. On success the food URL and the server's start time begin the
        // meal through eatFoodAnim. Code 20032 shows the same still-eating tip that the feed
        // button shows locally.
        Map<String, String> params = new HashMap<>();
        params.put("cabinId", id);
        params.put("url", imgUrl);
        params.put("userId", userBean.getUser_id());

        ApiEngine.getInstance().userFeeding(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReqEatFoodBean>(this, true) {
                    @Override
                    public void onSuccess(ReqEatFoodBean responseBean) {
                        if (responseBean != null) {
                            currentFood = imgUrl;
                            startEatFoodTime = getStringToDate(responseBean.getStart_eat_time());
                            eatFoodAnim();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorcode) {
                        if (errorcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (errorcode.equals("20032")) {
                            tv_tip.setText("我还在吃饭呢，晚点再来吧~");
                            tipAnim();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 播放朗朗流程语音
     */
    private boolean isPlayVoice = false;

    /**
     * Plays the clip for the stage just reached, read from assets by file name. isPlayVoice is set
     * first and cleared when the clip finishes or fails, and updateStatusformation refuses to run
     * while it is set.
     */
    private void playEggVoice() {
        try {
            isPlayVoice = true;
            VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
                @Override
                public void onStopPlay(String tag) {


                }

                @Override
                public void onFinishPlay(String tag) {
                    isPlayVoice = false;
                }

                @Override
                public void onErrorPlay() {
                    isPlayVoice = false;
                }
            });
            if (eggState == 1) {
                VoiceManager.instance().play(getAssets().openFd("music_manor_egg_1.mp3"), "music_manor_egg_1");
            } else if (eggState == 2) {
                VoiceManager.instance().play(getAssets().openFd("music_manor_egg_2.mp3"), "music_manor_egg_2");
            } else if (eggState == 3) {
                VoiceManager.instance().play(getAssets().openFd("music_manor_egg_3.mp3"), "music_manor_egg_3");
            } else if (eggState == 4) {
                VoiceManager.instance().play(getAssets().openFd("music_manor_egg_4.mp3"), "music_manor_egg_4");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
