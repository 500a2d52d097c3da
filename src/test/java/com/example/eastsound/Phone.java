package com.example.eastsound;

import com.example.eastsound.ui.activity.SplashFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the app from its launcher under Robolectric, driven by a person at the terminal.
 * Not a test (surefire does not pick it up); build/start.sh runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private static final String HELP = "命令: show | tap ID | item LIST N | type ID TEXT | swipe ID N | back"
            + " | wait MS | allow | deny | quit";

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.start(SplashFirstActivity.class);
        device.waitFor(500);
        System.out.println(HELP);
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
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
                        if (!device.answerPermissions(w[0].equals("allow"))) {
                            System.out.println("没有待答的权限请求");
                        }
                        break;
                    case "show":
                    case "":
                        break;
                    default:
                        System.out.println(HELP);
                        continue;
                }
                device.waitFor(300);
                if (device.top() == null) {
                    System.out.println("应用已退出");
                    return;
                }
                System.out.print(device.screen());
            } catch (RuntimeException e) {
                System.out.println("出错: " + e);
            }
        }
    }
}
