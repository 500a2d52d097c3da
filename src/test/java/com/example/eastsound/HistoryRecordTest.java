/*
 * Checks the training history list. A breath training and a finished "find the named cards" game
 * are submitted straight to the backend with the registered user's id, then the history is opened
 * through the home screen and the learning centre's right-hand button. The list must show both
 * rows, with the breath row giving the summed training time. Tapping the game row opens its
 * detail, and the test compares that detail's summary, score, category and first found word with
 * the submitted values.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.AutogenicTrainActivity;
import com.example.eastsound.ui.activity.FindCardDetailActivity;
import com.example.eastsound.ui.activity.HistoryRecordActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Training history: a played card game and a breath training are listed in the learning centre's
 * records; the breath row shows how long it was trained and the game's row opens the record's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordTest extends AppTest {

    @Test
    public void aPlayedGameIsListedAndItsRowShowsTheFoundCards() throws Exception {
        register("13760000029");
        // The same user id goes into both submissions so that both rows appear in this user's
        // history.
        String userId = UserUtils.getUserBean().getUser_id();
        // 吹了两个气球：3 秒和 4 秒
        submit("voice/submitAllTrain", "{\"userId\":\"" + userId + "\",\"list\":[{\"voice_long\":2,\"train_hour_long\":3,\"voice_big\":60},"
                + "{\"voice_long\":3,\"train_hour_long\":4,\"voice_big\":65}]}");
        finderGamePlayed(userId);
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ll_study_center");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity, 5000));
        assertEquals("练习记录", ((TextView) device.find("tv_right")).getText().toString());
        device.tap("tv_right");
        assertTrue(device.waitUntil(() -> device.top() instanceof HistoryRecordActivity, 5000));
        RecyclerView rows = (RecyclerView) device.find("recycler_view");
        // Two rows are expected: the game at position 0 and the breath training at position 1.
        assertTrue(device.waitUntil(() -> rows.getAdapter().getItemCount() == 2, 5000));
        device.waitFor(200);
        assertEquals("物品找找看", ((TextView) device.find("tv_total_train_words")).getText().toString());
        // findViewHolderForAdapterPosition works here only because the wait above let the list
        // bind its rows.
        TextView breath = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_training_vocabulary);
        assertEquals("练习时长：7秒", breath.getText().toString());
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof FindCardDetailActivity, 5000));
        TextView summary = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> summary.getText().length() > 0, 5000));
        // trainFrequency 2 and completeTime 40 from finderGamePlayed produce this summary text.
        assertEquals("已练习2次，用时40s", summary.getText().toString());
        // The score shown is the submitted starNum of 3.
        assertEquals("3", ((TextView) device.find("tv_score")).getText().toString());
        device.waitFor(200);
        assertEquals("水果", ((TextView) device.find("tv_classify")).getText().toString());
        assertEquals("苹果", ((TextView) device.find("tv_vocabulary")).getText().toString()); // 找到的第一张
    }

    /** Two rounds of "find the named cards" won in 40 s (fruits: apple and banana), as its screen submits them. */
    private static void finderGamePlayed(String userId) throws Exception {
        // The values are sent as JSON strings, as the game screen sends them. The vocabulary ids
        // list the two words, and both are marked successful with an empty error list.
        submit("gameOperating/submitGameOperating", "{\"userId\":\"" + userId + "\",\"studentId\":\"" + userId + "\",\"starNum\":\"3\","
                + "\"trainModel\":\"0\",\"trainName\":\"物品找找看\",\"type\":\"9\",\"completeTime\":\"40\",\"trainFrequency\":\"2\","
                + "\"vocabularyIds\":\"1600,1601\",\"dataClassifyId\":\"1501\",\"errorVocabulary\":\"\","
                + "\"successVocabulary\":\"1600,1601\"}");
    }
}
