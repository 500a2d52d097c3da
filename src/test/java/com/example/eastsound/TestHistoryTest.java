/*
 * Runs manual pronunciation tests from home and checks how their results show. runManualTest opens
 * the test, picks manual mode and marks every word right except those listed, once in the warm-up
 * round and again in the formal one, and ends on the result. The first test marks two words wrong,
 * reopens the result from the history list, and follows the study suggestion into the members-only
 * dialog and the free training. The second marks none wrong and checks the top band texts. text
 * returns an empty string while a view is not found, so waits can poll it.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.eastsound.ui.activity.ClearLevelTestActivtiy;
import com.example.eastsound.ui.activity.HistoryTestRecordActivity;
import com.example.eastsound.ui.activity.HotTestFinishActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManualTestActivity;
import com.example.eastsound.ui.activity.StudySuggestActivity;
import com.example.eastsound.ui.activity.SyllableTrainActivity;
import com.example.eastsound.ui.activity.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The test history: a test's result opens from the list, its study suggestion names the weak
 * initials, a free one opens its training and a members-only one the membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHistoryTest extends AppTest {

    @Test
    public void aTestFromTheHistoryShowsItsResultAndSuggestsTheWeakSyllables() {
        register("13790000021");
        // The two listed words are marked wrong in both rounds, and the result is expected to
        // score 86.
        runManualTest(Arrays.asList("葡萄", "飞机")); // p（免费）和 f（会员）读错
        // Goes back from the result to home, then reopens the pronunciation test entry, whose
        // right-hand button leads to the history.
        device.back();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(this::loaded, 5000));
        device.tap("tv_right");
        assertTrue(device.waitUntil(() -> device.top() instanceof HistoryTestRecordActivity
                && device.top().findViewById(R.id.tv_training_score) != null, 5000));
        device.tapItem("recycler_view", 0);
        // Row 0 of the history is the test just taken.
        assertTrue(device.waitUntil(() -> device.top() instanceof TestResultActivity && text("tv_score").equals("86"), 5000));

        device.tap("tv_see_train_suggest");
        assertTrue(device.waitUntil(() -> device.top() instanceof StudySuggestActivity, 5000));
        ViewGroup initials = (ViewGroup) device.find("tb_initial_consonant");
        // Two initials are listed, matching the two wrong words: child 1 is f and child 0 is p.
        assertEquals(2, initials.getChildCount());
        assertEquals("f", ((TextView) initials.getChildAt(1).findViewById(R.id.tv_latter)).getText().toString());
        initials.getChildAt(1).performClick(); // f 只给会员
        assertTrue(device.waitUntil(() -> text("tv_content").equals("您还不是会员，可以先从音节训练的体验关卡开始练习"), 5000));
        device.tap("tv_cancel");
        initials.getChildAt(0).performClick(); // p 免费：直接练
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity && text("tv_title").equals("p"), 5000));
    }

    @Test
    public void aPerfectScoreShowsTheTopBand() {
        register("13790000022");
        // An empty list marks every word right, which should give 100.
        runManualTest(Arrays.asList());
        assertTrue(device.waitUntil(() -> text("tv_score").equals("100"), 5000));
        assertEquals(device.top().getString(R.string.txt_initial_situation_four), text("tv_initial_situation"));
        assertEquals(device.top().getString(R.string.txt_articulation_situation_four), text("tv_articulation_situation"));
    }

    /** A manual test from the home page: each word is marked right but these; ends on the result. */
    private void runManualTest(List<String> wrong) {
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ClearLevelTestActivtiy && loaded(), 5000));
        device.tap("tv_mode_manual");
        device.tap("tv_start");
        assertTrue(device.waitUntil(() -> device.top() instanceof ManualTestActivity, 5000));
        markEveryWord(wrong);
        assertTrue(device.waitUntil(() -> device.top() instanceof HotTestFinishActivity && loaded(), 5000));
        device.tap("tv_start_formal_evaluation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ManualTestActivity, 5000));
        markEveryWord(wrong);
        assertTrue(device.waitUntil(() -> device.top() instanceof TestResultActivity, 5000));
    }

    private void markEveryWord(List<String> wrong) {
        // Waits for the first word, then reads the total after the two-character "1/" prefix; for
        // example, "1/12" gives 12.
        assertTrue(device.waitUntil(() -> text("tv_progress").startsWith("1/"), 5000));
        int words = Integer.parseInt(text("tv_progress").substring(2));
        for (int i = 1; i <= words; i++) {
            String progress = i + "/" + words;
            // Each step waits for its own counter and for loading to end, so a tap never lands on
            // the previous word.
            assertTrue(device.waitUntil(() -> progress.equals(text("tv_progress")) && loaded(), 5000));
            // The word on screen decides which mark is tapped, so a listed word is marked wrong in
            // every round it appears.
            device.tap(wrong.contains(text("tv_word")) ? "tv_wrong" : "tv_right");
        }
    }

    private String text(String id) {
        try {
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notShownYet) {
            return "";
        }
    }
}
