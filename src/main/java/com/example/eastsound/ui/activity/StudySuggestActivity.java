/*
 * Shows study suggestions built from a finished test record passed in the launching intent. The
 * total score picks an advice text and a practice-time range. The record's weak initials and
 * finals become tappable tags in two flow layouts. Tapping a tag sends the syllable name and the
 * stored user's id to ApiEngine. On success it opens SyllableTrainActivity; error codes map to a
 * network dialog, a non-member dialog or a toast. Each path that leaves for training posts
 * "finishTestResult" on EventBus before starting the next screen and finishing this one.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SuggestSyllableBean;
import com.example.eastsound.bean.TestRecordBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.flowlayout.FlowLayout;
import com.example.eastsound.widget.flowlayout.TagAdapter;
import com.example.eastsound.widget.flowlayout.TagFlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description  学习建议
 */
public class StudySuggestActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_more_train_suggest;
    private TextView tv_start_train_now;
    private TextView tv_initial_consonant, tv_simple_consonant;
    private TagFlowLayout tb_initial_consonant, tb_simple_consonant;
    private TagAdapter mIntialAdapter, mSimpleAdapter;
    private ShadowLayout sl_low_consonant;
    /**
     * Parsed from the "user" JSON in SharedPreferences; it stays null when nothing is stored, and
     * getDataSyllable reads its user id.
     */
    private LoginUserBean dataBean;
    private TextView tv_expert_suggest_content, tv_expert_suggest_content_time, tv_expert_suggest_content_word;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_suggest);
        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userJson)) {
            dataBean = new Gson().fromJson(userJson, LoginUserBean.class);
        }
        initView();
    }



    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_study_suggest);
        tv_expert_suggest_content = (TextView) findViewById(R.id.tv_expert_suggest_content);
        tv_expert_suggest_content_time = (TextView) findViewById(R.id.tv_expert_suggest_content_time);
        tv_expert_suggest_content_word = (TextView) findViewById(R.id.tv_expert_suggest_content_word);
        tb_initial_consonant = (TagFlowLayout) findViewById(R.id.tb_initial_consonant);
        tb_simple_consonant = (TagFlowLayout) findViewById(R.id.tb_simple_consonant);
        tv_start_train_now = (TextView) findViewById(R.id.tv_start_train_now);
        tv_start_train_now.setOnClickListener(this);
        tv_more_train_suggest = (TextView) findViewById(R.id.tv_more_train_suggest);
        tv_more_train_suggest.setOnClickListener(this);
        tv_initial_consonant = (TextView) findViewById(R.id.tv_initial_consonant);
        tv_simple_consonant = (TextView) findViewById(R.id.tv_simple_consonant);
        sl_low_consonant = (ShadowLayout) findViewById(R.id.sl_low_consonant);

        //获取数据
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a TestRecordBean under the key "testDataBean";
        // setDataView uses it directly.
        TestRecordBean testDataBean = (TestRecordBean) bundle.getSerializable("testDataBean");
        setDataView(testDataBean);
    }

    private void setDataView(TestRecordBean testDataBean) {
        //设置建议内容
        int total_score = testDataBean.getTotal_score();
        setSuggestView(total_score);

        //设置聲母  易錯聲母, 相似韻母
        setInitial(testDataBean.getPoorConsoList());
        setSimple(testDataBean.getPoorNalsList());

        // The whole weak-sound card is hidden only when both lists are null or empty. For example,
        // empty initials with finals ["an"] keep the card visible, while setInitial hides just the
        // initials row.
        if((testDataBean.getPoorConsoList() == null || testDataBean.getPoorConsoList().size() == 0) && (testDataBean.getPoorNalsList() == null || testDataBean.getPoorNalsList().size() == 0 )){
            sl_low_consonant.setVisibility(View.GONE);
        }else{
            sl_low_consonant.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_start_train_now:
                //立即開始訓練 先把之前测试相关界面关闭
                EventBus.getDefault().post("finishTestResult");
                // AutogenicTrainActivity is started without extras, and this screen then closes so
                // Back does not return to the suggestions.
                Intent intent = new Intent(this, AutogenicTrainActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_more_train_suggest:
                //更多訓練建議 跳转咨询界面
                Intent intentEngage = new Intent(this, ProfessionalConsultationActivity.class);
                intentEngage.putExtra("commingType","1");
                // Unlike the training paths, this screen stays open here, so Back from the
                // consultation screen returns to it.
                startActivity(intentEngage);
                break;
        }

    }

    /**
     * Score bands: [0,70) gives text one and "45-60", [70,80) gives two and "30-45", [80,90) gives
     * three and "15-30", and [90,100] gives four and "15". For example, 85 shows text three with
     * "15-30". Scores outside 0 to 100 leave both views unchanged.
     */
    private void setSuggestView(int totalScore) {
        //根据分数设置相关建议
        if (totalScore >= 0 && totalScore < 70) {
            tv_expert_suggest_content.setText(R.string.txt_expert_suggest_content_one);
            tv_expert_suggest_content_time.setText("45-60");
        } else if (totalScore >= 70 && totalScore < 80) {
            tv_expert_suggest_content.setText(R.string.txt_expert_suggest_content_two);
            tv_expert_suggest_content_time.setText("30-45");
        } else if (totalScore >= 80 && totalScore < 90) {
            tv_expert_suggest_content.setText(R.string.txt_expert_suggest_content_three);
            tv_expert_suggest_content_time.setText("15-30");
        } else if (totalScore >= 90 && totalScore <= 100) {
            tv_expert_suggest_content.setText(R.string.txt_expert_suggest_content_four);
            tv_expert_suggest_content_time.setText("15");
        }
    }

    //声母
    private void setInitial(List<String> list) {
        // The adapter and onSelected share this local copy, so a tag's position maps directly to
        // the syllable name shown on it.
        final List<String> initialList = new ArrayList<String>();
        if (list == null || list.size() == 0) {
            tb_initial_consonant.setVisibility(View.GONE);
            tv_initial_consonant.setVisibility(View.GONE);
        } else {
            tv_initial_consonant.setVisibility(View.VISIBLE);
            tb_initial_consonant.setVisibility(View.VISIBLE);
            initialList.addAll(list);
            // Each tag inflates the same item layout and shows one syllable string; selecting a
            // tag triggers the server lookup.
            mIntialAdapter = new TagAdapter<String>(initialList) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    View view = View.inflate(StudySuggestActivity.this, R.layout.item_suggest_initial, null);
                    ((TextView) view.findViewById(R.id.tv_latter)).setText(str);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {
                    String syllableName = (String) initialList.get(position);
                    getDataSyllable(syllableName);
                }
            };
            tb_initial_consonant.setAdapter(mIntialAdapter);
        }

    }

    /**
     * Sends syllableName, user_id and userType "1", runs the request on the io scheduler and
     * delivers the result on the main thread.
     */
    private void getDataSyllable(String syllableName) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("syllableName", syllableName);
        paramsMap.put("user_id", dataBean.getUser_id());
        paramsMap.put("userType", "1");
        ApiEngine.getInstance().getDataSyllable(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuggestSyllableBean>(this, true) {
                    @Override
                    public void onSuccess(SuggestSyllableBean response) {
                        // On success the test screens are told to close, and the syllable id and
                        // level id from the response are passed on, with istestFirst set to true.
                        EventBus.getDefault().post("finishTestResult");
                        Intent intent = new Intent(StudySuggestActivity.this, SyllableTrainActivity.class);
                        intent.putExtra("id", response.getSyllableId());//音節id
                        intent.putExtra("level_id", response.getLevel_id());//等级id
                        intent.putExtra("istestFirst", true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // "-105" shows the network dialog on whichever activity MyActivityManager
                        // reports as current, "20029" shows the non-member dialog, and "1" shows
                        // an empty-word toast. Any other code is ignored.
                        if (code.equals("-105")) {
                            // 如果无网络，提示无网络
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (code.equals("20029")) {
                            showInvalidDialog();
                        } else if (code.equals("1")) {
                            ToastNewUtils.getInstance(StudySuggestActivity.this).showBlueTextVerToast(StudySuggestActivity.this.getResources().getString(R.string.txt_word_empty));
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                });
    }

    //非会员音节提示
    private void showInvalidDialog() {
        // Confirming sends the user to RoadNewActivity with istestFirst set to true and closes
        // this screen; cancelling leaves the user on the suggestions.
        DialogUtils.showNotVipSyllableDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                EventBus.getDefault().post("finishTestResult");
                Intent intent = new Intent(StudySuggestActivity.this, RoadNewActivity.class);
                intent.putExtra("istestFirst", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    //韻母
    private void setSimple(List<String> list) {
        // Mirrors setInitial for the finals list, using the same item layout and the same server
        // lookup on selection; an empty or null list hides both the finals row and its label.
        final List<String> initialList = new ArrayList<String>();
        if (list == null || list.size() == 0) {
            tb_simple_consonant.setVisibility(View.GONE);
            tv_simple_consonant.setVisibility(View.GONE);
        } else {
            tb_simple_consonant.setVisibility(View.VISIBLE);
            tv_simple_consonant.setVisibility(View.VISIBLE);
            initialList.addAll(list);

            mSimpleAdapter = new TagAdapter<String>(initialList) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    View view = View.inflate(StudySuggestActivity.this, R.layout.item_suggest_initial, null);
                    ((TextView) view.findViewById(R.id.tv_latter)).setText(str);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {
                    String syllableName = (String) initialList.get(position);

                    getDataSyllable(syllableName);
                }
            };
            // Setting the adapter here builds the tags; it is reached only when the list has
            // entries.
            tb_simple_consonant.setAdapter(mSimpleAdapter);
        }

    }
}
