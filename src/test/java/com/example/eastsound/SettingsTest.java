/*
 * Exercises settings reached from the Mine tab: changing the phone number with a code the test
 * server issues, clearing the cache, opening About and its two agreements, and checking what the
 * feedback page posts. Every test starts with openMine, which registers a fresh number, opens
 * home, puts off the update prompt and switches to Mine. Results are read through shown, which
 * returns a TextView's text by id, and through UserUtils for the stored user.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.ui.activity.AboutActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ModifyTelephoneActivity;
import com.example.eastsound.ui.activity.PrivateProtectAgreementActivity;
import com.example.eastsound.ui.activity.SettingActivity;
import com.example.eastsound.ui.activity.TCFeedbackActivity;
import com.example.eastsound.ui.activity.UserServiceProtocolActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** From the Mine tab: changing the phone number, clearing the cache, About, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void phoneNumberChangesToAnUnusedOne() {
        openMine("13790000091");
        device.tap("rl_setting");
        device.tap("rl_modify_telephone");
        assertTrue(device.top() instanceof ModifyTelephoneActivity);
        assertEquals(device.top().getString(R.string.txt_get_ver_code), shown("tv_get_vcode"));
        device.type("et_telephone", "13790000092");
        device.tap("tv_get_vcode");
        // The server's recorded code for the new number must exist and loading must have ended
        // before the code is typed. The same code is read again for typing.
        assertTrue(device.waitUntil(() -> server.smsCode("13790000092") != null && loaded(), 5000));
        device.type("et_vcode", server.smsCode("13790000092"));
        device.tap("tv_finish");
        String done = device.top().getString(R.string.txt_modify_telephone_success);
        // Success needs both the return to the settings screen and the success toast text taken
        // from resources.
        assertTrue(device.waitUntil(() -> device.top() instanceof SettingActivity && done.equals(toast()), 5000));
        assertEquals("13790000092", UserUtils.getUserBean().getMobile());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        openMine("13790000093");
        // Writes a 3 * 1024 byte file into the cache directory, so the size label is non-zero
        // before clearing.
        File cached = new File(device.top().getCacheDir(), "picture.jpg"); // 看过的图片留在缓存里
        Files.write(cached.toPath(), new byte[3 * 1024]);
        device.tap("rl_setting");
        assertNotEquals("0K", shown("tv_memory_catch"));
        device.tap("rl_clear_catch");
        device.tap("tv_confirm");
        // After confirming, the label must read 0K and the file itself must be gone.
        assertEquals("0K", shown("tv_memory_catch"));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothAgreements() {
        openMine("13790000094");
        device.tap("rl_about");
        assertTrue(device.top() instanceof AboutActivity);
        assertEquals("v1.0.0", shown("tv_version"));
        device.tap("tv_private_protect_agreement");
        assertTrue(device.top() instanceof PrivateProtectAgreementActivity);
        device.tap("rl_back");
        device.tap("tv_user_service_protocol");
        assertTrue(device.top() instanceof UserServiceProtocolActivity);
        device.tap("rl_back");
        assertTrue(device.top() instanceof AboutActivity);
    }

    @Test
    public void feedbackPagePostsTheUsersNameIdAndPhone() throws Exception {
        openMine("13790000095");
        device.tap("rl_feedback");
        assertTrue(device.top() instanceof TCFeedbackActivity);
        // The WebView's shadow is extracted as Device.Web, which exposes the loaded address and
        // the posted body.
        Device.Web page = Shadow.extract(device.find("mWebView"));
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", page.address);
        Map<String, String> form = new HashMap<>();
        // Splits the body on & and each field on its first = only, then URL-decodes the value as
        // UTF-8, so a value that contains = stays whole. For example, nickname=a%3Db gives
        // nickname -> a=b.
        for (String field : page.posted.split("&")) {
            String[] kv = field.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        LoginUserBean user = UserUtils.getUserBean();
        assertEquals(user.getUser_name(), form.get("nickname"));
        assertEquals(user.getUser_id(), form.get("openid"));
        // clientInfo must start with the role label, the phone and the phoneinfo key. Only this
        // prefix is checked, and the full value serves as the failure message.
        assertTrue(form.get("clientInfo"), form.get("clientInfo").startsWith("学生-phone:13790000095-phoneinfo:"));
    }

    private void openMine(String mobile) {
        register(mobile);
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
    }

    private String shown(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
