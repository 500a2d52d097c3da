/*
 * Produces a recommendation by finishing a manual pronunciation test with every word marked wrong,
 * then checks that the task tab shows three recommended words as not yet done. A non-member
 * tapping the card gets a members-only dialog. Once the stub server marks the user a member, the
 * same card opens word training, where each of the three words is recorded before the record
 * detail appears and the card reads done. markEveryWordWrong walks one manual-test screen by its
 * progress counter.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.eastsound.ui.activity.HotTestFinishActivity;
import com.example.eastsound.ui.activity.ClearLevelTestActivtiy;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManualTestActivity;
import com.example.eastsound.ui.activity.RecommendTrainRecordDetailActivity;
import com.example.eastsound.ui.activity.RecommendVocabularyTrainActivity;
import com.example.eastsound.ui.activity.TestResultActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Members;

/** The task tab's recommended word training, from the user's own test: members only; a member says each word and sees the record. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTrainingTest extends AppTest {

    @Test
    public void recommendationIsForMembersAndAMemberTrainsItsWords() {
        register("13730000002");
        device.start(MainNewActivity.class);
        putOffUpdate();
        // 先做一次手动测评，每个词都判读错：推荐的是读得最差的三个词
        device.tap("ll_measurement_pronunciation");
        assertTrue(device.waitUntil(() -> device.top() instanceof ClearLevelTestActivtiy && loaded(), 5000));
        device.tap("tv_mode_manual");
        device.tap("tv_start");
        markEveryWordWrong();
        // The manual test runs twice: a first round ending at HotTestFinishActivity, then the
        // formal evaluation, whose result screen follows.
        assertTrue(device.waitUntil(() -> device.top() instanceof HotTestFinishActivity && loaded(), 5000));
        device.tap("tv_start_formal_evaluation");
        markEveryWordWrong();
        assertTrue(device.waitUntil(() -> device.top() instanceof TestResultActivity, 5000));
        // Back leaves the result screen for the main screen so that the task tab can be selected.
        device.back();
        device.tap("rb_tab_2");
        assertTrue(device.waitUntil(() -> {
            TextView shown = device.top().findViewById(R.id.tv_recommend_vo);
            // Requiring the view to be shown and its text to be non-empty means the recommendation
            // has arrived, not merely that the view exists.
            return shown != null && shown.isShown() && shown.getText().length() > 0;
        }, 5000));
        TextView words = device.top().findViewById(R.id.tv_recommend_vo);
        assertEquals("苹果、香蕉、西瓜", words.getText().toString());
        assertEquals("待完成", ((TextView) device.find("tv_state")).getText().toString());

        // 非会员点推荐：弹出会员专享提示，不进训练
        View card = (View) words.getParent();
        card.performClick();
        String vipOnly = "推荐训练是会员专享，开通会员即可使用";
        assertTrue(device.waitUntil(() -> {
            TextView content = device.window().findViewById(R.id.tv_content);
            return content != null && vipOnly.equals(content.getText().toString());
        }, 5000));
        assertEquals("开通会员", ((TextView) device.find("tv_confirm")).getText().toString());
        device.tap("tv_cancel");
        assertTrue(device.top() instanceof MainNewActivity);

        // Membership is changed only on the stub server, for the id of the user currently logged
        // in.
        Members.setMember(server, UserUtils.getUserBean().getUser_id());
        card.performClick();
        assertTrue(device.waitUntil(() -> device.top() instanceof RecommendVocabularyTrainActivity, 5000));
        for (int i = 0; i < 3; i++) {
            // The counter must read 1/3, 2/3 and then 3/3. No swipe follows the third word,
            // because finishing it leads to the record detail screen.
            assertEquals((i + 1) + "/3", ((TextView) device.find("tv_current")).getText().toString());
            device.tap("im_record");
            // The result is not asserted, so rounds where no permission request is waiting pass
            // too.
            device.answerPermissions(true);
            device.waitFor(1000);
            device.tap("im_record");
            assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
            if (i < 2) {
                device.swipe("view_pager", 1);
            }
        }
        assertTrue(device.waitUntil(() -> device.top() instanceof RecommendTrainRecordDetailActivity, 5000));
        TextView total = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> total.getText().length() > 0, 5000));
        assertEquals("共训练3个词", total.getText().toString());
        device.back();
        assertTrue(device.waitUntil(() -> "已完成".equals(((TextView) device.find("tv_state")).getText().toString()), 5000));
    }

    private void markEveryWordWrong() {
        assertTrue(device.waitUntil(() -> device.top() instanceof ManualTestActivity && text("tv_progress").startsWith("1/"), 5000));
        // The total follows "1/", so substring(2) gives it: "1/12" yields 12. This holds because
        // the index is 1 at this point, a single digit.
        int words = Integer.parseInt(text("tv_progress").substring(2));
        for (int i = 1; i <= words; i++) {
            String progress = i + "/" + words;
            // Waiting for the exact i/N text together with loaded() makes each wrong tap land on a
            // fresh word rather than hitting the same word twice.
            assertTrue(device.waitUntil(() -> progress.equals(text("tv_progress")) && loaded(), 5000));
            device.tap("tv_wrong");
        }
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
