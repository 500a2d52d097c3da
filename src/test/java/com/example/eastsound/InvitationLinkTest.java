/*
 * Opens a teacher's invitation deep link in three situations. A signed-out parent is sent to login
 * and, after a code login, reaches the bind screen with the teacher number filled in. A parent
 * signed up by code is taken straight there. A parent who set a password binds the teacher once,
 * and opening the link again returns home with the already-bound toast.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.BindTeacherActivity;
import com.example.eastsound.ui.activity.BindTeacherConfirmActivity;
import com.example.eastsound.ui.activity.ForgetPasswordActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A teacher's invitation link, opened by a signed-out and by a signed-in parent (with or without a password). */
@RunWith(RobolectricTestRunner.class)
public class InvitationLinkTest extends AppTest {
    /**
     * The teacherNo parameter is the number expected to be prefilled in the bind screen's field.
     */
    private static final String LINK = "eastsound://app?type=trainno&teacherNo=T8001";

    @Test
    public void signedOutParentLogsInAndComesToTheTeacher() {
        register("13790000081");
        // Storing an empty value under "user" is what this test uses to leave the app signed out.
        SharedPreferencesUtil.getInstance().put("user", ""); // 已登出
        assertTrue(device.openLink(LINK) instanceof LoginActivity);
        // This switches the login screen to code login so that the SMS code from smsCode can be
        // typed.
        device.tap("tv_change_login_type");
        device.type("et_phone_num", "13790000081");
        device.type("et_vcode", smsCode("13790000081"));
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherActivity, 5000));
        assertEquals("T8001", ((TextView) device.find("et_train_num")).getText().toString());
    }

    @Test
    public void parentSignedUpByCodeIsSignedIn() {
        // No password was set for this account, yet the link still reaches the bind screen without
        // a login step.
        register("13790000083"); // 验证码注册，没设密码
        device.openLink(LINK);
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherActivity, 5000));
    }

    @Test
    public void signedInParentBindsTheTeacherOnceThenGoesHome() {
        register("13790000082");
        // 设密码并用密码登录
        device.start(ForgetPasswordActivity.class);
        device.type("et_phone_num", "13790000082");
        device.type("et_vcode", smsCode("13790000082"));
        device.type("et_new_password", "abc123");
        device.type("et_password_again", "abc123");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));
        device.start(LoginActivity.class);
        device.type("et_phone_num", "13790000082");
        device.type("et_psd", "abc123");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));
        String stored = UserUtils.getUserBean().getPassword(); // 服务器答的是摘要，不是明文
        // The stored value is passed as the failure message. It must be non-empty and must not
        // contain the typed password.
        assertTrue(stored, !stored.isEmpty() && !stored.contains("abc123"));

        // 没绑过这位老师：去绑定，编号已填好
        device.openLink(LINK);
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherActivity, 5000));
        assertEquals("T8001", ((TextView) device.find("et_train_num")).getText().toString());
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherConfirmActivity, 5000));
        device.tap("ll_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000));

        // 已绑定：提示后回首页
        device.openLink(LINK);
        // The expected toast text is read from string resources before waiting, so the comparison
        // follows the app's own wording.
        String bound = device.top().getString(R.string.txt_binded_teacher);
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity && bound.equals(toast()), 5000));
    }
}
