/*
 * Checks the launch path under Robolectric: the splash screen must start the main screen and
 * finish, and the main screen must load a rewarded ad during start-up.
 */
package com.peltalin.metarindo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsMainAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpLoadsRewardedAdAfterConsent() {
        // The static field is cleared first because it can outlive one activity and still hold an
        // ad from an earlier test.
        MainActivity.rewardedVideoAd = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertNotNull(MainActivity.rewardedVideoAd);
    }
}
