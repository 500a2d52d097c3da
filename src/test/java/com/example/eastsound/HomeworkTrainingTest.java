/*
 * Follows a homework assignment from a bound teacher. The test opens the homework list, sees the
 * assignment pending, and opens its syllable training at (0/2). It records each of the two words,
 * granting the recording permission when asked. After the last word the app moves to the record
 * detail on its own. Going back shows the training at (2/2), and tapping it again opens a record
 * of two words.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.ui.activity.CheckHomeworkActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.WorkTrainRecordDetailActivity;
import com.example.eastsound.ui.activity.WorkVocabularyTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Homework word training: bind a teacher, do the assigned syllable homework, see it done and its record. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTrainingTest extends AppTest {

    @Test
    public void boundTeachersSyllableHomeworkIsRecordedWordByWordAndShowsDone() {
        register("13730000001");
        device.start(MainNewActivity.class);
        putOffUpdate();
        // bindTeacher and openHomeworkList are helpers from the shared base class and must run in
        // this order.
        bindTeacher();
        // 老师详情 -> 家庭作业：老师布置的作业在列表里，最新的一份先是音节训练
        openHomeworkList();
        assertEquals("待完成", ((TextView) device.find("tv_state")).getText().toString());
        device.tapItem("recycler_view", 0);
        // Both the activity and its progress view are waited for, because the activity can be on
        // top before its content is added.
        assertTrue(device.waitUntil(() -> device.top() instanceof CheckHomeworkActivity
                && device.window().findViewById(R.id.tv_progress) != null, 5000));
        assertEquals("音节训练", ((TextView) device.find("tv_train_name")).getText().toString());
        assertEquals("(0/2)", ((TextView) device.find("tv_progress")).getText().toString());
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof WorkVocabularyTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        // 每个词录一遍；录完最后一个词作业即提交，打开作业记录
        for (int i = 0; i < 2; i++) {
            assertEquals((i + 1) + "/2", ((TextView) device.find("tv_current")).getText().toString());
            // The first tap starts recording and the second, a second later, stops it. Whether a
            // permission dialog appears is left to answerPermissions.
            device.tap("im_record");
            device.answerPermissions(true);
            device.waitFor(1000);
            device.tap("im_record");
            assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
            // The pager is swiped only after the first word. Finishing the second word submits the
            // homework and opens the record detail instead.
            if (i == 0) {
                device.swipe("view_pager", 1);
            }
        }
        assertTrue(device.waitUntil(() -> device.top() instanceof WorkTrainRecordDetailActivity && loaded(), 5000));
        // Going back returns to the homework check screen, where the progress is polled until it
        // reads (2/2).
        device.back();
        // 回到作业：音节训练已完成 (2/2)，点开是它的记录
        assertTrue(device.waitUntil(() -> "(2/2)".equals(((TextView) device.find("tv_progress")).getText().toString()), 5000));
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof WorkTrainRecordDetailActivity, 5000));
        TextView total = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> total.getText().length() > 0, 5000));
        assertEquals("共训练2个词", total.getText().toString());
    }
}
