package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.NetUtil;
import com.example.eastsound.util.ToastNewUtils;

/**
 * Opened (new task) by BaseCancelActivity when every network is lost. Retry closes it once a
 * connection is back; it does not watch the network itself, so it never opens another of itself.
 */
public class NetWorkErrorActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        setIsCheckNetWork();
        tv_retry = findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            // 网络恢复了就关闭
            if (NetUtil.isConnected(this)) {
                finish();
            } else {
                ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_network_still_error));
            }
        }
    }
}
