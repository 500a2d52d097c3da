/*
 * Walks a first launch. The splash screen opens the guide, four swipes of its pager lead to the
 * protocol screen, confirming it raises a permission request that is granted, and the home
 * activity follows. The printed screen dumps only show state and assert nothing.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.example.eastsound.ui.activity.GuideActivity;
import com.example.eastsound.ui.activity.MainNewActivity;
import com.example.eastsound.ui.activity.SplashFirstActivity;
import com.example.eastsound.ui.activity.SplashNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job: a first open shows the guide, then the protocol and the permissions, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstOpenGoesThroughGuideProtocolAndPermissionsToHome() {
        device.start(SplashFirstActivity.class);
        assertEquals(GuideActivity.class, device.top().getClass());
        // Four forward swipes are needed to leave the guide for SplashNewActivity.
        for (int i = 0; i < 4; i++) {
            device.swipe("viewPager", 1);
        }
        assertEquals(SplashNewActivity.class, device.top().getClass());
        System.out.print(device.screen());
        device.tap("tv_confirm");
        System.out.print(device.screen());
        assertTrue(device.answerPermissions(true));
        // This wait's result is not asserted; the line below checks the top activity instead.
        device.waitUntil(() -> device.top() instanceof MainNewActivity, 5000);
        System.out.print(device.screen());
        assertEquals(MainNewActivity.class, device.top().getClass());
    }
}
