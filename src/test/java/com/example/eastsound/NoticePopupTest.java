/*
 * Drives the app under Robolectric through its message and popup entry points, each test
 * registering a new user by its own number and then steering the inherited device helper and stub
 * server. The scenarios share one order: register, start the main screen, usually put off the
 * update prompt, then tap and wait until the expected activity is on top, checking the intent
 * extras it was started with. Every wait passes a 5000 millisecond limit, so a screen that never
 * arrives fails its assertion.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.BannerWebViewActivity;
import com.example.eastsound.ui.activity.CheckHomeworkActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.MipushTestActivity;
import com.example.eastsound.ui.activity.MyTeacherActivity;
import com.example.eastsound.ui.activity.NoticeActivity;
import com.example.eastsound.ui.activity.SelectDetectiveActivity;
import com.example.eastsound.ui.activity.TrainReportNewActivity;
import com.example.eastsound.ui.activity.WebViewContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices, home popups, a tapped push, the update dialog and a banner. */
@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest extends AppTest {

    @Test
    public void noticesOpenTheirHomeworkTheirPageOrTheirText() {
        register("13661000021");
        // Binding a teacher comes before the notice list is opened, because the count of five
        // checked below includes three homework messages from that teacher.
        device.start(MainNewActivity.class);
        putOffUpdate();
        bindTeacher();
        device.tap("rl_back");
        device.tap("im_notice");
        assertTrue(device.top() instanceof NoticeActivity);
        RecyclerView list = (RecyclerView) device.find("recycler_view");
        assertTrue(device.waitUntil(() -> list.getAdapter().getItemCount() == 5, 5000)); // 三份作业的消息 + 两条系统消息
        // 作业消息打开那份作业（最新的是明天的：词汇训练在前）
        device.tapItem("recycler_view", 0);
        // The wait also requires tv_train_name to exist, because CheckHomeworkActivity can be on
        // top before its homework detail is inflated, and find would be reading a view that is not
        // there yet.
        assertTrue(device.waitUntil(() -> device.top() instanceof CheckHomeworkActivity
                && device.window().findViewById(R.id.tv_train_name) != null, 5000));
        assertEquals("词汇训练", ((TextView) device.find("tv_train_name")).getText().toString());
        device.tap("rl_back");
        // Rows 3 and 4 are tapped by position only after loaded() holds again, so the taps land on
        // the list once it has settled back.
        assertTrue(device.waitUntil(this::loaded, 5000));
        // 链接消息打开它的网页，普通消息显示它的内容
        device.tapItem("recycler_view", 3);
        assertTrue(device.top() instanceof BannerWebViewActivity);
        assertTrue(device.top().getIntent().getStringExtra("linkurl").matches("http://127\\.0\\.0\\.1:\\d+/files/media/banner2\\.png"));
        device.tap("rl_back");
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tapItem("recycler_view", 4);
        assertTrue(device.top() instanceof WebViewContentActivity);
        assertEquals("欢迎加入！完成一次清晰度测试，获得专属训练建议。", device.top().getIntent().getStringExtra("content"));
    }

    @Test
    public void homePopupsOpenTheirTargetsOncePerPopup() {
        // 装的已是最新版：不提示更新
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.eastsound").versionName = "1.1.0";
        // Each start of MainNewActivity shows the next home popup in turn: the pronunciation-test
        // prompt, then the training-report text popup, then the picture popup. That is why the
        // main screen is started three times, each start being checked for one target.
        register("13661000022");
        device.start(MainNewActivity.class);
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.tv_cancel) != null, 5000));
        device.tap("tv_cancel"); // 下次再做发音测试
        // 再打开首页：文字弹窗，去看看训练报告
        device.start(MainNewActivity.class);
        // Matching the title text tells the training-report popup apart from other dialogs that
        // also use tv_title.
        assertTrue(device.waitUntil(() -> {
            TextView title = device.window().findViewById(R.id.tv_title);
            return title != null && "训练报告".equals(title.getText().toString());
        }, 5000));
        device.tap("tv_confirm");
        assertTrue(device.top() instanceof TrainReportNewActivity);
        // 下一次是图片弹窗，点图片去小侦探
        device.start(MainNewActivity.class);
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.im_pic) != null, 5000));
        device.tap("im_pic");
        assertTrue(device.top() instanceof SelectDetectiveActivity);
    }

    @Test
    public void aTappedPushOpensItsMessageOverTheMainScreen() {
        register("13661000023");
        // The push is delivered as the JSON string in the "body" extra of MipushTestActivity: type
        // message_news with open_type 0 carries a page URL in content. The URL is expected to open
        // in BannerWebViewActivity.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class);
        String page = server.getBaseUrl() + "/files/media/banner2.png";
        push.putExtra("body", "{\"body\":{\"custom\":{\"type\":\"message_news\",\"open_type\":\"0\",\"content\":\"" + page + "\"}}}");
        device.startWith(push);
        assertTrue(device.waitUntil(() -> device.top() instanceof BannerWebViewActivity, 5000));
        assertEquals(page, device.top().getIntent().getStringExtra("linkurl"));
        device.tap("rl_back");
        // Back landing on MainNewActivity shows that the push handling put the main screen under
        // the message page.
        assertTrue(device.top() instanceof MainNewActivity);
    }

    @Test
    public void theUpdateDialogOffersTheNewVersionAndLaterKeepsTheAppUsable() {
        // Unlike the popup test, no versionName override is set here, so the first dialog is the
        // update offer whose confirm button reads 立即更新.
        register("13661000024");
        device.start(MainNewActivity.class);
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.tv_confirm) != null, 5000));
        assertEquals("立即更新", ((TextView) device.find("tv_confirm")).getText().toString());
        device.tap("tv_cancel"); // 以后再说
        device.tap("rb_tab_3");
        device.tap("rl_my_teacher");
        assertTrue(device.top() instanceof MyTeacherActivity);
    }

    @Test
    public void aBannerOpensItsText() {
        register("13661000025");
        device.start(MainNewActivity.class);
        putOffUpdate();
        // The banner's first child is taken as its pager. Pages are added only after the banner
        // data arrives, hence the wait on its child count before page 0 is clicked directly, since
        // the page has no id to tap by.
        ViewGroup pager = (ViewGroup) ((ViewGroup) device.find("banner")).getChildAt(0);
        assertTrue(device.waitUntil(() -> pager.getChildCount() > 0, 5000));
        pager.getChildAt(0).performClick();
        // performClick goes around device.tap, so settle is called to let the activity start it
        // triggers run before the checks.
        device.settle();
        assertTrue(device.top() instanceof WebViewContentActivity);
        assertEquals("新学期训练计划", device.top().getIntent().getStringExtra("title"));
        assertEquals("<p>每天练习十分钟，进步看得见。</p>", device.top().getIntent().getStringExtra("content"));
    }
}
