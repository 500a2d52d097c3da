/*
 * Plays the detective "investigate" level. The first test answers three picture questions with the
 * second one wrong, checks the 2-star result, then opens the record and checks each question's
 * text and its right or wrong mark. The second test leaves the level within half a second of
 * answering, confirms the exit, and checks the level selection screen is back on top.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.InvestigationFinishActivity;
import com.example.eastsound.ui.activity.InvestigationLanActivity;
import com.example.eastsound.ui.activity.InvestigationRecordActivity;
import com.example.eastsound.ui.activity.SelectDetectiveLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detective level "来侦查" (investigate): picture questions answered, stars and the record shown. */
@RunWith(RobolectricTestRunner.class)
public class InvestigationTest extends AppTest {

    @Test
    public void answeredPicturesGiveStarsAndARecordOfEachQuestion() {
        DetectiveCase detective = openDetectiveCase("13770000001");
        device.tapItem("recycler_view", 0); // 来侦查
        // Three answers are given in order, and the second choice is the wrong picture.
        detective.answerAll("im_pic1", "im_pic2", "im_pic1"); // 第二题选错
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationFinishActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_stars_count").length() > 0, 5000));
        // Two of three right gives 2 stars.
        assertEquals("太棒了，获得2颗星星", detective.text("tv_stars_count")); // 三题对两题

        device.tap("im_record_detail");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_score").length() > 0, 5000));
        assertEquals("神秘花园-来侦查", detective.text("tv_train_name"));
        assertEquals("2", detective.text("tv_score"));
        RecyclerView questions = (RecyclerView) device.find("rv_question");
        assertEquals(3, questions.getAdapter().getItemCount());
        // The list is measured and laid out at 720 × 4000 so that all three rows are bound.
        // RecyclerView returns a null view holder for a position that is not laid out.
        questions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)); // 整张记录摊开
        questions.layout(0, 0, 720, 4000);
        // The expected marks per row follow the answers: right, wrong, right.
        int[] marks = {R.mipmap.icon_true, R.mipmap.icon_error, R.mipmap.icon_true};
        for (int i = 0; i < 3; i++) {
            View row = questions.findViewHolderForAdapterPosition(i).itemView;
            assertEquals((i + 1) + ".神秘花园：找一找第" + (i + 1) + "个线索",
                    ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
            assertEquals(marks[i], shadowOf(row.findViewById(R.id.im_state).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void leavingRightAfterAnAnswerKeepsTheAppRunning() {
        DetectiveCase detective = openDetectiveCase("13770000011");
        device.tapItem("recycler_view", 0); // 来侦查
        // The check waits for page 1, the answer picture drawn and loading done, so that the tap
        // lands on a question that is ready.
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationLanActivity
                && detective.text("tv_page_num_lan").startsWith("1/")
                && ((ImageView) device.find("im_pic1")).getDrawable() != null && loaded(), 5000)); // 答案图片到了
        device.tap("im_pic1"); // 选了答案，半秒内就退出
        device.back();
        // The cancel button in the exit dialog is the one that leaves the level.
        device.tap("tv_cancel"); // 退出
        // The one-second wait outlasts the half-second delay after an answer, so any delayed step
        // has already run before the top activity is checked.
        device.waitFor(1000);
        assertTrue(device.top() instanceof SelectDetectiveLevelActivity);
    }
}
