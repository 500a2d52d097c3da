/*
 * Runs the card-matching game end to end under Robolectric. A user is registered, the game is
 * opened from the home screen with its default settings, and the shared CardGrid reads and turns
 * over the cards. Each step waits for the right activity to be on top before it touches that
 * activity's views. The first test checks the board layout and the finish screen. The second
 * clears some pairs, restarts, and checks that the game keeps going until the restarted board is
 * cleared.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.ui.activity.EliminateCardActivity;
import com.example.eastsound.ui.activity.EliminateCardFinishActivity;
import com.example.eastsound.ui.activity.EliminateSettingActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Card game "eliminate matching cards": each pair of equal pictures is turned over until the board is clear. */
@RunWith(RobolectricTestRunner.class)
public class EliminateCardTest extends AppTest {
    /**
     * A subclass's field initializers run after the superclass constructor, so device from AppTest
     * is already set here. Each test gets its own instance.
     */
    private final CardGrid grid = new CardGrid(device);

    @Test
    public void turningOverEveryPairClearsTheBoard() {
        register("13760000026");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_card_eliminate");
        // The settings screen counts as ready only when the card-type text is filled and loaded()
        // holds, so the default value checked next comes from the server's answer.
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateSettingActivity
                && ((TextView) device.find("tv_card_type")).length() > 0 && loaded(), 5000)); // 卡片类型到了
        assertEquals("随机", ((TextView) device.find("tv_card_type")).getText().toString());
        device.tap("tv_enter_game"); // 默认设置：5 种卡片、180 秒
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardActivity, 5000));
        assertTrue(device.waitUntil(() -> grid.cards().size() > 0, 5000));
        List<PerceiveGameBean.SyllableListBean> cards = grid.cards();
        assertEquals(12, cards.size()); // 五种图各两张，中间一行两头补空白
        // Of the 12 slots, five pairs give 10 picture cards, and only those report isShowing. The
        // two blanks do not.
        assertEquals(10, cards.stream().filter(PerceiveGameBean.SyllableListBean::isShowing).count());
        grid.clear(); // 翻开两张图一样的卡片，它们就消掉了
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardFinishActivity, 5000));
        assertEquals("太棒啦，消除了所有的卡片~", ((TextView) device.find("tv_stars_count")).getText().toString());
        assertTrue(device.find("tv_next_train").isShown()); // 过关了才有"下一关"
    }

    @Test
    public void aRestartedGameCountsItsPairsAfresh() {
        register("13760000036");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_card_eliminate");
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateSettingActivity
                && ((TextView) device.find("tv_card_type")).length() > 0 && loaded(), 5000));
        device.tap("tv_enter_game");
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardActivity && grid.cards().size() > 0, 5000));
        // Two pairs are cleared before the restart and three after it, which makes five in all. If
        // the count from before the restart were kept, the game would end here instead of leaving
        // two pairs.
        grid.clear(2);
        device.tap("im_game_restart"); // 再来一次：五对卡片都翻回来
        grid.clear(3);
        // 还剩两对：钟还在走
        TextView clock = (TextView) device.find("tv_timer_count");
        // The clock text is captured first and must change within 3 s, which shows the timer is
        // still running after the restart.
        String shown = clock.getText().toString();
        assertTrue(device.waitUntil(() -> !shown.equals(clock.getText().toString()), 3000));
        grid.clear();
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardFinishActivity, 5000));
    }
}
