package com.example.eastsound.ui.activity;


import com.example.eastsound.R;

/**
 * Pronunciation test, manual mode: the same run as AutoTestActivity, but nothing is recorded:
 * the adult listens and marks each word right (100) or wrong (0). No voice tip plays by itself
 * (its starters pass no shouldAudioTip); the trumpet plays the word on demand.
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

    // 不录音，由大人听了判断对错
    @Override
    protected boolean judgedByAdult() {
        return true;
    }
}
