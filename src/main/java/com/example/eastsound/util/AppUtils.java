/*
 * Static helpers that read this app's own package details: version name, package name and manifest
 * meta-data. The two PackageManager lookups give an empty string rather than throwing.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    //版本名，取不到时为空串
    public static String getVersionName(Context context) {
        try {
            // The flags value 0 asks for no extra package data, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * Reads a value from the application's manifest meta-data (e.g. the channel UMENG_CHANNEL);
     * "" when it is not there.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf keeps non-string meta-data usable, so an integer value comes back
                // as its digits, e.g. 5 as "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
