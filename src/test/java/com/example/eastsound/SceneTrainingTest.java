/*
 * Plays the free zoo scene of the picture-story training as a new user. The main test records the
 * first word, checks that the scene swaps that point's icon to read, finishes the question step
 * with questions unanswered, and compares the record's score with the spoken score on a five-point
 * scale. The other two tests check that the scene screen is still on top after leaving right after
 * an answer, and that the scene audio plays again after it has ended. openZooScene is the shared
 * route into the scene with its how-to-play dialog closed. text returns an empty string while a
 * view is absent, so it can be used inside waits.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SceneAnswerQuestionActivity;
import com.example.eastsound.ui.activity.SceneFinishTrainActivity;
import com.example.eastsound.ui.activity.SceneRecordDetailActivity;
import com.example.eastsound.ui.activity.SceneTrainActivity;
import com.example.eastsound.ui.activity.SceneVocabularyTrainActivity;
import com.example.eastsound.ui.activity.SelectTrainSceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.math.BigDecimal;

/**
 * The picture-story scene's word step: a word of the scene is said and scored, the scene marks it
 * learned, and the submitted scene's record lists the word with its score.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTrainingTest extends AppTest {

    @Test
    public void sceneWordIsScoredMarkedLearnedAndRecorded() {
        register("13710000002");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_scene_express");
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectTrainSceneActivity
                && !device.top().findViewById(R.id.include_page_loading).isShown(), 5000)); // 场景列表到了
        device.tapItem("recycler_view_left", 1); // 中级：动物园（免费，竖版卡片）
        assertTrue(device.waitUntil(() -> text("tv_content").equals("动物园"), 5000));
        device.tapItem("recycler_view_right", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneTrainActivity, 5000));
        ViewGroup points = (ViewGroup) device.find("layouPoints");
        // Waiting for all three word points means the scene data has loaded before the how-to-play
        // dialog is dismissed.
        assertTrue(device.waitUntil(() -> points.getChildCount() == 3, 5000));
        device.tap("tv_confirm"); // 怎么玩：我知道了

        device.tap("im_point"); // 第一个词：兔子
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneVocabularyTrainActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_word").equals("兔子"), 5000));
        device.tap("im_record");
        device.tap("im_record"); // 权限框还在时再点一下
        // A true result means a request really was waiting. After granting it, one second of
        // recording and a third tap record the word and stop.
        assertTrue(device.answerPermissions(true));
        device.waitFor(1000);
        device.tap("im_record");
        assertTrue(device.waitUntil(() -> text("tv_score").startsWith("得分："), 5000));
        // The score text is 得分： followed by the number, so cutting off the prefix leaves a plain
        // integer such as 86.
        int said = Integer.parseInt(text("tv_score").substring("得分：".length()));
        device.tap("im_exit_game");
        assertTrue(device.top() instanceof SceneTrainActivity);
        // 念过的词换成已读的图标，其余的还是未读
        assertEquals(R.mipmap.icon_read_word, iconOf(points.getChildAt(0)));
        assertEquals(R.mipmap.icon_unread_word, iconOf(points.getChildAt(1)));

        device.tap("im_scene_train_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneAnswerQuestionActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_page_num").equals("1/3") && loaded(), 5000));
        device.tap("tv_finish_train");
        assertEquals("还有题目没有作答，确定完成训练吗？", text("tv_content"));
        device.tap("tv_confirm"); // 题目没答，也完成训练
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneFinishTrainActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_total_train_words").equals("共训练1个词语") && loaded(), 5000));
        device.tap("tv_right"); // 训练详情
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneRecordDetailActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_vocabulary").equals("兔子"), 5000));
        // 记录里的词语得分是五分制
        TextView recorded = device.find("recycler_view").findViewById(R.id.tv_score);
        // The record shows said/20 rounded half up to one decimal: 86 gives 4.3, 90 gives 4.5, and
        // 95 gives 4.75, which rounds to 4.8.
        assertEquals(new BigDecimal(said).divide(new BigDecimal(20), 1, BigDecimal.ROUND_HALF_UP).toString(),
                recorded.getText().toString());
    }

    @Test
    public void leavingRightAfterAnAnswerKeepsTheAppRunning() {
        openZooScene("13710000012");
        device.tap("im_scene_train_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneAnswerQuestionActivity, 5000));
        assertTrue(device.waitUntil(() -> text("tv_page_num").equals("1/3") && loaded(), 5000));
        device.tap("im_pic1"); // 选了答案，半秒内就返回
        device.back();
        // The one-second wait gives any work queued by the answer time to run after its screen is
        // gone. The scene must still be on top afterwards.
        device.waitFor(1000);
        assertTrue(device.top() instanceof SceneTrainActivity);
    }

    @Test
    public void sceneAudioPlaysAgainAfterItEnded() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // 每个声音放 200 毫秒
        openZooScene("13710000013");
        View speaker = device.find("im_playrecord");
        device.tap("im_playrecord");
        // The speaker's background is an AnimationDrawable only while sound plays. Checking it
        // just after the tap, waiting for it to change back, then tapping again shows that
        // playback restarts after completion.
        assertTrue(speaker.getBackground() instanceof AnimationDrawable);
        assertTrue(device.waitUntil(() -> !(speaker.getBackground() instanceof AnimationDrawable), 5000)); // 放完了
        device.tap("im_playrecord");
        assertTrue(speaker.getBackground() instanceof AnimationDrawable); // 再点又放
    }

    /** A new user on the free portrait scene 动物园, its how-to-play closed. */
    private void openZooScene(String mobile) {
        register(mobile);
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_scene_express");
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectTrainSceneActivity
                && !device.top().findViewById(R.id.include_page_loading).isShown(), 5000));
        device.tapItem("recycler_view_left", 1);
        assertTrue(device.waitUntil(() -> text("tv_content").equals("动物园"), 5000));
        device.tapItem("recycler_view_right", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof SceneTrainActivity
                && ((ViewGroup) device.find("layouPoints")).getChildCount() == 3, 5000));
        device.tap("tv_confirm");
    }

    /**
     * device.find throws IllegalArgumentException when the id is not on the current screen. The
     * empty string lets wait lambdas poll before the view exists, and it never equals any expected
     * text.
     */
    private String text(String id) {
        try {
            return ((TextView) device.find(id)).getText().toString();
        } catch (IllegalArgumentException notShownYet) {
            return "";
        }
    }

    private static int iconOf(View point) {
        // The point is a container, so its im_point image is looked up and the resource its
        // drawable was created from is returned.
        ImageView icon = point.findViewById(R.id.im_point);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
