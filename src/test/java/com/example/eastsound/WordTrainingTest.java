/*
 * Runs the syllable-road training the way the vocabulary test runs the vocabulary road, after
 * first checking the road list: the number of header rows must equal the number of distinct level
 * ids among the other rows. In this pager, page 0 is not a word card, so the test swipes once
 * after tapping alpha. It then records each card, re-records the first one, and expects the report
 * page at index words + 1, with no stars shown. The record detail must count each word once.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.RoadNewActivity;
import com.example.eastsound.ui.activity.SyllableTrainActivity;
import com.example.eastsound.ui.activity.TrainRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The syllable road's training: each word of a syllable is said and scored, the training is
 * submitted, and its record lists every word.
 */
@RunWith(RobolectricTestRunner.class)
public class WordTrainingTest extends AppTest {

    @Test
    public void syllableTrainingScoresEachWordAndShowsTheRecord() {
        register("13800000011");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_syllable_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity, 5000));
        // 每一级只有一个标题
        assertTrue(device.waitUntil(() -> road().size() > 0, 5000));
        int headers = 0;
        Set<Integer> levels = new HashSet<>();
        for (SyllableBean.ResultBean row : road()) {
            // Putting the literal first makes a null is_header count as a non-header row.
            if ("yes".equals(row.getIs_header())) {
                headers++;
            } else {
                levels.add(row.getLevel_id());
            }
        }
        // Rows header, L1, L1, header, L2 give headers 2 and levels {1, 2}, so they pass. The
        // check compares counts only, not where the headers sit.
        assertEquals(levels.size(), headers);
        device.tap("ll_rule"); // 规则框有字
        assertTrue(((TextView) device.find("content")).getText().length() > 0);
        device.tap("tx_confirm");
        device.tap("alpha");
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        // One swipe moves from page 0 to the first word card, which reads "1/N".
        device.swipe("view_pager", 1);
        // 卡片上写着 "1/词数"
        String current = ((TextView) device.find("tv_current")).getText().toString();
        int words = Integer.parseInt(current.substring(current.indexOf('/') + 1));
        String syllable = ((TextView) device.find("tv_title")).getText().toString();
        // The first recording starts here, ahead of the loop, so iteration 0 skips the tap that
        // later words make after their swipe.
        device.tap("im_record");
        assertTrue(device.answerPermissions(true)); // 允许后开始录音
        for (int i = 0; i < words; i++) {
            if (i > 0) {
                device.swipe("view_pager", 1);
                device.tap("im_record");
            }
            assertTrue(((TextView) device.find("tv_pinyin")).getText().toString().startsWith(syllable)); // 词以本关的音节开头
            device.waitFor(1000);
            device.tap("im_record");
            assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
            if (i == 0) { // 第一个词再读一遍：新成绩换掉旧的，不多算一个词
                device.tap("im_record");
                device.waitFor(1000);
                device.tap("im_record");
                assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
            }
        }
        // Page 0 is the leading page, cards fill indices 1 to words, and the report follows; with
        // 5 words it is index 6.
        assertTrue(device.waitUntil(() -> ((ViewPager) device.find("view_pager")).getCurrentItem() == words + 1, 5000)); // 交了训练，翻到报告页
        assertTrue(absent("ll_star")); // 报告页没有星星
        device.tap("tv_train_report");
        assertTrue(device.waitUntil(() -> device.top() instanceof TrainRecordDetailActivity, 5000));
        TextView total = (TextView) device.find("tv_total_train_words");
        assertTrue(device.waitUntil(() -> total.getText().length() > 0, 5000));
        assertEquals("共训练" + words + "个词", total.getText().toString());
    }

    /**
     * The unchecked cast assumes the road's adapter is a BaseQuickAdapter of ResultBean and
     * returns its live data list; any other adapter type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private List<SyllableBean.ResultBean> road() {
        RecyclerView road = (RecyclerView) device.find("recycle");
        return ((BaseQuickAdapter<SyllableBean.ResultBean, ?>) road.getAdapter()).getData();
    }

    /**
     * The helper relies on device.find throwing IllegalArgumentException when the id is not shown.
     * Any other exception propagates to the test.
     */
    private boolean absent(String id) {
        try {
            device.find(id);
            return false;
        } catch (IllegalArgumentException notShown) {
            return true;
        }
    }
}
