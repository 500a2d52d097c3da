/*
 * Tests the aircraft volume game by setting the static Microphone.amplitude, starting and stopping
 * flights with im_progress, and reading the height text, the training counters and the record
 * page. The first test follows a normal training from the skills screen. The second test enters
 * through a teacher's homework and stops before any volume is read.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.AircraftNewActivity;
import com.example.eastsound.ui.activity.AircraftRecordDetailActivity;
import com.example.eastsound.ui.activity.ArticulatorySkillTrainActivity;
import com.example.eastsound.ui.activity.CheckHomeworkActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Volume training: the aircraft flies as high as the voice is loud, and the finished training's record keeps the height. */
@RunWith(RobolectricTestRunner.class)
public class AircraftTrainingTest extends AppTest {

    @After
    public void quiet() {
        Microphone.amplitude = 0;
    }

    @Test
    public void aircraftFliesWithTheVoiceAndItsHeightIsRecorded() {
        register("13750000016");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_articulatory_skill");
        assertTrue(device.waitUntil(() -> device.top() instanceof ArticulatorySkillTrainActivity, 5000));
        // The counter is read before training, so its rise to 1 at the end can only come from this
        // run.
        assertTrue(device.waitUntil(() -> text("tv_volume").equals("已完成0次"), 5000));
        device.tap("cv_volume_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof AircraftNewActivity, 5000));
        assertTrue(device.answerPermissions(true)); // 进来就问话筒
        device.tap("tx_confirm"); // 读过须知
        device.waitFor(300);

        Microphone.amplitude = 3200; // 约 70 dB
        ShadowChoreographer.setPaused(true); // 画面按钟点出帧，转圈的动画不推着钟走
        device.tap("im_progress");
        assertTrue(device.answerPermissions(true));
        // Gives the flight 1.5 seconds at this amplitude before the height is read.
        device.waitFor(1500);
        assertEquals("飞机飞了 701 M", text("tx_number")); // 70.1 dB 飞到 701 米
        device.tap("im_progress"); // 落地，这一次交给服务器
        // Landing resets the shown height to zero at once.
        assertEquals("飞机飞了 0 M", text("tx_number"));
        // The loading dialog from the submission must close before the finish button can be
        // reached.
        assertTrue(device.waitUntil(this::loaded, 5000));

        device.tap("tv_right"); // 完成训练
        assertTrue(device.waitUntil(() -> device.top() instanceof AircraftRecordDetailActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_complete_train_times").equals("已完成训练1次"), 5000));
        // The record keeps the flight's height, not the zero shown after landing.
        assertEquals("701", text("tv_height")); // 最高飞到的米数
        device.back();
        // Back on the skills screen, the volume counter has grown by one.
        assertTrue(device.waitUntil(() -> text("tv_volume").equals("已完成1次"), 5000));
    }

    @Test
    public void homeworkFlightStoppedAtOnceKeepsTheScreen() {
        register("13750000018");
        device.start(MainNewActivity.class);
        putOffUpdate();
        bindTeacher();
        // 老师布置的作业：第二项是音量训练
        openHomeworkList();
        // The first item, which is the newest homework.
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof CheckHomeworkActivity
                && device.window().findViewById(R.id.tv_progress) != null, 5000));
        device.tapItem("recycler_view", 1);
        assertTrue(device.waitUntil(() -> device.top() instanceof AircraftNewActivity, 5000));
        assertTrue(device.answerPermissions(true));
        device.tap("tx_confirm");
        assertTrue(device.waitUntil(this::loaded, 5000)); // 作业信息到了

        // 一开始就停下：还没有一个音量，这一次记 0
        ShadowChoreographer.setPaused(true);
        device.tap("im_progress");
        assertTrue(device.answerPermissions(true));
        // The second tap stops the flight before any amplitude has been read.
        device.tap("im_progress");
        // Stopping this early keeps the game screen open.
        assertTrue(device.top() instanceof AircraftNewActivity);
        assertEquals("飞机飞了 0 M", text("tx_number"));
    }

    private String text(String id) {
        try {
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notShown) {
            return "";
        }
    }
}
