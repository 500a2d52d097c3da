/*
 * Edits a new user's details through PersonalInfoActivity: a name dialog, a sex choice, three
 * cascading region lists and a date picker. It then checks that saving shows the success toast and
 * returns to the main screen, and that both the Mine tab and the reopened info screen show the
 * stored values. Two private helpers supply input that the device helper has no verb for: clicking
 * a list row and dragging a finger vertically.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 50: edit the child's name, sex, region and birthday; the Mine tab shows them back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AppTest {

    @Test
    public void editedInfoIsSavedAndShownOnTheMineTab() {
        register("13780000050");
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("rl_info");
        assertTrue(device.top() instanceof PersonalInfoActivity);
        device.tap("rl_name");
        device.type("et_name", "小明");
        device.tap("tv_confirm");
        device.tap("rl_sex");
        device.tap("tv_male");
        device.tap("tv_confirm");
        device.tap("rl_location");
        pick("lv_area_province", 0);
        pick("lv_area_city", 0);
        pick("lv_area_district", 0);
        device.tap("rl_birthday"); // 从今天起往回拨几年
        // The assertion below does not pin a year. It only demands a valid yyyy-MM-dd that differs
        // from today, so any change the drag makes passes.
        drag(device.find("year_pv"), 180f);
        device.tap("tv_select");
        String birthday = ((TextView) device.find("tv_birthday")).getText().toString();
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}") && !birthday.equals(today()));
        device.tap("tv_finish");
        // The expected toast text is read from resources before the wait, while an activity is
        // still on top, so the lambda can compare it as the top activity changes.
        String saved = device.top().getString(R.string.txt_modify_success);
        assertTrue(device.waitUntil(() -> saved.equals(toast()) && device.top() instanceof MainNewActivity, 5000));

        // "我的"页从服务器读回名字和性别
        TextView name = (TextView) device.find("tv_name");
        assertTrue(device.waitUntil(() -> "小明".equals(name.getText().toString()), 5000));
        // Sex is checked by the resource id the im_sex background was created from, because the
        // icon carries no text.
        assertEquals(R.mipmap.icon_male, shadowOf(device.find("im_sex").getBackground()).getCreatedFromResId());
        device.tap("rl_info");
        assertEquals("男", ((TextView) device.find("tv_sex")).getText().toString());
        // Position 0 in each region list is expected to be 北京市, 北京市 and 东城区, which the screen
        // joins with hyphens.
        assertEquals("北京市-北京市-东城区", ((TextView) device.find("tv_location")).getText().toString());
        assertEquals(birthday, ((TextView) device.find("tv_birthday")).getText().toString());
    }

    private static String today() {
        // This uses the same yyyy-MM-dd pattern as tv_birthday so the two strings can be compared
        // directly.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    private void pick(String listId, int position) {
        ListView list = (ListView) device.find(listId);
        // performItemClick needs a row view, so the adapter builds the row for that position. The
        // position also serves as the id, and settle lets the next list level appear.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        device.settle();
    }

    private void drag(View v, float dy) {
        // Sends one down, then ten moves each a tenth of dy further at 10 ms steps, then an up at
        // t+120 with the full offset. With dy 180 the moves run from y=118 to y=280, so the picker
        // sees a gradual scroll rather than a jump.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
        device.settle();
    }
}
