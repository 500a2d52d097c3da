package com.example.eastsound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part, under Robolectric: it keeps the stack of screens the app starts, hands back
 * their results, answers permission requests, and finds, taps and types into views by id name.
 * The start command (Phone) and the tests drive the app through it.
 */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    public Activity start(Class<? extends Activity> launcher) {
        // 本机以 Wi-Fi 联网
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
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
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // 手机的钟也在走：到点的延时消息（Handler.postDelayed 等）这时才跑
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            settle();
        } while (System.currentTimeMillis() < end);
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
        if (resumeBelow && index > 0 && index == stack.size()) {
            Activity below = stack.get(index - 1).get();
            if (requestCode >= 0) {
                shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            stack.get(index - 1).resume();
        }
    }

    /** The window a person sees on top: a popup, a dialog or the screen. */
    public View window() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The view with this id name in the top window (the screen when the window lacks it). */
    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.example.eastsound");
        View v = id == 0 ? null : shown(window(), id);
        if (v == null && id != 0) {
            v = shown(top().getWindow().getDecorView(), id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!onPage(g, g.getChildAt(i))) {
                    continue;
                }
                View f = shown(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void tap(String idName) {
        find(idName).performClick();
        settle();
    }

    /** Taps the row at this position of a list. */
    public void tapItem(String listId, int position) {
        RecyclerView list = (RecyclerView) find(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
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

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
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
        print(window(), 0, sb);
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
            text = "[图]";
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
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) {
                    print(g.getChildAt(i), depth, sb);
                }
            }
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
