/*
 * Records syllable training through the shared device helper and checks the reports built from it.
 * openRoad leads from home to the syllable road. sayFirstWord opens the first syllable, records
 * its first word for a set time, backs out and returns the word. openTodaysReport opens the report
 * list and its first day entry. The first test trains every word once and compares the day and
 * week counts with the word total. The second seeds a breath record on the server, says one word
 * twice, and checks that the day report keeps only the later good result, its tone icons, and the
 * breath and volume advice.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.ReportDayDetailBean;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ReportDetailDayActivity;
import com.example.eastsound.ui.activity.ReportDetailWeekActivity;
import com.example.eastsound.ui.activity.RoadNewActivity;
import com.example.eastsound.ui.activity.SyllableTrainActivity;
import com.example.eastsound.ui.activity.TrainReportNewActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Job 33: after a syllable training, the day report and the week report show it; the day report
 * draws the tones of the words read well and judges the day's breath against its normal bands.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingReportTest extends AppTest {

    @Test
    public void dayAndWeekReportsShowTheTraining() {
        register("13780000033");
        openRoad();
        device.tap("alpha");
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        // One swipe leaves the first page for the first word. tv_current reads like "1/5", and the
        // number after the slash is the word count.
        device.swipe("view_pager", 1);
        String current = ((TextView) device.find("tv_current")).getText().toString();
        int words = Integer.parseInt(current.substring(current.indexOf('/') + 1));
        // Every word after the first needs a swipe, since the swipe above already reached the
        // first. Each recording is started, the permission answered, held for 1000 ms and stopped,
        // and then the test waits for loading.
        for (int i = 0; i < words; i++) {
            if (i > 0) {
                device.swipe("view_pager", 1);
            }
            device.tap("im_record");
            device.answerPermissions(true); // 第一次录音时允许
            device.waitFor(1000);
            device.tap("im_record");
            assertTrue(device.waitUntil(this::loaded, 5000)); // 传好、打好分
        }
        // With one leading page plus one page per word, position words + 1 is the page after the
        // last word.
        assertTrue(device.waitUntil(() -> ((ViewPager) device.find("view_pager")).getCurrentItem() == words + 1, 5000)); // 最后一页：训练已提交
        device.tap("rl_back");
        // The two back taps leave the training and then the road for home, after which loading
        // must end.
        device.tap("ic_back");
        assertTrue(device.waitUntil(this::loaded, 5000));

        // 首页 -> 训练报告：今天的日报列出这次训练的词
        openTodaysReport();
        assertTrue(device.waitUntil(() -> device.top() instanceof ReportDetailDayActivity, 5000));
        TextView autoWords = (TextView) device.find("tv_auto_words");
        assertTrue(device.waitUntil(() -> autoWords.getText().length() > 0, 5000));
        assertEquals(String.valueOf(words), autoWords.getText().toString());
        // Self-training words must equal the total and homework words must be zero. Finding
        // rv_learn_speak only checks that the list exists, since find is relied on to throw when
        // an id is absent.
        assertEquals("0", ((TextView) device.find("tv_work_words")).getText().toString());
        device.find("rv_learn_speak");

        // 周报：本周一次自主训练，词数相同
        device.back();
        device.tap("rl_week");
        // Waits until the week list has at least one entry, then opens the first.
        assertTrue(device.waitUntil(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.find("rv_week")).getAdapter()).getData().size() > 0, 5000));
        device.tapItem("rv_week", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof ReportDetailWeekActivity, 5000));
        TextView autoTrains = (TextView) device.find("tv_auto_train_acount");
        assertTrue(device.waitUntil(() -> autoTrains.getText().length() > 0, 5000));
        assertEquals("1", autoTrains.getText().toString());
        assertEquals(String.valueOf(words), ((TextView) device.find("tv_vocabulary_acount")).getText().toString());
        device.screen(); // 画出来：图表 x 轴的日期是 yyyy-MM-dd
    }

    @Test
    public void aWordSaidTwiceInADayIsListedOnceWithItsLatestResult() throws Exception {
        register("13790000033");
        // 今天还吹了一个气球：2 秒（短于 3 秒），60 分贝（在 50–90 之间）
        submit("voice/submitAllTrain", "{\"userId\":\"" + UserUtils.getUserBean().getUser_id()
                + "\",\"list\":[{\"voice_long\":2,\"train_hour_long\":2,\"voice_big\":60}]}");
        openRoad();
        // The first attempt records for 200 ms and the second for 1000 ms; only the later, good
        // result should reach the report.
        String word = sayFirstWord(200); // 太短：读得不好
        sayFirstWord(1000); // 再练一次：读好了
        device.tap("ic_back");
        assertTrue(device.waitUntil(this::loaded, 5000));

        openTodaysReport();
        assertTrue(device.waitUntil(() -> device.top() instanceof ReportDetailDayActivity && learned().size() > 0, 5000));
        // Despite two attempts, the word appears once, among the good syllables, with nothing
        // among the bad.
        assertEquals(Collections.singletonList(word), learned().get(0).getGoodSyllableList());
        assertEquals(Collections.emptyList(), learned().get(0).getBadSyllableList());
        // 读好的 爸爸：四声和轻声画在读得好的声调里
        assertEquals("爸爸", word);
        // The first child of the good-tone area holds one view per tone, fourth tone then neutral,
        // two in all.
        ViewGroup tones = (ViewGroup) ((ViewGroup) device.find("ll_tone_good")).getChildAt(0);
        assertEquals(2, tones.getChildCount());
        assertEquals(R.mipmap.icon_tone_good_four, shadowOf(tones.getChildAt(0).findViewById(R.id.im_tone).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_tone_good_no, shadowOf(tones.getChildAt(1).findViewById(R.id.im_tone).getBackground()).getCreatedFromResId());
        // 技巧建议：气息短于正常范围，音量在范围里
        String skill = ((TextView) device.find("tv_skill_suggest")).getText().toString();
        // The advice must begin with the short-breath line and contain the normal-volume line
        // after a newline; the whole text is the failure message.
        assertTrue(skill, skill.startsWith("今天的气息长度偏短") && skill.contains("\n今天的音量正常"));
    }

    /** From the home screen to the syllable road (the update put off). */
    private void openRoad() {
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("sl_syllable_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity
                && device.window().findViewById(R.id.alpha) != null && loaded(), 5000));
    }

    /** From the home screen to the training reports, and today's day report. */
    private void openTodaysReport() {
        device.tap("ll_train_report");
        assertTrue(device.waitUntil(() -> device.top() instanceof TrainReportNewActivity
                && !device.top().findViewById(R.id.include_page_loading).isShown() && loaded(), 5000)); // 日报到了
        device.tapItem("rv_day", 0);
    }

    /** Opens the road's first syllable, says its first word for this long and leaves; the word. */
    private String sayFirstWord(long millis) {
        device.tap("alpha");
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        device.swipe("view_pager", 1);
        // The word is read after the first swipe, so it is the first card's word.
        String word = ((TextView) device.find("tv_word")).getText().toString();
        device.tap("im_record");
        device.answerPermissions(true); // 第一次录音时允许
        device.waitFor(millis);
        device.tap("im_record");
        // Polls scored until the star row exists.
        assertTrue(device.waitUntil(() -> scored(), 5000));
        device.tap("rl_back");
        device.tap("tv_cancel"); // 退出训练
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity, 5000));
        return word;
    }

    /** The card shows its stars once the word is scored. */
    private boolean scored() {
        try {
            // find is relied on to throw IllegalArgumentException while the star row is absent.
            // That maps to false, so the wait keeps polling.
            return device.find("ll_star") != null;
        } catch (IllegalArgumentException notYet) {
            return false;
        }
    }

    /**
     * The cast to a typed BaseQuickAdapter is unchecked, hence the suppression. The method returns
     * getData() from the day list's adapter.
     */
    @SuppressWarnings("unchecked")
    private List<ReportDayDetailBean.LearnSyllableBean> learned() {
        RecyclerView list = (RecyclerView) device.find("rv_learn_speak");
        return ((BaseQuickAdapter<ReportDayDetailBean.LearnSyllableBean, ?>) list.getAdapter()).getData();
    }
}
