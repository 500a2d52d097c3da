package com.example.eastsound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.example.eastsound.util.timepicker.DatePickerView;
import com.example.eastsound.widget.MyRatingBar;
import com.example.eastsound.widget.ProductProgressBar;
import com.example.eastsound.widget.VerticalProgress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's part, under Robolectric: it keeps the stack of screens the app starts, hands back
 * their results, answers permission requests, and finds, taps and types into views by id name.
 * The start command (Phone) and the tests drive the app through it.
 */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private int toastsSeen;
    static final Duration FRAME = Duration.ofMillis(16);

    public Activity start(Class<? extends Activity> launcher) {
        wifi(true); // 本机以 Wi-Fi 联网
        // 手机报告本应用在前台
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
        open(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets queued work run, follows started and finished screens until nothing changes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            if (ReflectionHelpers.<Boolean>getField(Choreographer.getInstance(), "mFrameScheduled")) {
                shadowOf(Looper.getMainLooper()).idleFor(FRAME); // 等着的一帧：布局、绘制跟上
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity top = top();
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(top).getNextStartedActivity();
                open(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(i, true);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Waits for background work (network, Glide) and lets its results land. */
    public void waitFor(long millis) {
        long start = System.currentTimeMillis();
        long clock = SystemClock.uptimeMillis();
        do {
            try {
                Thread.sleep(FRAME.toMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // 手机的钟跟着等过的时间走：到点的延时消息（Handler.postDelayed 等）和动画这时才跑
            long behind = clock + System.currentTimeMillis() - start - SystemClock.uptimeMillis();
            if (behind > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
            }
            settle();
        } while (System.currentTimeMillis() < start + millis);
    }

    /** Waits until the condition holds, at most the given time; tells whether it held. */
    public boolean waitUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            waitFor(20);
        }
        return true;
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            return; // 系统界面（相册、浏览器等）不在本机
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.size() - 1, false); // 整个任务清掉：下面的界面不再回到前台
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        close(stack.size() - 1, true);
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    private void close(int index, boolean resumeBelow) {
        ActivityController<? extends Activity> c = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity a = c.get();
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        if (resumeBelow && index > 0 && requestCode >= 0) {
            // 结果交给启动它的界面，哪怕它上面还站着别的界面
            shadowOf(stack.get(index - 1).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (resumeBelow && index > 0 && index == stack.size()) {
            stack.get(index - 1).resume();
        }
    }

    /** The window a person sees on top: a popup, a dialog or the screen. */
    public View window() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The newest dialog still showing over the top screen, else the last one made. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == top()) {
                return shown.get(i);
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /**
     * The view with this id name in the top window (the screen when the window lacks it);
     * "name:N" is the Nth (from 0) shown view with it, and a name that is no id is a text shown.
     */
    public View find(String idName) {
        int n = 0;
        int colon = idName.lastIndexOf(':');
        if (colon > 0 && idName.substring(colon + 1).matches("\\d+")) {
            n = Integer.parseInt(idName.substring(colon + 1));
            idName = idName.substring(0, colon);
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.example.eastsound");
        List<View> found = new ArrayList<>();
        shown(window(), id, idName, found);
        if (found.size() <= n) {
            found.clear();
            shown(top().getWindow().getDecorView(), id, idName, found);
        }
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return found.get(n);
    }

    private static void shown(View v, int id, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) {
                    shown(g.getChildAt(i), id, text, found);
                }
            }
        }
    }

    public void tap(String idName) {
        click(find(idName));
    }

    /**
     * A finger's tap: on the view, or the clickable parent holding it (a list's row goes to the
     * list's item click), else its clickable child; nothing when that is not enabled.
     */
    private void click(View v) {
        View t = v;
        while (t != null && !t.isClickable()) {
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            t = t.getParent() instanceof View && !(t.getParent() instanceof RecyclerView) ? (View) t.getParent() : null;
        }
        t = t != null ? t : clickable(v);
        if (t != null && t.isEnabled()) {
            t.performClick();
        }
        settle();
    }

    private static View clickable(View v) {
        if (v.isClickable() || !(v instanceof ViewGroup)) {
            return v.isClickable() ? v : null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = onPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i)) ? clickable(((ViewGroup) v).getChildAt(i)) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Taps the row at this position of a list, scrolled to it first. */
    public void tapItem(String listId, int position) {
        View list = find(listId);
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).setSelection(position);
        } else {
            ((RecyclerView) list).scrollToPosition(position);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
            settle();
        } else {
            click(((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView);
        }
    }

    /** A finger held on the view: on the one in it or holding it that takes long presses; on a page, on its picture. */
    public void hold(String idName) {
        View v = longClickable(find(idName));
        for (View p = find(idName); v == null && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            v = p.isLongClickable() ? p : null;
        }
        if (v instanceof WebView) {
            // 网页没有画出来：手指下是页面的图片（图片地址的页，或内容里的第一张图）
            Matcher img = Pattern.compile("^(\\S+\\.(?:png|jpe?g|gif|webp))$|<img[^>]*src=\"([^\"]+)\"").matcher(((Web) Shadow.extract(v)).page());
            shadowOf((WebView) v).setHitTestResult(img.find() ? ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    img.group(1) != null ? img.group(1) : img.group(2)) : ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
            View.OnLongClickListener hold = shadowOf(v).getOnLongClickListener(); // WebView 的长按交给浏览器内核，这里没有
            if (hold != null) {
                hold.onLongClick(v);
            }
        } else if (v != null) {
            v.performLongClick();
        }
        settle();
    }

    private static View longClickable(View v) {
        if (v.getVisibility() != View.VISIBLE || v.isLongClickable() || !(v instanceof ViewGroup)) {
            return v.getVisibility() == View.VISIBLE && v.isLongClickable() ? v : null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = longClickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** A finger touching a point of the view (x, y in percent of its size), through its window. */
    public void touch(String idName, float x, float y) {
        drag(idName, x, y, idName, x, y);
    }

    /** A finger pressing at a point of one view, moving to a point of another and lifting there. */
    public void drag(String from, float x1, float y1, String to, float x2, float y2) {
        float[] a = point(from, x1, y1);
        float[] b = point(to, x2, y2);
        View root = find(from).getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        for (int i = 1; a != b && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, b[0], b[1], 0));
        settle();
    }

    private float[] point(String idName, float x, float y) {
        View v = find(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() * x / 100, at[1] + v.getHeight() * y / 100};
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** A finger swipe across the pager: pages > 0 to the next page (right to left), else back. */
    public void swipe(String idName, int pages) {
        ViewPager pager = (ViewPager) find(idName);
        int before = pager.getCurrentItem();
        Activity screen = top();
        float w = pager.getWidth() > 0 ? pager.getWidth() : 320;
        float from = pages > 0 ? w * 0.9f : w * 0.1f;
        float to = pages > 0 ? w * 0.1f : w * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
        settle();
        if (pager.getCurrentItem() == before && top() == screen) {
            pager.setCurrentItem(before + pages, false);
            settle();
        }
    }

    /** The BACK key, to the top window. */
    public void back() {
        Dialog dialog = dialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
        settle();
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            StringBuilder sb = new StringBuilder();
            words(toast.getView(), sb);
            texts.add(sb.length() > 0 ? sb.toString().trim() : (String) ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        return texts;
    }

    private static void words(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                words(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Wi-Fi connects or drops; the app hears it as the connectivity broadcast. */
    public void network(boolean on) {
        wifi(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).clearAllNetworks();
        if (on) {
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        }
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
    }

    /** Answers the screen's last permission request: every permission allowed, or all denied. */
    public boolean answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        ReflectionHelpers.setField(top(), "mHasCurrentPermissionsRequest", false); // 系统的权限框已关
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return true;
    }

    /** What the top window shows: one line a visible view, with its id, kind and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        View window = window();
        // 先画一遍：画的时候才写字的（测试的倒计时）这时写上
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
        print(window, 0, sb);
        return sb.toString();
    }

    /** A pager shows only its current page; other parents show all their children. */
    private static boolean onPage(ViewGroup parent, View child) {
        if (!(parent instanceof ViewPager) || parent.getWidth() == 0) {
            return true;
        }
        ViewPager pager = (ViewPager) parent;
        int width = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        return child.getLeft() == pager.getPaddingLeft() + pager.getCurrentItem() * (width + pager.getPageMargin());
    }

    private static void print(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
            id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
        }
        String text = "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = "\"" + ((TextView) v).getText() + "\"";
        } else if (v instanceof EditText) {
            text = "[" + ((EditText) v).getHint() + "]";
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            // 只靠图片显示的状态（角标、星星、蛋）印出图片的资源名，从服务器载入的印出文件名
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            Object glide = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            String file = glide instanceof Request && ((Request) glide).isComplete() // 请求印作 "...[model=地址, transcodeClass=..]"
                    ? " " + glide.toString().replaceAll(".*\\[model=(.*/)?|, transcodeClass=.*", "") : "";
            text = res > 0 ? "[图 " + v.getResources().getResourceEntryName(res) + "]" : "[图" + file + "]";
        } else if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            text = "[进度 " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax() + "]";
        } else if (v instanceof ProductProgressBar || v instanceof VerticalProgress) { // 应用自己画的进度条
            text = "[进度 " + ReflectionHelpers.getField(v, "progress") + "/" + ReflectionHelpers.getField(v, v instanceof VerticalProgress ? "max" : "maxProgress") + "]";
        } else if (v instanceof MyRatingBar) { // 评分的星
            text = "[星 " + ReflectionHelpers.getField(v, "star") + "/5]";
        } else if (v instanceof DatePickerView) {
            List<String> items = ReflectionHelpers.getField(v, "mDataList"); // 滚轮中间选中的一项
            text = items.isEmpty() ? "" : "[" + items.get(ReflectionHelpers.<Integer>getField(v, "mCurrentSelected")) + "]";
        } else if (v instanceof WebView) {
            text = "[页 " + ((Web) Shadow.extract(v)).shown() + "]";
        }
        int bg = v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
        if (bg > 0 && !(v.getBackground() instanceof ColorDrawable) && !(v.getBackground() instanceof RippleDrawable)) { // 颜色、按下的波纹不印
            text = (text + " [底 " + v.getResources().getResourceEntryName(bg) + "]").trim(); // 背景图：星星、对错、放大镜等
        }
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
            text += " (选中)";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id).append(v.getClass().getSimpleName()).append(' ').append(text).append('\n');
            depth++;
        }
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            AbsListView list = (AbsListView) v; // 列表的每一行，不只放得下的几行
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), depth, sb);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int w = g.getWidth();
            int h = g.getHeight();
            RecyclerView.LayoutManager rows = g instanceof RecyclerView ? ((RecyclerView) g).getLayoutManager() : null;
            if (rows != null && w > 0 && h > 0) {
                // 摆开每一行再印，印完放回原样
                g.measure(View.MeasureSpec.makeMeasureSpec(rows.canScrollHorizontally() ? 0 : w, rows.canScrollHorizontally() ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rows.canScrollHorizontally() ? h : 0, rows.canScrollHorizontally() ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
                g.layout(g.getLeft(), g.getTop(), g.getLeft() + g.getMeasuredWidth(), g.getTop() + g.getMeasuredHeight());
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) {
                    print(g.getChildAt(i), depth, sb);
                }
            }
            if (rows != null && w > 0 && h > 0) {
                g.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                g.layout(g.getLeft(), g.getTop(), g.getLeft() + w, g.getTop() + h);
            }
        }
    }

    /**
     * The phone's web view: a page that loads tells its address as its title to the chrome
     * client; the address, content or form it loaded is kept for printing.
     */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @RealObject
        private WebView web;
        public String address; // 载入或提交到的地址
        public String posted; // 提交的表单

        @Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (!url.startsWith("javascript:")) { // 页里跑的脚本，不换页
                address = url;
                posted = null;
                titled(url);
            }
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            address = url;
            posted = new String(postData, StandardCharsets.UTF_8);
            titled(url);
        }

        // 载入后报标题：这里不读网页，报它的地址，如手机上没有 <title> 的页
        private void titled(String title) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onReceivedTitle(web, title);
                }
            });
        }

        String page() {
            return address != null ? address : getLastLoadData() != null ? getLastLoadData().data : "";
        }

        /** The address (and the form posted), or the content's words and pictures. */
        String shown() {
            if (address != null) {
                return address + (posted == null ? "" : " POST " + android.net.Uri.decode(posted.replace('+', ' ')));
            }
            return page().replaceAll("(?s)<script.*?</script>", "").replaceAll("<img[^>]*src=\"(?:[^\"]*/)?([^\"/]*)\"[^>]*>", "[图 $1]")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }

    /** Opens a web link the way the browser hands it over: to the screen whose filter takes it. */
    public Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        open(intent.setClassName(info.packageName, info.name), -1);
        settle();
        return top();
    }

    /**
     * The system starts a screen with this intent, as a tapped notification does. The screens it
     * starts at once open in the order started (settle takes the latest first).
     */
    public Activity startWith(Intent intent) {
        open(intent, -1);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult n; (n = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            shadowOf(top()).getNextStartedActivity();
            started.add(0, n);
        }
        for (ShadowActivity.IntentForResult n : started) {
            open(n.intent, n.requestCode);
        }
        settle();
        return top();
    }
}
