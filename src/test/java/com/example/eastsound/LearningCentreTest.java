package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.ui.activity.AutogenicTrainActivity;
import com.example.eastsound.ui.activity.EliminateCardActivity;
import com.example.eastsound.ui.activity.EliminateCardFinishActivity;
import com.example.eastsound.ui.activity.EliminateSettingActivity;
import com.example.eastsound.ui.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The learning centre: each training's count follows what was trained, and a new user (not a
 * member) gets one card game a day, then the membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningCentreTest extends AppTest {

    @Test
    public void countsFollowTrainingAndASecondCardGameTodayAsksForMembership() {
        register("13790000012");
        device.start(MainNewActivity.class);
        device.waitFor(500);
        device.tap("tv_cancel"); // 以后再说：先不更新
        device.tap("ll_study_center");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity, 5000));
        assertTrue(device.waitUntil(() -> "已完成0次".equals(eliminateCount()), 5000));

        device.tapItem("rv_cognitive_game", 0); // 卡片乐消除
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateSettingActivity, 5000));
        assertTrue(device.waitUntil(() -> "随机".equals(((TextView) device.find("tv_card_type")).getText().toString()), 5000));
        device.tap("tv_enter_game");
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardActivity, 5000));
        assertTrue(device.waitUntil(() -> cards().size() > 0, 5000));
        clearBoard();
        assertTrue(device.waitUntil(() -> device.top() instanceof EliminateCardFinishActivity, 5000));
        device.tap("im_exit_game");
        assertTrue(device.waitUntil(() -> device.top() instanceof AutogenicTrainActivity
                && "已完成1次".equals(eliminateCount()), 5000));

        // 今天玩过了：非会员再玩要开通会员
        device.tapItem("rv_cognitive_game", 0);
        assertEquals("非会员每天只能训练一次，开通会员不限次数", ((TextView) device.find("tv_content")).getText().toString());
        assertTrue(device.top() instanceof AutogenicTrainActivity);
    }

    private String eliminateCount() {
        RecyclerView games = (RecyclerView) device.find("rv_cognitive_game");
        View first = games.getChildCount() == 0 ? null : games.getChildAt(0);
        return first == null ? "" : ((TextView) first.findViewById(R.id.tv_train_complete_times)).getText().toString();
    }

    /** Turns over each pair of equal pictures until the board is clear. */
    private void clearBoard() {
        List<PerceiveGameBean.SyllableListBean> cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i + 1; j < cards.size(); j++) {
                PerceiveGameBean.SyllableListBean a = cards.get(i);
                if (a.isShowing() && a.getEliminate_img().equals(cards.get(j).getEliminate_img())) {
                    tapCard(i);
                    device.waitFor(400);
                    tapCard(j);
                    assertTrue(device.waitUntil(() -> !a.isShowing() || device.top() instanceof EliminateCardFinishActivity, 5000));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<PerceiveGameBean.SyllableListBean> cards() {
        RecyclerView grid = (RecyclerView) device.find("rv_card");
        return grid.getAdapter() == null ? java.util.Collections.emptyList()
                : ((BaseQuickAdapter<PerceiveGameBean.SyllableListBean, ?>) grid.getAdapter()).getData();
    }

    private void tapCard(int position) {
        RecyclerView grid = (RecyclerView) device.find("rv_card");
        grid.scrollToPosition(position);
        device.settle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_content).performClick();
        device.settle();
    }
}
