/*
 * Runs the startup screen and decides when and where the app continues. It first checks
 * connectivity. It then shows the protocol dialog until the user accepts it, requests storage
 * permissions, and asks at most once about notification settings. After a two-second timer it
 * opens the main page. Two SharedPreferences flags, "first_show_protocol" and
 * "show_notify_setting", carry state between launches, and the pending timers are kept in fields
 * so onDestroy can cancel them.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashNewActivity extends BaseActivity {
    private Disposable mNotFirstTimeOpenDisposable;
    private Disposable mFirstTimeOpenDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it takes effect ahead of BaseActivity's own creation
        // work.
        setIsCheckNetWork();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);

        // Becomes true only after the user confirms the protocol dialog, so until then the
        // protocol is shown again on every launch.
        boolean isFirstShowProtocol = SharedPreferencesUtil.getInstance().getBoolean("first_show_protocol");
        // netWorkCheck returns true only after it has shown the network error dialog; the flow
        // then resumes from that dialog's cancel button through selectCancel.
        if (netWorkCheck()){
            // 无网络时由网络错误对话框继续流程
        }else{
            if (!isFirstShowProtocol){
                showProtocol();
            }else{
                initPermissions();
            }
        }


    }

    private void showProtocol(){
        // Confirming stores the flag so later launches skip the protocol; cancelling opens a
        // second, confirming dialog instead of continuing.
        DialogUtils.showProtocolDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                SharedPreferencesUtil.getInstance().put("first_show_protocol",true);
                initPermissions();
            }

            @Override
            public void onCancelClick() {
                showProtocolSceond();
            }
        });
    }

    private void showProtocolSceond(){
        DialogUtils.showProtocolSecondDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // Confirming here ends the activity and then the whole process, so the app does
                // not start without the protocol being accepted; the empty cancel handler takes no
                // further step.
                finish();
                System.exit(0);
            }

            @Override
            public void onCancelClick() { }
        });
    }

    private void initPermissions() {
        RxPermissions permissions = new RxPermissions(this);
        // RxPermissions emits true here only when both storage permissions are granted. A denial
        // still leads to the main page after the timer, with an extra toast.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                //请求读写存储权限已经允许了
                //判断推送通知是否开启
                checkNotifySetting();
            } else {
                ToastNewUtils.getInstance(SplashNewActivity.this).showRedTextVerToast(getString(R.string.txt_store_permission_reject_tip));
                goAgain();
            }
        });
    }

    private void checkNotifySetting(){
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        // When notifications are enabled the timer starts at once; otherwise the prompt is offered
        // only on the first launch that finds them disabled.
        if (notification.areNotificationsEnabled()){
            goAgain();
        }else{
            //是否显示过通知设置的对话框
            boolean isShowNfSetting = SharedPreferencesUtil.getInstance().getBoolean("show_notify_setting");
            if (!isShowNfSetting) {
                //没有显示过,提示用户
                SharedPreferencesUtil.getInstance().put("show_notify_setting",true);
                DialogUtils.showNotifySettingDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {
                        //开启通知
                        Intent it = new Intent();

                        // Opens the system notification settings for this app, passing the package
                        // both under the platform extra key and under the "app_package"/"app_uid"
                        // pair.
                        it.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        it.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());

                        it.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        it.putExtra("app_package", getPackageName());
                        it.putExtra("app_uid", getApplicationInfo().uid);

                        startActivity(it);
                        // Finishing here ends the splash flow, so the main page is not opened from
                        // this path.
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        //直接不显示了,不能每次都开手机进去都提示吧
                        goAgain();
                    }
                });
            }else{
                goAgain();
            }

        }
    }

    /**
     * Every continuing path ends here, which starts the two-second timer to the main page.
     */
    private void goAgain(){
        notFirstTimeOpen();
    }
    /**
     * Waits two seconds, then opens GuideActivity on the main thread and closes the splash; the
     * Disposable is kept so onDestroy can cancel the wait.
     */
    @SuppressLint("CheckResult")
    private void firstTimeOpen() {
        //第一次打开
        //倒计时一定的时间后进入引导页
        mFirstTimeOpenDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Intent intent = new Intent(SplashNewActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                });

    }
    /**
     * Same two-second wait as firstTimeOpen, but it continues to the main page through goToMain.
     */
    @SuppressLint("CheckResult")
    private void notFirstTimeOpen() {
        //不是第一次打开
        //倒计时一定的时间后进入主页面
        mNotFirstTimeOpenDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> goToMain());
    }

    private void goToMain() {
        UserUtils.goToMain(this);
        // Finishing removes the splash from the back stack, so Back from the main page does not
        // return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing pending timers stops a late tick from starting activities after this one has
        // been destroyed.
        if (mFirstTimeOpenDisposable != null && !mFirstTimeOpenDisposable.isDisposed()) {
            mFirstTimeOpenDisposable.dispose();
            mFirstTimeOpenDisposable = null;
        }
        if (mNotFirstTimeOpenDisposable != null && !mNotFirstTimeOpenDisposable.isDisposed()) {
            mNotFirstTimeOpenDisposable.dispose();
            mNotFirstTimeOpenDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true when neither a WIFI nor a MOBILE connection is found, after showing the error
     * dialog. Below API 21 it queries the two network types directly; from API 21 on it walks
     * every network the system reports.
     */
    private boolean netWorkCheck() {
        // 判断当前系统的版本
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
            // 获取WIFI连接的信息
            NetworkInfo wifiNetworkInfo = cwjManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 获取移动数据连接的信息
            NetworkInfo dataNetworkInfo = cwjManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                //符合要求wifi连接
            } else {
                if (dataNetworkInfo != null && dataNetworkInfo.isConnected()) {
                    // Mobile data without WIFI only logs and falls through to return false, so the
                    // flow continues normally.
                    Log.e("leo", "WIFI已断开,移动数据已连接");
                } else {
                    // Confirm does nothing; only cancel resumes the startup flow.
                    DialogUtils.showNetworkErrorDialog(this, new DialogUtils.ActionDialogCallback() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            selectCancel();
                        }
                    });
                    return true;
                }
            }
        } else {
            ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
            // 获取所有网络连接的信息
            Network[] networks = cwjManager.getAllNetworks();
            // 用于存放网络连接信息
            StringBuilder sb = new StringBuilder();
            // 通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                // 获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = cwjManager.getNetworkInfo(networks[i]);
                if (networkInfo != null){
                    // Entries are appended with no separator, e.g. "WIFI connect is falseMOBILE
                    // connect is true". The contains check below still matches, because it looks
                    // only for a substring.
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
            }
            // Only WIFI and MOBILE type names count, so a device connected solely through another
            // network type takes the error branch.
            if (sb.toString().contains("WIFI connect is true") || sb.toString().contains("MOBILE connect is true")){
                //符合要求
            }else{
                DialogUtils.showNetworkErrorDialog(this, new DialogUtils.ActionDialogCallback() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        selectCancel();
                    }
                });
                return true;
            }

        }

        return false;
    }

    /**
     * Repeats onCreate's protocol-or-permissions branch without rechecking connectivity, so
     * cancelling the network dialog continues startup offline.
     */
    private void selectCancel() {
        boolean isFirstShowProtocol = SharedPreferencesUtil.getInstance().getBoolean("first_show_protocol");
        if (!isFirstShowProtocol){
            showProtocol();
        }else{
            initPermissions();
        }
    }
}
