package com.example.eastsound.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Home-screen invitation to the pronunciation test, addressed to the child by name. Confirm goes
 * to the test, cancel only closes.
 */
public class PronunciationDialogUtils {

    public static void showPronunciationDialog(Context context, String userName, DialogUtils.ActionDialogCallback callback) {
        String name = TextUtils.isEmpty(userName) ? "小朋友" : userName;
        DialogUtils.showCommonDialog(context, false, "发音测试", name + "，来做一次发音测试吧！测完就知道哪些音需要多练习啦", "下次再说", "去测试", callback);
    }
}
