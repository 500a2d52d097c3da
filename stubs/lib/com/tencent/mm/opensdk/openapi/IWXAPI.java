// Stand-in for the WeChat OpenSDK (service SDK, nothing leaves the machine): the WeChat API.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
