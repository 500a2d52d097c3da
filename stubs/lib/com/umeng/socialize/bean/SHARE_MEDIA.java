// Stand-in for the Umeng share SDK (service SDK, nothing leaves the machine): share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
