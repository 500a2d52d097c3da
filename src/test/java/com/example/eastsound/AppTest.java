package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.BindTeacherConfirmActivity;
import com.example.eastsound.ui.activity.HomeworkListNewActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.MyTeacherActivity;
import com.example.eastsound.util.UpdateAppDialog;
import com.example.eastsound.util.UserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Jobs run against the backend's replacement, started once in this JVM before the app makes its
 * ApiEngine; the app reaches it through the api.baseUrl setting.
 */
public abstract class AppTest {
    protected static StubServer server;
    protected final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.baseUrl", server.getBaseUrl());
        }
    }

    /**
     * Each test is a fresh start of the app: no update dialog is up from an earlier one (an
     * earlier test's late answer may still open one on its own screens; register clears it again).
     */
    @Before
    public void freshApp() {
        ReflectionHelpers.setStaticField(UpdateAppDialog.class, "isShow", false);
    }

    /** Posts this JSON to the server's api path as a screen submits a training done on an earlier day or elsewhere. */
    protected static void submit(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The SMS code the server sent to this number after the screen asked for one. */
    protected String smsCode(String mobile) {
        device.tap("tv_get_vercode");
        assertTrue(device.waitUntil(() -> server.smsCode(mobile) != null && loaded(), 5000));
        return server.smsCode(mobile);
    }

    /** Registers this number through the login screen; the app is then signed in. */
    protected void register(String mobile) {
        device.start(LoginActivity.class);
        device.tap("rl_regist");
        device.type("et_phone_num", mobile);
        device.type("et_vcode", smsCode(mobile));
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));
        freshApp();
    }

    /** No dialog or pop-up (the loading dialog) is over the top screen: a finger reaches it. */
    protected boolean loaded() {
        return device.window() == device.top().getWindow().getDecorView();
    }

    /** The text of the last toast (the app's toasts are custom views with tv_content). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        return content.getText().toString();
    }

    /** Binds the seeded teacher T8001 from the Mine tab's 我的老师; that list is then on top. */
    protected void bindTeacher() {
        openMine();
        device.tap("rl_my_teacher");
        bindTeacherAgain();
    }

    /** On 我的老师: adds T8001 and confirms; the list then shows it. */
    protected void bindTeacherAgain() {
        assertTrue(device.waitUntil(() -> device.top() instanceof MyTeacherActivity && loaded(), 5000));
        device.tap("tv_right");
        device.type("et_train_num", "T8001");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherConfirmActivity, 5000));
        device.tap("ll_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MyTeacherActivity
                && device.window().findViewById(R.id.tv_unbind) != null, 5000));
    }

    /** On 我的老师 with T8001 bound: the teacher's 家庭作业 list, newest homework first. */
    protected void openHomeworkList() {
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> ((TextView) device.find("tv_homework_num")).length() > 0 && loaded(), 5000));
        device.tap("sl_homework_num");
        assertTrue(device.waitUntil(() -> device.top() instanceof HomeworkListNewActivity
                && device.window().findViewById(R.id.rv_train_item) != null, 5000));
    }

    /** Signs up with this number and opens the junior detective's first case at its five levels. */
    protected DetectiveCase openDetectiveCase(String mobile) {
        register(mobile);
        device.start(MainNewActivity.class);
        putOffUpdate();
        DetectiveCase detective = new DetectiveCase(device);
        detective.openLevels();
        return detective;
    }

    /**
     * Signs up with this number, the server keeping these stars and egg stage, and enters the
     * manor past its guide; returns its star count.
     */
    protected TextView openManor(String mobile, int stars, int eggStage) {
        register(mobile);
        server.setManor(UserUtils.getUserBean().getUser_id(), stars, eggStage);
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ab_attach");
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tap("rl_back"); // 第一次进家园先看攻略
        TextView count = (TextView) device.find("tv_star_num");
        assertTrue(device.waitUntil(() -> String.valueOf(stars).equals(count.getText().toString()), 5000));
        return count;
    }

    /** The Mine tab, once its data has loaded. */
    protected void openMine() {
        device.tap("rb_tab_3");
        assertTrue(device.waitUntil(() -> device.top().findViewById(R.id.im_sex).getBackground() != null, 5000));
    }

    /** The home screen's update dialog for a signed-in user: 以后再说. */
    protected void putOffUpdate() {
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.tv_cancel) != null, 5000));
        device.tap("tv_cancel");
    }
}
