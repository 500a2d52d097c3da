/*
 * Abstract base activity that gives subclasses a transparent status bar, microphone recording
 * helpers, main-thread delivery of recorded sound, analytics pause/resume calls and a connectivity
 * watcher. onCreate styles the window, inflates the base layout, registers this activity with
 * EventBus and registers mReceiver, and onDestroy removes both registrations. A RecondEvent posted
 * anywhere reaches onEventMainThread and is forwarded to the RecondObserver a subclass set. When a
 * connectivity broadcast finds neither Wi-Fi nor mobile connected while the app is in the
 * foreground, it opens NetWorkErrorActivity; after the first connected broadcast, each later one
 * posts a NETWORK_CONNECT MsgEvent.
 */
package com.example.eastsound.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.event.RecondEvent;
import com.example.eastsound.ui.activity.NetWorkErrorActivity;
import com.example.eastsound.util.AudioRecorder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCancelActivity extends AppCompatActivity {
    /**
     * Null until addRecond (with the permission already granted) or startRecond creates it;
     * stopRecond skips the stop call while it is still null.
     */
    AudioRecorder audioRecordDemo;

    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };
    private static final int GET_RECODE_AUDIO = 1;
    /**
     * Receives each recorded sound; while it is null, incoming RecondEvents are dropped.
     */
    RecondObserver recondObserver;
    /**
     * Once setIsCheckNetWork sets this to true, the receiver ignores every connectivity broadcast;
     * nothing in this class sets it back to false.
     */
    private boolean isCheckNetwork = false;
    /**
     * The first connected broadcast only sets this to true; each connected broadcast after that
     * also posts NETWORK_CONNECT.
     */
    private boolean isShow = false;   //主要是为了过滤一进应用获取网络时的广播信息，然后再重新连接时发送消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // onResume later looks up R.id.view_toolbar in the current content view and skips the
        // resize when that view is missing.
        setContentView(R.layout.activity_cancelbase);


        // Registration lets onEventMainThread receive RecondEvents; registering the same object
        // twice without the unregister in onDestroy makes EventBus throw.
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();

        IntentFilter filter = new IntentFilter();
        // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
        // compares the incoming action against.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered at runtime, so broadcasts arrive only between onCreate and the unregister in
        // onDestroy.
        registerReceiver(mReceiver, filter);


    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    private void setTransparentStatusBar() {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {

            //设置状态栏全透明
            if (Build.VERSION.SDK_INT >= 21) {

                // From API 21 content is laid out behind the status bar, and the window draws its
                // own status bar background, which is made transparent here.
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {

                // On API 19 and 20 the translucent-status flag is ORed into the existing flags so
                // the others stay set, and the navigation bar is also made translucent, unlike the
                // API 21 path.
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(localLayoutParams);

            }
        }

    }

    /**
     * 关闭网络变化监听，不再自动跳转到网络异常界面
     */
    public void setIsCheckNetWork() {
        isCheckNetwork = true;
    }

    /**
     * MAIN delivers on the UI thread whatever thread posted the event, so the observer may update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecondEvent event) {
        if (recondObserver != null) {
            recondObserver.getRecondSound(event.getMySound());
        }
    }

    public void setRecondObserver(RecondObserver recondObserver) {
        this.recondObserver = recondObserver;
    }

    /**
     * Without the permission this only starts the system request and returns with no recorder, so
     * another call is needed after the user grants it.
     */
    public void addRecond() {
        //申请dangerous权限
        if (verifyAudioPermissions(this)) {
            audioRecordDemo = new AudioRecorder();
        }
    }

    public void startRecond() {
        if (audioRecordDemo == null) {
            audioRecordDemo = new AudioRecorder();
        }
        audioRecordDemo.getNoiseLevel();
    }

    public void stopRecond() {
        // The recorder reference is kept after stopping, so the next startRecond reuses the same
        // instance.
        if (audioRecordDemo != null) {
            audioRecordDemo.stop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    /**
     * Static so any Activity can use it. Returns true only when the permission is already granted;
     * otherwise it launches the asynchronous request and returns false, even if the user grants it
     * a moment later.
     */
    public static boolean verifyAudioPermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO, GET_RECODE_AUDIO);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume: if status_bar_height resolves to, say, 63 px, view_toolbar gets a
        // height of 63 px. The cast below requires view_toolbar's parent to be a RelativeLayout.
        int height = getStatusBarHeight(this);
        View statusBar = findViewById(R.id.view_toolbar);
        if (height > 0 && statusBar != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            lp.height = height;
            statusBar.setLayoutParams(lp);
        }
    }


    //根据资源ID获取响应的尺寸值
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the method returns 0 and
        // onResume leaves the view alone.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three must hold: the connectivity action, the app in the foreground, and
            // checking not switched off.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && isAppOnForeground() && !isCheckNetwork) {

                // Before API 21 the Wi-Fi and mobile networks are queried by type; from API 21
                // every network is listed instead.
                if (Build.VERSION.SDK_INT < 21) {

                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Only both being down counts as offline; a null mobile entry is treated as
                    // disconnected.
                    if (!mWiFiNetworkInfo.isConnected() && (mMobileNetworkInfo == null || !mMobileNetworkInfo.isConnected())) {
                        Log.e("leo", "WIFI已断开,移动数据已断开");
                        Intent intent1 = new Intent(context, NetWorkErrorActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);

                    } else {
                        Log.e("leo", "WIFI已连接,移动数据已连接");
                        if (isShow) {
                            EventBus.getDefault().post(new MsgEvent("NETWORK_CONNECT", ""));
                        }
                        isShow = true;
                    }
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network[] networks = connectivityManager.getAllNetworks();
                    NetworkInfo networkInfo;
                    StringBuilder sb = new StringBuilder();
                    // Entries are appended with no separator; for example, Wi-Fi up and mobile
                    // down gives "WIFI connect is trueMOBILE connect is false".
                    for (int i = 0; i < networks.length; i++) {
                        //获取ConnectivityManager对象对应的NetworkInfo对象
                        networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                        if (networkInfo != null) {
                            sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                        }

                    }
                    Log.e("leo", "sb.toString() : " + sb.toString());
                    // Substring match on that text: the example above contains "WIFI connect is
                    // true", so it takes the connected branch, and networks with other type names
                    // never count as connected.
                    if (!sb.toString().contains("WIFI connect is true") && !sb.toString().contains("MOBILE connect is true")) {
                        Log.e("leo", "WIFI已断开,移动数据已断开");
                        Intent intent1 = new Intent(context, NetWorkErrorActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } else {
                        if (isShow) {
                            EventBus.getDefault().post(new MsgEvent("NETWORK_CONNECT", ""));
                        }
                        isShow = true;
                        Log.e("leo", "WIFI已连接");
                    }
                }
            }
        }
    };

    /**
     * App是否在前台
     *
     * @return true = 前台
     */
    public boolean isAppOnForeground() {
        // True only when a running process named exactly like the package has foreground
        // importance; a null process list gives false.
        ActivityManager activityManager =
                (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
