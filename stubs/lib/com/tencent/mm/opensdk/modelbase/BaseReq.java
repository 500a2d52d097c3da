// Stand-in for the WeChat OpenSDK (service SDK, nothing leaves the machine): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
