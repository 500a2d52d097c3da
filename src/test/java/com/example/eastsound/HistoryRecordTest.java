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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Training history: a played card game is listed in the learning centre's records and its row opens the record's detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordTest extends AppTest {

    @Test
    public void aPlayedGameIsListedAndItsRowShowsTheFoundCards() throws Exception {
        register("13760000029");
        finderGamePlayed(UserUtils.getUserBean().getUser_id());
        device.start(MainNewActivity.class);
        device.waitFor(500);
        device.tap("tv_cancel"); // 以后再说：先不更新
        device.tap("ll_study_center");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity, 5000));
        assertEquals("练习记录", ((TextView) device.find("tv_right")).getText().toString());
        device.tap("tv_right");
        assertTrue(device.waitUntil(() -> device.top() instanceof HistoryRecordActivity, 5000));
        RecyclerView rows = (RecyclerView) device.find("recycler_view");
        assertTrue(device.waitUntil(() -> rows.getAdapter().getItemCount() == 1, 5000));
        device.waitFor(200);
        assertEquals("物品找找看", ((TextView) device.find("tv_total_train_words")).getText().toString());
        device.tapItem("recycler_view", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof FindCardDetailActivity, 5000));
        TextView summary = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> summary.getText().length() > 0, 5000));
        assertEquals("已练习2次，用时40s", summary.getText().toString());
        assertEquals("3", ((TextView) device.find("tv_score")).getText().toString());
        device.waitFor(200);
        assertEquals("水果", ((TextView) device.find("tv_classify")).getText().toString());
        assertEquals("苹果", ((TextView) device.find("tv_vocabulary")).getText().toString()); // 找到的第一张
    }

    /** Two rounds of "find the named cards" won in 40 s (fruits: apple and banana), as its screen submits them. */
    private static void finderGamePlayed(String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/gameOperating/submitGameOperating").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"userId\":\"" + userId + "\",\"studentId\":\"" + userId + "\",\"starNum\":\"3\",\"trainModel\":\"0\","
                    + "\"trainName\":\"物品找找看\",\"type\":\"9\",\"completeTime\":\"40\",\"trainFrequency\":\"2\","
                    + "\"vocabularyIds\":\"1600,1601\",\"dataClassifyId\":\"1501\",\"errorVocabulary\":\"\","
                    + "\"successVocabulary\":\"1600,1601\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
