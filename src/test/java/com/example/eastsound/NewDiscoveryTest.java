/*
 * Plays the new-discovery level of the first detective scene for a user whose earlier small report
 * is already on the server. The user goes from the main screen through the scene and level lists
 * to the level's first hotspot. There they record its word for about a second after granting the
 * permission, then submit the discovery. The test then checks the hotspot's new icon, the one-star
 * finish text, and the record screen's word count, level name and word. rows() counts the items of
 * the recycler_view on the top screen, so each list is awaited before one of its rows is tapped.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.NewDiscoveryActivity;
import com.example.eastsound.ui.activity.NewDiscoveryFinishActivity;
import com.example.eastsound.ui.activity.NewDiscoveryRecordActivity;
import com.example.eastsound.ui.activity.NewDiscoveryVocabularyTranLanActivity;
import com.example.eastsound.ui.activity.SelectDetectiveActivity;
import com.example.eastsound.ui.activity.SelectDetectiveLevelActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detective level "new discovery": a hotspot's word is recorded, the discovery submitted and its record shown. */
@RunWith(RobolectricTestRunner.class)
public class NewDiscoveryTest extends AppTest {

    @Test
    public void recordedWordMarksTheHotspotAndTheSubmittedDiscoveryShowsItsRecord() throws Exception {
        register("13740000001");
        // The report is submitted before the app starts, so the first data the app loads already
        // holds it.
        smallReportDone(UserUtils.getUserBean().getUser_id());
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_detective_train");
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveActivity, 5000));
        assertTrue(device.waitUntil(() -> rows() > 0, 5000));
        device.tapItem("recycler_view", 0); // 神秘花园
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDetectiveLevelActivity, 5000));
        // Waiting for 5 rows makes position 3 exist before it is tapped.
        assertTrue(device.waitUntil(() -> rows() == 5, 5000));
        device.tapItem("recycler_view", 3); // 新发现
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryActivity
                && device.top().findViewById(R.id.im_point) != null, 5000)); // 热点到了
        device.tap("im_point"); // 第一个热点：苹果
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryVocabularyTranLanActivity, 5000));
        TextView word = (TextView) device.find("tv_word");
        assertTrue(device.waitUntil(() -> word.getText().length() > 0, 5000));
        assertEquals("苹果", word.getText().toString());
        device.tap("im_record");
        // The first record tap asks for a permission, which is granted before the recording time
        // starts.
        assertTrue(device.answerPermissions(true));
        // Recording runs for 1000 ms between the two taps on im_record.
        device.waitFor(1000);
        device.tap("im_record");
        TextView score = device.top().findViewById(R.id.tv_score); // 打分后才显示
        assertTrue(device.waitUntil(() -> score.getVisibility() == View.VISIBLE, 5000));
        assertTrue(score.getText().toString().startsWith("得分："));
        device.tap("im_exit_game");
        assertTrue(device.top() instanceof NewDiscoveryActivity);
        ImageView point = (ImageView) device.find("im_point");
        // The hotspot's drawable must now be created from R.mipmap.icon_read_word, read back
        // through the drawable's shadow.
        assertEquals(R.mipmap.icon_read_word, shadowOf(point.getDrawable()).getCreatedFromResId());

        device.tap("rl_finish_lan");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryFinishActivity, 5000));
        TextView stars = (TextView) device.find("tv_stars_count");
        assertTrue(device.waitUntil(() -> stars.getText().length() > 0, 5000));
        assertEquals("只得到1颗星星，要加油哦~", stars.getText().toString()); // 没讲故事只得一颗星
        device.tap("im_record_detail");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewDiscoveryRecordActivity, 5000));
        TextView words = (TextView) device.find("tv_complete_words");
        assertTrue(device.waitUntil(() -> words.getText().length() > 0, 5000));
        assertEquals("完成1个词语", words.getText().toString());
        assertEquals("神秘花园-新发现", ((TextView) device.find("tv_card_name")).getText().toString());
        assertEquals("苹果", ((TextView) device.find("tv_vocabulary")).getText().toString());
    }

    private int rows() {
        // getItemCount counts the adapter's items whether bound or not, so no layout is needed
        // here.
        return ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount();
    }

    /** The levels before it are done: a small report of case 1001 answered right, as its screen submits it. */
    private static void smallReportDone(String userId) throws Exception {
        // The JSON body is built by concatenation with the user id spliced in; cardVO holds one
        // card with is_correct "0", the answer the Javadoc calls right.
        submit("findDetective/submitInvestigation", "{\"user_id\":\"" + userId + "\",\"logiCalId\":\"1001\",\"train_name\":\"神秘花园-小报告\","
                + "\"train_model\":\"0\",\"cardVO\":[{\"is_correct\":\"0\"}]}");
    }
}
