/*
 * Plays the drawing level of the detective case to earn the last puzzle piece, then puts the five
 * pieces together on the reward screen and checks that the puzzle stays finished after leaving and
 * reopening it. The first four levels are not played. fourLevelsDone submits them straight to the
 * server after register, so only the drawing level goes through the screens, using DetectiveCase
 * and the shared Device. Pieces move by raw touch events from drag. The puzzle icon's state is
 * read from the resource id that its background drawable was created from.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.eastsound.ui.activity.BoxPuzzleActivity;
import com.example.eastsound.ui.activity.DrawFinishLanActivity;
import com.example.eastsound.ui.activity.DrawLanActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SelectDetectiveLevelActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detective reward puzzle: a shared drawing earns the fifth piece, the five dragged onto their places, kept finished. */
@RunWith(RobolectricTestRunner.class)
public class BoxPuzzleTest extends AppTest {

    @Test
    public void earnedPiecesAreAssembledAndThePuzzleStaysFinished() throws Exception {
        register("13770000005");
        // fourLevelsDone reads the user id that register left in UserUtils, so it must come after
        // register. It runs before any screen starts, and the tap on row 4 below depends on that.
        fourLevelsDone(UserUtils.getUserBean().getUser_id());
        device.start(MainNewActivity.class);
        putOffUpdate();
        DetectiveCase detective = new DetectiveCase(device);
        detective.openLevels();
        // Rows count from 0, so row 4 is the fifth level, the drawing one.
        device.tapItem("recycler_view", 4); // 画一画，画好分享出去
        assertTrue(device.waitUntil(() -> device.top() instanceof DrawLanActivity, 5000));
        View paper = device.find("paintView");
        // Finishing only starts once the paper has its background.
        assertTrue(device.waitUntil(() -> paper.getBackground() != null, 5000));
        device.tap("rl_train_finish_lan");
        device.tap("tv_weixin");
        assertTrue(device.waitUntil(() -> device.top() instanceof DrawFinishLanActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_stars_count").equals("太棒了，获得3颗星星"), 5000));
        device.tap("im_exit_game");
        // This is read from the level list after the result screen has been left.
        assertTrue(device.waitUntil(() -> detective.text("tv_box_get_num").equals("5"), 5000)); // 五块拼图
        // iconOf compares resource ids. This passes only when the background was inflated from
        // that exact mipmap, not merely from one that looks the same.
        assertEquals(R.mipmap.icon_puzzle_red, iconOf("im_puzzle")); // 有新拼图
        device.tap("rl_puzzle");
        assertTrue(device.waitUntil(() -> device.top() instanceof BoxPuzzleActivity, 5000));
        ImageView last = (ImageView) device.find("im_puzzle5");
        // Dragging waits until the last piece has its drawable.
        assertTrue(device.waitUntil(() -> last.getDrawable() != null, 5000));
        for (int i = 1; i <= 5; i++) {
            // Each piece goes to the place with the same number. When the loop ends, all five are
            // placed.
            drag("im_puzzle" + i, "im_puzzle_undo_" + i);
        }
        assertTrue(device.waitUntil(() -> shown(R.id.rl_finish_train), 5000));
        assertEquals("拼图已完成", detective.text("tv_empty_content"));

        device.tap("im_back");
        // There is no wait here: the tap's settle has already popped the finished puzzle screen,
        // so the level list is on top.
        assertTrue(device.top() instanceof SelectDetectiveLevelActivity);
        assertTrue(device.waitUntil(() -> iconOf("im_puzzle") == R.mipmap.icon_puzzle_normal, 5000)); // 看过了
        device.tap("rl_puzzle"); // 再打开，还是拼好的
        assertTrue(device.waitUntil(() -> device.top() instanceof BoxPuzzleActivity, 5000));
        assertTrue(device.waitUntil(() -> shown(R.id.rl_finish_train) && loaded(), 5000));
        device.tap("tv_save_share");
        device.tap("tv_save"); // 拼好的图存到相册
        assertEquals("保存成功", toast());
        device.tap("tv_play_again"); // 重新拼
        assertTrue(device.waitUntil(() -> shown(R.id.rl_train), 5000));
        // After the restart, the first piece shows again on the board.
        assertTrue(device.find("im_puzzle1").isShown());
    }

    /** A finger takes the piece and lets go with its centre over its place. */
    private void drag(String piece, String place) {
        View from = device.find(piece);
        View to = device.find(place);
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        // This is the offset from the piece's centre to the place's centre, in screen coordinates.
        // Example: a piece at x 100 and 80 wide has its centre at 140; a place at x 300 and 100
        // wide has its centre at 350; so dx is 210.
        float dx = b[0] + to.getWidth() / 2f - a[0] - from.getWidth() / 2f;
        float dy = b[1] + to.getHeight() / 2f - a[1] - from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the piece itself, not through its window. The press is at 0,0 and the
        // move and lift are at dx,dy, so the finger travels exactly the centre-to-centre offset.
        from.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, dx, dy, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, dx, dy, 0));
        // The drop is handled before the next piece is dragged.
        device.settle();
    }

    private boolean shown(int id) {
        // This looks the view up by resource id in the top screen, not the top window, so a dialog
        // over the screen does not hide it from the lookup.
        return device.top().findViewById(id).isShown();
    }

    private int iconOf(String id) {
        return shadowOf(device.find(id).getBackground()).getCreatedFromResId();
    }

    /** The first four levels of case 1001 done with two stars or more, as their screens submit them. */
    private static void fourLevelsDone(String userId) throws Exception {
        // The first three submissions below reuse this one card list.
        String right = "\"cardVO\":[{\"is_correct\":\"0\"}]";
        // Each body carries the keys that level's screen sends. The investigation levels use
        // user_id and logiCalId, the others userId and sceneId, and the names must match exactly.
        submit("findDetective/submitInvestigation", "{\"user_id\":\"" + userId + "\",\"logiCalId\":\"1001\",\"train_name\":\"神秘花园-来侦查\",\"train_model\":\"0\"," + right + "}");
        submit("findDetective/submitFindError", "{\"userId\":\"" + userId + "\",\"sceneId\":\"1001\",\"train_name\":\"神秘花园-找错误\",\"trainModel\":\"0\",\"correctNum\":1," + right + "}");
        submit("findDetective/submitInvestigation", "{\"user_id\":\"" + userId + "\",\"logiCalId\":\"1001\",\"train_name\":\"神秘花园-小报告\",\"train_model\":\"0\"," + right + "}");
        // The discovery level sends an audio path and no card list.
        submit("findDetective/submitDiscovery", "{\"userId\":\"" + userId + "\",\"sceneId\":\"1001\",\"trainModel\":\"0\",\"audioUrl\":\"/files/story.wav\"}");
    }
}
