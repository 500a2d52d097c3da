/*
 * Reads the logged-in user back from SharedPreferencesUtil and opens the login or main screen.
 * isLogin builds on getUserBean, so a stored user without a user_id counts as logged out.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.google.gson.Gson;

/**
 * 登录用户：登录后整个 LoginUserBean 以 JSON 存在 "user" 里，退出或注销时存为空串
 */
public class UserUtils {

    public static LoginUserBean getUserBean() {
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }
        // The stored text is parsed again on every call, so a newly saved "user" value is seen at
        // once.
        return new Gson().fromJson(userStr, LoginUserBean.class);
    }

    public static boolean isLogin() {
        LoginUserBean userBean = getUserBean();
        return userBean != null && !TextUtils.isEmpty(userBean.getUser_id());
    }

    //跳转登录
    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // An activity started from a non-activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //跳转首页，关闭其上的界面
    public static void goToMain(Activity activity) {
        Intent intent = new Intent(activity, MainNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
