/*
 * Tests BillingActivity as it runs when started for a result from a plain host activity. launch
 * has launchForResult start the screen, then run builds the screen that intent asks for and waits
 * until it finishes with RESULT_OK. One test checks that owning nothing clears the premium flag
 * and starts nothing. The other checks that asking to purchase leaves premium off and opens the
 * store page for com.tools.screenshot_pro through a chooser.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;
import unnamed.TestMedia;

/**
 * The billing screen against the unpaid billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private static BillingActivity launch(boolean purchase, int requestCode) throws Exception {
        // A bare Activity is enough to start the billing screen; the intent it would start is read
        // back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillingActivity.launchForResult(host, purchase, requestCode);
        return run(shadowOf(host).getNextStartedActivity());
    }

    /** Runs the billing screen the intent asks for until it has finished with RESULT_OK. */
    static BillingActivity run(Intent intent) throws Exception {
        // setup() carries the screen through create, start and resume before the wait begins.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        // The store is asked on a background thread; its answer comes back on the main looper.
        TestMedia.waitFor(billing::isFinishing);
        assertTrue(billing.isFinishing());
        // Finishing is not enough on its own: the result must also be RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());
        return billing;
    }

    @Test
    public void nothingOwnedTurnsPremiumOffAndOpensNoStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Premium is switched on first, so the test shows the screen turning it off.
        new Prefs(context).putBoolean("PREF_IS_PREMIUM_USER", true);

        BillingActivity billing = launch(false, 1);

        assertFalse(BillingActivity.isPremiumUser(context));
        // The billing screen's own shadow has no started activity, so no store page was opened.
        assertNull(shadowOf(billing).getNextStartedActivity());
    }

    @Test
    public void askedToPurchaseOpensTheProAppsStorePage() throws Exception {
        BillingActivity billing = launch(true, 3);

        assertFalse(BillingActivity.isPremiumUser(RuntimeEnvironment.getApplication()));
        Intent chooser = shadowOf(billing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the package in its id query parameter.
        assertEquals("com.tools.screenshot_pro", store.getData().getQueryParameter("id"));
    }
}
