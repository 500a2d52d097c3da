/*
 * Fakes the app as the foreground process, then drops and restores the connection through
 * Robolectric's ConnectivityManager shadow, announcing each change with a CONNECTIVITY_ACTION
 * broadcast. With no network, the main screen gives way to the network error screen. Retry there
 * only toasts and stays while the network is still down, and returns to the main screen once Wi-Fi
 * is connected again.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.NetWorkErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Losing the network while the app is in front opens the network error screen; retry closes it once it is back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLostTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    @Test
    public void lostNetworkOpensTheErrorScreenAndRetryClosesItWhenBack() {
        // 手机报告本应用在前台
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The activity manager shadow reports this single process, marked IMPORTANCE_FOREGROUND,
        // to anything that asks for running processes.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        device.start(MainNewActivity.class);
        device.waitFor(500);

        // Wi-Fi 断开
        shadowOf(cm).clearAllNetworks();
        // Clearing the networks and the active network info leaves no connection to find; the
        // broadcast then announces the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle lets the broadcast take effect before the top activity is checked.
        device.settle();
        assertTrue(device.top() instanceof NetWorkErrorActivity);
        device.tap("tv_retry");
        // The first retry still finds no network, so it toasts the still-error string and the
        // error screen stays on top.
        assertEquals(app.getString(R.string.txt_network_still_error), toast());
        assertTrue(device.top() instanceof NetWorkErrorActivity);

        // Wi-Fi 又连上
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so that getTypeName on this info reports WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The network is both added under id 1 and made the active one, so it is found both among
        // all networks and as the active info.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        device.tap("tv_retry");
        // With Wi-Fi back, retry closes the error screen and the main screen is on top again.
        assertTrue(device.top() instanceof MainNewActivity);
    }
}
