/*
 * Checks that the manor's first visit opens the strategy guide on its own, with its title and the
 * server's first strategy text. After going back, the next visit must land straight on the manor
 * home, where the sd_rule button reopens the guide. guideShown reads the HTML last loaded into the
 * guide's WebView through Robolectric's shadow.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.ManorHomeActivity;
import com.example.eastsound.ui.activity.ManorStrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 49: the manor's strategy guide, opened by itself on the first visit and from the rule button after. */
@RunWith(RobolectricTestRunner.class)
public class ManorStrategyTest extends AppTest {

    @Test
    public void theGuideOpensOnTheFirstVisitAndFromTheRuleButton() {
        register("13791100049");
        device.start(MainNewActivity.class);
        putOffUpdate();
        device.tap("ab_attach");
        assertTrue(device.waitUntil(() -> device.top() instanceof ManorStrategyActivity, 5000));
        assertEquals("朗朗家园攻略", ((TextView) device.find("tv_title")).getText().toString());
        // guideShown stays false until the WebView has been given its data, so it is polled.
        assertTrue(device.waitUntil(() -> guideShown() && loaded(), 5000));
        device.tap("rl_back");
        assertTrue(device.top() instanceof ManorHomeActivity);

        // 再进家园不再自动打开，点"攻略"才看
        device.tap("rl_back");
        device.tap("ab_attach");
        // This time the home screen itself must come up, which shows the guide is not opened on
        // its own again.
        assertTrue(device.waitUntil(() -> device.top() instanceof ManorHomeActivity && loaded(), 5000));
        device.tap("sd_rule");
        assertTrue(device.waitUntil(() -> device.top() instanceof ManorStrategyActivity, 5000));
        assertTrue(device.waitUntil(this::guideShown, 5000));
    }

    /** The guide's page shows the server's first strategy text. */
    private boolean guideShown() {
        WebView web = (WebView) device.find("web_introduce");
        // getLastLoadDataWithBaseURL stays null until loadDataWithBaseURL is called, hence the
        // null check before its data is read.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>1. 训练可以获得心心。</p>");
    }
}
