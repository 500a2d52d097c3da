package com.example.eastsound.ui.activity;

import android.view.View;

import com.example.eastsound.R;

/**
 * Pronunciation test, manual mode: the same run as AutoTestActivity, but after each take the
 * adult marks the answer right (100) or wrong (0). No voice tip plays by itself (its starters
 * pass no shouldAudioTip); the trumpet plays the word on demand.
 */
public class ManualTestActivity extends AutoTestActivity {

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.txt_manual_testing);
    }

    @Override
    protected String getTrainType() {
        return "manual";
    }

    // 录完由大人判断对错
    @Override
    protected void onRecorded() {
        tv_record.setVisibility(View.GONE);
        ll_judge.setVisibility(View.VISIBLE);
    }
}
