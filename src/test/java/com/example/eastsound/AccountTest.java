/*
 * Drives the registration, login and forgotten-password screens through the inherited device and
 * stub server. Results are read from toasts, from the top activity and from the SMS codes the
 * server records. Each test registers its own mobile number, so no two tests share an account; the
 * last test uses a number the server will not send to.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.ForgetPasswordActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering and logging in, by SMS code and by password, against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Test
    public void registerWithSmsCodeSignsTheNewUserIn() {
        // register leaves the app signed in, so the stored user and the login flag are checked
        // straight after.
        register("13800000001");
        assertEquals("13800000001", UserUtils.getUserBean().getMobile());
        assertTrue(UserUtils.isLogin());

        // 已注册的号码收不到注册验证码，提示去登录
        device.start(LoginActivity.class);
        device.tap("rl_regist");
        device.type("et_phone_num", "13800000001");
        device.tap("tv_get_vercode");
        String registered = device.top().getString(R.string.txt_register_please_login);
        // The wait's result is ignored and the toast is asserted on its own, so a failure reports
        // the toast that was actually shown.
        device.waitUntil(() -> registered.equals(toast()), 5000);
        assertEquals(registered, toast());
        // The server recorded no code for this number, so asking again for an existing account
        // sends nothing.
        assertEquals(null, server.smsCode("13800000001"));
    }

    @Test
    public void loginBySmsCodeRefusesAWrongCodeAndOpensHome() {
        register("13800000002");
        device.start(LoginActivity.class);
        device.tap("tv_change_login_type");
        device.type("et_phone_num", "13800000002");
        String code = smsCode("13800000002");
        // Picks a code that must differ from the real one: if the server sent 000000 the test
        // types 000001, otherwise it types 000000.
        device.type("et_vcode", code.equals("000000") ? "000001" : "000000");
        device.tap("tv_next");
        String wrong = device.top().getString(R.string.txt_vcode_telephone_not_sure);
        device.waitUntil(() -> wrong.equals(toast()), 5000);
        assertEquals(wrong, toast());
        // A rejected code leaves the login screen on top, so the same field is simply retyped
        // below.
        assertTrue(device.top() instanceof LoginActivity);

        device.type("et_vcode", code);
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));
    }

    @Test
    public void loginByPasswordRefusesAWrongOneAndAcceptsTheRightOne() {
        register("13800000003");
        // 忘记密码里设一个密码
        device.start(ForgetPasswordActivity.class);
        device.type("et_phone_num", "13800000003");
        device.type("et_vcode", smsCode("13800000003"));
        device.type("et_new_password", "abc123");
        device.type("et_password_again", "abc123");
        device.tap("tv_next");
        // Reaching the information page shows the reset succeeded before the new password is used
        // to log in.
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));

        device.start(LoginActivity.class);
        device.type("et_phone_num", "13800000003");
        // One character off the password just set.
        device.type("et_psd", "abc124");
        device.tap("tv_next");
        String wrong = device.top().getString(R.string.txt_password_telephone_not_sure);
        device.waitUntil(() -> wrong.equals(toast()), 5000);
        assertEquals(wrong, toast());
        assertTrue(device.top() instanceof LoginActivity);

        device.type("et_psd", "abc123");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));
        // 首页显示服务器为这个用户算出的内容：已登录，不是会员
        TextView name = (TextView) device.find("tv_name");
        // The name leaves its signed-out placeholder once this user's home data has arrived.
        assertTrue(device.waitUntil(() -> !"未登录".equals(name.getText().toString()), 5000));
        // Finding the not-VIP layout is itself the check; the returned view is not used.
        device.find("ll_not_vip");
    }

    @Test
    public void aCodeTheServerCannotSendIsToldAsNotSent() {
        device.start(ForgetPasswordActivity.class);
        device.type("et_phone_num", "23800000001"); // 号码打错了，服务器不发
        device.tap("tv_get_vercode");
        String failed = device.top().getString(R.string.txt_send_failed);
        assertTrue(device.waitUntil(() -> failed.equals(toast()), 5000));
        // The button shows its original label again, so no countdown started for the code that was
        // never sent.
        assertEquals(device.top().getString(R.string.txt_get_ver_code), ((TextView) device.find("tv_get_vercode")).getText().toString());
    }
}
