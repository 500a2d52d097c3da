/*
 * Changes a registered user's password from the settings. It checks that the app signs out to the
 * login screen with a success toast, then logs in with the new password and reaches the home
 * screen as the same number.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ModifyPasswordActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 53: change the password in the settings, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {

    @Test
    public void changedPasswordSignsOutAndThenLogsIn() {
        register("13780000053");
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("rl_setting");
        device.tap("rl_modify_password");
        assertTrue(device.top() instanceof ModifyPasswordActivity);
        // The form takes the phone number together with the new password typed twice.
        device.type("et_phone_num", "13780000053");
        device.type("et_new_password", "new123");
        device.type("et_re_password", "new123");
        device.tap("tv_finish");
        // 改好后登出，回到密码登录
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 5000));
        assertEquals(device.top().getString(R.string.txt_modify_password_success), toast());
        assertFalse(UserUtils.isLogin());

        device.type("et_phone_num", "13780000053");
        device.type("et_psd", "new123");
        // The login screen's password field is used here, not an SMS code.
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));
        // The user bean now holds the number that was just logged in with.
        assertEquals("13780000053", UserUtils.getUserBean().getMobile());
        putOffUpdate(); // 首页按这个用户载入完（请求不留给下一个测试）
        assertTrue(device.top() instanceof MainNewActivity);
    }
}
