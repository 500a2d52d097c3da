/*
 * Shows the caller's view in a full-width, focusable pop-up at the bottom of the activity's decor
 * view, and dims the activity by lowering its window alpha. The three public show methods differ
 * only in the alpha they pass to showBottom. The dismiss listener set in the constructor puts the
 * alpha back to 1 and then runs the stored callback, so closing through cleanPopAlpha or an
 * outside touch both undo the dimming.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up sheet at the bottom of the activity holding the caller's view. While it shows, the
 * activity behind is dimmed (except the transparent form); however it closes, the dimming is
 * undone and the dismiss callback, if any, runs.
 */
public class PopWindows extends PopupWindow {
    private final Activity activity;
    /**
     * Once set, this callback stays set, so it also runs when later pop-ups opened by the other
     * show methods close.
     */
    private ActionDismissCallback dismissCallback;

    public interface ActionDismissCallback {
        void onDismiss();
    }

    public PopWindows(Activity activity, Context context, View view) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // The non-null background, together with outside touchable, lets a touch outside the
        // content dismiss the pop-up.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 输入框在弹窗里时，键盘把弹窗顶上去
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void showPopWindowBottom() {
        showBottom(0.5f);
    }

    //背景不变暗
    public void showPopWindowTransparentBottom() {
        showBottom(1f);
    }

    //庄园：背景稍微变暗，关闭时回调
    public void showPopWindowManorLightBottom(ActionDismissCallback callback) {
        dismissCallback = callback;
        showBottom(0.8f);
    }

    private void showBottom(float alpha) {
        // If the pop-up is already showing, a second call returns early and does not change the
        // dim level.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        // The alpha applies to the whole activity window: 0.5 draws it at half opacity behind the
        // sheet.
        setBackgroundAlpha(alpha);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //关闭弹窗并恢复背景
    public void cleanPopAlpha() {
        dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
