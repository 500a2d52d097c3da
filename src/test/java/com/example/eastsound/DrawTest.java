/*
 * Walks one account through a detective case into the colouring level, checks undo and redo of a
 * drawn stroke, then hands the drawing in and checks the result and record screens. Shared state
 * lives in the inherited device and the DetectiveCase it returns. Each screen change and each
 * image load is awaited with waitUntil, with a 5000 ms limit, before its views are read.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.eastsound.ui.activity.DrawFinishLanActivity;
import com.example.eastsound.ui.activity.DrawLanActivity;
import com.example.eastsound.ui.activity.DrawRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detective level "画一画" (colour a picture): a stroke drawn, undone and redone, the drawing handed in and recorded. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest extends AppTest {

    @Test
    public void drawnPictureIsHandedInAndShownBesideTheSample() {
        // The same phone number comes back on the share card, as "分享自 13770000004".
        DetectiveCase detective = openDetectiveCase("13770000004");
        // These four steps run in order so that tv_next_train opens the colouring level.
        detective.investigate();
        detective.findError();
        detective.smallReport();
        detective.discover();
        device.tap("tv_next_train"); // 下一关：画一画
        assertTrue(device.waitUntil(() -> device.top() instanceof DrawLanActivity, 5000));
        View paper = device.find("paintView");
        assertTrue(device.waitUntil(() -> paper.getBackground() != null, 5000)); // 要涂色的线稿

        device.tap("view_color6"); // 蓝色
        // All three events share one down time t, with event times t, t+30 and t+60, so the view
        // receives them as one gesture.
        long t = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 120, 90, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, 120, 0));
        device.settle();
        // The buttons are checked by the resource each background was built from. After one
        // stroke, undo is live. After undo, it turns gray and redo turns live.
        assertEquals(R.mipmap.icon_logical_train_back, iconOf("im_back")); // 能撤销
        device.tap("im_back");
        assertEquals(R.mipmap.icon_back_gray, iconOf("im_back"));
        assertEquals(R.mipmap.icon_logical_train_next, iconOf("im_right")); // 能恢复
        device.tap("im_right");
        assertEquals(R.mipmap.icon_logical_train_back, iconOf("im_back"));

        device.tap("rl_train_finish_lan");
        assertEquals("分享自 13770000004", detective.text("tv_phone"));
        assertNotNull(((ImageView) device.find("im_share_pic")).getDrawable()); // 画好的图
        device.tap("tv_cancel"); // 不分享
        assertTrue(device.waitUntil(() -> device.top() instanceof DrawFinishLanActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_stars_count").length() > 0, 5000));
        // The share dialog was cancelled, so the one-star text is expected.
        assertEquals("只得到1颗星星，要加油哦~", detective.text("tv_stars_count")); // 分享了才有三颗星

        device.tap("im_record_detail");
        assertTrue(device.waitUntil(() -> device.top() instanceof DrawRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_train_name").length() > 0, 5000));
        assertEquals("神秘花园-画一画", detective.text("tv_train_name"));
        ImageView mine = (ImageView) device.find("im_my_pic");
        // Both images load asynchronously, so each is awaited before the save button is tapped.
        assertTrue(device.waitUntil(() -> mine.getDrawable() != null, 5000)); // 我的作品，从服务器取回
        ImageView sample = (ImageView) device.find("im_pic");
        assertTrue(device.waitUntil(() -> sample.getDrawable() != null, 5000)); // 原图
        device.tap("im_download"); // 保存到相册
        assertEquals("保存成功", toast());
    }

    /**
     * Reads the resource id that Robolectric recorded when the view's background drawable was
     * created.
     */
    private int iconOf(String id) {
        return shadowOf(device.find(id).getBackground()).getCreatedFromResId();
    }
}
