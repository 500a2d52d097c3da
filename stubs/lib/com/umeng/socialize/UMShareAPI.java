// Stand-in for the Umeng share SDK (service SDK, nothing leaves the machine): WeChat sign-in answers
// with a local identity of this device, kept in SharedPreferences.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    // 取用户资料
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    // 没有第三方应用会返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Answers onStart, then onComplete with this device's identity: an openid made once and kept,
     * the device model as name, and no avatar.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("local_identity", Context.MODE_PRIVATE);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            openid = "local_" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", openid).apply();
        }
        final Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("name", Build.MODEL);
        map.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, map);
        });
    }
}
