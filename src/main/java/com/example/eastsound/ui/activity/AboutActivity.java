/*
 * Shows a static about screen: it fills in a title, a version label and a contact line, and routes
 * three taps to closing the screen or opening the privacy or user-service protocol screens.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_version;
    private TextView tv_belong;
    private TextView tv_private_protect_agreement;
    private TextView tv_user_service_protocol;
    private TextView tv_contact_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // initView must run after setContentView, because every findViewById call reads the layout
        // inflated there and would return null before it.
        initView();
    }

    private void initView() {
        rl_back= findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title= findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_about);
        tv_version= findViewById(R.id.tv_version);
        // Prefixes the app's version name with "v"; a version name of 1.2.0 is shown as v1.2.0.
        tv_version.setText("v"+AppUtils.getVersionName(this));
        tv_belong= findViewById(R.id.tv_belong);
        tv_private_protect_agreement= findViewById(R.id.tv_private_protect_agreement);
        tv_private_protect_agreement.setOnClickListener(this);
        tv_user_service_protocol= findViewById(R.id.tv_user_service_protocol);
        tv_user_service_protocol.setOnClickListener(this);
        tv_contact_number=findViewById(R.id.tv_contact_number);
        // The number is passed as the format argument of txt_contact_number, so that string
        // resource decides where the number appears in the text.
        tv_contact_number.setText(getString(R.string.txt_contact_number,"0000-00000000-0000"));
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach this method; any other id falls
        // through the switch and does nothing.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_private_protect_agreement:
                startActivity(new Intent(this, PrivateProtectAgreementActivity.class));
                break;
            case R.id.tv_user_service_protocol:
                startActivity(new Intent(this, UserServiceProtocolActivity.class));
                break;
        }
    }
}
