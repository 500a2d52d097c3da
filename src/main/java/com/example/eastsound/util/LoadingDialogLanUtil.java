package com.example.eastsound.util;

import android.app.Activity;

import com.example.eastsound.R;

/**
 * The loading dialog of the landscape screens; it is the same dialog as LoadingDialogUtil's.
 */
public class LoadingDialogLanUtil {

    public static void showMessageProgressDialog(Activity activity, String message) {
        LoadingDialogUtil.show(activity, message, R.layout.loading_dialog_lan);
    }

    public static void dismissProgressDialog() {
        LoadingDialogUtil.dismissProgressDialog();
    }
}
