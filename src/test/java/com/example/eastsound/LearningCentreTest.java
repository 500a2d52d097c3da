/*
 * Checks the learning centre's completion counts and the daily card game limit for users who are
 * not members. The first test starts a syllable training, scores a word, and quits; its count
 * stays at zero. It then plays the matching game to the end, sees that game's count become one,
 * and gets the membership dialog on a second try the same day. The second test starts signed out,
 * goes through registration from the login screen, and returns to the learning centre, where the
 * game then opens.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.AutogenicTrainActivity;
import com.example.eastsound.ui.activity.EliminateCardActivity;
import com.example.eastsound.ui.activity.EliminateCardFinishActivity;
import com.example.eastsound.ui.activity.EliminateSettingActivity;
import com.example.eastsound.ui.activity.ImproveInformationActivity;
import com.example.eastsound.ui.activity.LoginActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.RoadNewActivity;
import com.example.eastsound.ui.activity.SyllableTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The learning centre: each training's count follows what was trained to the end, and a new user
 * (not a member) gets one card game a day, then the membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningCentreTest extends AppTest {
    /**
     * The grid helper is needed only for the card game played in the first test.
     */
    private final CardGrid grid = new CardGrid(device);

    @Test
    public void countsFollowTrainingAndASecondCardGameTodayAsksForMembership() {
        register("13790000012");
        device.start(MainNewActivity.class);
        putOffUpdate();
        // 音节训练读了一个词就退出：没做完，不算一次
        device.tap("sl_syllable_training");
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity
                && device.window().findViewById(R.id.alpha) != null && loaded(), 5000));
        device.tap("alpha");
        assertTrue(device.waitUntil(() -> device.top() instanceof SyllableTrainActivity
                && device.window().findViewById(R.id.tv_current) != null, 5000));
        // The pager is swiped to the second word before recording, which stands in for reading one
        // word of the training.
        device.swipe("view_pager", 1);
        device.tap("im_record");
        device.answerPermissions(true);
        device.waitFor(1000);
        device.tap("im_record");
        // ll_star showing means the recording was scored before the test backs out.
        assertTrue(device.waitUntil(() -> device.window().findViewById(R.id.ll_star) != null, 5000));
        device.tap("rl_back");
        device.tap("tv_cancel"); // 退出训练
        assertTrue(device.waitUntil(() -> device.top() instanceof RoadNewActivity, 5000));
        device.tap("ic_back");
        device.tap("ll_study_center");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity, 5000));
        // Waiting on the game's count first also ensures the lists have bound their first rows
        // before the syllable count is read.
        assertTrue(device.waitUntil(() -> "已完成0次".equals(eliminateCount()), 5000));
        assertEquals("已完成0次", count("rv_learn_study")); // 音节训练

        // Position 0 of the game list is the matching game, the same row that eliminateCount
        // reads.
        device.tapItem("rv_cognitive_game", 0); // 卡片乐消除
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateSettingActivity, 5000));
        assertTrue(device.waitUntil(() -> "随机".equals(((TextView) device.find("tv_card_type")).getText().toString()), 5000));
        device.tap("tv_enter_game");
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardActivity, 5000));
        assertTrue(device.waitUntil(() -> grid.cards().size() > 0, 5000));
        grid.clear();
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardFinishActivity, 5000));
        device.tap("im_exit_game");
        // Leaving the finish screen returns to the learning centre, whose count must refresh to
        // one completion.
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity
                && "已完成1次".equals(eliminateCount()), 5000));

        // 今天玩过了：非会员再玩要开通会员
        device.tapItem("rv_cognitive_game", 0);
        // The dialog text is read right after the tap, without waiting, and the learning centre is
        // still on top, so no game screen opened.
        assertEquals("非会员每天只能训练一次，开通会员不限次数", ((TextView) device.find("tv_content")).getText().toString());
        assertTrue(device.top() instanceof AutogenicTrainActivity);
    }

    @Test
    public void aCardGameOpensAfterSigningUpFromTheLearningCentre() {
        // Nothing is registered in this test, so the learning centre opens signed out.
        device.start(AutogenicTrainActivity.class); // 没登录
        assertTrue(device.waitUntil(() -> "已完成0次".equals(eliminateCount()), 5000));
        device.tapItem("rv_cognitive_game", 0); // 卡片乐消除要先登录
        assertTrue(device.top() instanceof LoginActivity);
        device.tap("rl_regist");
        device.type("et_phone_num", "13790000013");
        device.type("et_vcode", smsCode("13790000013"));
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof ImproveInformationActivity, 5000));
        // Backing out of the information screen and then out of the login screen must land on the
        // learning centre, now signed in.
        device.tap("rl_back");
        device.back(); // 登录页
        assertTrue(device.top() instanceof AutogenicTrainActivity);
        device.tapItem("rv_cognitive_game", 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateSettingActivity, 5000));
    }

    private String eliminateCount() {
        return count("rv_cognitive_game");
    }

    /** The count its first training shows in this list. */
    private String count(String list) {
        // This reads the first child view, which is the first visible row. It returns an empty
        // string while the list has no children, so a polled equality just fails instead of
        // throwing.
        RecyclerView games = (RecyclerView) device.find(list);
        View first = games.getChildCount() == 0 ? null : games.getChildAt(0);
        return first == null ? "" : ((TextView) first.findViewById(R.id.tv_train_complete_times)).getText().toString();
    }
}
