/*
 * Shows a learning-center screen with three horizontal rows of training cards: one row for types
 * "0" to "2", one for "4" to "6", and one for "7" to "9". Each card shows a completion count.
 * Every onResume posts a delayed message to mHandler. For a logged-in user the handler fetches the
 * counts per type from ApiEngine; otherwise it fills every card with "0". Either way setData
 * rebuilds the three shared lists in place and tells each adapter to redraw. Tapping a card goes
 * through clickItemJump, which checks the network and picks a screen. Types "7" to "9" also
 * require login and apply a once-per-day limit by member type.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.LearnStudyAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.AutoLearnBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so the same onClick handles both the back area and the
 * right-hand title text.
 */
public class AutogenicTrainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private RecyclerView rv_learn_study;
    private LearnStudyAdapter learnStudyAdapter;
    /**
     * Each list is handed to its adapter once in initView, and setData only clears and refills it.
     * The lists must never be replaced by new objects, or the adapters would keep showing the old
     * ones.
     */
    private List<AutoLearnBean> learnList = new ArrayList<>();
    private RecyclerView rv_express_study;
    private LearnStudyAdapter expressAdapter;
    private RecyclerView rv_cognitive_game;
    private LearnStudyAdapter cognitiveAdapter;
    private List<AutoLearnBean> expressList = new ArrayList<>();
    private List<AutoLearnBean> cognitiveList = new ArrayList<>();
    /**
     * Holds the user bean that the daily-limit checks read through getMember_type. It is refreshed
     * in initView and in each onResume, before the delayed handler message is sent.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autogenic_train);
        // Runs after setContentView, because every findViewById call in initView needs the
        // inflated layout.
        initView();
    }

    private void initView(){
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("学习中心");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("练习记录");
        tv_right.setOnClickListener(this);

        rv_learn_study = findViewById(R.id.rv_learn_study);
        // All three rows use horizontal, non-reversed LinearLayoutManagers, so each category
        // scrolls sideways on its own.
        rv_learn_study.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter starts with an empty list. The cards appear only after the first handler
        // message in onResume calls setData.
        learnStudyAdapter = new LearnStudyAdapter(learnList);
        rv_learn_study.setAdapter(learnStudyAdapter);

        rv_express_study = findViewById(R.id.rv_express_study);
        rv_express_study.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        expressAdapter = new LearnStudyAdapter(expressList);
        rv_express_study.setAdapter(expressAdapter);

        rv_cognitive_game = findViewById(R.id.rv_cognitive_game);
        rv_cognitive_game.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        cognitiveAdapter = new LearnStudyAdapter(cognitiveList);
        rv_cognitive_game.setAdapter(cognitiveAdapter);

        // All three adapters share the same click handling. The item at the clicked position is
        // cast to AutoLearnBean and passed to clickItemJump, so a card's train type alone decides
        // where the tap leads.
        learnStudyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoLearnBean autoLearnBean = (AutoLearnBean) adapter.getItem(position);
                clickItemJump(autoLearnBean);
            }
        });
        expressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoLearnBean autoLearnBean = (AutoLearnBean) adapter.getItem(position);
                clickItemJump(autoLearnBean);
            }
        });
        cognitiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoLearnBean autoLearnBean = (AutoLearnBean) adapter.getItem(position);
                clickItemJump(autoLearnBean);
            }
        });
        // The user bean is read here and read again in every onResume. The daily-limit checks
        // below read this snapshot, and getTrainTyps sends no request while it is null.
        dataBean = UserUtils.getUserBean();
    }

    /**
     * Maps a card's train type string to a screen. No screen is opened while there is no active
     * network.
     */
    private void clickItemJump(AutoLearnBean autoLearnBean) {
        // The connectivity check runs before the switch, so every card type, including those that
        // need login, is blocked offline with the same error dialog.
        if (!isNetworkConnected()) {
            DialogUtils.showNetworkErrorDialog(this, null);
            return;
        }
        // Only the strings "0", "1", "2", "4", "5", "6", "7", "8" and "9" open anything. Any other
        // value, such as "3", falls through the switch and does nothing.
        switch (autoLearnBean.getTrainType()){
            case "0" :
                startActivity(new Intent(AutogenicTrainActivity.this, RoadNewActivity.class));
                break;
            case "1" :
                startActivity(new Intent(AutogenicTrainActivity.this, VocabularyRoadNewActivity.class));
                break;
            case "2" :
                startActivity(new Intent(AutogenicTrainActivity.this, ArticulatorySkillTrainActivity.class));
                break;
            case "4" :
                startActivity(new Intent(AutogenicTrainActivity.this, SelectTrainStoryActivity.class));
                break;
            case "5" :
                startActivity(new Intent(AutogenicTrainActivity.this, SelectTrainSceneActivity.class));
                break;
            case "6" :
                startActivity(new Intent(AutogenicTrainActivity.this, SelectDetectiveActivity.class));
                break;
            case "7" :
                // For types "7", "8" and "9", a logged-out user is sent to login, and the
                // daily-limit logic in the goto methods is skipped entirely.
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(AutogenicTrainActivity.this);
                } else {
                    gotoEliminateActivity();
                }
                break;
            case "8" :
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(AutogenicTrainActivity.this);
                } else {
                    gotoMatchActivity();
                }
                break;
            case "9" :
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(AutogenicTrainActivity.this);
                } else {
                    gotoFinderActivity();
                }
                break;
        }
    }

    /**
     * Applies the same daily-limit check as the goto methods, but the type code is passed as a
     * string. "7", "8" and "9" choose the preference keys; any other title leaves typeDate empty.
     * It returns right after showing the limit dialog, so nothing is written in that case.
     */
    private void goPerceiveActivity(String title) {
        String typeDate = "";
        if (title.equals("7")) {
            typeDate = SharedPreferencesUtil.getInstance().getString("eliminate_train", "");
        } else if (title.equals("8")) {
            typeDate = SharedPreferencesUtil.getInstance().getString("match_train", "");
        } else if (title.equals("9")) {
            typeDate = SharedPreferencesUtil.getInstance().getString("finder_train", "");
        }
        // Dates are formatted as yyyy-MM-dd in the device's default time zone. A stored value
        // therefore matches only on the same calendar day, and the limit resets at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        // Members of type "1" (or unknown type) may only train once per day
        if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
            if (typeDate.equals(currentDate)) {
                DialogUtils.showVipOnceLimitDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        Intent goVipInfoActivity = new Intent(AutogenicTrainActivity.this, VipInfoNewActivity.class);
                        startActivity(goVipInfoActivity);
                    }

                    @Override
                    public void onCancelClick() {
                        Intent gotoConsuActivity = new Intent(AutogenicTrainActivity.this, ProfessionalConsultationActivity.class);
                        gotoConsuActivity.putExtra("commingType", "0");
                        startActivity(gotoConsuActivity);
                    }
                });
                return;
            }
        }
        // The date is stored before deciding between the settings screen and the game. Reaching
        // either one uses up the day's single attempt for a limited member.
        if (title.equals("7")) {
            SharedPreferencesUtil.getInstance().put("eliminate_train", currentDate);
            String typeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number");
            // An empty or missing stored count means no settings were ever saved, so the settings
            // screen is opened instead of the game.
            if (TextUtils.isEmpty(typeCount)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, EliminateSettingActivity.class);
                startActivity(intent);
            } else {
                gotoEliminateActivity();
            }
        } else if (title.equals("8")) {
            SharedPreferencesUtil.getInstance().put("match_train", currentDate);
            String typeCount = SharedPreferencesUtil.getInstance().getString("match_setting_number");
            if (TextUtils.isEmpty(typeCount)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, MatchSettingActivity.class);
                startActivity(intent);
            } else {
                gotoMatchActivity();
            }
        } else if (title.equals("9")) {
            SharedPreferencesUtil.getInstance().put("finder_train", currentDate);
            String countStr = SharedPreferencesUtil.getInstance().getString("finder_setting_number");
            if (TextUtils.isEmpty(countStr)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, FinderSettingActivity.class);
                startActivity(intent);
            } else {
                gotoFinderActivity();
            }
        }
    }

    /**
     * Opens the eliminate game or its settings screen, with the once-per-day check for members
     * whose type is null or "1". The date key "eliminate_train" is shared with goPerceiveActivity,
     * so either path counts toward the same day's limit.
     */
    private void gotoEliminateActivity() {
        String eliminateType = SharedPreferencesUtil.getInstance().getString("eliminate_train", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        // Members of type "1" (or unknown type) may only train once per day
        if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
            // Example: if "eliminate_train" already holds today's yyyy-MM-dd string, a type "1"
            // member gets the limit dialog. Its confirm button opens VipInfoNewActivity, and its
            // cancel button opens ProfessionalConsultationActivity with commingType "0". Nothing
            // is written in this case.
            if (eliminateType.equals(currentDate)) {
                DialogUtils.showVipOnceLimitDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        Intent goVipInfoActivity = new Intent(AutogenicTrainActivity.this, VipInfoNewActivity.class);
                        startActivity(goVipInfoActivity);
                    }

                    @Override
                    public void onCancelClick() {
                        Intent gotoConsuActivity = new Intent(AutogenicTrainActivity.this, ProfessionalConsultationActivity.class);
                        gotoConsuActivity.putExtra("commingType", "0");
                        startActivity(gotoConsuActivity);
                    }
                });
            } else {
                // Storing today's date here is what makes the next tap on the same day hit the
                // dialog branch above.
                SharedPreferencesUtil.getInstance().put("eliminate_train", currentDate);
                String typeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number");
                if (TextUtils.isEmpty(typeCount)) {
                    Intent intent = new Intent(AutogenicTrainActivity.this, EliminateSettingActivity.class);
                    startActivity(intent);
                } else {
                    // The strings "5" and "180" and the empty type are only fallbacks given to
                    // getString. The values actually read are parsed and sent as extras.
                    String currentTypeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
                    String cardTime = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
                    String selectCardType = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type", "");
                    Intent startEliminateCard = new Intent(AutogenicTrainActivity.this, EliminateCardActivity.class);
                    // Integer.parseInt needs the stored count and time to be decimal integer
                    // strings, because a non-numeric value throws NumberFormatException at this
                    // point.
                    startEliminateCard.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                    startEliminateCard.putExtra("selectCardType", selectCardType);
                    // train_model is always "0" for launches from this screen, in all three games.
                    startEliminateCard.putExtra("train_model", "0");
                    startEliminateCard.putExtra("countDownTime", Integer.parseInt(cardTime));
                    startActivity(startEliminateCard);
                }
            }
        } else {
            // Members whose type is neither null nor "1" skip the date comparison. Their date is
            // still written, and they get the same settings-or-game choice as the limited branch.
            SharedPreferencesUtil.getInstance().put("eliminate_train", currentDate);
            String typeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number");
            if (TextUtils.isEmpty(typeCount)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, EliminateSettingActivity.class);
                startActivity(intent);
            } else {
                String currentTypeCount = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
                String cardTime = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
                String selectCardType = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type", "");
                Intent startEliminateCard = new Intent(AutogenicTrainActivity.this, EliminateCardActivity.class);
                startEliminateCard.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                startEliminateCard.putExtra("selectCardType", selectCardType);
                startEliminateCard.putExtra("train_model", "0");
                startEliminateCard.putExtra("countDownTime", Integer.parseInt(cardTime));
                startActivity(startEliminateCard);
            }
        }
    }

    /**
     * Same flow as gotoEliminateActivity, but with the "match_" keys and MatchTrainActivity. It
     * also sends a practice count and a question-voice flag.
     */
    private void gotoMatchActivity() {
        String matchType = SharedPreferencesUtil.getInstance().getString("match_train", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        // Members of type "1" (or unknown type) may only train once per day
        if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
            if (matchType.equals(currentDate)) {
                DialogUtils.showVipOnceLimitDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        Intent goVipInfoActivity = new Intent(AutogenicTrainActivity.this, VipInfoNewActivity.class);
                        startActivity(goVipInfoActivity);
                    }

                    @Override
                    public void onCancelClick() {
                        Intent gotoConsuActivity = new Intent(AutogenicTrainActivity.this, ProfessionalConsultationActivity.class);
                        gotoConsuActivity.putExtra("commingType", "0");
                        startActivity(gotoConsuActivity);
                    }
                });
            } else {
                SharedPreferencesUtil.getInstance().put("match_train", currentDate);
                String countStr = SharedPreferencesUtil.getInstance().getString("match_setting_number");
                if (TextUtils.isEmpty(countStr)) {
                    Intent intent = new Intent(AutogenicTrainActivity.this, MatchSettingActivity.class);
                    startActivity(intent);
                } else {
                    // The fallbacks here are "4" types, "60" for the time, "10" practices and "无"
                    // for the tip voice. The three numeric values are parsed with Integer.parseInt
                    // before being added as extras.
                    String currentTypeCount = SharedPreferencesUtil.getInstance().getString("match_setting_number", "4");
                    String trainTime = SharedPreferencesUtil.getInstance().getString("match_setting_time", "60");
                    String selectCardType = SharedPreferencesUtil.getInstance().getString("match_setting_type", "");
                    String practiceCount = SharedPreferencesUtil.getInstance().getString("match_setting_practice", "10");
                    String tipVoice = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice", "无");
                    Intent intent = new Intent(AutogenicTrainActivity.this, MatchTrainActivity.class);
                    intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                    intent.putExtra("countDownTime", Integer.parseInt(trainTime));
                    intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
                    intent.putExtra("selectCardType", selectCardType);
                    intent.putExtra("train_model", "0");
                    // The flag is false only when the stored tip-voice value equals the "无"
                    // fallback exactly. Any other value, including an empty string, sends true.
                    if (tipVoice.equals("无")) {
                        intent.putExtra("isQuestionVoiceTrim", false);
                    } else {
                        intent.putExtra("isQuestionVoiceTrim", true);
                    }
                    startActivity(intent);
                }
            }
        } else {
            // Unlimited-member path, with the same extras as the limited branch. It is reached
            // whenever getMember_type is non-null and not "1".
            SharedPreferencesUtil.getInstance().put("match_train", currentDate);
            String countStr = SharedPreferencesUtil.getInstance().getString("match_setting_number");
            if (TextUtils.isEmpty(countStr)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, MatchSettingActivity.class);
                startActivity(intent);
            } else {
                String currentTypeCount = SharedPreferencesUtil.getInstance().getString("match_setting_number", "4");
                String trainTime = SharedPreferencesUtil.getInstance().getString("match_setting_time", "60");
                String selectCardType = SharedPreferencesUtil.getInstance().getString("match_setting_type", "");
                String practiceCount = SharedPreferencesUtil.getInstance().getString("match_setting_practice", "10");
                String tipVoice = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice", "无");
                Intent intent = new Intent(AutogenicTrainActivity.this, MatchTrainActivity.class);
                intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                intent.putExtra("countDownTime", Integer.parseInt(trainTime));
                intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
                intent.putExtra("selectCardType", selectCardType);
                intent.putExtra("train_model", "0");
                if (tipVoice.equals("无")) {
                    intent.putExtra("isQuestionVoiceTrim", false);
                } else {
                    intent.putExtra("isQuestionVoiceTrim", true);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Mirrors gotoMatchActivity with the "finder_" keys and FinderCardActivity as the target. The
     * daily-limit rule, the date write and the extras are all the same.
     */
    private void gotoFinderActivity() {
        String finderType = SharedPreferencesUtil.getInstance().getString("finder_train", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        // Members of type "1" (or unknown type) may only train once per day
        if (dataBean.getMember_type() == null || dataBean.getMember_type().equals("1")) {
            if (finderType.equals(currentDate)) {
                DialogUtils.showVipOnceLimitDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        Intent goVipInfoActivity = new Intent(AutogenicTrainActivity.this, VipInfoNewActivity.class);
                        startActivity(goVipInfoActivity);
                    }

                    @Override
                    public void onCancelClick() {
                        Intent gotoConsuActivity = new Intent(AutogenicTrainActivity.this, ProfessionalConsultationActivity.class);
                        gotoConsuActivity.putExtra("commingType", "0");
                        startActivity(gotoConsuActivity);
                    }
                });
            } else {
                SharedPreferencesUtil.getInstance().put("finder_train", currentDate);
                String countStr = SharedPreferencesUtil.getInstance().getString("finder_setting_number");
                if (TextUtils.isEmpty(countStr)) {
                    Intent intent = new Intent(AutogenicTrainActivity.this, FinderSettingActivity.class);
                    startActivity(intent);
                } else {
                    // The finder fallbacks are the same as the match fallbacks: "4", "60", "10"
                    // and "无".
                    String currentTypeCount = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
                    String trainTime = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
                    String selectCardType = SharedPreferencesUtil.getInstance().getString("finder_setting_type", "");
                    String practiceCount = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
                    String tipVoice = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "无");
                    Intent intent = new Intent(AutogenicTrainActivity.this, FinderCardActivity.class);
                    intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                    intent.putExtra("countDownTime", Integer.parseInt(trainTime));
                    intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
                    intent.putExtra("selectCardType", selectCardType);
                    intent.putExtra("train_model", "0");
                    if (tipVoice.equals("无")) {
                        intent.putExtra("isQuestionVoiceTrim", false);
                    } else {
                        intent.putExtra("isQuestionVoiceTrim", true);
                    }
                    startActivity(intent);
                }
            }
        } else {
            // Unlimited-member path. The finder date is written here too, even though no check
            // reads it for these members.
            SharedPreferencesUtil.getInstance().put("finder_train", currentDate);
            String countStr = SharedPreferencesUtil.getInstance().getString("finder_setting_number");
            if (TextUtils.isEmpty(countStr)) {
                Intent intent = new Intent(AutogenicTrainActivity.this, FinderSettingActivity.class);
                startActivity(intent);
            } else {
                String currentTypeCount = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
                String trainTime = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
                String selectCardType = SharedPreferencesUtil.getInstance().getString("finder_setting_type", "");
                String practiceCount = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
                String tipVoice = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "无");
                Intent intent = new Intent(AutogenicTrainActivity.this, FinderCardActivity.class);
                intent.putExtra("currentTypeCount", Integer.parseInt(currentTypeCount));
                intent.putExtra("countDownTime", Integer.parseInt(trainTime));
                intent.putExtra("practiceCount", Integer.parseInt(practiceCount));
                intent.putExtra("selectCardType", selectCardType);
                intent.putExtra("train_model", "0");
                if (tipVoice.equals("无")) {
                    intent.putExtra("isQuestionVoiceTrim", false);
                } else {
                    intent.putExtra("isQuestionVoiceTrim", true);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        // The user bean is reloaded first, so the handler's later fetch and the daily-limit checks
        // use the newest member type and user_id.
        super.onResume();
        dataBean = UserUtils.getUserBean();
        // Sends message 0 to the main-thread handler 200 ms after each resume, so the card counts
        // are refreshed every time the screen comes back into view.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any message still pending, so handleMessage cannot run getTrainTyps or setData
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Every view except the back area needs a connection, so the back area still closes the
        // screen while offline.
        if (v.getId() != R.id.rl_back) {
            if (!isNetworkConnected()) {
                DialogUtils.showNetworkErrorDialog(this, null);
                return;
            }
        }
        switch (v.getId()){
            case R.id.rl_back :
                finish();
                break;
            // Opening the practice-record screen requires login. A logged-out user is routed to
            // login instead.
            case R.id.tv_right :
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(AutogenicTrainActivity.this);
                } else {
                    startActivity(new Intent(this, HistoryRecordActivity.class));
                }
                break;
        }
    }

    /**
     * Requests completion counts for the current user and hands them to setData. It returns
     * without a request while dataBean is null, so the cards then keep whatever setData last put
     * there.
     */
    private void getTrainTyps() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The request map carries only user_id, taken from the bean loaded in onResume.
        map.put("user_id", dataBean.getUser_id());

        // The call runs on the io scheduler, and results are delivered on the Android main thread,
        // because setData changes the lists and notifies the adapters.
        ApiEngine.getInstance().getTrainTypes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Map<String, String>>(this, true) {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        // The response map is keyed by train type strings such as "0" or "7", and
                        // its values are the completion counts shown on the cards.
                        setData(resultMap);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only a message equal to "-105" shows the network dialog, on the activity
                        // MyActivityManager reports as current. Other errors leave the cards
                        // unchanged, since setData is not called.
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
     * Handles only what == 0. Each message chooses between a network fetch for logged-in users and
     * local zero counts for everyone else.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (UserUtils.isLogin()) {
                    getTrainTyps();
                } else {
                    // Passing null makes setData create all nine cards with completeTimes "0".
                    setData(null);
                }
            }
        }
    };

    /**
     * Rebuilds all three rows from resultMap. It must run on the main thread, because it changes
     * the adapters' lists and calls notifyDataSetChanged.
     */
    private void setData(Map<String, String> resultMap) {
        // The lists are cleared first, so repeated resumes rebuild the rows instead of adding
        // duplicate cards.
        learnList.clear();
        expressList.clear();
        cognitiveList.clear();
        
        AutoLearnBean learnBean1 = new AutoLearnBean();
        learnBean1.setTrainType("0");
        // A count is used only when the map is non-null and its entry for the type is non-empty.
        // For example, {"0":"3"} gives "3" on the first card. A missing key, an empty string or a
        // null map gives "0".
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("0"))) {
            learnBean1.setCompleteTimes(resultMap.get("0"));
        } else {
            learnBean1.setCompleteTimes("0");
        }
        learnList.add(learnBean1);

        AutoLearnBean learnBean2 = new AutoLearnBean();
        learnBean2.setTrainType("1");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("1"))) {
            learnBean2.setCompleteTimes(resultMap.get("1"));
        } else {
            learnBean2.setCompleteTimes("0");
        }
        learnList.add(learnBean2);
        
        AutoLearnBean learnBean3 = new AutoLearnBean();
        learnBean3.setTrainType("2");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("2"))) {
            learnBean3.setCompleteTimes(resultMap.get("2"));
        } else {
            learnBean3.setCompleteTimes("0");
        }
        learnList.add(learnBean3);
        
        // The second row holds types "4", "5" and "6", in that order. Card order follows the add
        // calls, not the map.
        AutoLearnBean recyBean1 = new AutoLearnBean();
        recyBean1.setTrainType("4");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("4"))) {
            recyBean1.setCompleteTimes(resultMap.get("4"));
        } else {
            recyBean1.setCompleteTimes("0");
        }
        expressList.add(recyBean1);
        
        AutoLearnBean recyBean2 = new AutoLearnBean();
        recyBean2.setTrainType("5");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("5"))) {
            recyBean2.setCompleteTimes(resultMap.get("5"));
        } else {
            recyBean2.setCompleteTimes("0");
        }
        expressList.add(recyBean2);
        
        AutoLearnBean recyBean3 = new AutoLearnBean();
        recyBean3.setTrainType("6");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("6"))) {
            recyBean3.setCompleteTimes(resultMap.get("6"));
        } else {
            recyBean3.setCompleteTimes("0");
        }
        expressList.add(recyBean3);
        
        // The third row holds types "7", "8" and "9". These are the cards that need login and
        // apply the daily limit.
        AutoLearnBean recyBean4 = new AutoLearnBean();
        recyBean4.setTrainType("7");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("7"))) {
            recyBean4.setCompleteTimes(resultMap.get("7"));
        } else {
            recyBean4.setCompleteTimes("0");
        }
        cognitiveList.add(recyBean4);
        
        AutoLearnBean recyBean5 = new AutoLearnBean();
        recyBean5.setTrainType("8");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("8"))) {
            recyBean5.setCompleteTimes(resultMap.get("8"));
        } else {
            recyBean5.setCompleteTimes("0");
        }
        cognitiveList.add(recyBean5);

        AutoLearnBean recyBean6 = new AutoLearnBean();
        recyBean6.setTrainType("9");
        if (resultMap != null && !TextUtils.isEmpty(resultMap.get("9"))) {
            recyBean6.setCompleteTimes(resultMap.get("9"));
        } else {
            recyBean6.setCompleteTimes("0");
        }
        cognitiveList.add(recyBean6);

        // All three adapters are notified after the lists are filled, so each row redraws once
        // with its full data.
        learnStudyAdapter.notifyDataSetChanged();
        expressAdapter.notifyDataSetChanged();
        cognitiveAdapter.notifyDataSetChanged();
    }

    /**
     * Reports true only when ConnectivityManager has an active network and that network reports
     * itself as available. Having no active network counts as disconnected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isAvailable();
        }
        return false;
    }
}
