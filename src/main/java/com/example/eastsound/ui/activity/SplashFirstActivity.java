/*
 * First screen at launch; it decides between the guide and the normal splash using a flag stored
 * per app version. If that version's flag is not set, it clears the push registration and the
 * stored user before opening the guide. Otherwise it goes straight to the splash screen, and in
 * both cases it finishes itself.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.AppUtils;
import com.example.eastsound.util.DeletePushUtil;
import com.example.eastsound.util.SharedPreferencesUtil;

public class SplashFirstActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 告诉开场页不检查网络状态
         */
        setIsCheckNetWork();
        super.onCreate(savedInstanceState);
        changePage();
    }


    private void changePage() {
        /**
         * 版本更新后的首次打开,显示版本引导页
         */
        boolean firstTime = SharedPreferencesUtil.getInstance().getBoolean("first_time_open" + AppUtils.getVersionName(this));
        if (!firstTime) {
            firstTimeOpen();
        } else {
            notFirstTimeOpen();
        }
    }

    private void firstTimeOpen() {
            /**
             * 清空推送设置和老版本用户信息
             */

        DeletePushUtil.deletePush(BaseApplication.getContext());
        // Blanking the stored user makes the next screens treat the user as logged out.
        SharedPreferencesUtil.getInstance().put("user", "");
        startActivity(new Intent(this, GuideActivity.class));
        // Finishing keeps back from returning to this screen.
        finish();

    }

    private void notFirstTimeOpen() {
        startActivity(new Intent(this, SplashNewActivity.class));
        finish();
    }
}
