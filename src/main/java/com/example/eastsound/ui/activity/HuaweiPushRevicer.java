/*
 * Receives the push library's token callback and logs that binding succeeded, along with the
 * belongId taken from the extras bundle.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushRevicer extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e("huaweipush","华为推送绑定成功");
        // Read from the extras bundle delivered with the token callback.
        String belongId = extras.getString("belongId");
        // the push token itself is not written to the log
        String content = "get token and belongId successful, token = " + (token != null ? "***" : null) + ",belongId = " + belongId;
        Log.e("huaweipush", content);
    }
}
