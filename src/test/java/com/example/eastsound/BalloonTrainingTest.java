/*
 * Tests the breath-training balloon by setting the static Microphone.amplitude and measuring the
 * height of im_aircraft as the balloon grows. It checks that silence shows the too-quiet tip and
 * stops the growth, and that pausing shows the recorded time. It then checks the finished
 * training's record page and the breath counter on the skills screen.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.ArticulatorySkillTrainActivity;
import com.example.eastsound.ui.activity.BalloonNewActivity;
import com.example.eastsound.ui.activity.BreathRecordDetailActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Breath training: blowing into the microphone inflates a balloon, and the finished training's record shows it. */
@RunWith(RobolectricTestRunner.class)
public class BalloonTrainingTest extends AppTest {

    @After
    public void quiet() {
        Microphone.amplitude = 0;
    }

    @Test
    public void blowingABalloonIsSubmittedAndRecorded() {
        register("13750000015");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_articulatory_skill");
        assertTrue(device.waitUntil(() -> device.top() instanceof ArticulatorySkillTrainActivity, 5000));
        // A new user's breath counter starts at zero, so its rise to one at the end comes from
        // this run.
        assertTrue(device.waitUntil(() -> text("tv_breath").equals("已完成0次"), 5000));
        device.tap("cv_train_by_breath");
        assertTrue(device.waitUntil(() -> device.top() instanceof BalloonNewActivity, 5000));
        assertTrue(device.answerPermissions(true)); // 进来就问话筒
        device.tap("tx_confirm"); // 读过提示
        device.waitFor(300);

        Microphone.amplitude = 3200; // 约 70 dB 的“啊”
        ShadowChoreographer.setPaused(true); // 画面按钟点出帧，转圈的动画不推着钟走
        // Height before blowing, compared with the height after 1.5 seconds of sound.
        int before = device.find("im_aircraft").getHeight();
        device.tap("im_progress");
        assertTrue(device.answerPermissions(true));
        device.waitFor(1500);
        assertTrue(device.find("im_aircraft").getHeight() > before); // 声音合适，气球变大了
        Microphone.amplitude = 0; // 不出声：0 dB，太小，气球不再变大
        assertTrue(device.waitUntil(() -> text("tx_tips").equals("声音太小了，再大声一点"), 3000));
        device.waitFor(300);
        // After a further 300 ms the height is sampled, and it must be unchanged half a second
        // later.
        int quiet = device.find("im_aircraft").getHeight();
        device.waitFor(500);
        assertEquals(quiet, device.find("im_aircraft").getHeight());
        device.tap("im_progress"); // 停一下，记下录了两秒多
        // The regex accepts 2 to 6 seconds, which allows for the waits above; the label itself is
        // the failure message.
        assertTrue(text("tv_record"), text("tv_record").matches("点击继续，00:0[2-6]"));

        device.tap("tv_right"); // 完成训练
        assertTrue(device.waitUntil(() -> device.top() instanceof BreathRecordDetailActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_complete_train_times").equals("已完成训练1次"), 5000));
        // The record's height field reads 1.
        assertEquals("1", text("tv_height"));
        // 正常音量范围就是游戏判定用的那一段（train_type 1：50–90 dB）
        assertEquals("50dB", text("tv_volume_start"));
        assertEquals("90dB", text("tv_volume_end"));
        device.back();
        // Back on the skills screen, the breath counter has grown by one.
        assertTrue(device.waitUntil(() -> text("tv_breath").equals("已完成1次"), 5000));
    }

    private String text(String id) {
        try {
            // A view that is not shown makes find throw IllegalArgumentException, so an empty
            // string is returned and waitUntil keeps polling.
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notShown) {
            return "";
        }
    }
}
