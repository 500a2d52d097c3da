/*
 * Three tests of the manor's egg. First, 50 stars at stage 3 hatch the pet, and the name typed
 * afterwards survives a revisit. Second, a hatch the server refuses (its stars set to 10 after the
 * screen loaded) leaves a tip and a working back button. Third, a new child's first egg tap tells
 * how many stars are needed. Each test starts either from openManor with a star count and stage or
 * from a fresh register and the main screen's ab_attach button.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManorHomeActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 46: hatch the pet from its last egg stage with stars, then name it. */
@RunWith(RobolectricTestRunner.class)
public class ManorHatchTest extends AppTest {

    @Test
    public void fiftyStarsHatchThePetWhichIsThenNamed() {
        // 前几天攒的：蛋已裂到第三步，还有 50 个心心
        TextView stars = openManor("13780000046", 50, 3);
        assertTrue(device.top() instanceof ManorHomeActivity);

        device.tap("im_egg"); // 锤子敲开蛋，朗朗出来
        View pet = device.top().findViewById(R.id.rl_langlang);
        assertTrue(device.waitUntil(() -> pet.getVisibility() == View.VISIBLE, 8000));
        // All 50 stars go into the hatch, so the label reads 0 once the pet shows.
        assertEquals("0", stars.getText().toString());

        device.tap("rl_name");
        device.type("et_name", "豆豆");
        device.tap("sl_confirm");
        // Polling the name label shows the rename was accepted before the screen is left.
        assertTrue(device.waitUntil(() -> "豆豆".equals(((TextView) device.find("tv_name")).getText().toString()), 5000)); // 名字存好了

        // 再进家园：服务器记着朗朗已出生和它的名字
        device.tap("rl_back");
        device.tap("ab_attach");
        TextView name = (TextView) device.find("tv_name");
        assertTrue(device.waitUntil(() -> "豆豆".equals(name.getText().toString()), 5000));
        assertEquals("0", ((TextView) device.find("tv_star_num")).getText().toString()); // 孵蛋花掉的心心不会回来
        assertEquals(View.VISIBLE, device.find("rl_langlang").getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.im_egg).getVisibility());
    }

    @Test
    public void aRefusedHatchLeavesTheScreenUsable() {
        openManor("13792100046", 50, 3);

        // 心心在别的手机上花掉了：服务器不让蛋裂开，气泡说还要几个心心
        server.setManor(UserUtils.getUserBean().getUser_id(), 10, 3);
        device.tap("im_egg");
        TextView tip = device.top().findViewById(R.id.tv_tip);
        // The tip is awaited together with loaded(), so the check runs after the refused request
        // has ended.
        assertTrue(device.waitUntil(() -> loaded() && "宝宝加油！再获得50个心心，朗朗就诞生啦！".equals(tip.getText().toString()), 5000));
        device.tap("rl_back"); // 返回还管用
        assertTrue(device.top() instanceof MainNewActivity);
    }

    @Test
    public void aNewChildsFirstTapOnTheEggTellsTheStarsItNeeds() {
        register("13791100046");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ab_attach");
        // loaded() is awaited so the back tap lands only after the first-visit guide has finished
        // loading.
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tap("rl_back"); // 第一次进家园先看攻略
        TextView stars = (TextView) device.find("tv_star_num");
        assertTrue(device.waitUntil(() -> "0".equals(stars.getText().toString()), 5000));
        assertEquals(View.GONE, device.top().findViewById(R.id.rl_alarm).getVisibility()); // 还没喂过，没有倒计时

        TextView tip = device.top().findViewById(R.id.tv_tip);
        // performClick runs the click directly, and the tip is checked straight after it, before
        // it shrinks back.
        device.find("im_egg").performClick(); // 第一下就有回应：气泡说要几个心心（随后缩回去）
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("哎呀，需要20个心心，蛋才会裂开哦，宝宝快去做任务吧~", tip.getText().toString());
    }
}
