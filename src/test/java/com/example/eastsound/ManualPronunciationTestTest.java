/*
 * Runs a manual pronunciation test from start to finish. After manual mode is chosen, a 3-word
 * warm-up and a 14-word formal run are marked alternately right and wrong; the result screen must
 * then read 50 and the test history must list 50.0. markEveryWord reads the word count from the
 * progress label and taps through each word only once the label shows that word's number and
 * loading is over.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.ClearLevelTestActivtiy;
import com.example.eastsound.ui.activity.HistoryTestRecordActivity;
import com.example.eastsound.ui.activity.HotTestFinishActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManualTestActivity;
import com.example.eastsound.ui.activity.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pronunciation test, manual mode: the adult marks each word right or wrong; result and test history. */
@RunWith(RobolectricTestRunner.class)
public class ManualPronunciationTestTest extends AppTest {

    @Test
    public void adultsMarksMakeTheResultThatTheTestHistoryLists() {
        register("13720000002");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ClearLevelTestActivtiy && loaded(), 5000));
        device.tap("tv_mode_manual");
        device.tap("tv_start"); // Wi-Fi：直接开始热身
        assertTrue(device.waitUntil(() -> device.top() instanceof ManualTestActivity, 5000));
        // The warm-up has 3 words: words 1 and 3 are marked right and word 2 wrong.
        assertEquals(3, markEveryWord());
        assertTrue(device.waitUntil(() -> device.top() instanceof HotTestFinishActivity && loaded(), 5000));
        device.tap("tv_start_formal_evaluation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ManualTestActivity, 5000));
        // Of the 14 formal words, the 7 odd ones are right and the 7 even ones wrong: 7 × 100 / 14
        // = 50.
        assertEquals(14, markEveryWord());

        // 一半读对（100 分），一半读错（0 分）
        assertTrue(device.waitUntil(() -> device.top() instanceof TestResultActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_score").length() > 0, 5000));
        assertEquals("50", text("tv_score"));
        // The situation text must equal the app's txt_articulation_situation_one resource.
        assertEquals(device.top().getString(R.string.txt_articulation_situation_one), text("tv_articulation_situation"));

        // back leaves the result, and the test screen is opened again to reach its history through
        // tv_right.
        device.back();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tap("tv_right");
        assertTrue(device.waitUntil(() -> device.top() instanceof HistoryTestRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> device.top().findViewById(R.id.tv_training_score) != null, 5000));
        // The history shows the score with one decimal place, so 50 appears as 50.0.
        assertEquals("得分：50.0分", text("tv_training_score"));
    }

    /** Marks the odd words of the run right, the even ones wrong; nothing is recorded. */
    private int markEveryWord() {
        assertTrue(device.waitUntil(() -> text("tv_progress").startsWith("1/"), 5000));
        // substring(2) drops the "1/" prefix, so "1/14" gives 14.
        int words = Integer.parseInt(text("tv_progress").substring(2));
        for (int i = 1; i <= words; i++) {
            String progress = i + "/" + words;
            // progress is a fresh local on each pass because the lambda needs an effectively final
            // value; waiting for i/N keeps a tap from landing on the previous word.
            assertTrue(device.waitUntil(() -> progress.equals(text("tv_progress")) && loaded(), 5000));
            device.tap(i % 2 == 1 ? "tv_right" : "tv_wrong");
        }
        return words;
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
