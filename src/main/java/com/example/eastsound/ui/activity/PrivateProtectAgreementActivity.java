/*
 * A static text screen: onCreate fills the title and body from string resources. A tap on the back
 * bar, the only action, closes the screen.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;

/**
 * 隐私保护政策（登录页、关于页和首次打开的协议弹窗进入），只有返回按钮
 */
public class PrivateProtectAgreementActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        // Both texts come from resources, so the screen needs no intent extras and no network
        // request.
        tv_title.setText(R.string.txt_private_protect_agreement);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setText(R.string.txt_private_protect_agreement_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
