/*
 * Follows a newly registered user through the profile-completion screen and the teacher-binding
 * step after it. The first test checks the order of the save button's validation, birthday before
 * region, and that the saved name reaches the home screen. The second tries a teacher number that
 * is rejected, then one that is accepted and confirmed on BindTeacherConfirmActivity. Small
 * helpers read a resource string through the top activity, read a TextView's text and click a list
 * row.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.example.eastsound.ui.activity.BindTeacherActivity;
import com.example.eastsound.ui.activity.BindTeacherConfirmActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After sign-up: completing the child's profile, and binding a teacher by number at the next step. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void profileWantsBirthdayAndRegionThenIsSaved() {
        register("13790000071");
        // Typing into et_input_name straight after register relies on registration ending on the
        // profile form, which the ImproveInformationActivity check below confirms.
        device.type("et_input_name", "小红");
        device.tap("ll_next");
        // 没选生日、地区不能保存
        assertEquals(text(R.string.txt_please_select_birthday_info), toast());
        device.tap("rl_select_birthday");
        // Confirming the date picker without moving it is enough to pass the birthday check, so
        // the second save is refused only for the missing region.
        device.tap("tv_select");
        device.tap("ll_next");
        assertEquals(text(R.string.txt_please_select_location_info), toast());
        assertTrue(device.top() instanceof ImproveInformationActivity);
        device.tap("rl_select_location");
        pick("lv_area_province", 0);
        pick("lv_area_city", 0);
        pick("lv_area_district", 0);
        device.tap("ll_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherActivity, 5000));

        // 先不绑老师：首页显示服务器存下的名字
        device.tap("tv_go_train");
        assertTrue(device.top() instanceof MainNewActivity);
        TextView name = (TextView) device.find("tv_name");
        assertTrue(device.waitUntil(() -> "小红".equals(name.getText().toString()), 5000));
    }

    @Test
    public void teacherNumberBindsTheTeacherAndOpensHome() {
        register("13790000072");
        device.start(BindTeacherActivity.class); // 完善资料后打开的一步
        // T8000 must be refused and T8001 accepted by the stub server. The wait covers the lookup
        // before the error toast is shown.
        device.type("et_train_num", "T8000");
        device.tap("tv_next");
        String wrong = text(R.string.txt_teacher_no_error);
        assertTrue(device.waitUntil(() -> wrong.equals(toast()), 5000));

        device.type("et_train_num", "T8001");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherConfirmActivity, 5000));
        assertEquals("王芳", shown("tv_teacher_name"));
        assertEquals("T8001", shown("tv_job_number"));
        device.tap("ll_next");
        String bound = text(R.string.txt_bind_teacher_success);
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity && bound.equals(toast()), 5000));
    }

    private String text(int id) {
        // This resolves an app string through whichever activity is on top, so it needs an
        // activity to be showing.
        return device.top().getString(id);
    }

    private String shown(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void pick(String listId, int position) {
        ListView list = (ListView) device.find(listId);
        // This is the same row click as the region helper elsewhere: the adapter builds the row,
        // and settle lets the next level load.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        device.settle();
    }
}
