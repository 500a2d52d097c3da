/*
 * Drives the app under Robolectric from a newly registered user to the VIP page, picks the first
 * plan and pays, first by Alipay and then by WeChat. The stubbed Alipay PayTask answers 6001, and
 * the page shows txt_pay_failed for it, while the WeChat order gives no result at all. Back on the
 * Mine page, the non-member block is still shown and the cached user still has member_type "1"
 * (Members.setMember would write "2").
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.VipInfoNewActivity;
import com.example.eastsound.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: see the VIP plans and try to buy one; the payment comes back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends AppTest {

    @Test
    public void buyingAPlanEndsUnpaidAndTheUserStaysANonMember() {
        register("13780000043");
        device.start(MainNewActivity.class);
        putOffUpdate();
        openMine();
        device.tap("ll_not_vip");
        // The wait covers both the switch to VipInfoNewActivity and the price list filling in,
        // because tapItem at index 0 needs at least one row in the adapter.
        assertTrue(device.waitUntil(() -> device.top() instanceof VipInfoNewActivity
                && ((RecyclerView) device.find("rv_buy_info")).getAdapter().getItemCount() > 0, 5000)); // 价格到了
        // 选第一个价格（一个月），开通，用支付宝付
        device.tapItem("rv_buy_info", 0);
        device.tap("tv_open");
        assertEquals("1个月", ((TextView) device.find("tv_vip_time")).getText().toString());
        assertEquals("98.0元", ((TextView) device.find("tv_price")).getText().toString());
        device.tap("ll_pay");
        // The expected text is read from the top activity's resources before waiting, so the
        // lambda compares against a fixed string.
        String failed = device.top().getString(R.string.txt_pay_failed);
        assertTrue(device.waitUntil(() -> failed.equals(toast()), 5000));
        // 微信支付：订单发给微信，这里没有结果
        device.tap("tv_open");
        device.tap("rl_weixin_pay");
        device.tap("ll_pay");
        // WeChat gives nothing to assert on, so the test only waits for loading to end and checks
        // that the page was not left.
        assertTrue(device.waitUntil(this::loaded, 5000));
        assertTrue(device.top() instanceof VipInfoNewActivity);

        // 回到"我的"：仍不是会员
        device.tap("rl_back");
        // The short pause lets the Mine page settle before its visibilities are read.
        device.waitFor(500);
        assertEquals(View.VISIBLE, device.find("ll_not_vip").getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_vip).getVisibility());
        assertEquals("1", UserUtils.getUserBean().getMember_type());
    }
}
