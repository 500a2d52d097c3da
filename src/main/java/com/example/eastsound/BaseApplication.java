package com.example.eastsound;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.eastsound.util.MyActivityManager;

/**
 * The application. It keeps the application context for ApiEngine and the utilities, and tells
 * MyActivityManager which screen is in front, so dialogs opened from callbacks attach to it.
 */
public class BaseApplication extends Application {
    private static Context context;
    /**
     * Set once the user has answered the mobile-data dialog before a test, so it is not asked
     * again while the process lives.
     */
    public static boolean TEST_MOBILE_DIALOG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //当前显示的界面
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }
}
