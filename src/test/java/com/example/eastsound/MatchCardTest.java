/*
 * Plays the word-matching card game with its default 10 rounds. Each round reads the named word,
 * waits out its 200 ms sound, finds the card whose name matches through CardGrid and taps it. It
 * then waits for the next round number or the finish screen. At round 2 the game is restarted
 * once, so round 1 is played twice; on the repeat, the trumpet replays the prompt twice without
 * moving progress.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.MatchCardFinishActivity;
import com.example.eastsound.ui.activity.MatchSettingActivity;
import com.example.eastsound.ui.activity.MatchTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Card game "word matching": in every round the picture of the named word is tapped, and all rounds
 * done finish the game; replaying the named word with the trumpet is no answer, not even when a restart
 * names the word just matched again.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchCardTest extends AppTest {
    private final CardGrid grid = new CardGrid(device);

    @Test
    public void tappingThePictureOfEachNamedWordFinishesAllRounds() {
        // 手机的喇叭：每个声音放 200 毫秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        register("13760000027");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_card_match");
        assertTrue(device.waitUntil(() -> device.top() instanceof MatchSettingActivity
                && ((TextView) device.find("tv_card_type")).length() > 0 && loaded(), 5000)); // 卡片类型到了
        assertEquals("10", ((TextView) device.find("tv_practice_number")).getText().toString());
        device.tap("tv_enter_game"); // 默认设置：4 张卡片、10 轮、60 秒
        assertTrue(device.waitUntil(() -> device.top() instanceof MatchTrainActivity, 5000));
        assertTrue(device.waitUntil(() -> grid.cards().size() > 0, 5000));
        boolean again = false;
        for (int round = 1; round <= 10; round++) {
            TextView progress = (TextView) device.find("tv_progreess_tip");
            // The !again guard makes the restart happen once. Round is reset to 1 and the loop's
            // increment then takes it to 2, so the loop runs 11 times: round 1, round 1 again,
            // then rounds 2 to 10.
            if (round == 2 && !again) {
                // 重新开始：第一轮的词又是题目，刚配对过的那个词的声音已不算数
                device.tap("im_game_restart");
                again = true;
                round = 1;
            }
            assertEquals(String.valueOf(round), progress.getText().toString());
            String word = ((TextView) device.find("tv_prompt_word")).getText().toString();
            device.waitFor(300); // 听完题目
            if (again && round == 1) {
                // 喇叭再放两遍题目：不算作答
                device.tap("im_audio_play");
                device.waitFor(300);
                device.tap("im_audio_play");
                device.waitFor(300);
                // Progress still reads 1 after both replays, so the trumpet counted as no answer.
                assertEquals("1", progress.getText().toString());
            }
            List<PerceiveGameBean.SyllableListBean> cards = grid.cards();
            // picture ends as the last index whose word equals the prompt.
            int picture = -1;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getVoca_name().equals(word)) {
                    picture = i;
                }
            }
            grid.tap(picture);
            // next is copied into a local for the lambda; in round 10 the finish screen comes
            // instead of an 11.
            int next = round + 1;
            assertTrue(device.waitUntil(() -> device.top() instanceof MatchCardFinishActivity
                    || progress.getText().toString().equals(String.valueOf(next)), 5000));
        }
        assertTrue(device.waitUntil(() -> device.top() instanceof MatchCardFinishActivity, 5000));
        assertEquals("太棒了，完成了所有概念学习~", ((TextView) device.find("tv_stars_count")).getText().toString());
    }
}
