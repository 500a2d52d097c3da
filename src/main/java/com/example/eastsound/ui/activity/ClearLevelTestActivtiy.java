/*
 * Introduces a test for the stored user: on every resume it fetches the test's image, title and
 * description and shows them. The automatic mode first asks for microphone and storage
 * permissions, then opens the auto test and closes this screen; if they are refused, a dialog can
 * send the user to this app's system settings page. The manual mode opens its foreword screen and
 * closes this one, the right header button opens the history records, and a "finishTestResult"
 * string event closes the screen.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TestContentBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClearLevelTestActivtiy extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView im_top_bg;
    private TextView tv_test_title;
    private TextView tv_test_content;
    private TextView tv_mode_auto;
    private TextView tv_mode_manual;
    /**
     * Read from the "user" preference in initView; while it is null, getTestContent sends nothing.
     */
    private LoginUserBean dataBean;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_level_test);
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_clear_level_test);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_history_record);
        tv_right.setOnClickListener(this);

        im_top_bg = (ImageView) findViewById(R.id.im_top_bg);
        tv_test_title = (TextView) findViewById(R.id.tv_test_title);
        tv_test_content = (TextView) findViewById(R.id.tv_test_content);

        tv_mode_auto = (TextView) findViewById(R.id.tv_mode_auto);
        tv_mode_auto.setOnClickListener(this);

        tv_mode_manual = (TextView) findViewById(R.id.tv_mode_manual);
        tv_mode_manual.setOnClickListener(this);

        // onCreate runs initView before the first onResume, so dataBean is set before the first
        // content request.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(userStr, LoginUserBean.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_mode_auto:
                showPermissionDialog();
                break;
            case R.id.tv_mode_manual:
                startActivity(new Intent(this, ManualTestForewordActivity.class));
                // Closing here means going back from the manual flow does not return to this
                // screen.
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,HistoryTestRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the test content each time the screen comes back to the front, not just once.
        getTestContent();

    }

    /**
     * The subscriber gets one combined result, true only if all three permissions are granted;
     * otherwise the reject dialog is shown.
     */
    private void showPermissionDialog() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                startActivity(new Intent(this, HotAutoTestActivity.class));
                finish();
            } else {
                showRejectDialog();
            }
        });
    }

    private void showRejectDialog() {
        // Confirm leads to the app's settings page; cancel runs no action.
        DialogUtils.showPermissionRejectDialog(ClearLevelTestActivtiy.this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                getAppDetailSettingIntent(ClearLevelTestActivtiy.this);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Builds the system app-details intent for this package; below API 9 it names the settings
     * component directly and passes the package as an extra. The new-task flag is added in both
     * branches.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Code -105 opens the network error dialog; other errors leave the previous texts and image on
     * screen.
     */
    private void getTestContent() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("userId", dataBean.getUser_id());
        ApiEngine.getInstance().getTestContent(params).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<TestContentBean>(this, true) {
                    @Override
                    public void onSuccess(TestContentBean bean) {
                        setDataView(bean);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void setDataView(TestContentBean bean) {
        // Glide loads the image address from the reply into the top background.
        Glide.with(this).load(bean.getDisplay_img()).into(im_top_bg);
        tv_test_title.setText(bean.getTest_name());
        tv_test_content.setText(bean.getTest_describe());
    }

    /**
     * Runs on the main thread; any other string message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(String msg) {
        if (msg.equals("finishTestResult")) {
            finish();
        }
    }
}
