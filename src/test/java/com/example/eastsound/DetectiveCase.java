package com.example.eastsound;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.FindErrorLanActivity;
import com.example.eastsound.ui.activity.FindErrorLanFinishActivity;
import com.example.eastsound.ui.activity.InvestigationFinishActivity;
import com.example.eastsound.ui.activity.InvestigationLanActivity;
import com.example.eastsound.ui.activity.NewDiscoveryActivity;
import com.example.eastsound.ui.activity.NewDiscoveryFinishActivity;
import com.example.eastsound.ui.activity.SelectDetectiveActivity;
import com.example.eastsound.ui.activity.SelectDetectiveLevelActivity;
import com.example.eastsound.ui.activity.SmallReportFinishActivity;
import com.example.eastsound.ui.activity.SmallReportLanActivity;

/**
 * A child's way through the junior detective's first case, 神秘花园, for the levels a test needs
 * done before its own (each level opens when the one before has a star).
 */
class DetectiveCase {
    private final Device device;

    DetectiveCase(Device device) {
        this.device = device;
    }

    /** From the home screen to the case's five levels. */
    void openLevels() {
        device.tap("sl_detective_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveActivity, 5000));
        assertTrue(device.waitUntil(() -> rows() > 0, 5000));
        device.tapItem("recycler_view", 0); // 神秘花园
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveLevelActivity, 5000));
        assertTrue(device.waitUntil(() -> rows() == 5, 5000));
    }

    /** Level 来侦查 from the level list, each picture question answered right, up to its result. */
    void investigate() {
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationLanActivity, 5000));
        answerAll("im_pic1", "im_pic1", "im_pic1");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationFinishActivity
                && text("tv_stars_count").length() > 0, 5000)); // 星星到了
    }

    /** Level 找错误 from the result before: one of its two errors found, then handed in. */
    void findError() {
        device.tap("tv_next_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof FindErrorLanActivity, 5000));
        ViewGroup points = (ViewGroup) device.find("layouPoints");
        assertTrue(device.waitUntil(() -> points.getChildCount() == 2, 5000));
        View spot = points.getChildAt(0).findViewById(R.id.im_point);
        spot.performClick();
        assertTrue(device.waitUntil(() -> !spot.isEnabled(), 5000)); // 找到了
        device.tap("rl_finish_lan");
        device.tap("tv_confirm"); // 还有错误没有找出来，也提交
        assertTrue(device.waitUntil(() -> device.top() instanceof FindErrorLanFinishActivity
                && text("tv_stars_count").length() > 0, 5000)); // 星星到了
    }

    /** Level 小报告 from the result before, both reports answered right. */
    void smallReport() {
        device.tap("tv_next_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof SmallReportLanActivity, 5000));
        answerAll("im_pic1", "im_pic1");
        assertTrue(device.waitUntil(() -> device.top() instanceof SmallReportFinishActivity
                && text("tv_stars_count").length() > 0, 5000)); // 星星到了
    }

    /** Level 新发现 from the result before, finished without telling a story (one star). */
    void discover() {
        device.tap("tv_next_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryActivity
                && device.top().findViewById(R.id.im_point) != null, 5000)); // 热点到了
        device.tap("rl_finish_lan");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryFinishActivity
                && text("tv_stars_count").length() > 0, 5000)); // 星星到了
    }

    /** Taps one picture per question card, moving on to the next card, and finishes on the last. */
    void answerAll(String... pictures) {
        for (int i = 0; i < pictures.length; i++) {
            int page = i + 1;
            assertTrue(device.waitUntil(() -> text("tv_page_num_lan").startsWith(page + "/")
                    && ((ImageView) device.find("im_pic1")).getDrawable() != null
                    && device.window() == device.top().getWindow().getDecorView(), 5000)); // 答案图片到了，加载框关了
            device.tap(pictures[i]);
            device.waitFor(600); // 答案揭晓后才记下对错
            device.tap(i < pictures.length - 1 ? "im_logical_train_next_lan" : "rl_logical_train_finish_lan");
        }
    }

    /** The text the view with this id shows; empty while the screen has no such view yet. */
    String text(String id) {
        try {
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notYet) {
            return "";
        }
    }

    private int rows() {
        return ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount();
    }
}
