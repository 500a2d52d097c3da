// Stand-in for the WeChat OpenSDK (service SDK, nothing leaves the machine): WeChat is not on this
// device, so registering fails and no request is sent (nothing is ever paid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                return false;
            }
        };
    }
}
