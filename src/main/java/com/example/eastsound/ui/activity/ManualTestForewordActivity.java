/*
 * Intro screen for a manual test. Tapping start checks connectivity. If Wi-Fi is connected,
 * ManualTestActivity opens with test_type "1" and this screen closes. If only mobile data is
 * connected, a mobile-data warning is shown first, unless the static flag
 * BaseApplication.TEST_MOBILE_DIALOG is already true. Either dialog button sets that flag, so
 * later taps skip the dialog while it stays true. With no connection, the tap does nothing.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.DialogUtils;

public class ManualTestForewordActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_test_foreword);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_manual_testing);
        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_start:
                netWorkCheck();
                break;
        }
    }

    /**
     * Reached only when mobile data, and not Wi-Fi, is connected. If the warning was already
     * answered, the test opens straight away.
     */
    private void showNetWorkDialog(){
        if(BaseApplication.TEST_MOBILE_DIALOG){
            Intent intent = new Intent(this,ManualTestActivity.class);
            intent.putExtra("test_type","1");
            startActivity(intent);
            finish();
        }else {
            DialogUtils.showNetworMobileDialog(this, new DialogUtils.ActionDialogCallback() {
                @Override
                public void onConfirmClick() {
                    // Confirm records the answer and then opens the test with the same extras used
                    // on the Wi-Fi path.
                    BaseApplication.TEST_MOBILE_DIALOG = true;
                    Intent intent = new Intent(ManualTestForewordActivity.this,ManualTestActivity.class);
                    intent.putExtra("test_type","1");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancelClick() {
                    // Cancel also records the answer, but it closes this screen without starting
                    // the test.
                    BaseApplication.TEST_MOBILE_DIALOG = true;
                    finish();
                }
            });
        }
    }

    private void netWorkCheck(){
        // Below Lollipop, connectivity is queried per network type. From Lollipop on, every
        // network from getAllNetworks is inspected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//早于Android L 版本
            //  </5.0
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // mobNetInfo holds the Wi-Fi info and aNetInfo the mobile info. Wi-Fi is checked
            // first, so it wins when both are connected.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo aNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                Intent intent = new Intent(ManualTestForewordActivity.this,ManualTestActivity.class);
                intent.putExtra("test_type","1");
                startActivity(intent);
                finish();
            } else if (aNetInfo != null && aNetInfo.isConnected()) {
                Log.e("leo", "WIFI已断开,移动数据已连接");
                showNetWorkDialog();
            }
        } else {
            //  >5.0
            NetworkInfo netInfo;
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connMgr.getAllNetworks();

            // Joins one entry per network with no separator. For example, Wi-Fi up and mobile down
            // gives "WIFI connect is trueMOBILE connect is false", and the contains checks below
            // search this text.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < networks.length; i++){
                netInfo = connMgr.getNetworkInfo(networks[i]);
                if(netInfo != null){
                    sb.append(netInfo.getTypeName()+" connect is "+netInfo.isConnected());
                }
            }

            // The Wi-Fi match is tested first, so a connected Wi-Fi starts the test even when
            // mobile is also connected. If neither matches, nothing happens.
            if(sb.toString().contains("WIFI connect is true")){
                    Intent intent = new Intent(ManualTestForewordActivity.this,ManualTestActivity.class);
                    intent.putExtra("test_type","1");
                    startActivity(intent);
                    finish();
            }else if(sb.toString().contains("MOBILE connect is true")){
                showNetWorkDialog();
            }
        }
    }
}
