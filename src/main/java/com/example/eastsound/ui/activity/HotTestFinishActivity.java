/*
 * Shown after a warm-up run, this screen lets the user start the formal evaluation or warm up
 * again, and shows how many tests the server lists. The "train_type" extra picks the next screen:
 * "auto" opens AutoTestActivity and "manual" opens ManualTestActivity. The formal button sends
 * test_type "0" and the warm-up button sends "1", and both then finish this screen. initView
 * fetches the test count once and formats it into the second tip text.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.TestListBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotTestFinishActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_start_formal_evaluation;
    private TextView tv_warn_up_again;
    /**
     * Read from the intent and compared with "auto" and "manual" when a button is pressed.
     */
    private String train_type;
    private TextView tv_tip_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_test_finish);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_auto_pronunciation);
        tv_start_formal_evaluation = findViewById(R.id.tv_start_formal_evaluation);
        tv_start_formal_evaluation.setOnClickListener(this);
        tv_warn_up_again = findViewById(R.id.tv_warn_up_again);
        tv_warn_up_again.setOnClickListener(this);
        tv_tip_two = findViewById(R.id.tv_tip_two);
        train_type = getIntent().getStringExtra("train_type");

        getTestList();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_start_formal_evaluation) {
            goFormal();
        } else if (id == R.id.tv_warn_up_again) {
            goAgain();
        }
    }

    private void goFormal() {
        if (train_type.equals("auto")) {
            Intent intent = new Intent(HotTestFinishActivity.this, AutoTestActivity.class);
            // Passes on the audio-tip choice received in the intent, or 0 when absent; the manual
            // test gets no such extra.
            intent.putExtra("shouldAudioTip", getIntent().getIntExtra("shouldAudioTip", 0));
            intent.putExtra("test_type", "0");
            startActivity(intent);
        } else if (train_type.equals("manual")) {
            Intent intent = new Intent(HotTestFinishActivity.this, ManualTestActivity.class);
            intent.putExtra("test_type", "0");
            startActivity(intent);
        }
        // Runs even when train_type matches neither value, in which case the screen closes without
        // opening a test.
        finish();
    }

    private void goAgain() {
        if (train_type.equals("auto")) {
            Intent intent = new Intent(HotTestFinishActivity.this, AutoTestActivity.class);
            intent.putExtra("shouldAudioTip", getIntent().getIntExtra("shouldAudioTip", 0));
            intent.putExtra("test_type", "1");
            startActivity(intent);
        } else if (train_type.equals("manual")) {
            Intent intent = new Intent(HotTestFinishActivity.this, ManualTestActivity.class);
            intent.putExtra("test_type", "1");
            startActivity(intent);
        }
        finish();
    }

    private void getTestList() {
        Map<String, String> params = new HashMap<>();
        // test_type "0" requests the formal test list, and only its size is used.
        params.put("test_type", "0");
        ApiEngine.getInstance().getTestList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TestListBean>>(HotTestFinishActivity.this, true) {
                    @Override
                    public void onSuccess(List<TestListBean> testList) {
                        if (testList != null) {
                            // The list size fills the placeholder in the tip string, and a null
                            // list counts as 0.
                            tv_tip_two.setText(getString(R.string.txt_hot_finish_tip_two, testList.size()));
                        } else {
                            tv_tip_two.setText(getString(R.string.txt_hot_finish_tip_two, 0));
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" gets a response, the network error dialog on the
                        // current activity; otherwise the tip text keeps its layout value.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}
