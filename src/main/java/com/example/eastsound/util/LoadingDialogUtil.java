package com.example.eastsound.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.eastsound.R;

/**
 * The one loading dialog of the app (a spinner and a message). A new one replaces the one before;
 * LoadingDialogLanUtil shows its landscape form through here, so either dismissProgressDialog
 * closes whichever is up. Back closes it too, so a path that forgets to dismiss cannot lock the
 * screen; a touch outside does not.
 */
public class LoadingDialogUtil {
    private static Dialog progressDialog;

    public static void showMessageProgressDialog(Activity activity, String message) {
        show(activity, message, R.layout.loading_dialog);
    }

    static void show(Activity activity, String message, int layout) {
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(layout, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        progressDialog = new Dialog(activity, R.style.Dialog);
        progressDialog.setContentView(view);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在界面已经销毁
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
