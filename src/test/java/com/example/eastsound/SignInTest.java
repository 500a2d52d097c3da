/*
 * Covers WeChat sign-in, password reset, and the get-code button on the screens that show it. The
 * first test signs in with WeChat twice. The first time leads to phone binding and then profile
 * completion; after the stored user is cleared, the second attempt goes straight home.
 * assertLabelled checks that the get-code button has the resource label and a background.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.BindPhoneActivity;
import com.example.eastsound.ui.activity.ForgetPasswordActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.WelcomeActivity;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with WeChat, resetting a forgotten password, and the get-code button those screens show. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Test
    public void weixinSignInBindsAPhoneOnFirstUseThenSignsStraightIn() {
        device.start(LoginActivity.class);
        device.tap("im_weixin_login");
        // 这个微信还没有账号：先绑手机
        assertTrue(device.waitUntil(() -> device.top() instanceof BindPhoneActivity, 5000));
        assertLabelled("tv_get_vercode");
        device.type("et_phone_num", "13790000061");
        // The code for this number comes from smsCode and is typed before next is tapped; no
        // request tap happens in this flow.
        device.type("et_vcode", smsCode("13790000061"));
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));
        // The bound number becomes the stored user's mobile.
        assertEquals("13790000061", UserUtils.getUserBean().getMobile());

        // 登出后再用同一个微信登录：直接进首页
        SharedPreferencesUtil.getInstance().put("user", "");
        device.start(LoginActivity.class);
        device.tap("im_weixin_login");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));
        assertEquals("13790000061", UserUtils.getUserBean().getMobile());
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        register("13790000062");
        device.start(LoginActivity.class);
        device.tap("tv_forget_psd");
        assertTrue(device.top() instanceof ForgetPasswordActivity);
        assertLabelled("tv_get_vercode");
        device.type("et_phone_num", "13790000062");
        device.type("et_vcode", smsCode("13790000062"));
        device.type("et_new_password", "abc123");
        device.type("et_password_again", "abc123");
        device.tap("tv_next");
        String done = device.top().getString(R.string.txt_modify_password_success);
        // The reset counts as done only when the login screen is back on top and the success toast
        // text has appeared.
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity && done.equals(toast()), 5000));
    }

    @Test
    public void loginScreenShowsTheGetCodeButtonWhereItOpens() {
        device.start(WelcomeActivity.class);
        device.tap("tv_regist"); // 直接打开在注册页
        assertLabelled("tv_get_vercode");
        // Restarts the welcome screen so the second check begins from the same place as the first.
        device.start(WelcomeActivity.class);
        device.tap("tv_login");
        device.tap("tv_change_login_type"); // 验证码登录
        assertLabelled("tv_get_vercode");
    }

    private void assertLabelled(String id) {
        TextView button = (TextView) device.find(id);
        assertEquals(device.top().getString(R.string.txt_get_ver_code), button.getText().toString());
        // A non-null background is required along with the label, so a button with the right text
        // but no background fails.
        assertNotNull(button.getBackground());
    }
}
