/*
 * Stands in for the phone under Robolectric. It keeps its own stack of ActivityControllers, each
 * with the request code its screen was started with, runs the main looper, and turns screens
 * started or finished by the app into pushes and pops. Actions find a view by id name through
 * find, which searches the top window, the unlaid rows of lists and then the screen beneath. They
 * act through clicks, touch events or setText, then call settle so queued work and screen changes
 * land before the next call. waitFor and waitUntil also move the looper clock along with wall
 * time. A permission request waits for answerPermissions, and screen prints the visible tree.
 */
package com.example.eastsound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.WindowManagerGlobal;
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
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map;
import java.util.Objects;

/**
 * The phone's part, under Robolectric: it keeps the stack of screens the app starts, hands back
 * their results, answers permission requests, and finds, taps and types into views by id name.
 * The start command (Phone) and the tests drive the app through it.
 */
public class Device {
    /**
     * stack and requestCodes are parallel lists. Entry i of requestCodes belongs to screen i and
     * is -1 when that screen was started without a result. open and close add and remove at the
     * same index.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Activity asking; // 权限框等着回答的界面和它的请求
    /**
     * open sets this for a permission intent and answerPermissions clears it; null means no box is
     * waiting.
     */
    private ShadowActivity.PermissionsRequest asked;
    /**
     * This counts the application's shown toasts that toasts() has already returned.
     */
    private int toastsSeen;
    /**
     * One frame's time. waitFor sleeps this long per pass, and settle idles this long when a frame
     * is pending.
     */
    static final Duration FRAME = Duration.ofMillis(16);

    public Activity start(Class<? extends Activity> launcher) {
        wifi(true); // 本机以 Wi-Fi 联网
        // 手机报告本应用在前台
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // The process is reported as foreground, so code that asks ActivityManager for running
        // processes finds the app in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // 注册时就收到当前的网络
        // -1 marks the launcher as started without a result.
        open(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        return top();
    }

    public Activity top() {
        // This is null when the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets queued work run, follows started and finished screens until nothing changes; screens
     * started at once open in the order started.
     */
    public void settle() {
        // Rounds are capped at 50 so screens that keep starting or finishing each other cannot
        // loop forever. A round that changes nothing returns early.
        for (int round = 0; round < 50; round++) {
            // This reads the Choreographer's private flag. idle() runs only what is due now, so a
            // pending frame needs the clock moved by one frame before layout and drawing run.
            if (ReflectionHelpers.<Boolean>getField(Choreographer.getInstance(), "mFrameScheduled")) {
                shadowOf(Looper.getMainLooper()).idleFor(FRAME); // 等着的一帧：布局、绘制跟上
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity top = top();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>(); // 取出时最新的在前
            // The for-result queue gives the newest start first, and the plain queue is popped
            // alongside it so the two stay in step. Inserting each at the front restores start
            // order: A then B is taken as B, A and kept as A, B.
            for (ShadowActivity.IntentForResult n; top != null && (n = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                shadowOf(top).getNextStartedActivity();
                started.add(0, n);
            }
            for (ShadowActivity.IntentForResult n : started) {
                open(n.intent, n.requestCode);
                changed = true;
            }
            // The scan runs from the top down, so removing index i does not shift the entries
            // still to check.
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
        } while (System.currentTimeMillis() < start + millis || SystemClock.uptimeMillis() < clock + millis); // 钟也走完等的时间
    }

    /** Waits until the condition holds, at most the given time; tells whether it held. */
    public boolean waitUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any waiting, so a condition that already holds returns
        // at once without settling. Each failed check waits 20 ms.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The caller decides what a timeout means; most wrap this in assertTrue.
                return false;
            }
            waitFor(20);
        }
        return true;
    }

    private void open(Intent intent, int requestCode) {
        // The permission box is not a screen, so nothing is pushed. The request is kept for
        // answerPermissions.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // 系统的权限框：等着 allow/deny 回答请求的界面（正等着回答的那个界面）
            asking = top();
            // The last screen in the stack with the framework's pending-request flag wins. Without
            // any, the top screen is used.
            for (ActivityController<? extends Activity> c : stack) {
                asking = ReflectionHelpers.<Boolean>getField(c.get(), "mHasCurrentPermissionsRequest") ? c.get() : asking;
            }
            asked = new ShadowActivity.PermissionsRequest(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES), requestCode);
            System.out.println("[权限] " + String.join(" ", asked.requestedPermissions) + " 等待 allow/deny");
            return;
        }
        Class<? extends Activity> cls;
        try {
            // An intent with no component, or naming a class not on the classpath, throws here and
            // is only printed.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            // 系统界面（相册、浏览器、应用市场、安装）不在本机：印出要打开什么
            System.out.println(("[外部] " + intent.getAction() + " " + Objects.toString(intent.getData(), "") + " " + Objects.toString(intent.getType(), "")).trim());
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK closes every screen without resuming one below or handing back results.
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
        // Single-top applies when the flag is set or the manifest's launch mode says so, and only
        // when the top screen is of the same class.
        if (!stack.isEmpty() && top().getClass() == cls && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || intent.resolveActivityInfo(top().getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            stack.get(stack.size() - 1).newIntent(intent); // singleTop：顶上已是它，不再开一个
            return;
        }
        if (!stack.isEmpty()) {
            // The screen below is only paused, not stopped, when another is pushed over it.
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        // The request code goes in at the same index as the new controller.
        requestCodes.add(requestCode);
    }

    private void close(int index, boolean resumeBelow) {
        // Both entries are removed first, so index - 1 below is the screen that was directly under
        // the closed one.
        ActivityController<? extends Activity> c = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity a = c.get();
        // A screen that has already destroyed itself is not taken through the lifecycle again.
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        // The result goes only to a screen that started this one for a result, meaning a request
        // code of 0 or more.
        if (resumeBelow && index > 0 && requestCode >= 0) {
            // 结果交给启动它的界面，哪怕它上面还站着别的界面
            shadowOf(stack.get(index - 1).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        // The screen below is resumed only when the closed one was on top, that is, when index
        // equals the new size. Removing from the middle leaves the top as it is.
        if (resumeBelow && index > 0 && index == stack.size()) {
            stack.get(index - 1).resume();
        }
    }

    /**
     * The window a person sees on top: the newest pop-up or dialog shown over the top screen (a
     * screen started over a dialog covers it), else the screen.
     */
    public View window() {
        // This is WindowManagerGlobal's private list of root views with the newest last, so
        // walking from the end finds the newest window first.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            Context c = windows.get(i).getContext();
            // Context wrappers, such as a dialog's themed context, are peeled off to reach the
            // owning activity. Windows belonging to other screens are skipped.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == top() && windows.get(i).getVisibility() == View.VISIBLE) {
                return windows.get(i);
            }
        }
        return top().getWindow().getDecorView();
    }

    /**
     * The view with this id name in the top window (the screen when the window lacks it);
     * "name:N" is the Nth (from 0) shown view with it as printed, and a name that is no id is a
     * text shown.
     */
    public View find(String idName) {
        int n = 0;
        // Example: "list:2" gives n = 2 and the name "list". colon > 0 means a leading colon, or a
        // suffix that is not all digits, stays part of the name.
        int colon = idName.lastIndexOf(':');
        if (colon > 0 && idName.substring(colon + 1).matches("\\d+")) {
            n = Integer.parseInt(idName.substring(colon + 1));
            idName = idName.substring(0, colon);
        }
        // getIdentifier gives 0 for a name that is no id, and shown then matches on exact text.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.example.eastsound");
        List<View> found = new ArrayList<>();
        shown(window(), id, idName, found);
        // With fewer than n + 1 shown matches, scrolledTo also looks in list rows that are not
        // laid out.
        View v = found.size() > n ? found.get(n) : scrolledTo(window(), id, idName, n);
        if (v == null) {
            found.clear();
            // The last resort is the screen's own view tree, for a view under a dialog; reach
            // refuses such a view for a tap.
            shown(top().getWindow().getDecorView(), id, idName, found);
            v = found.size() > n ? found.get(n) : null;
        }
        if (v == null) {
            // Callers catch this exception type to mean that the view is not there yet.
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    /**
     * The Nth view as print shows it, every list's rows laid out whole; a row past the list's own
     * size is scrolled into view and the view taken from it there.
     */
    private View scrolledTo(View root, int id, String text, int n) {
        Map<RecyclerView, int[]> sizes = new LinkedHashMap<>();
        // sizes gets each list that spread laid out whole, with its old size, in the order spread
        // visited them.
        spread(root, sizes);
        if (sizes.isEmpty()) {
            // With no list spread, every row is already laid out.
            return null; // 每一行都已摆着
        }
        List<View> found = new ArrayList<>();
        shown(root, id, text, found);
        View v = found.size() > n ? found.get(n) : null;
        View row = v;
        // This climbs to the row, the ancestor whose parent is a RecyclerView. A view outside any
        // list leaves list null.
        while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = row != null && row.getParent() instanceof RecyclerView ? (RecyclerView) row.getParent() : null;
        int position = list == null ? -1 : list.getChildAdapterPosition(row);
        found.clear();
        if (list != null) {
            shown(row, id, text, found);
        }
        // k is the match's index within its own row, so the same view can be picked again from the
        // rebound row after scrolling.
        int k = found.indexOf(v);
        List<RecyclerView> lists = new ArrayList<>(sizes.keySet());
        // Lists are put back in the reverse of the order in which spread laid them out.
        Collections.reverse(lists);
        for (RecyclerView g : lists) { // 放回原样
            int[] size = sizes.get(g);
            g.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
            g.layout(g.getLeft(), g.getTop(), g.getLeft() + size[0], g.getTop() + size[1]);
        }
        // A row still attached after the lists are restored is returned as it is. Otherwise the
        // list scrolls to the row's position and the view is taken again from there.
        if (list == null || row.getParent() == list) {
            return v;
        }
        list.scrollToPosition(position);
        settle();
        found.clear();
        shown(list.findViewHolderForAdapterPosition(position).itemView, id, text, found);
        return found.get(k);
    }

    /** Lays each shown RecyclerView lacking rows out whole, as print does; keeps its own size. */
    private static void spread(View v, Map<RecyclerView, int[]> sizes) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        RecyclerView.Adapter<?> rows = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
        // Only lists with fewer attached children than items, with a layout manager and a real
        // size, are spread.
        if (rows != null && ((RecyclerView) v).getChildCount() < rows.getItemCount() && ((RecyclerView) v).getLayoutManager() != null
                && v.getWidth() > 0 && v.getHeight() > 0) {
            // A horizontal list is measured unbounded in width and exact in height, a vertical one
            // the other way round, so every row fits. Example: a vertical list 720 by 400 with 30
            // rows gets width EXACTLY 720 and height UNSPECIFIED.
            boolean across = ((RecyclerView) v).getLayoutManager().canScrollHorizontally();
            ((RecyclerView) v).setItemViewCacheSize(rows.getItemCount()); // 放回时收起的行留着原样，再摆开不重新绑定
            sizes.put((RecyclerView) v, new int[]{v.getWidth(), v.getHeight()});
            v.measure(View.MeasureSpec.makeMeasureSpec(across ? 0 : v.getWidth(), across ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(across ? v.getHeight() : 0, across ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + v.getMeasuredWidth(), v.getTop() + v.getMeasuredHeight());
        }
        // The walk goes only into children on a pager's current page.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (onPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) {
                spread(((ViewGroup) v).getChildAt(i), sizes);
            }
        }
    }

    private static void shown(View v, int id, String text, List<View> found) {
        // An invisible view hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A non-zero id matches by id. A zero id means the name is not an id, and the text must be
        // equal in full.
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

    /** Taps the view, else a link (ClickableSpan) with this text inside a shown text. */
    public void tap(String idName) {
        // Links are tried only when find or reach throws. The original exception is rethrown when
        // no link matches either.
        try {
            click(reach(idName));
        } catch (IllegalArgumentException e) {
            if (!link(window(), idName)) {
                throw e;
            }
            settle();
        }
    }

    /** The view as a finger reaches it: not under a dialog or pop-up. */
    private View reach(String idName) {
        View v = find(idName);
        // A view whose root is not the top window lies under a dialog or pop-up. It is refused
        // like a missing view, and tap then tries the links in the top window.
        if (v.getRootView() != window()) {
            throw new IllegalArgumentException("under the window on top: " + idName);
        }
        return v;
    }

    private static boolean link(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                // The span's own text only has to contain the name. The first span in tree order
                // that matches is clicked.
                if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(text)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (onPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i)) && link(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger's tap: on the view, or the clickable parent holding it (a list's row goes to the
     * list's item click), else its clickable child; nothing when that is not enabled.
     */
    private void click(View v) {
        View t = v;
        // This climbs to the first clickable ancestor but stops below a RecyclerView, so a tap
        // never goes to the list itself. An AdapterView parent makes the row an item click
        // instead.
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
        // With no clickable ancestor, the first clickable descendant on the current page takes the
        // tap.
        t = t != null ? t : clickable(v);
        // A disabled target gets no click, but settle still runs.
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
        View list = reach(listId);
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).setSelection(position);
        } else {
            ((RecyclerView) list).scrollToPosition(position);
        }
        // The list is forced to 720 by at most 4000 at 0,0 so the row it scrolled to is attached,
        // whatever its real position on the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            // An AdapterView's child index is the position minus the first visible position.
            rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
            settle();
        } else {
            click(((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView);
        }
    }

    /** A finger held on the view: on the one in it or holding it that takes long presses; on a page, on its picture. */
    public void hold(String idName) {
        View v = longClickable(reach(idName));
        // When nothing at or under the view takes long presses, this climbs its ancestors.
        for (View p = reach(idName); v == null && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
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
            // A view that is not a web view gets the ordinary long click.
            v.performLongClick();
        }
        settle();
    }

    private static View longClickable(View v) {
        if (v.getVisibility() != View.VISIBLE || v.isLongClickable() || !(v instanceof ViewGroup)) {
            // This returns the first visible long-clickable view in depth-first order, or null.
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
        View root = reach(from).getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // Ten MOVE events 20 ms apart follow a straight line from a to b. Example: from (0,0) to
        // (100,50), the third move is at (30,15).
        for (int i = 1; a != b && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
        // The lift is at t + 220 ms, 20 ms after the last move. The events go through the window's
        // root, so normal dispatch picks the view under the finger.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, b[0], b[1], 0));
        settle();
    }

    private float[] point(String idName, float x, float y) {
        View v = find(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // x and y are percentages of the view's size, in window coordinates. Example: x = 50 on a
        // view 200 wide at 10 gives 10 + 100 = 110.
        return new float[]{at[0] + v.getWidth() * x / 100, at[1] + v.getHeight() * y / 100};
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** A finger swipe across the pager: pages > 0 to the next page (right to left), else back. */
    public void swipe(String idName, int pages) {
        ViewPager pager = (ViewPager) reach(idName);
        int before = pager.getCurrentItem();
        Activity screen = top();
        // 320 stands in for the width while the pager has not been laid out.
        float w = pager.getWidth() > 0 ? pager.getWidth() : 320;
        // Forward goes from 90% of the width to 10%. With w = 320 that is 288 down to 32; going
        // back reverses it.
        float from = pages > 0 ? w * 0.9f : w * 0.1f;
        float to = pages > 0 ? w * 0.1f : w * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
        settle();
        // When the gesture changed neither the page nor the screen, the page is set directly
        // without animation.
        if (pager.getCurrentItem() == before && top() == screen) {
            pager.setCurrentItem(before + pages, false);
            settle();
        }
    }

    /** The BACK key, to the top window: a pop-up closes, a dialog or the screen takes the key. */
    public void back() {
        View w = window();
        // A PopupWindow's root view is its inner PopupDecorView, and this$0 is the PopupWindow
        // that owns it.
        if (w.getClass().getSimpleName().equals("PopupDecorView")) {
            ReflectionHelpers.<PopupWindow>getField(w, "this$0").dismiss();
        } else {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        // toastsSeen moves forward here, so each toast is returned only once.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            StringBuilder sb = new StringBuilder();
            words(toast.getView(), sb);
            // A toast's view gives its texts joined by spaces; without them, the shadow's own text
            // field is used.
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
        // The broadcast is sticky, so receivers registered later also get the current state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private static void wifi(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Clearing first leaves at most the one Wi-Fi network listed.
        shadowOf(cm).clearAllNetworks();
        if (on) {
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        }
        // A null active network means the phone is offline.
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
    }

    /** Answers the request the permission box waits on: every permission allowed, or all denied. */
    public boolean answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = asked;
        Activity a = asking;
        // Returns false without answering when no box is waiting or the screen that asked is gone.
        if (request == null || a.isDestroyed()) {
            return false;
        }
        // The request is cleared before the callback, so a new request made inside it can be kept.
        asked = null;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false); // 系统的权限框已关
        // The result is delivered straight to the screen, the way the framework delivers it when
        // the box closes.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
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
        // Any parent other than a laid-out pager shows every child.
        if (!(parent instanceof ViewPager) || parent.getWidth() == 0) {
            return true;
        }
        ViewPager pager = (ViewPager) parent;
        int width = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // A child is the current page when its left edge equals the padding plus current × (width
        // + margin). Example: width 720, no padding, margin 20 and current page 2 gives 1480.
        return child.getLeft() == pager.getPaddingLeft() + pager.getCurrentItem() * (width + pager.getPageMargin());
    }

    private static void print(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only ids from the app's package, with top byte 0x7f, are named; framework ids print
        // without a name.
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
        // A background drawable not inflated from a resource gives no id here, so it is not
        // printed.
        int bg = v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
        if (bg > 0 && !(v.getBackground() instanceof ColorDrawable) && !(v.getBackground() instanceof RippleDrawable)) { // 颜色、按下的波纹不印
            text = (text + " [底 " + v.getResources().getResourceEntryName(bg) + "]").trim(); // 背景图：星星、对错、放大镜等
        }
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
            text += " (选中)";
        }
        // A view with neither id nor text is not printed and adds no indent, so its children keep
        // the parent's depth.
        if (!id.isEmpty() || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id).append(v.getClass().getSimpleName()).append(' ').append(text).append('\n');
            depth++;
        }
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            AbsListView list = (AbsListView) v; // 列表的每一行，不只放得下的几行
            // Every adapter item is built fresh through getView with no convertView, not only the
            // rows that fit on the screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), depth, sb);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int w = g.getWidth();
            int h = g.getHeight();
            RecyclerView.LayoutManager rows = g instanceof RecyclerView ? ((RecyclerView) g).getLayoutManager() : null;
            // Horizontal lists get an unbounded width and vertical ones an unbounded height, the
            // same as spread.
            if (rows != null && w > 0 && h > 0) {
                // 摆开每一行再印，印完放回原样；收起的行留着原样，再摆开不重新绑定
                ((RecyclerView) g).setItemViewCacheSize(rows.getItemCount());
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
                // The list is measured back to its exact old size, so the print leaves the layout
                // as it was.
                g.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                g.layout(g.getLeft(), g.getTop(), g.getLeft() + w, g.getTop() + h);
            }
        }
    }

    /**
     * The phone's web view: a page that loads tells its address as its title and its progress to
     * the chrome client, and its end to the web view client; the address, content or form it
     * loaded is kept for printing.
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
                loaded(url);
            }
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // A post replaces both the address and the form kept for printing.
            address = url;
            posted = new String(postData, StandardCharsets.UTF_8);
            loaded(url);
        }

        // 载入后报标题、进度到 100 和页载完：这里不读网页，标题报它的地址，如手机上没有 <title> 的页
        private void loaded(String url) {
            // The callbacks are posted to the main looper, so they run on the next settle or idle,
            // after loadUrl or postUrl has returned.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onReceivedTitle(web, url);
                    getWebChromeClient().onProgressChanged(web, 100);
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(web, url);
                }
            });
        }

        String page() {
            // The page is the address loaded, else the data of the last loadDataWithBaseURL, else
            // empty.
            return address != null ? address : getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data : "";
        }

        /** The address (and the form posted), or the content's words and pictures. */
        String shown() {
            if (address != null) {
                // The form is URL-decoded with '+' read as a space.
                return address + (posted == null ? "" : " POST " + android.net.Uri.decode(posted.replace('+', ' ')));
            }
            // Scripts are dropped, each image becomes "[图 file]", the remaining tags become
            // spaces, and runs of whitespace collapse to one.
            return page().replaceAll("(?s)<script.*?</script>", "").replaceAll("<img[^>]*src=\"(?:[^\"]*/)?([^\"/]*)\"[^>]*>", "[图 $1]")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }

    /** Opens a web link the way the browser hands it over: to the screen whose filter takes it. */
    public Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager picks the screen whose intent filter accepts a browsable VIEW of
        // this address.
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The screen is started without a result, like the launcher in start.
        open(intent.setClassName(info.packageName, info.name), -1);
        settle();
        return top();
    }

    /** The system starts a screen with this intent, as a tapped notification does. */
    public Activity startWith(Intent intent) {
        // The intent opens through the same path as screens the app starts, so its flags and
        // launch mode apply.
        open(intent, -1);
        settle();
        return top();
    }
}
