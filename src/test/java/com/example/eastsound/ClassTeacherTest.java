/*
 * Checks, for a user bound to a teacher, the class detail with its homework count and homework
 * list, then unbinding the teacher and binding again. Each test registers its own number and binds
 * through AppTest's bindTeacher. List contents come from texts, which lays the list out at a fixed
 * phone size and collects the visible texts with the given id in tree order.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.HomeworkListNewActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.MyClassDetailNewActivity;
import com.example.eastsound.ui.activity.MyClassNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My classes with their homework, and my teachers: unbind and bind again. */
@RunWith(RobolectricTestRunner.class)
public class ClassTeacherTest extends AppTest {

    @Test
    public void aClassCountsAndListsTheHomeworkGivenSoFarInItsUnits() {
        register("13661000011");
        device.start(MainNewActivity.class);
        putOffUpdate();
        bindTeacher();
        device.tap("rl_back");
        device.tap("rl_my_class");
        // The wait needs both the class screen and a teacher name in the top window, so it ends
        // only once the list has arrived.
        assertTrue(device.waitUntil(() -> device.top() instanceof MyClassNewActivity
                && device.window().findViewById(R.id.tv_teacher_name) != null, 5000));
        device.tapItem("rv_reading", 0);
        assertTrue(device.top() instanceof MyClassDetailNewActivity);
        assertEquals("王芳老师", ((TextView) device.find("tv_teacher_name")).getText().toString());
        // 明天的作业还没布置：今天的两份
        TextView count = (TextView) device.find("tv_homework_num");
        assertTrue(device.waitUntil(() -> count.getText().length() > 0, 5000));
        // The count text is read only after it has become non-empty.
        assertEquals("2个", count.getText().toString());
        device.tap("sl_homework_num");
        assertTrue(device.waitUntil(() -> device.top() instanceof HomeworkListNewActivity
                && device.window().findViewById(R.id.rv_train_item) != null, 5000));
        // The order expected is the order of the rows in the laid-out list.
        assertEquals(Arrays.asList("音节训练:2个词", "音量训练:1分钟", "情境表达:1个场景", "我是小侦探:2关卡", "概念配对:1轮", "物品找找看:1轮",
                "词汇训练:3个词", "气息训练:1分钟", "逻辑排序:2个场景", "卡片乐消除:1轮"), texts("recycler_view", R.id.tv_content));
    }

    @Test
    public void anUnboundTeacherLeavesTheListAndCanBeBoundAgain() {
        register("13661000012");
        device.start(MainNewActivity.class);
        putOffUpdate();
        bindTeacher();
        assertEquals(Arrays.asList("王芳"), texts("recycler_view", R.id.tv_teacher_name));
        device.tap("tv_unbind");
        assertEquals("解除绑定后，老师将看不到孩子的训练情况，确定要解除吗？", ((TextView) device.find("tv_content")).getText().toString());
        device.tap("tv_confirm");
        // Empty alone could match a list that has not loaded yet, so the wait also requires
        // loaded().
        assertTrue(device.waitUntil(() -> texts("recycler_view", R.id.tv_teacher_name).isEmpty() && loaded(), 5000)); // 列表从第一页重新载入
        // 再绑定：回到我的老师，老师又在列表里
        bindTeacherAgain();
        assertEquals(Arrays.asList("王芳"), texts("recycler_view", R.id.tv_teacher_name));
    }

    /** The texts of the views with this id in a list's rows, in order, the list laid out as on the phone. */
    private List<String> texts(String listId, int id) {
        RecyclerView list = (RecyclerView) device.find(listId);
        // The list is measured exactly 720 wide and at most 4000 tall, so rows beyond a real
        // screen are laid out and read. Rows past 4000 pixels would still be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        collect(list, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Only visible TextViews with the id are added, but the walk still goes into invisible
        // groups. A visible text inside a GONE parent is therefore still collected.
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
