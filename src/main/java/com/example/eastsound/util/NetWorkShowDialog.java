package com.example.eastsound.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * The network error dialog for failed requests (error "-105"), on whatever activity callers pass,
 * usually the one MyActivityManager reports. While one is up, further failures show no second one.
 */
public class NetWorkShowDialog {
    private static Dialog networkDialog;

    public static void showNetworkErrorDialog(Activity activity) {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = DialogUtils.showNetworkErrorDialog(activity, null);
    }
}
