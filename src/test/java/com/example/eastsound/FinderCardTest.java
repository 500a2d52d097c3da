/*
 * Plays the "find the named cards" game for two rounds. The round count is dialled down from 10 to
 * 2 on the settings picker by a synthetic drag. In each round the prompt is read, the cards are
 * copied from the shared CardGrid, and every card whose word belongs to the kind named at the end
 * of the prompt is tapped. The word lists and kindOf give the kind of each picture. The test ends
 * on the finish screen with its all-done message.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.ui.activity.FinderCardActivity;
import com.example.eastsound.ui.activity.FinderCardFinishActivity;
import com.example.eastsound.ui.activity.FinderSettingActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Card game "find the named cards": two rounds set in the settings, in each every card of the named kind is found. */
@RunWith(RobolectricTestRunner.class)
public class FinderCardTest extends AppTest {
    private final CardGrid grid = new CardGrid(device);
    /** What a child knows of the game's pictures: the fruits, animals, vehicles and things of daily use. */
    private static final List<String> FRUITS = Arrays.asList("苹果", "香蕉", "西瓜", "葡萄", "草莓", "橘子", "桃子", "梨子");
    /**
     * Together with FRUITS and VEHICLES this list drives kindOf. A word in none of the three lists
     * is taken as a thing of daily use.
     */
    private static final List<String> ANIMALS = Arrays.asList("小猫", "小狗", "兔子", "老虎", "大象", "熊猫", "猴子", "小鸟");
    private static final List<String> VEHICLES = Arrays.asList("汽车", "飞机", "火车", "轮船", "单车", "公交", "摩托", "地铁");

    @Test
    public void findingEveryCardOfTheNamedKindFinishesTheRounds() {
        // Every media source reports a 200 ms duration with no preparation delay, so each spoken
        // prompt ends within the short waits used below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // 手机的喇叭
        register("13760000028");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_card_finder");
        assertTrue(device.waitUntil(() -> device.top() instanceof FinderSettingActivity
                && ((TextView) device.find("tv_card_type")).length() > 0 && loaded(), 5000)); // 卡片类型到了
        device.tap("rl_practice_number"); // 练习次数 10 往回拨 8 格
        View picker = device.find("data_pv");
        // This is one wheel step derived from the picker's height. For example, a 700 px picker
        // gives 2.8 × 700 / 7 / 2.2 ≈ 127 px per step.
        float item = 2.8f * picker.getHeight() / 7 / 2.2f; // 拨轮一格的高度
        // Dragging down by 8.2 step heights moves the count eight steps back from 10, and the
        // value after confirming is checked to be 2.
        drag(picker, 8.2f * item);
        device.tap("tv_confirm");
        assertEquals("2", ((TextView) device.find("tv_practice_number")).getText().toString());
        device.tap("tv_enter_game");
        assertTrue(device.waitUntil(() -> device.top() instanceof FinderCardActivity, 5000));
        for (int round = 1; round <= 2; round++) {
            // The lambda below needs an effectively final copy of the loop counter.
            int r = round;
            TextView progress = (TextView) device.find("tv_progreess_tip");
            assertTrue(device.waitUntil(() -> progress.getText().toString().equals(String.valueOf(r)), 5000));
            String prompt = ((TextView) device.find("tv_prompt_word")).getText().toString(); // 找出所有的水果
            device.waitFor(300); // 听完题目
            // The copy keeps the indices passed to grid.tap fixed even if the grid's list changes
            // while cards are tapped.
            List<PerceiveGameBean.SyllableListBean> cards = new ArrayList<>(grid.cards()); // 这一轮的卡片
            for (int i = 0; i < cards.size(); i++) {
                // The prompt ends with a kind name. For example, a card whose word is in FRUITS
                // maps to the fruit kind and is tapped only when the prompt ends with it.
                if (prompt.endsWith(kindOf(cards.get(i).getVoca_name()))) {
                    grid.tap(i);
                    // The long wait after each right tap lets the enlarged card finish before the
                    // next tap.
                    device.waitFor(1300); // 找对的卡片放大给孩子看
                }
            }
        }
        assertTrue(device.waitUntil(() -> device.top() instanceof FinderCardFinishActivity, 5000));
        assertEquals("太棒了，完成了所有练习~", ((TextView) device.find("tv_stars_count")).getText().toString());
    }

    private static String kindOf(String word) {
        // The checks are made in order fruit, animal, vehicle. Anything else, including a word
        // missing from all lists, falls to daily-use things.
        return FRUITS.contains(word) ? "水果" : ANIMALS.contains(word) ? "动物" : VEHICLES.contains(word) ? "交通工具" : "生活用品";
    }

    /** A finger dragging down the picker wheel by this many pixels. */
    private void drag(View wheel, float dy) {
        // All three events share the down time t and are spaced 50 ms apart, so the wheel sees one
        // press-move-release gesture of dy pixels.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        // device.settle() is called before the caller confirms the picker's value.
        device.settle();
    }
}
