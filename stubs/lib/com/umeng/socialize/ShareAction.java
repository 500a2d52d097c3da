// Stand-in for the Umeng share SDK (service SDK, nothing leaves the machine): a share logs what it
// hands on (platform, media), goes to ShareTargetActivity and back as to WeChat, and reports
// onStart, then onResult, so the app's flow runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    // 交出去、还没回来的分享
    private static ShareAction sPending;
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private Object mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share to " + mPlatform + ": " + mMedia);
        sPending = this;
        mActivity.startActivity(new Intent(mActivity, ShareTargetActivity.class));
    }

    // 分享的一方收下后回调，在主线程上，像真的SDK一样在 share() 返回之后
    static void deliver() {
        ShareAction action = sPending;
        sPending = null;
        if (action != null && action.mListener != null) {
            action.mListener.onStart(action.mPlatform);
            action.mListener.onResult(action.mPlatform);
        }
    }
}
