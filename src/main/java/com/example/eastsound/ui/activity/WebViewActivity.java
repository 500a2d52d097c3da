/*
 * Opens the URL passed in the "linkurl" extra inside an AgentWeb view placed in the container
 * layout, and shows each page title in tv_title. The back button and the back key go through
 * AgentWeb first, so web history is walked before the activity finishes. Pause, resume and destroy
 * are forwarded to AgentWeb's lifecycle.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private LinearLayout container;
    private TextView tv_title;
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        new AndroidBug5497Workaround(this);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        container = findViewById(R.id.container);

        String linkurl = getIntent().getStringExtra("linkurl");

        // AgentWeb fills the container (-1 is MATCH_PARENT for both sizes) and uses
        // mWebChromeClient, so page titles reach tv_title.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //WebChromeClient
                .createAgentWeb()
                .ready()
                .go(linkurl);
    }

    /**
     * Initialized as a field, so it exists before initView passes it to AgentWeb.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tv_title.setText(title);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // back() returns false when there is no page history left, and only then does the
                // activity close.
                if (!mAgentWeb.back()){
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //优先交给AgentWeb 处理
        if (mAgentWeb.handleKeyEvent(keyCode,event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // AgentWeb is paused before super.onPause and destroyed before super.onDestroy, while the
        // activity is still valid.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
