/*
 * Runs the app interactively from its splash screen under Robolectric. It reads commands from
 * standard input, turns each into a call on a Device, lets 300 ms of app time pass, and prints the
 * screen and any toasts. Setup comes first: a paused choreographer with a fixed frame delay, media
 * that finishes after 200 ms, and an optional installed version from the app.version system
 * property. The loop ends on quit, at end of input, or when no activity is left on top; a
 * RuntimeException from one command is printed and the loop goes on.
 */
package com.example.eastsound;

import android.content.Intent;

import com.example.eastsound.ui.activity.MipushTestActivity;
import com.example.eastsound.ui.activity.SplashFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the app from its launcher under Robolectric, driven by a person at the terminal.
 * Not a test (surefire does not pick it up); build/start.sh runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    /**
     * Unknown verbs print this help line and skip the screen redraw.
     */
    private static final String HELP = "命令: show | tap ID | item LIST N | type ID TEXT | swipe ID N | back"
            + " | wait MS | allow | deny | hold ID | touch ID X Y | drag ID X Y ID X Y | mic DB | link URL | push BODY"
            + " | net on|off | quit  (ID 也可是 ID:N 第 N 个或显示的文字; X Y 为百分比)";

    @Test
    public void run() throws Exception {
        // 画面每 16 毫秒按钟点出一帧：动画随等待的时间走，不推着钟往前跑，转个不停的也不卡住
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Device.FRAME);
        // 手机的喇叭：每个声音放 200 毫秒后放完
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // 手机上装的版本（VERSION=1.1.0 build/start.sh：已更新到服务器给的新版）
        String version = System.getProperty("app.version", "");
        // The property defaults to empty, which keeps the package's own versionName. Any other
        // value replaces it before the first activity starts, so the update check sees it.
        if (!version.isEmpty()) {
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
        }
        Device device = new Device();
        device.start(SplashFirstActivity.class);
        // The 500 ms wait lets the splash screen come up before the first print.
        device.waitFor(500);
        System.out.println(HELP);
        System.out.print(device.screen());
        device.toasts().forEach(t -> System.out.println("[提示] " + t));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // There are two splits. w keeps at most three fields, so free text stays whole in
            // w[2]: "type et_name 小 明" gives w[2] = "小 明". a splits on every space and supplies
            // the numeric arguments of touch and drag.
            String[] w = line.trim().split("\\s+", 3);
            String[] a = line.trim().split("\\s+");
            try {
                // A blank line gives w[0] = "", which falls into the show case and just redraws.
                switch (w[0]) {
                    case "quit":
                        return;
                    case "tap":
                        device.tap(w[1]);
                        break;
                    case "item":
                        device.tapItem(w[1], Integer.parseInt(w[2]));
                        break;
                    case "type":
                        device.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "swipe":
                        device.swipe(w[1], Integer.parseInt(w[2]));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.waitFor(Long.parseLong(w[1]));
                        break;
                    case "allow":
                    case "deny":
                        // answerPermissions returns false when no permission request is waiting.
                        if (!device.answerPermissions(w[0].equals("allow"))) {
                            System.out.println("没有待答的权限请求");
                        }
                        break;
                    case "hold": // 长按
                        device.hold(w[1]);
                        break;
                    case "touch":
                        device.touch(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]));
                        break;
                    case "drag":
                        device.drag(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), a[4], Float.parseFloat(a[5]), Float.parseFloat(a[6]));
                        break;
                    case "mic": // 对着话筒的声音，分贝（0 为安静）
                        double db = Double.parseDouble(w[1]);
                        // Decibels become a linear amplitude, rounded from 10^(db/20): mic 40
                        // gives 100 and mic 60 gives 1000, while zero or below gives 0. The result
                        // is stored in the static Microphone.amplitude.
                        Microphone.amplitude = db <= 0 ? 0 : (int) Math.round(Math.pow(10, db / 20));
                        break;
                    case "link":
                        device.openLink(w[1]);
                        break;
                    case "push": // 点推送通知
                        // The body is everything after the word push, cut from the trimmed line
                        // rather than taken from w, so a JSON body keeps all of its spaces.
                        device.startWith(new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class).putExtra("body", line.trim().substring(4).trim()));
                        break;
                    case "net":
                        device.network(w[1].equals("on"));
                        break;
                    case "show":
                    case "":
                        break;
                    default:
                        System.out.println(HELP);
                        // continue skips the 300 ms wait and the redraw, because nothing was done.
                        continue;
                }
                device.waitFor(300);
                // A null top after the wait means the last activity has finished, for example
                // after back on the home screen.
                if (device.top() == null) {
                    System.out.println("应用已退出");
                    return;
                }
                System.out.print(device.screen());
                device.toasts().forEach(t -> System.out.println("[提示] " + t));
            } catch (RuntimeException e) {
                System.out.println("出错: " + e);
            }
        }
    }
}
