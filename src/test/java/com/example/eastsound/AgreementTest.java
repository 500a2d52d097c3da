/*
 * Opens each agreement link from the sign-up page and checks that its screen shows the title and
 * body from the string resources. It then checks that the back button returns to the login screen.
 * The two helpers read a string resource, and a shown TextView, from whichever activity is on top.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.PrivateProtectAgreementActivity;
import com.example.eastsound.ui.activity.UserServiceProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the user-service agreement and the privacy policy from the sign-up page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends AppTest {

    @Test
    public void signUpLinksShowTheAgreementsAndComeBack() {
        device.start(LoginActivity.class);
        device.tap("rl_regist"); // 注册页下方有两份协议的链接
        device.tap("tv_user_service_protocol");
        assertTrue(device.top() instanceof UserServiceProtocolActivity);
        assertEquals(text(R.string.txt_user_service_protocol), shown("tv_title"));
        assertEquals(text(R.string.txt_user_service_protocol_content), shown("tv_protocol"));
        device.tap("rl_back");
        // The sign-up part is still on LoginActivity, so the second link is tapped without opening
        // it again.
        assertTrue(device.top() instanceof LoginActivity);

        device.tap("tv_private_protect_protocol");
        assertTrue(device.top() instanceof PrivateProtectAgreementActivity);
        assertEquals(text(R.string.txt_private_protect_agreement), shown("tv_title"));
        assertEquals(text(R.string.txt_private_protect_agreement_content), shown("tv_protocol"));
        device.tap("rl_back");
        assertTrue(device.top() instanceof LoginActivity);
    }

    private String text(int id) {
        // Resolved through the top activity, so the strings come from the screen under test.
        return device.top().getString(id);
    }

    private String shown(String idName) {
        return ((TextView) device.find(idName)).getText().toString();
    }
}
