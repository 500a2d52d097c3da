/*
 * Plays the detective case's small-report level and the speaker buttons on its cards.
 * openSmallReport signs up, clears the first two levels through the DetectiveCase helper and waits
 * on the first of two cards; both tests start there. The first test answers one card right and one
 * wrong, then checks the stars, the score, and a record row per card with a right or wrong icon.
 * The second gives every media file a 200 ms length and follows each speaker's icon between its
 * animation and the still trumpet.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.InvestigationRecordActivity;
import com.example.eastsound.ui.activity.SmallReportFinishActivity;
import com.example.eastsound.ui.activity.SmallReportLanActivity;
import com.example.eastsound.util.voiceclick.VoiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Detective level "小报告" (small report): each found error reported by a picture, stars and record shown. */
@RunWith(RobolectricTestRunner.class)
public class SmallReportTest extends AppTest {

    @Test
    public void reportedErrorsGiveStarsAndARecordOfEachReport() {
        DetectiveCase detective = openSmallReport("13770000003");
        assertEquals("发现了第1处错误，怎么告诉别人？", detective.text("tv_question_lan"));
        device.tap("im_pic1");
        assertEquals("回答正确", toast());
        // Next is tapped only after a 600 ms pause; the page counter must then reach 2/2.
        device.waitFor(600);
        device.tap("im_logical_train_next_lan");
        assertTrue(device.waitUntil(() -> detective.text("tv_page_num_lan").equals("2/2"), 5000));
        device.tap("im_pic2");
        assertEquals("回答错误", toast());
        device.waitFor(600);
        device.tap("rl_logical_train_finish_lan");
        assertTrue(device.waitUntil(() -> device.top() instanceof SmallReportFinishActivity, 5000));
        // The star text may fill in after the screen opens, so the test waits for it to be
        // non-empty before comparing.
        assertTrue(device.waitUntil(() -> detective.text("tv_stars_count").length() > 0, 5000));
        assertEquals("太棒了，获得2颗星星", detective.text("tv_stars_count")); // 两题对一题

        device.tap("im_record_detail");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_score").length() > 0, 5000));
        assertEquals("神秘花园-小报告", detective.text("tv_train_name"));
        // A score of 2 and two record rows match the two cards answered. Row 0 carries the true
        // icon and row 1 the error icon, and each question is prefixed by its number and a dot.
        assertEquals("2", detective.text("tv_score"));
        RecyclerView reports = (RecyclerView) device.find("rv_question");
        assertEquals(2, reports.getAdapter().getItemCount());
        // findViewByPosition returns only laid-out rows, so both rows are expected to be on screen
        // here.
        View first = reports.getLayoutManager().findViewByPosition(0);
        assertEquals("1.发现了第1处错误，怎么告诉别人？", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(R.mipmap.icon_true, shadowOf(first.findViewById(R.id.im_state).getBackground()).getCreatedFromResId());
        View second = reports.getLayoutManager().findViewByPosition(1);
        assertEquals("2.发现了第2处错误，怎么告诉别人？", ((TextView) second.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(R.mipmap.icon_error, shadowOf(second.findViewById(R.id.im_state).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSpeakerPlaysAgainAfterItsSoundIsStoppedOrFinished() {
        // Every media source reports a 200 ms duration, so each sound ends soon under
        // Robolectric's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // 手机的喇叭
        DetectiveCase detective = openSmallReport("13770000013");
        // 提示音、问题和答案自动播完
        assertTrue(device.waitUntil(() -> ReflectionHelpers.getField(VoiceManager.instance(), "mediaPlayer") == null, 5000));
        device.tap("im_audio_play_one_lan");
        // trumpet_anim means playing and icon_trumpet_three means stopped; the three taps go play,
        // stop, play.
        assertEquals(R.drawable.trumpet_anim, iconOf("im_audio_play_one_lan"));
        device.tap("im_audio_play_one_lan"); // 播放中点：停
        assertEquals(R.mipmap.icon_trumpet_three, iconOf("im_audio_play_one_lan"));
        device.tap("im_audio_play_one_lan"); // 再点：又播问题
        assertEquals(R.drawable.trumpet_anim, iconOf("im_audio_play_one_lan"));
        device.tap("im_audio_play1");
        // The answer speaker is followed until its 200 ms sound ends and the still icon returns;
        // one more tap plays it again.
        assertTrue(device.waitUntil(() -> iconOf("im_audio_play1") == R.mipmap.icon_trumpet_three, 5000)); // 答案播完
        device.tap("im_audio_play1"); // 再点：又播这个答案
        assertEquals(R.drawable.trumpet_anim, iconOf("im_audio_play1"));
    }

    /** Signs up, solves the case's first two levels and opens 小报告 on its first card. */
    private DetectiveCase openSmallReport(String mobile) {
        DetectiveCase detective = openDetectiveCase(mobile);
        detective.investigate();
        detective.findError();
        device.tap("tv_next_train"); // 下一关：小报告
        assertTrue(device.waitUntil(() -> device.top() instanceof SmallReportLanActivity
                && detective.text("tv_page_num_lan").equals("1/2"), 5000));
        return detective;
    }

    private int iconOf(String id) {
        // Returns the resource id that the background drawable was created from, as Robolectric
        // records it.
        return shadowOf(device.find(id).getBackground()).getCreatedFromResId();
    }
}
