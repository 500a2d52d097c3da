/*
 * Runs the automatic pronunciation test end to end: a warm-up of three words, then a formal test
 * of fourteen, each recorded only briefly. It then expects a low score with the lowest clarity
 * description, and the same score in the test history. readEveryWord steps through a run word by
 * word, keyed on the progress label.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.AutoTestActivity;
import com.example.eastsound.ui.activity.ClearLevelTestActivtiy;
import com.example.eastsound.ui.activity.HistoryTestRecordActivity;
import com.example.eastsound.ui.activity.HotTestFinishActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pronunciation test, automatic mode: warm-up, formal test scored from each recording, result and test history. */
@RunWith(RobolectricTestRunner.class)
public class AutoPronunciationTestTest extends AppTest {

    @Test
    public void recordedWordsAreScoredIntoAResultThatTheTestHistoryLists() {
        register("13720000001");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ClearLevelTestActivtiy && loaded(), 5000));
        device.tap("tv_mode_auto");
        assertTrue(device.answerPermissions(true)); // 录音与存储
        device.tap("tv_confirm"); // 要语音提示，倒计时后开始热身
        assertTrue(device.waitUntil(() -> device.top() instanceof AutoTestActivity, 5000));
        // The word count comes from the progress label, so this checks how many words the warm-up
        // holds.
        assertEquals(3, readEveryWord());
        assertTrue(device.waitUntil(() -> device.top() instanceof HotTestFinishActivity && loaded(), 5000));
        device.tap("tv_start_formal_evaluation");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutoTestActivity, 5000));
        assertEquals(14, readEveryWord());

        // 每个词只读了一小会儿：得分低，清晰度低
        assertTrue(device.waitUntil(() -> device.top() instanceof TestResultActivity, 5000));
        TextView score = (TextView) device.find("tv_score");
        assertTrue(device.waitUntil(() -> score.getText().length() > 0, 5000));
        int points = Integer.parseInt(score.getText().toString());
        // Each recording lasts only about 200 ms, so the score must be above 0 and below 70.
        assertTrue("score " + points, points > 0 && points < 70);
        assertEquals(device.top().getString(R.string.txt_articulation_situation_one), text("tv_articulation_situation"));

        // Leaving the result lets the test screen be opened again; its right-hand button leads to
        // the history.
        device.back();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tap("tv_right");
        assertTrue(device.waitUntil(() -> device.top() instanceof HistoryTestRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> device.top().findViewById(R.id.tv_training_score) != null, 5000));
        // The history shows the score as a float, so a score of 45 reads 得分：45.0分.
        assertEquals("得分：" + (float) points + "分", text("tv_training_score")); // 分数是小数
    }

    /** Records each word of the run for a moment (the word's progress reads "n/total"). */
    private int readEveryWord() {
        // Waiting for the first word also makes the total readable from the same label.
        assertTrue(device.waitUntil(() -> text("tv_progress").startsWith("1/"), 5000));
        // Drops the two-character "1/" prefix, so "1/14" gives 14.
        int words = Integer.parseInt(text("tv_progress").substring(2));
        for (int i = 1; i <= words; i++) {
            String progress = i + "/" + words;
            // Each word must be on screen, with no loading dialog over it, before recording
            // starts.
            assertTrue(device.waitUntil(() -> progress.equals(text("tv_progress")) && loaded(), 5000));
            device.tap("tv_record");
            // The result is not asserted, because only the first recording asks for permission.
            device.answerPermissions(true); // 第一次录音时问
            device.waitFor(200);
            // The second tap stops the recording about 200 ms after it began.
            device.tap("tv_record");
        }
        return words;
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
