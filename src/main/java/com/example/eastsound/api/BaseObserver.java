package com.example.eastsound.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.example.eastsound.util.LoadingDialogUtil;

import rx.Observer;

/**
 * Unwraps HttpResponse: code 0 goes to onSuccess(data), any other code to onError(msg, code), and
 * a failed request (no network, timeout, HTTP error, bad JSON) to onError(message, "-105").
 * Callers often override onCompleted without calling super, so the loading dialog is dismissed in
 * onNext and onError; also the one a caller showed itself before passing false (homework submits).
 */
public abstract class BaseObserver<T> implements Observer<HttpResponse<T>> {
    private static final String TAG = "BaseObserver";
    // 网络错误码
    private static final String NET_ERROR_CODE = "-105";

    public BaseObserver(Context context, boolean showLoading) {
        // 显示加载框
        if (showLoading && context instanceof Activity) {
            LoadingDialogUtil.showMessageProgressDialog((Activity) context, "加载中...");
        }
    }

    @Override
    public void onNext(HttpResponse<T> response) {
        dismissLoading();
        if (response.getCode() == 0) {
            onSuccess(response.getData());
        } else {
            onError(response.getMsg(), String.valueOf(response.getCode()));
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        Log.e(TAG, "request failed", e);
        onError(e.getMessage() != null ? e.getMessage() : e.toString(), NET_ERROR_CODE);
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    private void dismissLoading() {
        LoadingDialogUtil.dismissProgressDialog();
    }

    public abstract void onSuccess(T data);

    public abstract void onError(String message, String code);
}
