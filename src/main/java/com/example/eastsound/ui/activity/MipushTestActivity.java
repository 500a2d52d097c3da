/*
 * Handles a tapped push notification by opening the screen that the message asks for. The activity
 * extends the push SDK's notify-click activity, which delivers the message to onMessage. onMessage
 * first starts the main screen, then checks the message body and the login state. It parses the
 * body's JSON, reads its custom section and chooses a target screen by the custom type, starting
 * it as a new task. For "message_news" it branches on open_type, and open_type "2" goes through
 * dialogJump. dialogJump maps a content key to a screen; three training keys open either their
 * settings screen or, once settings are saved, the game itself with those saved values read by the
 * goto helpers. After routing, or on any failure inside the try block, the activity finishes
 * itself.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.eastsound.R;
import com.example.eastsound.bean.PushCustomBean;
import com.example.eastsound.bean.PushSecondBean;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is only on screen briefly, until onMessage finishes the activity.
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        // The base class handles the message before any routing here.
        super.onMessage(intent);
        // The "body" extra carries the whole push payload as a JSON string.
        String body = intent.getStringExtra("body");
        // The main screen is started before any check, so even an empty body or a logged-out user
        // still lands on the main screen.
        UserUtils.goToMain(this);
        if (TextUtils.isEmpty(body)) {
            finish();
            return;
        }
        // A logged-out user gets no deep link, only the main screen started above.
        if (!UserUtils.isLogin()) {
            finish();
            return;
        }
        try {
            Gson gson = new Gson();
            // The payload must nest as body.custom. A null anywhere along that path, or a null
            // type, throws inside the try block, and the catch then finishes the activity.
            PushSecondBean pushSecondBean = gson.fromJson(body, PushSecondBean.class);
            PushCustomBean pushCustomBean = pushSecondBean.getBody().getCustom();
            // Type names are matched exactly and case-sensitively, in this order.
            if (pushCustomBean.getType().equals("work_remind")) {
                //作业提醒
                Intent intent1 = new Intent(this, CheckHomeworkActivity.class);
                intent1.putExtra("work_task_id", pushCustomBean.getWork_task_id());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("work_layout")) {
                //作业布置点
                Intent intent1 = new Intent(this, CheckHomeworkActivity.class);
                intent1.putExtra("work_task_id", pushCustomBean.getWork_task_id());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("test_remind")) {
                //考访提醒
                Intent intent1 = new Intent(this, ClearLevelTestActivtiy.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("untie_teacher")) {
                //取消绑定老师
                Intent intent1 = new Intent(this, WebViewContentActivity.class);
                // Unlink and removal notices pass the custom text field as content, while the
                // fallback and rich-text cases pass the content field.
                intent1.putExtra("content", pushCustomBean.getText());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("remove_student")) {
                //移除学生
                Intent intent1 = new Intent(this, WebViewContentActivity.class);
                intent1.putExtra("content", pushCustomBean.getText());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("day_report")) {
                //日报
                Intent intent1 = new Intent(this, ReportDetailDayActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The daily report screen receives the report id from reportTrainId.
                intent1.putExtra("reportId", pushCustomBean.getReportTrainId());
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("push_weekly")) {
                //周报
                Intent intent1 = new Intent(this, TrainReportNewActivity.class);
                // The weekly push reuses the training report screen with isWeek set.
                intent1.putExtra("isWeek", true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("graduation_student")) {
                //结业学生
                Intent intent1 = new Intent(this, MyClassNewActivity.class);
                intent1.putExtra("isFinish", true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            } else if (pushCustomBean.getType().equals("message_news")) {
                //消息推送
                if (pushCustomBean.getOpen_type().equals("0")) {
                    //外链
                    Intent intent1 = new Intent(this, BannerWebViewActivity.class);
                    intent1.putExtra("linkurl", pushCustomBean.getContent());
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } else if (pushCustomBean.getOpen_type().equals("1")) {
                    //富文本编辑器
                    Intent intent1 = new Intent(this, WebViewContentActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("content", pushCustomBean.getContent());
                    startActivity(intent1);
                } else if (pushCustomBean.getOpen_type().equals("2")) {
                    dialogJump(pushCustomBean.getContent());
                }
            }else if (pushCustomBean.getType().equals("user_recommend")){
                Intent intent1 = new Intent(this, MainNewActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Selects item index 1 on the main screen.
                intent1.putExtra("selectItem", 1);
                startActivity(intent1);
            } else {
                // Any unrecognized type falls back to showing its content in the web content
                // screen.
                Intent intent1 = new Intent(this, WebViewContentActivity.class);
                intent1.putExtra("content", pushCustomBean.getContent());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        } catch (Exception e) {
            finish();
        }
        Log.e("ahksfkjhasdfas", body);
        // For a non-empty body the activity is finished on the UI thread once routing is done.
        if (!TextUtils.isEmpty(body)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Maps an in-app key from the push content to a screen. The switch on a String throws for a
     * null key; that exception is caught in onMessage.
     */
    private void dialogJump(String type) {
        Intent intent;
        switch (type) {
            case "vipInfo":
                intent = new Intent(this, VipInfoNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "pronounceTest":
                intent = new Intent(this, ClearLevelTestActivtiy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "syllableRoad":
                intent = new Intent(this, RoadNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "classfyRoad":
                intent = new Intent(this, VocabularyRoadNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "logicalTrain":
                intent = new Intent(this, SelectTrainStoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "sceneTrain":
                intent = new Intent(this, SelectTrainSceneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "balloomTrain":
                intent = new Intent(this, BalloonNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "taircraftTrain":
                intent = new Intent(this, AircraftNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "trainReport":
                intent = new Intent(this, TrainReportNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "notificationMessage":
                intent = new Intent(this, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "selectDetective":
                intent = new Intent(this, SelectDetectiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "manorHome":
                intent = new Intent(this, ManorHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "eliminateTrain":
                // An empty saved count means this training was never configured, so its settings
                // screen opens instead of the game.
                String eliminate_setting_number = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number");
                if (TextUtils.isEmpty(eliminate_setting_number)) {
                    intent = new Intent(this, EliminateSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    gotoEliminateActivity();
                }
                break;
            case "matchTrain":
                String match_setting_number = SharedPreferencesUtil.getInstance().getString("match_setting_number");
                if (TextUtils.isEmpty(match_setting_number)) {
                    intent = new Intent(this, MatchSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    gotoMatchActivity();
                }
                break;
            case "finderTrain":
                String finder_setting_number = SharedPreferencesUtil.getInstance().getString("finder_setting_number");
                if (TextUtils.isEmpty(finder_setting_number)) {
                    intent = new Intent(this, FinderSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    gotoFinderActivity();
                }
                break;
            default:
                if (TextUtils.isEmpty(type)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("linkurl", "https://m.trainer-app.example");
                    startActivity(intent);
                } else {
                    String content;
                    if (!type.startsWith("http")) {
                        content = "http://" + type;
                    } else {
                        content = type;
                    }
                    intent = new Intent(this, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("linkurl", content);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Starts the eliminate game with the saved settings. Missing keys fall back to 5 for the type
     * count, 180 for the countdown and an empty card type. Integer.parseInt throws on a
     * non-numeric stored value.
     */
    private void gotoEliminateActivity() {
        String eliminate_setting_number = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
        String eliminate_setting_time = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
        String eliminate_setting_type = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type", "");
        Intent intent = new Intent(this, EliminateCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentTypeCount", Integer.parseInt(eliminate_setting_number));
        intent.putExtra("selectCardType", eliminate_setting_type);
        // train_model is always "0" when a game is launched from a push.
        intent.putExtra("train_model", "0");
        intent.putExtra("countDownTime", Integer.parseInt(eliminate_setting_time));
        startActivity(intent);
    }

    /**
     * Missing match settings fall back to 4 types, a countdown of 60 and 10 practice rounds.
     */
    private void gotoMatchActivity() {
        String match_setting_number = SharedPreferencesUtil.getInstance().getString("match_setting_number", "4");
        String match_setting_time = SharedPreferencesUtil.getInstance().getString("match_setting_time", "60");
        String match_setting_type = SharedPreferencesUtil.getInstance().getString("match_setting_type", "");
        String match_setting_practice = SharedPreferencesUtil.getInstance().getString("match_setting_practice", "10");
        String match_setting_tip_voice = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice", "无");

        Intent intent = new Intent(this, MatchTrainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentTypeCount", Integer.parseInt(match_setting_number));
        intent.putExtra("countDownTime", Integer.parseInt(match_setting_time));
        intent.putExtra("practiceCount", Integer.parseInt(match_setting_practice));
        intent.putExtra("selectCardType", match_setting_type);
        intent.putExtra("train_model", "0");
        // The tip-voice setting "无" turns question voice off; any other stored value turns it on.
        if (match_setting_tip_voice.equals("无")) {
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }

    /**
     * Same launch scheme as the match game, using the finder_ keys, the same defaults and the
     * finder card screen.
     */
    private void gotoFinderActivity() {
        String finder_setting_number = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
        String finder_setting_time = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
        String finder_setting_type = SharedPreferencesUtil.getInstance().getString("finder_setting_type", "");
        String finder_setting_practice = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
        String finder_setting_tip_voice = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "无");

        Intent intent = new Intent(this, FinderCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentTypeCount", Integer.parseInt(finder_setting_number));
        intent.putExtra("countDownTime", Integer.parseInt(finder_setting_time));
        intent.putExtra("practiceCount", Integer.parseInt(finder_setting_practice));
        intent.putExtra("selectCardType", finder_setting_type);
        intent.putExtra("train_model", "0");
        if (finder_setting_tip_voice.equals("无")) {
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }
}
