/*
 * Opens the detective case list and checks two things. The second case is members-only, and
 * tapping it shows a join prompt that leads to the membership screen. The first case lists five
 * levels, of which only the first opens. rows() reads the adapter's item count, so its waits end
 * once the data is in, whatever is laid out.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.InvestigationLanActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SelectDetectiveActivity;
import com.example.eastsound.ui.activity.SelectDetectiveLevelActivity;
import com.example.eastsound.ui.activity.VipInfoNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the junior detective's cases and levels; a members-only case asks a new child to join. */
@RunWith(RobolectricTestRunner.class)
public class DetectiveSelectTest extends AppTest {

    @Test
    public void aFreeCaseOpensItsFirstLevelAndAMembersCaseAsksToJoin() {
        register("13791100019");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_detective_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveActivity, 5000));
        // Two cases are expected; the second is the members-only one.
        assertTrue(device.waitUntil(() -> rows() == 2, 5000));

        // 海底世界是会员专享：弹出开通会员的提示
        device.tapItem("recycler_view", 1);
        TextView content = (TextView) device.find("tv_content");
        assertEquals("这一关是会员专享，开通会员解锁全部训练", content.getText().toString());
        device.tap("tv_confirm"); // 开通会员
        assertTrue(device.waitUntil(() -> device.top() instanceof VipInfoNewActivity, 5000));
        // BACK finishes the membership screen, and settle pops it, so the case list is on top
        // again.
        device.back();
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveActivity, 5000));

        // 神秘花园：五关，只有第一关开着
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveLevelActivity, 5000));
        assertEquals("神秘花园", ((TextView) device.find("tv_title")).getText().toString());
        assertTrue(device.waitUntil(() -> rows() == 5, 5000));
        // For a new child the second level is locked: the tap only toasts and the level list stays
        // on top.
        device.tapItem("recycler_view", 1);
        assertEquals("请先完成上一关哦~", toast());
        assertTrue(device.top() instanceof SelectDetectiveLevelActivity);
        device.tapItem("recycler_view", 0); // 来侦查
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationLanActivity, 5000));
    }

    private int rows() {
        return ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount();
    }
}
