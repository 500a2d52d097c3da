package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.RoadNewActivity;
import com.example.eastsound.ui.activity.SyllableTrainActivity;
import com.example.eastsound.ui.activity.TrainRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The syllable road's training: each word of a syllable is said and scored, the training is
 * submitted, and its record lists every word.
 */
@RunWith(RobolectricTestRunner.class)
public class WordTrainingTest extends AppTest {

    @Test
    public void syllableTrainingScoresEachWordAndShowsTheRecord() {
        register("13800000011");
        device.start(MainNewActivity.class);
        device.waitFor(500);
        device.tap("sl_syllable_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity, 5000));
        device.tap("tv_cancel"); // 以后再说：先不更新
        device.tap("alpha");
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        device.swipe("view_pager", 1);
        // 卡片上写着 "1/词数"
        String current = ((TextView) device.find("tv_current")).getText().toString();
        int words = Integer.parseInt(current.substring(current.indexOf('/') + 1));
        device.tap("im_record");
        assertTrue(device.answerPermissions(true)); // 允许后开始录音
        for (int i = 0; i < words; i++) {
            if (i > 0) {
                device.swipe("view_pager", 1);
                device.tap("im_record");
            }
            device.waitFor(1000);
            device.tap("im_record");
            device.waitFor(500);
        }
        device.swipe("view_pager", 1);
        device.tap("tv_train_report");
        assertTrue(device.waitUntil(() -> device.top() instanceof TrainRecordDetailActivity, 5000));
        TextView total = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> total.getText().length() > 0, 5000));
        assertEquals("共训练" + words + "个词", total.getText().toString());
    }
}
