/*
 * Shows a centered custom toast through one shared static instance. The instance inflates
 * activity_sign once and reuses that view for every message. showToast gets or creates the
 * instance, then showMyToast writes the text into textViewInfo and wraps the same view in a new
 * Toast.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eastsound.R;

public class ToastUtil {
    private static ToastUtil toastUtil;
    private View toastRoot;
    private Context context;
    private Toast toast = null;
    /**
     * If no instance exists yet and the activity is null, getInstance returns null and this call
     * throws a NullPointerException.
     */
    public static void  showToast(Activity context,String tip){
        getInstance(context).showMyToast(tip);
    }


    /**
     * The first non-null activity creates the only instance; later activities reuse its view and
     * the application context. Null before any instance exists returns null.
     */
    public static ToastUtil getInstance(Activity context) {
        if (toastUtil == null) {
            if (context != null) {
                toastUtil = new ToastUtil(context);
            }
        }
        return toastUtil;
    }

    public ToastUtil(Activity context) {
        // The application context is kept instead of the activity, so the static instance does not
        // reference the first activity after that activity finishes.
        this.context = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        toastRoot = inflater.inflate(R.layout.activity_sign, null);
    }
    private void showMyToast(String note) {
        // activity_sign must contain textViewInfo; the lookup runs on every call against the one
        // inflated view.
        TextView toastView = (TextView) toastRoot.findViewById(R.id.textViewInfo);
        toast = new Toast(context);
        toastView.setText(note);
        toast.setView(toastRoot);
        //设置Toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
