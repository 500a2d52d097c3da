/*
 * Checks the manor's task list. A new child at 0 stars signs in for 5 stars, after which the
 * sign-in row reads 1/1 and 已领取, and a share through im_weixin is rewarded. A second visit shows
 * the sign-in still taken and disabled and the share counted once out of three. Rows are read
 * through row(), which lays the task list out so its view holders exist, and the list is found
 * through device.window() rather than the top activity.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManorHomeActivity;
import com.example.eastsound.ui.activity.ManorStrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 48: the manor's daily tasks; signing in earns stars, once a day; a share counts for its task. */
@RunWith(RobolectricTestRunner.class)
public class ManorSignInTest extends AppTest {

    @Test
    public void signingInEarnsFiveStarsOnce() {
        register("13780000048");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ab_attach");
        // A first visit lands on the guide, so both the guide screen and the end of loading are
        // awaited before going back.
        assertTrue(device.waitUntil(() -> device.top() instanceof ManorStrategyActivity && loaded(), 5000));
        device.tap("rl_back"); // 第一次进家园先看攻略
        assertTrue(device.top() instanceof ManorHomeActivity);
        TextView stars = (TextView) device.find("tv_star_num");
        assertTrue(device.waitUntil(() -> "0".equals(stars.getText().toString()), 5000));

        // 任务 -> 每日签到
        device.tap("rl_task");
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.rv_task) != null, 5000)); // 任务单到了
        // Row 0 is the daily sign-in and row 1 the share task; the tv_confirm button of each
        // carries its action.
        TextView signIn = row(0).findViewById(R.id.tv_confirm);
        assertEquals("签到", signIn.getText().toString());
        signIn.performClick();
        assertTrue(device.waitUntil(() -> "签到成功，奖励5个心心~".equals(toast()), 5000));
        // 0 + 5 = 5 once the sign-in toast has shown.
        assertEquals("5", stars.getText().toString());
        // row(0) is looked up again after the sign-in instead of reusing signIn's row, so these
        // checks read the row as it is bound now.
        assertEquals("每日签到（1/1）", ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已领取", ((TextView) row(0).findViewById(R.id.tv_confirm)).getText().toString());
        row(1).findViewById(R.id.tv_confirm).performClick(); // 分享给好友
        device.settle();
        device.tap("im_weixin");
        assertTrue(device.waitUntil(() -> "分享成功，奖励5个心心~".equals(toast()), 5000));

        // 再进家园：服务器记着星星、今天已签到和分享过一次
        device.tap("rl_back");
        device.tap("ab_attach");
        // A new tv_star_num is looked up because the re-entered manor is a new screen.
        TextView again = (TextView) device.find("tv_star_num");
        assertTrue(device.waitUntil(() -> "5".equals(again.getText().toString()), 5000));
        device.tap("rl_task");
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.rv_task) != null, 5000)); // 任务单到了
        assertEquals("已领取", ((TextView) row(0).findViewById(R.id.tv_confirm)).getText().toString());
        // A taken sign-in is disabled as well as relabelled.
        assertFalse(row(0).findViewById(R.id.tv_confirm).isEnabled());
        assertEquals("分享给好友（1/3）", ((TextView) row(1).findViewById(R.id.tv_title)).getText().toString());
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) device.find("rv_task");
        // Measuring and laying out binds the rows that fit into 720 by 4000 px, which is what lets
        // a position be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position past the list throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
