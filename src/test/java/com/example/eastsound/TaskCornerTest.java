/*
 * Checks the task corner tab before and after a teacher is bound. Without a teacher, the empty
 * page leads to binding by code. Once bound, today's list holds a recommendation header and two
 * homework rows, each of which opens its own homework, and the calendar is checked against the
 * current month. After each return from a homework, the test waits for loading to end before the
 * next tap.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.DateEntity;
import com.example.eastsound.bean.MonthEntity;
import com.example.eastsound.ui.activity.BindTeacherActivity;
import com.example.eastsound.ui.activity.BindTeacherConfirmActivity;
import com.example.eastsound.ui.activity.CheckHomeworkActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The task corner: the empty page until a teacher is bound, then the day's homework and its calendar. */
@RunWith(RobolectricTestRunner.class)
public class TaskCornerTest extends AppTest {

    @Test
    public void boundTeachersHomeworkIsOnTodayAndEachRowOpensItsOwn() {
        register("13661000001");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("rb_tab_2");
        // 没有老师也没有测评：空页，去绑定
        assertTrue(device.waitUntil(() -> device.top().findViewById(R.id.include_empty_page).isShown(), 5000));
        device.tap("tv_go_binding");
        assertTrue(device.top() instanceof BindTeacherActivity);
        device.type("et_train_num", "T8001");
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof BindTeacherConfirmActivity, 5000));
        device.tap("ll_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainNewActivity && loaded(), 5000));
        device.tap("rb_tab_2");

        // 今天的两份作业；第一行打开的是最新的那份（音节训练在前）
        RecyclerView rows = device.top().findViewById(R.id.rv_work);
        // Three items means one header and two rows, so the homework rows are adapter positions 1
        // and 2.
        assertTrue(device.waitUntil(() -> rows.isShown() && rows.getAdapter().getItemCount() == 3, 5000)); // 推荐头 + 两行
        device.tapItem("rv_work", 1);
        assertTrue(device.waitUntil(() -> device.top() instanceof CheckHomeworkActivity
                && device.window().findViewById(R.id.tv_train_name) != null, 5000));
        assertEquals("音节训练", ((TextView) device.find("tv_train_name")).getText().toString());
        device.tap("rl_back");
        assertTrue(device.waitUntil(this::loaded, 5000)); // 回来时重新载入这一天
        device.tapItem("rv_work", 2);
        assertTrue(device.waitUntil(() -> device.top() instanceof CheckHomeworkActivity
                && device.window().findViewById(R.id.tv_train_name) != null, 5000));
        assertEquals("词汇训练", ((TextView) device.find("tv_train_name")).getText().toString());
        device.tap("rl_back");
        assertTrue(device.waitUntil(this::loaded, 5000)); // 回来时重新载入这一天

        // 日历：表头从周一起，和日期格对齐；今天标着有任务
        device.tap("rl_calendar");
        // Raw adapter data is read from the week header and the month list; only the first month
        // is examined.
        List<?> week = ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.find("rv_week")).getAdapter()).getData();
        List<?> months = ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.find("rv_month")).getAdapter()).getData();
        List<DateEntity> days = ((MonthEntity) months.get(0)).getList();
        // Cells of type 1 at the start of the month count as leading blanks. The header entry at
        // that index must be the weekday of the 1st.
        int blanks = 0;
        while (days.get(blanks).getType() == 1) {
            blanks++;
        }
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        // The string runs Sunday to Saturday and is indexed by DAY_OF_WEEK minus 1, since Calendar
        // numbers Sunday as 1. For example, if the 1st is a Wednesday, DAY_OF_WEEK is 4 and
        // substring(3, 4) picks its character; with a Monday-first header, that entry sits at
        // index 2, so there must be two blanks.
        assertEquals("日一二三四五六".substring(first.get(Calendar.DAY_OF_WEEK) - 1, first.get(Calendar.DAY_OF_WEEK)), week.get(blanks));
        // Today is formatted in the cells' date form. The last matching cell wins, and todayCell
        // stays null if none matches.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        DateEntity todayCell = null;
        for (DateEntity d : days) {
            if (today.equals(d.getDateFormat())) {
                todayCell = d;
            }
        }
        // Copied to an effectively final local for the method reference; if the cell were null,
        // creating the reference would throw a NullPointerException.
        DateEntity cell = todayCell;
        assertTrue(device.waitUntil(cell::isHasTask, 5000));
    }
}
