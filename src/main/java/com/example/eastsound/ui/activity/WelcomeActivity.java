/*
 * Shows the entry screen with a login button and a register button. Both open LoginActivity with
 * an integer extra named loginType that selects the mode, and then close this screen. The shared
 * back control is hidden here, although its click handler still finishes the activity and exits
 * the process.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;

    public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
        private RelativeLayout rl_back;
        private TextView tv_login;
        private TextView tv_regist;
        private TextView tv_title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_welcome);
            initView();
        }

        /**
         * 初始化view
         */
        private void initView() {
            rl_back = (RelativeLayout) findViewById(R.id.rl_back);
            rl_back.setOnClickListener(this);
            // The back bar comes from the shared title layout. Hiding it leaves login and register
            // as the only ways forward from this screen.
            rl_back.setVisibility(View.GONE);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_login = (TextView) findViewById(R.id.tv_login);
            tv_login.setOnClickListener(this);
            tv_regist = (TextView) findViewById(R.id.tv_regist);
            tv_regist.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.rl_back:
                    finish();
                    System.exit(0);
                    break;
                case R.id.tv_login:
                    intent = new Intent(this, LoginActivity.class);
                    // Login sends 0 and register sends 1. Calling finish() right after
                    // startActivity keeps this screen off the back stack, so Back from
                    // LoginActivity does not return here.
                    intent.putExtra("loginType", 0);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_regist:
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginType", 1);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    }
