// Stand-in for Huawei push, HMS 2.x (service SDK, nothing leaves the machine): hands a token
// broadcast to onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN.equals(intent.getAction())) {
            byte[] token = intent.getByteArrayExtra("device_token");
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            onToken(context, token != null ? new String(token, StandardCharsets.UTF_8) : null, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
