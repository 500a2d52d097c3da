/*
 * Registers a user, cancels the account from the settings, and checks that the same number then
 * registers again as a new user with a different id. Cancelling without agreeing to the protocol
 * must be refused with a toast. Once agreed, a confirm box leads back to the login screen, signed
 * out.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.eastsound.ui.activity.AccountCancelActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 55: cancel the account; its number can then register again. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest extends AppTest {

    @Test
    public void cancelledAccountsNumberRegistersAgain() {
        register("13780000055");
        // The old id is kept so the end of the test can show that registering again made a new
        // user rather than bringing back the old one.
        String oldId = UserUtils.getUserBean().getUser_id();
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("rl_setting");
        device.tap("rl_account_cancellation");
        assertTrue(device.top() instanceof AccountCancelActivity);
        // 不同意注销协议不能注销
        device.tap("tv_click_cancellation");
        assertEquals(device.top().getString(R.string.txt_please_agree_protocol), toast());
        device.tap("im_agree");
        device.tap("tv_click_cancellation");
        // tv_confirm only has to exist in some window for this wait to end.
        assertTrue(device.waitUntil(() -> shown("tv_confirm"), 5000)); // 没绑老师：确认注销
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 5000));
        assertEquals(device.top().getString(R.string.txt_cancel_account_success), toast());
        assertFalse(UserUtils.isLogin());

        // 注销的号码能在注册页重新注册，成为新用户
        device.type("et_phone_num", "13780000055");
        device.type("et_vcode", smsCode("13780000055"));
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));
        assertEquals("13780000055", UserUtils.getUserBean().getMobile());
        // A different id is what shows the cancelled user was not restored.
        assertNotEquals(oldId, UserUtils.getUserBean().getUser_id());
    }

    private boolean shown(String id) {
        try {
            // find never returns null; it throws IllegalArgumentException when neither the top
            // window nor the screen has the view, and that becomes false here.
            return device.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
