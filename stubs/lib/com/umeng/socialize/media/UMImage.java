// Stand-in for the Umeng share SDK (service SDK, nothing leaves the machine): an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String mDesc;

    public UMImage(Context context, int resId) {
        mDesc = "res:0x" + Integer.toHexString(resId);
    }

    public UMImage(Context context, Bitmap bitmap) {
        mDesc = "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Override
    public String toString() {
        return mDesc;
    }
}
