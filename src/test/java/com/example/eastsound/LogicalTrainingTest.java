/*
 * Covers logical sequencing. The first test drags the story's three cards into their boxes,
 * finding the right order by trial. It then answers three questions with one wrong and reads the
 * stars and the record. The second test starts the finish screen directly with a three-card story
 * and counts media players to show that one tap replays an ended story. The third test leaves the
 * question screen right after an answer and checks the finish screen is on top again. openStoryEnd
 * builds the intent, drag makes the touch gesture, and text reads labels without failing on
 * missing views.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eastsound.bean.LogicalStoryDetailsBean;
import com.example.eastsound.ui.activity.AnswerQuestionActivity;
import com.example.eastsound.ui.activity.FinishTrainActivity;
import com.example.eastsound.ui.activity.LogicalTrainActivity;
import com.example.eastsound.ui.activity.LogicalTrainFinishActivity;
import com.example.eastsound.ui.activity.LogicalTrainRecordActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SelectTrainStoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Logical sequencing: the story's cards are dragged into order, its questions answered, and the record keeps the score. */
@RunWith(RobolectricTestRunner.class)
public class LogicalTrainingTest extends AppTest {

    @Test
    public void storyIsOrderedAnsweredAndRecordedWithItsScore() {
        register("13750000017");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_logical_sequencing");
        // The story list counts as ready once its loading overlay is hidden.
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectTrainStoryActivity
                && !device.top().findViewById(R.id.include_page_loading).isShown(), 5000)); // 故事列表到了
        device.tapItem("recycler_view_right", 0); // 第一关：小熊起床（三张图）
        assertTrue(device.waitUntil(() -> device.top() instanceof LogicalTrainActivity, 5000));
        device.tap("tv_confirm"); // 怎么玩：我知道了
        assertTrue(device.waitUntil(this::loaded, 5000)); // 故事的图片到了
        // 每个格子依次试放剩下的图，放对了图才留在格子里
        List<String> cards = new ArrayList<>(Arrays.asList("im_card_one", "im_card_four", "im_card_five"));
        for (String box : new String[] {"im_box_one", "im_box_two", "im_box_three"}) {
            for (String card : cards) {
                if (drag(card, box)) {
                    // Removing the card and breaking at once is needed. Continuing the for-each
                    // loop after a removal would throw ConcurrentModificationException.
                    cards.remove(card);
                    break;
                }
            }
        }
        // An empty list means every card found a box. With three cards and three boxes, each box
        // took exactly one.
        assertTrue(cards.isEmpty());
        assertTrue(device.waitUntil(() -> device.top() instanceof LogicalTrainFinishActivity, 5000));

        device.tap("rl_answer_question");
        assertTrue(device.waitUntil(() -> device.top() instanceof AnswerQuestionActivity, 5000));
        for (int i = 1; i <= 3; i++) {
            final String page = i + "/3";
            assertTrue(device.waitUntil(() -> text("tv_page_num").equals(page)
                    && ((ImageView) device.find("im_pic1")).getDrawable() != null && loaded(), 5000)); // 答案图片到了
            device.find(i == 2 ? "im_pic2" : "im_pic1").performClick(); // 第二题选错；横幅半秒后收起
            // The result banner is read right after the click, because it hides after half a
            // second.
            assertEquals(i == 2 ? "回答错误" : "回答正确", text("tv_result"));
            // The 700 ms wait outlasts the banner's half second, so it has closed before the next
            // button is tapped.
            device.waitFor(700);
            // Questions 1 and 2 go to the next question, and the third ends the training.
            device.tap(i < 3 ? "im_logical_train_next" : "tv_finish_train");
        }
        assertTrue(device.waitUntil(() -> device.top() instanceof FinishTrainActivity && loaded(), 5000));
        // With the second answer wrong, the total shows 2 stars, and the record's score is checked
        // to match.
        assertEquals("共获得2颗星", text("tv_total_star"));
        device.tap("tv_right"); // 训练详情
        assertTrue(device.waitUntil(() -> device.top() instanceof LogicalTrainRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_score").equals("2"), 5000));
        assertEquals("第一关 小熊起床", text("tv_card_name"));
    }

    @Test
    public void aStoryThatHasEndedPlaysAgainOnOneTap() {
        // Each media source reports a 200 ms duration, so the story audio ends soon after it
        // starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // 手机的喇叭
        AtomicInteger plays = new AtomicInteger();
        // The listener counts every player created, so each playback of the story adds one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> plays.incrementAndGet());
        openStoryEnd(null);
        View ring = device.find("iv_wave");
        // One player plus the ring scaled above 1 marks the ended state described in the comment.
        assertTrue(device.waitUntil(() -> plays.get() == 1 && ring.getScaleX() > 1, 5000)); // 故事讲完了，波纹停在外圈
        device.tap("rl_listen_story");
        // This is checked with no wait, so the second player must be created during the tap
        // itself.
        assertEquals(2, plays.get()); // 一点就再讲一遍
    }

    @Test
    public void leavingRightAfterAnAnswerKeepsTheAppRunning() {
        register("13750000019");
        // A scene id is given here, while the replay test passes null.
        openStoryEnd("501"); // 小熊起床
        device.tap("rl_answer_question");
        assertTrue(device.waitUntil(() -> device.top() instanceof AnswerQuestionActivity
                && text("tv_page_num").equals("1/3") && ((ImageView) device.find("im_pic1")).getDrawable() != null && loaded(), 5000)); // 答案图片到了
        device.tap("im_pic1"); // 选了答案，半秒内就返回
        device.back();
        device.waitFor(1000);
        // After leaving within the half-second delay and waiting a second, the finish screen must
        // be back on top.
        assertTrue(device.top() instanceof LogicalTrainFinishActivity);
    }

    /** The story's end, its three cards ordered: the story told, its questions to answer. */
    private void openStoryEnd(String sceneId) {
        // The three cards get index numbers 1, 2 and 3 in order, which is the ordered story the
        // finish screen is given.
        ArrayList<LogicalStoryDetailsBean.MapStoryBean> story = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LogicalStoryDetailsBean.MapStoryBean card = new LogicalStoryDetailsBean.MapStoryBean();
            card.setIndexNum(i + 1);
            story.add(card);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogicalTrainFinishActivity.class);
        intent.putExtra("mapStoryList", story);
        // The story audio is a file on the test server, so the media players created above load
        // that URL.
        intent.putExtra("scene_audio", server.getBaseUrl() + "/files/media/tone_c.wav");
        intent.putExtra("train_model", "0");
        intent.putExtra("train_scene_id", sceneId);
        // Starting the finish screen directly skips the story list and the card dragging.
        device.startWith(intent);
    }

    /** A finger drags the card's centre onto the box; tells whether the card stayed there. */
    private boolean drag(String cardId, String boxId) {
        View card = device.find(cardId);
        View box = device.find(boxId);
        int[] from = new int[2];
        int[] to = new int[2];
        card.getLocationOnScreen(from);
        box.getLocationOnScreen(to);
        // Both points are view centres in screen coordinates. For example, a card at (100, 400)
        // that is 200 px wide and 300 px tall is grabbed at (200, 550).
        float x = from[0] + card.getWidth() / 2f;
        float y = from[1] + card.getHeight() / 2f;
        float toX = to[0] + box.getWidth() / 2f;
        float toY = to[1] + box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events go to the card, which receives the box's screen centre on move and on
        // release, 100 ms apart.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        device.waitFor(300);
        // After a 300 ms wait, a card that is no longer visible is taken as placed in the box. A
        // visible card means it was rejected.
        return card.getVisibility() != View.VISIBLE;
    }

    private String text(String id) {
        try {
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notShown) {
            return "";
        }
    }
}
