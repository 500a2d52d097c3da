/*
 * Keeps the activity's content view sized to the visible window, so that the keyboard shrinks it.
 * The constructor takes the first child of android.R.id.content and listens for global layout
 * passes. A height is set, and a layout requested, only when the visible height has changed since
 * the last pass. When more than a quarter of the root height is hidden, the keyboard is treated as
 * open; otherwise the content fills the root height minus any showing navigation bar.
 */
package com.example.eastsound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.example.eastsound.util.MyActivityManager;

import java.lang.reflect.Method;

public class AndroidBug5497Workaround {
    private FrameLayout.LayoutParams frameLayoutParams;
    private View mChildOfContent;
    /**
     * Last visible height acted on; it starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent(activity);
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, a root height of 2000 and a visible height of 1200 give a difference of
            // 800, which is more than 500, so the content height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出时
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘隐藏时
                frameLayoutParams.height = usableHeightSansKeyboard - getNavigationBarHeight(activity);

            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the status bar and any area covered by the keyboard.
        return r.bottom - r.top;

    }

    /**
     * 获取小白条高度
     */
    public int getNavigationBarHeight(Context mContext) {
        // Returns 0 unless a navigation bar exists, is showing, and the framework provides its
        // height dimension.
        if (hasNavBar(mContext) && isNavigationBarShow()) {
            Resources resources = mContext.getResources();
            //获取NavigationBar的高度
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    //检查设备是否有虚拟按钮
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // An override of "1" means hardware keys and no bar, "0" forces a bar, and null or any
            // other value keeps the framework setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按钮是否显示
     *
     */
    public boolean isNavigationBarShow() {
        // On API 17 and later, a bar counts as showing when the real display height differs from
        // the usable height; this reads the current activity from MyActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = MyActivityManager.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            int heightDifference = realSize.y - size.y;
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(MyActivityManager.getInstance().getCurrentActivity()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Reads the system property through reflection; any failure leaves null, which hasNavBar
        // treats as no override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
}
