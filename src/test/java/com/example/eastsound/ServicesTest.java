/*
 * Drives three user flows through the shared device helper from AppTest: opening a specialised
 * course from its category list, booking a consultation after picking a region, and sharing a
 * linked notice page. Each test registers its own phone number, starts the home activity and puts
 * off the update prompt before it taps any view by id. Asynchronous loading is handled by
 * asserting that a condition becomes true within 5000 ms, not by reading state at once. The
 * success helper scans Robolectric's record of shown dialogs to find the booking confirmation.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.BannerWebViewActivity;
import com.example.eastsound.ui.activity.ClassCommendActivity;
import com.example.eastsound.ui.activity.ClassCommendDetailActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.NoticeActivity;
import com.example.eastsound.ui.activity.ProfessionalConsultationActivity;
import com.example.eastsound.ui.activity.VipInfoNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Specialised courses, booking a consultation, and sharing a page. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {

    @Test
    public void coursesAreListedByCategoryAndOpenTheirDetail() {
        register("13661000031");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ll_specialized_courses");
        assertTrue(device.top() instanceof ClassCommendActivity);
        RecyclerView courses = (RecyclerView) device.find("rv_recyclerview");
        // The category list must hold exactly two entries before the second one is tapped; tapItem
        // index 1 is that second category.
        assertTrue(device.waitUntil(() -> courses.getAdapter().getItemCount() == 2, 5000));
        // 第二个类别：语言认知
        device.tapItem("rv_title", 1);
        // Position 0 of the same course list must rebind to the new category's first course. The
        // holder and its title are checked together so the test never reads a holder that is not
        // laid out yet.
        assertTrue(device.waitUntil(() -> courses.findViewHolderForAdapterPosition(0) != null
                && "词汇理解".equals(((TextView) courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString()), 5000));
        device.tapItem("rv_recyclerview", 0);
        assertTrue(device.top() instanceof ClassCommendDetailActivity);
        TextView title = (TextView) device.find("tv_course_title");
        assertTrue(device.waitUntil(() -> "词汇理解".equals(title.getText().toString()), 5000));
    }

    @Test
    public void aConsultationWithPhoneAndRegionIsBooked() {
        register("13661000032");
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("rl_subscribe_member");
        assertTrue(device.top() instanceof VipInfoNewActivity);
        device.tap("rl_vip_student"); // 学员：报名课程
        device.tap("tv_counseling_course");
        assertTrue(device.top() instanceof ProfessionalConsultationActivity);
        // The phone field is expected to be prefilled with the number used at registration.
        assertEquals("13661000032", ((TextView) device.find("et_phone_num")).getText().toString());
        // 没选地区不能提交
        device.tap("sl_submit");
        assertEquals("请选择所在地区", toast());
        device.tap("rl_select_location");
        // Picks row 0 in the province, city and district columns in turn and settles after each
        // pick. The expected label joins the three names with hyphens.
        for (String column : new String[]{"lv_area_province", "lv_area_city", "lv_area_district"}) {
            ((ListView) device.find(column)).performItemClick(null, 0, 0);
            device.settle();
        }
        assertEquals("北京市-北京市-东城区", ((TextView) device.find("tv_location")).getText().toString());
        device.tap("sl_submit");
        // 提交后加载框最后关：成功框在它下面
        assertTrue(device.waitUntil(() -> success() != null, 5000));
        // Confirming the success dialog should return to the membership page.
        success().findViewById(R.id.tv_confirm).performClick();
        device.settle();
        assertTrue(device.top() instanceof VipInfoNewActivity);
    }

    @Test
    public void sharingALinkPageEndsInTheShareAnswer() {
        register("13661000033");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("im_notice");
        assertTrue(device.top() instanceof NoticeActivity);
        RecyclerView list = (RecyclerView) device.find("recycler_view");
        assertTrue(device.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        device.tapItem("recycler_view", 0); // 链接消息
        assertTrue(device.top() instanceof BannerWebViewActivity);
        device.tap("tv_right");
        device.tap("im_weixin");
        // 分享替身收下就回来：回到页面时说分享成功
        assertTrue(device.waitUntil(() -> "分享成功".equals(toast()), 5000));
    }

    /** The shown dialog that says the booking went through. */
    private static Dialog success() {
        // Walks every dialog Robolectric recorded as shown, including ones that may already be
        // gone. A dialog is returned only if it is still showing and its tv_title reads the
        // booking-success text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tv_title);
            if (d.isShowing() && title != null && "预约成功".equals(title.getText().toString())) {
                return d;
            }
        }
        // Null when no such dialog is showing, which keeps the booking test's wait condition
        // false.
        return null;
    }
}
