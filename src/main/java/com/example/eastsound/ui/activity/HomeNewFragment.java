/*
 * Builds the home screen: user name, avatar and membership status, a banner carousel with its own
 * dot indicators, tiles that open training and report screens, and an egg or pet widget with
 * looping animations. On each resume a logged-in user triggers two independent request chains. The
 * first runs home data, then the app update check, then a one-time pronunciation-test prompt or a
 * server-driven popup, whose button leads into dialogJump. The second loads the pet state, then
 * drives timed messages on mHandler for the egg shake and the feeding countdown. Login state, the
 * cached user JSON and per-user "shown" flags are kept in SharedPreferencesUtil and shared by
 * these methods.
 */
package com.example.eastsound.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.ActivityDialogBean;
import com.example.eastsound.bean.AndroidUpdateBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.ManorLanglangBean;
import com.example.eastsound.bean.StudentHomeBean;
import com.example.eastsound.util.AppUtils;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.GlideImageLoader;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PronunciationDialogUtils;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UpdateAppDialog;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.widget.AttachButton;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeNewFragment extends Fragment implements View.OnClickListener {
    private View mBaseView;
    private Banner banner;
    private TextView tv_name;
    private ImageView im_header;
    private ImageView im_notice;
    private ShadowLayout sl_header;
    private LinearLayout ll_not_vip;
    private TextView tv_vip_limit;
    private LinearLayout ll_vip;
    private LinearLayout ll_measurement_pronunciation;
    private LinearLayout ll_study_center;
    private LinearLayout ll_specialized_courses;
    private LinearLayout ll_train_report;
    private ShadowLayout sl_syllable_training;
    private RelativeLayout rl_learn_speak_more;
    private ShadowLayout sl_words_training;
    private ShadowLayout sl_articulatory_skill;
    private RelativeLayout rl_express_more;
    private ShadowLayout sl_logical_sequencing;
    private ShadowLayout sl_scene_express;
    private ShadowLayout sl_detective_train;
    private AttachButton ab_attach;
    private RelativeLayout rl_cognitive_game;
    private ShadowLayout sl_card_eliminate;
    private ShadowLayout sl_card_match;
    private ShadowLayout sl_card_finder;
    private LinearLayout ll_week_report;
    private ImageView im_egg;
    private RelativeLayout rl_langlang;
    private RelativeLayout rl_langlang_header;
    private ImageView im_langlang_flews;
    private ImageView im_langlang_hand;
    private ImageView im_langlang_hand_up;
    private ImageView im_food;
    private RelativeLayout rl_eat_food;
    private ImageView im_langlang_clothes;
    private ImageView im_langlang_hat;
    /**
     * Set to true by showHomeData when the home response's is_test is "0", and never set back to
     * false in this instance. Together with the per-user "home_test_dialog" flag, it decides
     * whether the pronunciation-test prompt is shown instead of fetching the popup.
     */
    private boolean isShouldTested = false;
    private LoginUserBean userDataBean;
    /**
     * Becomes true after the first update-check pass finishes, whichever branch ran. onResume
     * repeats the whole chain on every resume, and this flag keeps getBulletList to the first pass
     * of this fragment instance.
     */
    private boolean isCreateOn = false;
    /**
     * Limits the update dialog to once per fragment instance. On later passes a non-null update
     * result goes down neither branch in getAppUpdate, so that pass shows no test prompt and
     * fetches no popup either.
     */
    private boolean isShowedUpdate = false;
    private List<ImageView> indicatorImages = new ArrayList<>(); //轮播指示点数组
    /**
     * Page index last reported by the banner's page listener. It is reduced modulo the number of
     * indicator dots before use, so it may be larger than the dot count.
     */
    private int lastPosition = 0;
    private LinearLayout ll_banner_indicator;
    /**
     * Pet status from the last successful pet request. Values 0 to 3 select an egg image and keep
     * the shake messages running; 4 shows the pet. A null response leaves the previous value in
     * place, and before any response the value is 0.
     */
    private int eggState = 0;
    private String currentClothes = "";
    private String currentHat = "";
    /**
     * Feeding start time in epoch seconds, parsed from the server's "yyyy-MM-dd HH:mm:ss" string
     * by getStringToDate.
     */
    private long startEatFoodTime = 0;
    private String currentFood = "";
    /**
     * Counted in seconds. Message 1 decrements it once per second, and the food is removed when it
     * reaches 0.
     */
    private long remainingTime = 0;//食物剩余时间
    /**
     * 80dp converted to pixels in initView. The egg and pet animations multiply it by fixed ratios
     * to place their rotation pivots.
     */
    private int eggHeight;
    /**
     * The feeding animation that is currently running. It is cancelled before a new one replaces
     * it, when the countdown ends, when the pet has no feeding time, and in onDestroy, so two
     * rotation loops never overlap.
     */
    AnimatorSet eatAnimatorSet;
    /**
     * The handler is built without a Looper argument, so it posts to the thread that creates the
     * fragment. Message 1 is the one-second feeding countdown and message 2 is the egg shake. Both
     * re-post themselves, so setLanglangDetail and onDestroy clear every pending message before
     * anything is rescheduled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://食物倒计时
                    // Each tick removes one second and schedules the next. If the tick was missed,
                    // the count drifts from wall-clock time, because the value is only recomputed
                    // from startEatFoodTime when the pet data is loaded again.
                    if (remainingTime > 0) {
                        remainingTime--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // The countdown has run out. The pet goes back to the hand-down pose, the
                        // food image is hidden, the rotation loop is cancelled and message 2 is
                        // posted.
                        im_langlang_hand.setVisibility(View.VISIBLE);
                        im_langlang_hand_up.setVisibility(View.GONE);
                        Glide.with(getContext()).asBitmap().load("").into(im_food);
                        im_food.setVisibility(View.GONE);
                        mHandler.sendEmptyMessage(2);
                        if (eatAnimatorSet != null) {
                            eatAnimatorSet.cancel();
                        }
                    }
                    break;
                case 2://鸡蛋抖动
                    // The next shake is posted 5 seconds ahead before this one runs. The cycle
                    // continues until eggState reaches 4 or the messages are removed.
                    if (eggState < 4) {
                        mHandler.sendEmptyMessageDelayed(2, 5000);
                        eggShake();
                    }
                    break;
            }
        }
    };
    /**
     * Set by eggShake and cleared in setLanglangDetail together with the message queue.
     * setLanglangDetail reads it to decide whether to start the shake cycle.
     */
    private boolean eggShaked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_home_new, container, false);
        initView();
        // Registers for the String events handled by loadEventBus. onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
        return mBaseView;
    }

    /**
     * Binds every view and sets this fragment as the click listener for the tiles that onClick
     * handles. It must run before onResume, because the load callbacks write straight into these
     * fields.
     */
    private void initView() {
        sl_header = mBaseView.findViewById(R.id.sl_header);
        sl_header.setOnClickListener(this);
        im_header = mBaseView.findViewById(R.id.im_header);
        tv_name = mBaseView.findViewById(R.id.tv_name);
        ll_vip = mBaseView.findViewById(R.id.ll_vip);
        tv_vip_limit = mBaseView.findViewById(R.id.tv_vip_limit);
        ll_not_vip = mBaseView.findViewById(R.id.ll_not_vip);
        ll_not_vip.setOnClickListener(this);
        im_notice = mBaseView.findViewById(R.id.im_notice);
        im_notice.setOnClickListener(this);
        banner = mBaseView.findViewById(R.id.banner);
        ll_banner_indicator = mBaseView.findViewById(R.id.ll_banner_indicator);
        ll_measurement_pronunciation = mBaseView.findViewById(R.id.ll_measurement_pronunciation);
        ll_measurement_pronunciation.setOnClickListener(this);
        ll_study_center = mBaseView.findViewById(R.id.ll_study_center);
        ll_study_center.setOnClickListener(this);
        ll_specialized_courses = mBaseView.findViewById(R.id.ll_specialized_courses);
        ll_specialized_courses.setOnClickListener(this);
        ll_train_report = mBaseView.findViewById(R.id.ll_train_report);
        ll_train_report.setOnClickListener(this);
        rl_learn_speak_more = mBaseView.findViewById(R.id.rl_learn_speak_more);
        rl_learn_speak_more.setOnClickListener(this);
        sl_syllable_training = mBaseView.findViewById(R.id.sl_syllable_training);
        sl_syllable_training.setOnClickListener(this);
        sl_words_training = mBaseView.findViewById(R.id.sl_words_training);
        sl_words_training.setOnClickListener(this);
        sl_articulatory_skill = mBaseView.findViewById(R.id.sl_articulatory_skill);
        sl_articulatory_skill.setOnClickListener(this);
        rl_express_more = mBaseView.findViewById(R.id.rl_express_more);
        rl_express_more.setOnClickListener(this);
        sl_logical_sequencing = mBaseView.findViewById(R.id.sl_logical_sequencing);
        sl_logical_sequencing.setOnClickListener(this);
        sl_scene_express = mBaseView.findViewById(R.id.sl_scene_express);
        sl_scene_express.setOnClickListener(this);
        sl_detective_train = mBaseView.findViewById(R.id.sl_detective_train);
        sl_detective_train.setOnClickListener(this);
        ll_week_report = mBaseView.findViewById(R.id.ll_week_report);
        ll_week_report.setOnClickListener(this);
        ab_attach = mBaseView.findViewById(R.id.ab_attach);
        ab_attach.setOnClickListener(this);
        rl_cognitive_game = mBaseView.findViewById(R.id.rl_cognitive_game);
        rl_cognitive_game.setOnClickListener(this);
        sl_card_eliminate = mBaseView.findViewById(R.id.sl_card_eliminate);
        sl_card_eliminate.setOnClickListener(this);
        sl_card_match = mBaseView.findViewById(R.id.sl_card_match);
        sl_card_match.setOnClickListener(this);
        sl_card_finder = mBaseView.findViewById(R.id.sl_card_finder);
        sl_card_finder.setOnClickListener(this);
        im_egg = mBaseView.findViewById(R.id.im_egg);
        rl_langlang = mBaseView.findViewById(R.id.rl_langlang);
        rl_langlang_header = mBaseView.findViewById(R.id.rl_langlang_header);
        im_langlang_flews = mBaseView.findViewById(R.id.im_langlang_flews);
        im_langlang_flews = mBaseView.findViewById(R.id.im_langlang_flews);
        im_langlang_hand = mBaseView.findViewById(R.id.im_langlang_hand);
        im_langlang_hand_up = mBaseView.findViewById(R.id.im_langlang_hand_up);
        im_food = mBaseView.findViewById(R.id.im_food);
        rl_eat_food = mBaseView.findViewById(R.id.rl_eat_food);
        im_langlang_clothes = mBaseView.findViewById(R.id.im_langlang_clothes);
        im_langlang_hat = mBaseView.findViewById(R.id.im_langlang_hat);
        // Computed once here and read by eggShake and eatFoodAnim as the reference length for
        // their pivots.
        eggHeight = SizeUtil.dp2px(getContext(), 80);
    }

    @Override
    public void onClick(View v) {
        // Entries marked with a login check send a logged-out user to the login flow and stop
        // there. The others open their screen whether or not the user is logged in.
        switch (v.getId()) {
            case R.id.sl_header://个人信息
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.ll_not_vip://开通会员
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), VipInfoNewActivity.class));
                break;
            case R.id.im_notice://消息中心
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case R.id.ll_measurement_pronunciation://测一测发音
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), ClearLevelTestActivtiy.class));
                break;
            // These four entries all open the same training screen without a login check.
            case R.id.ll_study_center://学习中心
            case R.id.rl_learn_speak_more://学说话更多
            case R.id.rl_express_more://会表达，更多
            case R.id.rl_cognitive_game://认知游戏
                startActivity(new Intent(getContext(), AutogenicTrainActivity.class));
                break;
            case R.id.ll_specialized_courses://专业课程
                startActivity(new Intent(getContext(), ClassCommendActivity.class));
                break;
            case R.id.ll_train_report://训练报告
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), TrainReportNewActivity.class));
                break;
            case R.id.sl_syllable_training://音节训练
                startActivity(new Intent(getContext(), RoadNewActivity.class));
                break;
            case R.id.sl_words_training://词汇分类
                startActivity(new Intent(getContext(), VocabularyRoadNewActivity.class));
                break;
            case R.id.sl_articulatory_skill://发音技能
                startActivity(new Intent(getContext(), ArticulatorySkillTrainActivity.class));
                break;
            case R.id.sl_logical_sequencing://逻辑排序
                startActivity(new Intent(getContext(), SelectTrainStoryActivity.class));
                break;
            case R.id.sl_scene_express://情景表达
                startActivity(new Intent(getContext(), SelectTrainSceneActivity.class));
                break;
            case R.id.sl_detective_train://初级侦探
                startActivity(new Intent(getContext(), SelectDetectiveActivity.class));
                break;
            case R.id.ll_week_report://周报
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                // Opens the same report screen as the training report entry, with isWeek set to
                // true.
                Intent intent = new Intent(getContext(), TrainReportNewActivity.class);
                intent.putExtra("isWeek", true);
                startActivity(intent);
                break;
            case R.id.sl_card_eliminate://特征排除
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                // The three card games go through goPerceiveActivity with "7", "8" or "9". These
                // keys select the preference names for the last-played date and the saved
                // settings.
                goPerceiveActivity("7");
                break;
            case R.id.sl_card_finder://卡片寻找
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                goPerceiveActivity("9");
                break;
            case R.id.sl_card_match://词语配对
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                goPerceiveActivity("8");
                break;
            case R.id.ab_attach://庄园附着
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                // Opens the manor screen with FLAG_ACTIVITY_NEW_TASK. The same launch is repeated
                // in dialogJump for "manorHome".
                Intent manorIntent = new Intent(getContext(), ManorHomeActivity.class);
                manorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(manorIntent);
                break;
        }
    }

    /**
     * 跳转配置页面
     */
    private void goPerceiveActivity(String type) {
        // Unknown type codes leave currentDate empty and then match none of the launch branches.
        // Such a code can only lead to the limit dialog, and only when the first clause is false.
        String currentDate = "";
        if (type.equals("7")) {//特征排除
            currentDate = SharedPreferencesUtil.getInstance().getString("eliminate_train", "");
        } else if (type.equals("8")) {//词语配对
            currentDate = SharedPreferencesUtil.getInstance().getString("match_train", "");
        } else if (type.equals("9")) {//卡片寻找
            currentDate = SharedPreferencesUtil.getInstance().getString("finder_train", "");
        }
        // Today's date in yyyy-MM-dd form, which is also the format stored under the "*_train"
        // keys, so a plain string comparison tells whether the game was already played today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        // Since && binds tighter than ||, play is allowed when the member type is present and not
        // "1", or when the game was not played today. Example: member type "1" with the stored
        // date equal to today makes both clauses false, so the limit dialog appears. A null member
        // type skips the first clause, so only the date counts. userDataBean is read here without
        // a null check.
        if (userDataBean.getMember_type() != null && !userDataBean.getMember_type().equals("1") ||
                !currentDate.equals(today)) {
            if (type.equals("7")) {//特征排除
                // Today's date is stored before the screen opens, so the day is used up even if
                // the user backs out of the settings screen.
                SharedPreferencesUtil.getInstance().put("eliminate_train", today);
                // If no card count has been saved, the settings screen opens first. Otherwise the
                // game starts with the stored settings.
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("eliminate_setting_number"))) {
                    startActivity(new Intent(getContext(), EliminateSettingActivity.class));
                } else {
                    gotoEliminateActivity();
                }
            } else if (type.equals("8")) {//词语配对
                SharedPreferencesUtil.getInstance().put("match_train", today);
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("match_setting_number"))) {
                    startActivity(new Intent(getContext(), MatchSettingActivity.class));
                } else {
                    gotoMatchActivity();
                }
            } else if (type.equals("9")) {//卡片寻找
                SharedPreferencesUtil.getInstance().put("finder_train", today);
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("finder_setting_number"))) {
                    startActivity(new Intent(getContext(), FinderSettingActivity.class));
                } else {
                    gotoFinderActivity();
                }
            }
        } else {
            // Confirm opens the membership page. Cancel opens the consultation screen with
            // commingType "0".
            DialogUtils.showVipOnceLimitDialog(getContext(), new DialogUtils.ActionDialogCallback() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(getContext(), VipInfoNewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick() {
                    Intent intent = new Intent(getContext(),
                            ProfessionalConsultationActivity.class);
                    intent.putExtra("commingType", "0");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 开始特征排除训练
     */
    private void gotoEliminateActivity() {
        // Settings are stored as strings, with defaults of 5 card types and 180 seconds when no
        // value is saved. Integer.parseInt throws NumberFormatException if a stored value is not a
        // plain integer.
        String currentTypeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
        String countDownTime = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
        String cardType = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type", "");
        Intent intent = new Intent(getContext(), EliminateCardActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
        intent.putExtra("selectCardType", cardType);
        // train_model is "0" on every launch path in this class, here and in the match and finder
        // starters.
        intent.putExtra("train_model", "0");
        intent.putExtra("countDownTime", Integer.parseInt(countDownTime));
        startActivity(intent);
    }

    /**
     * 开始词语配对训练
     */
    private void gotoMatchActivity() {
        // Same pattern as the eliminate game, with defaults of 4 card types, 60 seconds and 10
        // practice rounds.
        String currentTypeCount = SharedPreferencesUtil.getInstance().getString("match_setting_number", "4");
        String countDownTime = SharedPreferencesUtil.getInstance().getString("match_setting_time", "60");
        String cardType = SharedPreferencesUtil.getInstance().getString("match_setting_type", "");
        String practiceCount = SharedPreferencesUtil.getInstance().getString("match_setting_practice", "10");
        String isTwisterTips = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice", "无");
        Intent intent = new Intent(getContext(), MatchTrainActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
        intent.putExtra("countDownTime", Integer.parseInt(countDownTime));
        intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
        intent.putExtra("selectCardType", cardType);
        intent.putExtra("train_model", "0");
        // Only the exact stored value "无" turns the question-voice trim off. Any other string,
        // including an empty one, turns it on.
        if (isTwisterTips.equals("无")) {
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }

    /**
     * 开始卡片寻找训练
     */
    private void gotoFinderActivity() {
        // Same defaults and tip-voice rule as gotoMatchActivity, but it reads the
        // "finder_setting_*" keys and opens the finder screen.
        String currentTypeCount = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
        String countDownTime = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
        String cardType = SharedPreferencesUtil.getInstance().getString("finder_setting_type", "");
        String practiceCount = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
        String isTwisterTips = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "无");
        Intent intent = new Intent(getContext(), FinderCardActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
        intent.putExtra("countDownTime", Integer.parseInt(countDownTime));
        intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
        intent.putExtra("selectCardType", cardType);
        intent.putExtra("train_model", "0");
        if (isTwisterTips.equals("无")) {
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached user is read again on every resume, so login or logout on other screens is
        // picked up here. Only logged-in users load home data and pet data. Guests get default
        // visuals and the banner list alone.
        userDataBean = UserUtils.getUserBean();
        if (UserUtils.isLogin()) {
            getHomeData();
            getEggInformation();
        } else {
            // The guest view sets the egg to its first image and hides the pet. No shake messages
            // are scheduled on this path.
            tv_name.setText("未登录");
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_one);
            im_header.setImageResource(R.mipmap.icon_user_default_header);
            getBannerList();
        }
    }

    /**
     * 获取banner图片
     */
    private void getBannerList() {
        // Sent with an empty parameter map. It is used only on the guest path; logged-in users get
        // their banners inside the home response.
        HashMap<String, String> map = new HashMap<>();
        ApiEngine.getInstance().getBannerList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<StudentHomeBean.BannerBean>>(getActivity(), false) {
            @Override
            public void onSuccess(List<StudentHomeBean.BannerBean> list) {
                // A null or empty list is ignored, so the banner keeps showing what it had and
                // initBanner is never called with an empty list.
                if (list != null && list.size() > 0) {
                    initBanner(list);
                }
            }

            @Override
            public void onError(String message, String code) {
                // Only error code "-105" raises the network dialog, shown on the activity that is
                // current at that moment. Other errors are ignored without notice.
                if (code.equals("-105")) NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取首页信息
     */
    private void getHomeData() {
        // Returns without a request when no user is cached. The pet request has the same guard.
        if (userDataBean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("studentId", this.userDataBean.getUser_id());
        ApiEngine.getInstance().getStudentHome(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<StudentHomeBean>(getActivity(), false) {
            @Override
            public void onSuccess(StudentHomeBean result) {
                showHomeData(result);
            }

            @Override
            public void onError(String message, String code) {
                if (code.equals("-105")) NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showHomeData(StudentHomeBean result) {
        // Banners from the home response take the place of the separate banner request for
        // logged-in users. An empty list leaves the carousel as it was.
        if (result.getList_banner() != null && result.getList_banner().size() > 0) {
            initBanner(result.getList_banner());
        }

        tv_name.setText(result.getMapUser().getUser_name());
        // Sex "0" selects the boy avatar. Any other value, null included, selects the girl avatar.
        if (result.getMapUser().getSex() != null && result.getMapUser().getSex().equals("0")) {
            im_header.setImageResource(R.mipmap.icon_student_boy);
        } else {
            im_header.setImageResource(R.mipmap.icon_student_girl);
        }

        // Member type "0" and "2" both show the member row, with a fixed validity text for "0" and
        // the server's date for "2". Type "1" shows the join-membership row. Other values leave
        // both rows as they were.
        if (result.getMapUser().getMember_type().equals("0")) {//免费用户
            ll_not_vip.setVisibility(View.GONE);
            ll_vip.setVisibility(View.VISIBLE);
            tv_vip_limit.setText("会员有效期至：课程结束");
        } else if (result.getMapUser().getMember_type().equals("1")) {//不是会员
            ll_not_vip.setVisibility(View.VISIBLE);
            ll_vip.setVisibility(View.GONE);
        } else if (result.getMapUser().getMember_type().equals("2")) {//是会员
            ll_not_vip.setVisibility(View.GONE);
            ll_vip.setVisibility(View.VISIBLE);
            // Only the part before the first space is shown, so a value that carries a time after
            // the date is shown as the date alone.
            if (result.getMapUser().getMember_valid().contains(" ")) {
                String[] temp = result.getMapUser().getMember_valid().split(" ");
                tv_vip_limit.setText("会员有效期至：" + temp[0]);
            } else {
                tv_vip_limit.setText("会员有效期至：" + result.getMapUser().getMember_valid());
            }
        }

        if (result.getUnread_message_count() > 0) {
            im_notice.setBackgroundResource(R.mipmap.icon_notice_red);
        } else {
            im_notice.setBackgroundResource(R.mipmap.icon_notice_normal);
        }

        // The flag only ever turns on here, so a later response saying the test is done does not
        // clear it during this instance.
        if (result.getIs_test().equals("0")) isShouldTested = true;

        // The stored user JSON is preferred over the bean loaded in onResume. Only member_type is
        // overwritten from the server before saving, so goPerceiveActivity sees the fresh value.
        // If nothing is stored, the bean from onResume is updated and saved.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            userDataBean = new Gson().fromJson(userStr, LoginUserBean.class);
        }
        Gson gson = new Gson();
        userDataBean.setMember_type(result.getMapUser().getMember_type());
        SharedPreferencesUtil.getInstance().put("user", gson.toJson(userDataBean));
        // The update check runs only after a successful home load, which places the update,
        // test-prompt and popup sequence after isShouldTested has been set.
        getAppUpdate();//获取APP版本更新
    }

    /**
     * 初始化banner
     */
    private void initBanner(final List<StudentHomeBean.BannerBean> bannerBeanList) {
        // The library's own indicator is configured, but the dots shown to the user are the
        // ImageViews this method builds in ll_banner_indicator.
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerBeanList);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        // The old dots and position are cleared first, because this method runs again on each home
        // load and would otherwise add a second set of dots.
        ll_banner_indicator.removeAllViews();
        indicatorImages.clear();
        lastPosition = 0;
        // Each dot is 6dp square, converted to pixels, with side margins of 5 raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimendUtil.dip2px(getContext(), 6), DimendUtil.dip2px(getContext(), 6));
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        for (int i = 0; i < bannerBeanList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.banner_point_nor);
            indicatorImages.add(imageView);
            ll_banner_indicator.addView(imageView, layoutParams);
        }
        // The first dot is highlighted, which assumes a non-empty list. Both callers check for
        // that before calling.
        indicatorImages.get(lastPosition).setImageResource(R.drawable.banner_point_pass);
        this.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The modulo keeps any page index within the dot list. Example with 3 dots: a
                // reported index of 3 resolves to dot 0, so the old dot is cleared and the
                // matching new dot is lit.
                indicatorImages.get((lastPosition + indicatorImages.size()) % indicatorImages.size()).setImageResource(R.drawable.banner_point_nor);
                indicatorImages.get((i + indicatorImages.size()) % indicatorImages.size()).setImageResource(R.drawable.banner_point_pass);
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes the list passed to this call, which is held by the
                // listener until the next initBanner replaces it.
                StudentHomeBean.BannerBean bannerBean = bannerBeanList.get(position);
                // Open type "1" renders the banner's own message content with its name as the
                // title. Any other value, empty included, opens the banner's URL in the banner web
                // view.
                if (!TextUtils.isEmpty(bannerBean.getOpen_type()) && bannerBean.getOpen_type().equals("1")) {
                    Intent intent = new Intent(getContext(), WebViewContentActivity.class);
                    intent.putExtra("content", bannerBean.getMessage_info());
                    intent.putExtra("title", bannerBean.getName());
                    startActivity(intent);
                    return;
                }

                String url = bannerBean.getUrl();
                Intent intent = new Intent(getContext(), BannerWebViewActivity.class);
                intent.putExtra("linkurl", url);
                startActivity(intent);
            }
        });
        banner.start();
    }

    /**
     * 获取App版本更新
     */
    private void getAppUpdate() {
        // Asks the config endpoint with flag "0". Every path sets isCreateOn afterwards, so the
        // popup fetch in this chain happens at most once per instance.
        Map<String, String> map = new HashMap<>();
        map.put("flag", "0");
        ApiEngine.getInstance().getAppConfig(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AndroidUpdateBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(AndroidUpdateBean result) {
                        // A non-null result goes to the update dialog the first time only. A null
                        // result means there is no update to show, so the test-or-popup step runs
                        // directly.
                        if (result != null) {
                            if (!isShowedUpdate) {
                                isShowedUpdate = true;
                                showUpdateDialog(result);
                            }
                        } else {
                            // The test prompt appears only when this user has not seen it before
                            // and the home data asked for a test. Otherwise the per-user flag is
                            // set to true, so the prompt is not offered to that user on this
                            // device again, and the popup is fetched on the first pass.
                            if (!SharedPreferencesUtil.getInstance().getBoolean("home_test_dialog" + userDataBean.getUser_id(), false) && isShouldTested) {
                                showPronunciationTest(userDataBean.getUser_name());
                            } else {
                                SharedPreferencesUtil.getInstance().put("home_test_dialog" + userDataBean.getUser_id(), true);
                                if (!isCreateOn) {
                                    getBulletList();
                                }
                            }
                        }
                        isCreateOn = true;
                    }

                    @Override
                    public void onError(String message, String code) {
                        // A network error shows the network dialog and skips the test and popup.
                        // Any other error still runs the test-or-popup step, the same as an empty
                        // result.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else {
                            if (!SharedPreferencesUtil.getInstance().getBoolean("home_test_dialog" + userDataBean.getUser_id(), false) && isShouldTested) {
                                showPronunciationTest(userDataBean.getUser_name());
                            } else {
                                SharedPreferencesUtil.getInstance().put("home_test_dialog" + userDataBean.getUser_id(), true);
                                if (!isCreateOn) {
                                    getBulletList();
                                }
                            }
                        }
                        isCreateOn = true;
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void showUpdateDialog(AndroidUpdateBean result) {
        // Only update types "0" and "2" are checked against the installed version. Other or empty
        // types go straight to the test-or-popup step in the outer else branch.
        if (!TextUtils.isEmpty(result.getType()) &&(result.getType().equals("0") || result.getType().equals("2"))) {
            // An update dialog appears only when the installed version is strictly older. When one
            // is shown, the test prompt and the popup are both skipped for this pass.
            if (compareVersionName(AppUtils.getVersionName(getContext()), result.getVersion()) < 0 ) {
                // "0" shows the forced update dialog. Any other value shows the dismissible
                // dialog, whose callbacks do nothing here.
                if (result.isForce_update().equals("0")) {
                    UpdateAppDialog.forcedDialog(getActivity(),result);
                } else {
                    UpdateAppDialog.commonDialog(getActivity(), result, new UpdateAppDialog.ActionDialogCallback() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                }
            } else {
                // Same test-or-popup decision as in getAppUpdate, used when the installed version
                // is current or newer.
                if (!SharedPreferencesUtil.getInstance().getBoolean("home_test_dialog" + userDataBean.getUser_id(), false) && isShouldTested) {
                    showPronunciationTest(userDataBean.getUser_name());
                } else {
                    SharedPreferencesUtil.getInstance().put("home_test_dialog" + userDataBean.getUser_id(), true);
                    if (!isCreateOn) {
                        getBulletList();
                    }
                }
                isCreateOn = true;
            }
        } else {
            if (!SharedPreferencesUtil.getInstance().getBoolean("home_test_dialog" + userDataBean.getUser_id(), false) && isShouldTested) {
                showPronunciationTest(userDataBean.getUser_name());
            } else {
                SharedPreferencesUtil.getInstance().put("home_test_dialog" + userDataBean.getUser_id(), true);
                if (!isCreateOn) {
                    getBulletList();
                }
            }
            isCreateOn = true;
        }
    }

    /**
     * Compares dot-separated versions one segment at a time. Non-digits are removed from each
     * segment, and missing or all-letter segments count as 0. Example: "1.2.3" against "1.10"
     * compares 1 with 1, then 2 with 10, and returns -1. "1.2" against "1.2.0" returns 0.
     */
    private static int compareVersionName(String current, String latest) {
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].replaceAll("\\D", "") : "";
            String y = i < b.length ? b[i].replaceAll("\\D", "") : "";
            // A segment whose digits go beyond the long range makes Long.parseLong throw.
            long p = x.isEmpty() ? 0 : Long.parseLong(x);
            long q = y.isEmpty() ? 0 : Long.parseLong(y);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 显示测发音提示框
     */
    private void showPronunciationTest(String userName) {
        // The per-user flag is written before the dialog shows, so the prompt counts as seen
        // whichever button is pressed.
        SharedPreferencesUtil.getInstance().put("home_test_dialog" + userDataBean.getUser_id(), true);
        PronunciationDialogUtils.showPronunciationDialog(getContext(), userName, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(getContext(), ClearLevelTestActivtiy.class);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * 首页获取弹窗信息
     */
    private void getBulletList() {
        // Requests popup type "2". Only a non-null result reaches showActivityDialog.
        Map<String, String> map = new HashMap();
        map.put("type", "2");
        ApiEngine.getInstance().getBulletList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ActivityDialogBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(ActivityDialogBean result) {
                        if (result != null) {
                            showActivityDialog(result);
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 显示弹窗
     */
    private void showActivityDialog(ActivityDialogBean result) {
        // The seen flag is keyed by popup id and user id, so every new popup id is shown once per
        // user. The flag is only set when a button is pressed, so a popup that is closed some
        // other way appears again on a later fetch.
        if (!SharedPreferencesUtil.getInstance().getBoolean("home_activity_dialog" + result.getId() + userDataBean.getUser_id(), false)) {
            // Bullet type 0 is a text dialog with a title, body and button label. Any other value
            // is shown as an image dialog.
            if (result.getBullet_type() == 0) {//文字
                DialogUtils.showActivityCommonDialog(getContext(), result.getTitle(), result.getContent(), result.getButton(), new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        SharedPreferencesUtil.getInstance().put("home_activity_dialog" + result.getId() + userDataBean.getUser_id(), true);
                        dialogJump(result.getUrl());
                    }

                    @Override
                    public void onCancelClick() {
                        SharedPreferencesUtil.getInstance().put("home_activity_dialog" + result.getId() + userDataBean.getUser_id(), true);
                    }
                });
            } else {//图片
                // The screen width in pixels is passed so the image dialog can size itself to the
                // display.
                WindowManager wm = (WindowManager) getActivity().getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int mDeviceWidth = outMetrics.widthPixels;
                DialogUtils.showActivityPicDialog(getContext(), mDeviceWidth, result.getImg_url(), new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        SharedPreferencesUtil.getInstance().put("home_activity_dialog" + result.getId() + userDataBean.getUser_id(), true);
                        dialogJump(result.getUrl());
                    }

                    @Override
                    public void onCancelClick() {
                        SharedPreferencesUtil.getInstance().put("home_activity_dialog" + result.getId() + userDataBean.getUser_id(), true);
                    }
                });
            }
        }
    }

    /**
     * 跳转
     */

    private void dialogJump(String name) {
        // A null target is treated as an empty string, so the switch cannot throw and falls
        // through to the default web page.
        switch (name == null ? "" : name) {
            case "vipInfo":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), VipInfoNewActivity.class));
                break;
            case "pronounceTest":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), ClearLevelTestActivtiy.class));
                break;
            case "syllableRoad":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), RoadNewActivity.class));
                break;
            case "classfyRoad":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), VocabularyRoadNewActivity.class));
                break;
            case "logicalTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), SelectTrainStoryActivity.class));
                break;
            case "sceneTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), SelectTrainSceneActivity.class));
                break;
            case "balloomTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), BalloonNewActivity.class));
                break;
            case "taircraftTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), AircraftNewActivity.class));
                break;
            case "trainReport":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), TrainReportNewActivity.class));
                break;
            case "notificationMessage":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case "selectDetective":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                startActivity(new Intent(getContext(), SelectDetectiveActivity.class));
                break;
            case "manorHome":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                Intent manorIntent = new Intent(getContext(), ManorHomeActivity.class);
                manorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(manorIntent);
                break;
            // Unlike the home tiles, these three card-game targets skip the daily-limit check in
            // goPerceiveActivity and do not record today's date.
            case "eliminateTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("eliminate_setting_number"))) {
                    startActivity(new Intent(getContext(), EliminateSettingActivity.class));
                } else {
                    gotoEliminateActivity();
                }
                break;
            case "matchTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("match_setting_number"))) {
                    startActivity(new Intent(getContext(), MatchSettingActivity.class));
                } else {
                    gotoMatchActivity();
                }
                break;
            case "finderTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(getContext());
                    return;
                }
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("finder_setting_number"))) {
                    startActivity(new Intent(getContext(), FinderSettingActivity.class));
                } else {
                    gotoFinderActivity();
                }
                break;
            default:
                // An empty target opens the app's fixed home web page in the plain web view.
                if (TextUtils.isEmpty(name)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("linkurl", "https://m.home-site.example");
                    startActivity(intent);
                    return;
                }

                String url = "";
                if (!name.startsWith("http")) {
                    url = "http://" + name;
                } else {
                    url = name;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("linkurl", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread. Only the "unbindTeacherSuccess" message reloads home data; all
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(String message) {
        if (message.equals("unbindTeacherSuccess")) {
            getHomeData();
        }
    }

    /**
     * 获取宠物信息
     */
    private void getEggInformation() {
        // Loads the pet state for the cached user id and passes the result to setLanglangDetail.
        // Errors leave the current widget unchanged.
        if (userDataBean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("userId", userDataBean.getUser_id());
        ApiEngine.getInstance().getEggInformation(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ManorLanglangBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(ManorLanglangBean result) {
                        setLanglangDetail(result);
                    }

                    @Override
                    public void onError(String message, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setLanglangDetail(ManorLanglangBean result) {
        if (result != null) {
            // A null response keeps the previous eggState, so the egg branches below still redraw
            // and reschedule, but the pet branch is skipped because it needs the result.
            eggState = result.getStatus();
        }
        // Pending countdown and shake messages are dropped first, so reloading the data never
        // leaves two chains of the same message running.
        mHandler.removeCallbacksAndMessages(null);
        eggShaked = false;
        // States 0 to 3 differ only in the egg image. Values above 4 match no branch and start no
        // shaking.
        if (eggState == 0) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_one);
        } else if (eggState == 1) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_two);
        } else if (eggState == 2) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_three);
        } else if (eggState == 3) {
            im_egg.setVisibility(View.VISIBLE);
            rl_langlang.setVisibility(View.GONE);
            im_egg.setBackgroundResource(R.mipmap.icon_manor_egg_four);
        } else if (eggState == 4 && result != null) {
            im_egg.setVisibility(View.GONE);
            rl_langlang.setVisibility(View.VISIBLE);
            // The clothes and hat URLs are kept in currentClothes and currentHat. An empty value
            // resets the field and reloads the view from the reset value instead of keeping the
            // previous image.
            if (!TextUtils.isEmpty(result.getClothes())) {
                currentClothes = result.getClothes();
                Glide.with(getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(result.getClothes()).into(im_langlang_clothes);
            } else {
                currentClothes = "";
                Glide.with(getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentClothes).into(im_langlang_clothes);
            }
            if (!TextUtils.isEmpty(result.getHat())) {
                currentHat = result.getHat();
                Glide.with(getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(result.getHat()).into(im_langlang_hat);
            } else {
                currentHat = "";
                Glide.with(getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentHat).into(im_langlang_hat);
            }
            // With no feeding start time the pet is shown idle and any feeding animation is
            // stopped. No countdown is scheduled on this path.
            if (TextUtils.isEmpty(result.getStart_eat_time())) {
                im_food.setVisibility(View.GONE);
                im_langlang_hand.setVisibility(View.VISIBLE);
                im_langlang_hand_up.setVisibility(View.GONE);
                if (eatAnimatorSet != null) {
                    eatAnimatorSet.cancel();
                }
            } else {
                // A start time that cannot be parsed becomes the current time, because of the
                // fallback in getStringToDate.
                startEatFoodTime = getStringToDate(result.getStart_eat_time());
                currentFood = result.getFood();
                eatFoodAnim();
            }
        }
        // eggShaked is cleared above together with the pending messages, so this one-second
        // kick-off runs again on each load. After that, message 2 re-posts itself every
        // 5 seconds while eggState stays below 4.
        if (eggState < 4 && !eggShaked) {
            mHandler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Parses local "yyyy-MM-dd HH:mm:ss" text into epoch seconds. If parsing fails, the stack
     * trace is printed and the current time is returned instead.
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    private void eatFoodAnim() {
        Date currentData = new Date();
        long now = currentData.getTime() / 1000;
        // Feeding lasts 43200 seconds, which is 12 hours from the start. Example: a start 6 hours
        // ago gives 21600 seconds left, which message 1 then counts down.
        long remainingNum = startEatFoodTime + 43200 - now;
        // The feeding window is already over, so the idle pose is shown and message 2 is posted,
        // without the animation or the countdown.
        if (remainingNum <= 0) {
            im_food.setVisibility(View.GONE);
            im_langlang_hand.setVisibility(View.VISIBLE);
            im_langlang_hand_up.setVisibility(View.GONE);
            if (eatAnimatorSet != null) {
                eatAnimatorSet.cancel();
            }
            mHandler.sendEmptyMessage(2);
            return;
        }
        im_langlang_hand.setVisibility(View.GONE);
        im_langlang_hand_up.setVisibility(View.VISIBLE);
        im_food.setVisibility(View.VISIBLE);
        Glide.with(getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(currentFood).into(im_food);
        // Loops a swing of plus and minus 5 degrees every 700ms on one pet part. Its pivot is
        // placed by fractions of eggHeight.
        ObjectAnimator mAnimator1 = ObjectAnimator.ofFloat(im_langlang_flews, "rotation", 0f, 5f, 0f, -5f, 0f);
        im_langlang_flews.setPivotY(eggHeight * 0.5059f);
        im_langlang_flews.setPivotX(eggHeight * 0.5941f);
        mAnimator1.setInterpolator(new LinearInterpolator());
        mAnimator1.setDuration(700);
        mAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        // Loops a larger swing of plus and minus 7 degrees every 1100ms on the food group. Because
        // the two durations differ, the motions drift out of step with each other.
        ObjectAnimator mAnimator2 = ObjectAnimator.ofFloat(rl_eat_food, "rotation", 0f, -7f, 0f, 7f, 0f);
        rl_eat_food.setPivotY(eggHeight * 0.8176f);
        rl_eat_food.setPivotX(eggHeight * 0.6882f);
        mAnimator2.setDuration(1100);
        mAnimator2.setInterpolator(new LinearInterpolator());
        mAnimator2.setRepeatCount(ValueAnimator.INFINITE);

        // The previous set is cancelled before a new one is built, because both animators repeat
        // forever and would keep running.
        if (eatAnimatorSet != null) {
            eatAnimatorSet.cancel();
        }
        eatAnimatorSet = new AnimatorSet();
        eatAnimatorSet.play(mAnimator1).with(mAnimator2);
        eatAnimatorSet.start();
        // The countdown is seeded with the remaining seconds and starts one second later. When it
        // reaches zero, message 1 resets the pose.
        remainingTime = remainingNum;
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Clears EventBus registration, every pending handler message and the looping animation, so
     * nothing keeps running on the views after this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (eatAnimatorSet != null) {
            eatAnimatorSet.cancel();
        }
    }

    /**
     * One one-second wobble of plus and minus 5 degrees, twice each way, pivoting at 80% of
     * eggHeight. Repeats come from message 2, not from this animator.
     */
    private void eggShake() {
        eggShaked = true;
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(im_egg, "rotation", 0f, 5f, 0f, -5f, 0f, 5f, 0f, -5f, 0f);
        im_egg.setPivotY(eggHeight * 0.8f);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }
}
