/*
 * Walks a child's manor through two purchases starting from 25 stars: clothes for 20, then food
 * for 5. After each it checks that the star count drops (25 to 5 to 0) and that the item is worn
 * or eaten, and a fresh visit must still show both. The helpers inspect the house's item list and
 * Robolectric's shown dialogs. loading tells a request's loading dialog by its tv_message view,
 * and asking finds the confirm dialog by its tv_confirm view, so each step waits out a request
 * before the next tap.
 */
package com.example.eastsound;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** Job 47: buy clothes and food with stars in the pet's house, dress the pet and feed it. */
@RunWith(RobolectricTestRunner.class)
public class ManorDressUpTest extends AppTest {

    @Test
    public void starsBuyClothesAndFoodThePetWearsAndEats() throws Exception {
        // 前几天攒的：朗朗已出生，还有 25 个心心
        TextView stars = openManor("13780000047", 25, 4);

        // 小屋：用 20 个心心换第一件衣服，穿上保存
        device.tap("rl_small_house");
        // Tapping before the list has loaded would hit no row; the price check also pins the first
        // item as the 20-star clothes.
        assertTrue(device.waitUntil(() -> !loading() && "20".equals(firstPrice()), 5000));
        device.tapItem("rv_pic", 0);
        confirmDialog();
        // 25 − 20 = 5, so the label must reach 5 once the purchase is confirmed.
        assertTrue(device.waitUntil(() -> "5".equals(stars.getText().toString()), 5000));
        // A second tap on the item just bought selects it, after which tv_house_bottom_txt holds
        // its expiry.
        device.tapItem("rv_pic", 0);
        String until = ((TextView) device.find("tv_house_bottom_txt")).getText().toString();
        assertTrue(until, until.startsWith("可使用到 "));
        // substring(5) drops the five-character prefix "可使用到 " and leaves the timestamp; left is
        // its distance from now in milliseconds.
        long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(until.substring(5)).getTime() - System.currentTimeMillis();
        // 15 days is 15 × 86,400,000 = 1,296,000,000 ms; the 60,000 ms slack allows one minute
        // between the purchase and this check.
        assertTrue(until, Math.abs(left - 15 * 86400000L) < 60000); // 小衣服的有效期是 15 天
        device.tap("tv_confirm"); // 保存装扮
        // Saving closes the house's popup window, and the pet's clothes view is checked only after
        // it is gone.
        assertTrue(device.waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000));
        assertTrue(shownOnScreen(R.id.im_langlang_clothes));

        // 再进小屋：用 5 个心心换食物，喂给朗朗
        device.tap("rl_small_house");
        // 小屋先拿衣服：等加载框关了再点食物，晚到的衣服不会盖掉食物
        assertTrue(device.waitUntil(() -> !loading(), 5000));
        device.tap("rl_food");
        assertTrue(device.waitUntil(() -> !loading() && "5".equals(firstPrice()), 5000));
        device.tapItem("rv_pic", 0);
        confirmDialog();
        // 5 − 5 = 0 after the food is bought.
        assertTrue(device.waitUntil(() -> "0".equals(stars.getText().toString()), 5000));
        device.tapItem("rv_pic", 0);
        device.tap("tv_confirm"); // 喂食
        TextView alarm = device.top().findViewById(R.id.tv_alarm);
        // The alarm view is looked up once and polled until its text starts with 11:59: right
        // after the feeding.
        assertTrue(device.waitUntil(() -> alarm.getText().toString().startsWith("11:59:"), 5000));

        // 再进家园：服务器记着衣服和正在吃的食物
        device.tap("rl_back");
        device.tap("ab_attach");
        // The food and alarm views must both show after re-entry, so the clothes check that
        // follows runs on the reloaded screen.
        assertTrue(device.waitUntil(() -> shownOnScreen(R.id.im_food) && shownOnScreen(R.id.rl_alarm), 5000));
        assertTrue(shownOnScreen(R.id.im_langlang_clothes));
    }

    /** The stars the first item of the house's list costs (null when it is owned: no price shows). */
    private String firstPrice() {
        RecyclerView list = (RecyclerView) device.find("rv_pic");
        // Measuring 720 px wide and up to 4000 px tall and then laying out makes the RecyclerView
        // bind its rows, so findViewHolderForAdapterPosition can return row 0; without the layout
        // it stays null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView price = row == null ? null : row.itemView.findViewById(R.id.tv_heart_count);
        // A hidden price and a missing row both give null, which never equals "20" or "5", so the
        // callers keep waiting.
        return price == null || price.getVisibility() != View.VISIBLE ? null : price.getText().toString();
    }

    private boolean shownOnScreen(int id) {
        View v = device.top().findViewById(id);
        // isShown also needs every ancestor to be visible, not just the view itself.
        return v != null && v.isShown();
    }

    /** Confirms the showing dialog that asks (a loading dialog may stand above it for a moment). */
    private void confirmDialog() {
        // asking() is null until a showing dialog holds tv_confirm, so it is polled rather than
        // read once.
        assertTrue(device.waitUntil(() -> asking() != null, 5000));
        asking().findViewById(R.id.tv_confirm).performClick();
        device.settle();
    }

    /** Whether the loading dialog of a request still shows. */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_message) != null) {
                return true;
            }
        }
        return false;
    }

    private static Dialog asking() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_confirm) != null) {
                return d;
            }
        }
        return null;
    }
}
