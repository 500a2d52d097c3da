/*
 * Registers a user, opens the vocabulary road from the main screen and taps its first word pack,
 * then records every card in turn, waiting each time until the upload and scoring have finished.
 * After the last word the pager sits one page past the cards, on the report page. "Check result"
 * jumps back to card 0, and swiping once per card returns to the report, whose button opens the
 * record detail. That page must count exactly the number of words read from the first card's "1/N"
 * label.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.TrainRecordDetailActivity;
import com.example.eastsound.ui.activity.VocabularyRoadNewActivity;
import com.example.eastsound.ui.activity.VocabularyTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The vocabulary road's word training: each word of a free word pack is said and scored, the
 * training is submitted, and its record counts every word.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTrainingTest extends AppTest {

    @Test
    public void wordPackTrainingScoresEachWordAndShowsTheRecord() {
        register("13710000001");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_words_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof VocabularyRoadNewActivity
                && device.window().findViewById(R.id.alpha) != null && loaded(), 5000));
        device.tap("alpha"); // 第一关的第一个词包（免费）
        assertTrue(device.waitUntil(() -> device.top() instanceof VocabularyTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        assertEquals("水果", ((TextView) device.find("tv_title")).getText().toString());
        // 卡片上写着 "1/词数"
        String current = ((TextView) device.find("tv_current")).getText().toString();
        // For "1/8", indexOf('/') is 1, so the substring from 2 is "8" and words is 8.
        int words = Integer.parseInt(current.substring(current.indexOf('/') + 1));
        for (int i = 0; i < words; i++) {
            // The first card is already showing, so only later words swipe forward one page.
            if (i > 0) {
                device.swipe("view_pager", 1);
            }
            device.tap("im_record");
            // Only the first recording triggers the audio permission request, so it is answered
            // only then.
            if (i == 0) {
                assertTrue(device.answerPermissions(true)); // 允许后开始录音
            }
            // The second tap on im_record ends a recording about one second long.
            device.waitFor(1000);
            device.tap("im_record");
            assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
        }
        // 最后一个词提交后，训练一并提交，翻到训练报告页
        ViewPager pager = (ViewPager) device.find("view_pager");
        // The cards take indices 0 to words - 1, so the report page is at index words; with 8
        // words it is index 8.
        assertTrue(device.waitUntil(() -> pager.getCurrentItem() == words, 5000));
        device.tap("tv_check_result"); // 查看结果：回到第一张卡片，念过的词有评语
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((TextView) device.find("tv_tips")).getText().length() > 0);
        // Starting from card 0, words swipes land on index words, the report page again.
        for (int i = 0; i < words; i++) {
            device.swipe("view_pager", 1);
        }
        device.tap("tv_train_report");
        assertTrue(device.waitUntil(() -> device.top() instanceof TrainRecordDetailActivity, 5000));
        TextView total = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> total.getText().length() > 0, 5000));
        assertEquals("共训练" + words + "个词", total.getText().toString());
    }
}
