// Stand-in for Umeng push (service SDK, nothing leaves the machine): there is no push service on
// this device, so alias calls answer at once that nothing was registered.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent sInstance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    // 统计应用启动，本机不发送
    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push is not available on this device");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push is not available on this device");
    }
}
