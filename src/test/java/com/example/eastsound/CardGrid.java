package com.example.eastsound;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.PerceiveGameBean;
import com.example.eastsound.ui.activity.EliminateCardFinishActivity;

import java.util.Collections;
import java.util.List;

/** The card games' grid of cards (rv_card), as a child's finger meets it. */
class CardGrid {
    private final Device device;

    CardGrid(Device device) {
        this.device = device;
    }

    /** The cards the grid holds, in their places (none before the game's cards arrive). */
    @SuppressWarnings("unchecked")
    List<PerceiveGameBean.SyllableListBean> cards() {
        RecyclerView grid = (RecyclerView) device.find("rv_card");
        return grid.getAdapter() == null ? Collections.emptyList()
                : ((BaseQuickAdapter<PerceiveGameBean.SyllableListBean, ?>) grid.getAdapter()).getData();
    }

    /** A finger scrolls the grid to the card at this place and taps it. */
    void tap(int position) {
        RecyclerView grid = (RecyclerView) device.find("rv_card");
        grid.scrollToPosition(position);
        device.settle();
        View card = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_content);
        assertTrue(card.isShown());
        card.performClick();
        device.settle();
    }

    /** 卡片乐消除: turns over each pair of equal pictures until the board is clear. */
    void clear() {
        clear(Integer.MAX_VALUE);
    }

    /** 卡片乐消除: turns over this many pairs of equal pictures, or all that are left. */
    void clear(int pairs) {
        List<PerceiveGameBean.SyllableListBean> cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i + 1; j < cards.size(); j++) {
                PerceiveGameBean.SyllableListBean a = cards.get(i);
                if (pairs > 0 && a.isShowing() && a.getEliminate_img().equals(cards.get(j).getEliminate_img())) {
                    pairs--;
                    tap(i);
                    device.waitFor(400);
                    tap(j);
                    assertTrue(device.waitUntil(() -> !a.isShowing() || device.top() instanceof EliminateCardFinishActivity, 5000));
                }
            }
        }
    }
}
