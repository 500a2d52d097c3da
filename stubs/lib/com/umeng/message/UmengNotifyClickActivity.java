// Stand-in for Umeng push (service SDK, nothing leaves the machine): the screen a tapped push
// notification opens; the intent it was started with is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在子类 onCreate 做完之后再交给 onMessage
        new Handler(Looper.getMainLooper()).post(() -> onMessage(getIntent()));
    }

    // 推送点击统计，本机不发送
    public void onMessage(Intent intent) {
    }
}
