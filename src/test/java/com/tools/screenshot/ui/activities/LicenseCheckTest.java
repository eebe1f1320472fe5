/*
 * Drives the app's launch flow end to end under Robolectric. The LicenseCheck splash starts
 * BillingActivity for a result. The test runs that activity until it finishes and hands its result
 * back to the splash. It then builds the HomeActivity the splash starts. Choreographer is paused
 * so the endless splash animation does not keep the looper busy.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.TriggersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The app's start: the splash, the billing check (unpaid), then the home screen with its triggers.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    @Test
    public void splashRunsBillingThenOpensHomeWithTheTriggers() throws Exception {
        // The splash icon spins for ever: frames only come as the clock moves.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start, resume and visible, so the billing request is already queued
        // when this returns.
        LicenseCheck splash = Robolectric.buildActivity(LicenseCheck.class).setup().get();
        assertEquals("Screenshot", ((TextView) splash.findViewById(R.id.tv_screenshot)).getText().toString());
        assertEquals("Capture", ((TextView) splash.findViewById(R.id.tv_capture)).getText().toString());
        assertNotNull(splash.findViewById(R.id.tv_icon));

        ShadowActivity.IntentForResult billingRequest = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), billingRequest.intent.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false: the splash
        // asks for a check, not a purchase.
        assertFalse(billingRequest.intent.getBooleanExtra("EXTRA_PURCHASE", true));
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, billingRequest.intent).setup().get();
        // Real time and looper time both pass each round, so a result that arrives either way gets
        // delivered. 500 rounds of 10 ms cap each at about 5 s before the assert below fails.
        for (int i = 0; i < 500 && !billing.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(billing.isFinishing());
        assertFalse(BillingActivity.isPremiumUser(billing));

        // Delivers the billing result as the framework would on finish. The splash answers by
        // starting home and finishing itself.
        shadowOf(splash).receiveResult(billingRequest.intent, shadowOf(billing).getResultCode(),
                shadowOf(billing).getResultIntent());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Runs work posted during setup before the toolbar title and content fragment are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Trigger methods", ((Toolbar) homeActivity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(homeActivity.getSupportFragmentManager().findFragmentById(R.id.content_fragment)
                instanceof TriggersFragment);
        assertTrue(homeActivity.findViewById(R.id.btn_service_toggle).isShown());
        // The unpaid check still ends with RESULT_OK; only isPremiumUser shows that the user is
        // not premium.
        assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());
    }
}
