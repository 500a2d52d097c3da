/*
 * Drives one logout from the main screen through the settings screen's confirm dialog. It then
 * checks the stored login state, and that the welcome screen's login button leads to a login
 * screen with nothing left beneath it.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SettingActivity;
import com.example.eastsound.ui.activity.WelcomeActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: log out from the settings; the welcome screen leads back to login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndOpensTheWelcomeScreen() {
        register("13780000011");
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("rl_setting");
        assertTrue(device.top() instanceof SettingActivity);
        device.tap("tv_logout");
        assertEquals("确定要退出登录吗？", ((TextView) device.find("tv_content")).getText().toString());
        device.tap("tv_confirm");
        // The move to the welcome screen is awaited for up to 5000 ms rather than asserted at
        // once, and the login flag is checked only after it.
        assertTrue(device.waitUntil(() -> device.top() instanceof WelcomeActivity, 5000));
        assertFalse(UserUtils.isLogin());
        device.tap("tv_login");
        assertTrue(device.top() instanceof LoginActivity);
        // 返回键回不到登录后的界面：登录页下面什么也没有
        device.back();
        // device.top() returning null after back shows that the login screen was the only activity
        // left.
        assertEquals(null, device.top());
    }
}
