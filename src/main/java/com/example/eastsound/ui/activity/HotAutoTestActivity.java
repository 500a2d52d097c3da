/*
 * Runs a short lead-in before the automatic test: it checks the connection, asks about mobile data
 * if needed, offers an audio-tip choice, then counts down three seconds and opens
 * AutoTestActivity. onCreate starts the network check. Wi-Fi goes straight to the tip dialog,
 * mobile data goes through a confirmation asked only once per process through a static flag, and
 * no connection shows an error dialog. The tip choice is kept in shouldAudioTip and forwarded when
 * the countdown ends, and Back from the title bar or the key pauses the countdown behind an exit
 * dialog.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.widget.CountDownProgressBar;

public class HotAutoTestActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_count;
    private CountDownProgressBar loading_progress;
    /**
     * Set to 1 if the user confirms the pronunciation tips dialog and 0 if they cancel it; sent to
     * AutoTestActivity as "shouldAudioTip".
     */
    private int shouldAudioTip = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_auto_test);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_auto_pronunciation);
        tv_count = findViewById(R.id.tv_count);

        loading_progress = findViewById(R.id.loading_progress);
        loading_progress.setShouldCount(true);
        loading_progress.setRotate(0);
        netWorkCheck();
    }

    private void showNetWorkDialog() {
        // Either button of the mobile data dialog sets this static flag, so later visits in the
        // same process go straight to the tip dialog. Cancelling also closes this screen.
        if (BaseApplication.TEST_MOBILE_DIALOG) {
            showTipDialog();
        } else {
            DialogUtils.showNetworMobileDialog(HotAutoTestActivity.this, new DialogUtils.ActionDialogCallback() {
                @Override
                public void onConfirmClick() {
                    BaseApplication.TEST_MOBILE_DIALOG = true;
                    showTipDialog();
                }

                @Override
                public void onCancelClick() {
                    BaseApplication.TEST_MOBILE_DIALOG = true;
                    finish();
                }
            });
        }
    }

    private void netWorkCheck() {
        // Below API 21 each transport is queried by type. Wi-Fi is checked first, so a device with
        // both connected takes the Wi-Fi path.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                showTipDialog();
            } else if (mobileInfo != null && mobileInfo.isConnected()) {
                Log.e("leo", "WIFI已断开,移动数据已连接");
                showNetWorkDialog();
            } else {
                DialogUtils.showNetworkErrorDialog(HotAutoTestActivity.this, null);
            }
        } else {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Builds one string from every network, such as "MOBILE connect is trueWIFI connect is
            // true", and searches it for each transport. Wi-Fi is tested first, so that example
            // leads to the tip dialog.
            Network[] networks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                if (networkInfo != null)
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
            }
            if (sb.toString().contains("WIFI connect is true")) {
                showTipDialog();
            } else if (sb.toString().contains("MOBILE connect is true")) {
                showNetWorkDialog();
            } else {
                DialogUtils.showNetworkErrorDialog(HotAutoTestActivity.this, null);
            }
        }
    }


    private void showTipDialog() {
        DialogUtils.showPronunciationTipsDialog(HotAutoTestActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                shouldAudioTip = 1;
                showCountDown();
            }

            @Override
            public void onCancelClick() {
                shouldAudioTip = 0;
                showCountDown();
            }
        });
    }

    private void showCountDown() {
        // A 3000 ms countdown: onChange writes the remaining seconds to tv_count, and onFinish
        // moves on to the test.
        loading_progress.setDuration(3000, new CountDownProgressBar.OnChangeListener() {
            @Override
            public void onFinish() {
                Log.e("askdhfksjs", "==========");
                goAutoTest();
            }

            @Override
            public void onChange(int second) {
                tv_count.setText(second + "");
            }
        });
    }

    private void goAutoTest() {
        Intent intent = new Intent(HotAutoTestActivity.this, AutoTestActivity.class);
        intent.putExtra("shouldAudioTip", shouldAudioTip);
        // "1" is also the value the finish screen sends for another warm-up, while "0" goes with
        // the formal evaluation.
        intent.putExtra("test_type", "1");
        startActivity(intent);
        // Finishing removes this lead-in screen from the back stack, so Back from the test does
        // not return to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            backClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading_progress.onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key is consumed and handled the same way as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        // The countdown is paused while the exit dialog is up. Confirming closes the screen, and
        // cancelling calls resume on the bar.
        loading_progress.pause();
        DialogUtils.showExitTestDialog(HotAutoTestActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
                loading_progress.resume();
            }
        });
    }

}
