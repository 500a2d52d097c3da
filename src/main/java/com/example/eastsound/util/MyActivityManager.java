package com.example.eastsound.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front. BaseApplication sets it from its lifecycle callbacks
 * (created and resumed), so dialogs opened from network callbacks attach to the visible screen.
 * A weak reference, so a finished activity is not kept alive.
 */
public class MyActivityManager {
    private static final MyActivityManager sInstance = new MyActivityManager();
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
