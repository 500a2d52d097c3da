/*
 * Plays the detective "find the error" level that follows an investigation. One of the two error
 * spots is tapped, and the test checks that a magnifying glass is spent, the prompt toast appears
 * and the found spot gets a green border. It then submits early through the confirmation dialog
 * and reads the stars. Finally it opens the record, which lists both errors, the found one marked
 * correct and the other marked wrong.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.FindErrorLanActivity;
import com.example.eastsound.ui.activity.FindErrorLanFinishActivity;
import com.example.eastsound.ui.activity.InvestigationRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detective level "找错误" (find the error): an error spot found in the picture, stars and record shown. */
@RunWith(RobolectricTestRunner.class)
public class FindErrorTest extends AppTest {

    @Test
    public void foundErrorSpendsAGlassAndTheRecordMarksWhatWasFound() {
        // openDetectiveCase and investigate come from the shared base class. The find-error level
        // is reached from the investigation's finish screen through its next-level button.
        DetectiveCase detective = openDetectiveCase("13770000002");
        detective.investigate();
        device.tap("tv_next_train"); // 下一关：找错误
        assertTrue(device.waitUntil(() -> device.top() instanceof FindErrorLanActivity, 5000));
        ViewGroup spots = (ViewGroup) device.find("layouPoints");
        assertTrue(device.waitUntil(() -> spots.getChildCount() == 2, 5000)); // 两处错误，两个放大镜
        ViewGroup glasses = (ViewGroup) device.find("ll_magnifying_glass");
        assertEquals(2, glasses.getChildCount());
        View spot = spots.getChildAt(0).findViewById(R.id.im_point);
        // Clicking the first spot's image finds one of the two errors.
        spot.performClick();
        // 用掉的放大镜飞走、碎掉，变灰
        assertTrue(device.waitUntil(() -> iconOf(glasses.getChildAt(1)) == R.mipmap.icon_magnifying_glass_gray, 5000));
        assertEquals("这里有什么不对？", toast());
        assertEquals(R.drawable.bg_green_border_ovil, shadowOf(spot.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_magnifying_glass_light, iconOf(glasses.getChildAt(0)));

        device.tap("rl_finish_lan");
        // Submitting while an error is still unfound opens a confirmation dialog, and its content
        // is read before confirming.
        assertEquals("还有错误没有找出来，确定要提交吗？", detective.text("tv_content"));
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> device.top() instanceof FindErrorLanFinishActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_stars_count").length() > 0, 5000));
        // One of two errors found gives 2 stars.
        assertEquals("太棒了，获得2颗星星", detective.text("tv_stars_count")); // 两处找到一处
        device.tap("im_record_detail");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvestigationRecordActivity, 5000));
        assertTrue(device.waitUntil(() -> detective.text("tv_score").length() > 0, 5000));
        assertEquals("神秘花园-找错误", detective.text("tv_train_name"));
        assertEquals("2", detective.text("tv_score"));
        RecyclerView errors = (RecyclerView) device.find("rv_question");
        assertEquals(2, errors.getAdapter().getItemCount());
        View first = errors.getLayoutManager().findViewByPosition(0);
        assertEquals("1.这里有什么不对？", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        // The record rows follow the spots' order: row 0 was found and carries the true mark, and
        // row 1 carries the error mark.
        assertEquals(R.mipmap.icon_true, shadowOf(first.findViewById(R.id.im_state).getBackground()).getCreatedFromResId());
        View second = errors.getLayoutManager().findViewByPosition(1);
        assertEquals(R.mipmap.icon_error, shadowOf(second.findViewById(R.id.im_state).getBackground()).getCreatedFromResId());
    }

    /**
     * Returns the resource id that Robolectric recorded when the glass item's background drawable
     * was created, so it can be compared with the mipmap ids.
     */
    private static int iconOf(View glassItem) {
        return shadowOf(glassItem.findViewById(R.id.im_magnifying_glass1).getBackground()).getCreatedFromResId();
    }
}
