/*
 * Connects the purchase flow of BaseBillingActivity to a single preference flag. The static
 * helpers read and write PREF_IS_PREMIUM_USER, which defaults to false. launchForResult opens this
 * activity with the purchase flag in EXTRA_PURCHASE. The overrides supply the base class with its
 * screen name, logger, key and product id, and mark the user premium when a purchase completes.
 */
package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tools.screenshot.R;

import ab.androidcommons.ui.activities.BaseBillingActivity;

import unnamed.BaseLogger;
import unnamed.Prefs;
import unnamed.StoreLauncher;
import unnamed.TagLogger;

public class BillingActivity extends BaseBillingActivity {

  // Class constants
  private static final TagLogger logger = new TagLogger(BillingActivity.class.getSimpleName());

  public static void launchForResult(Activity context, boolean purchase, int requestCode) {
    context.startActivityForResult(createPurchaseIntent(context, purchase), requestCode);
  }

  public static void setPremiumUser(Context context, boolean isPremiumUser) {

    // persist changes
    new Prefs(context).putBoolean("PREF_IS_PREMIUM_USER", isPremiumUser);
  }

  public static boolean isPremiumUser(Context context) {
    return new Prefs(context).getBoolean("PREF_IS_PREMIUM_USER", false);
  }

  private static Intent createPurchaseIntent(Context context, boolean purchase) {
    Intent intent = new Intent(context, BillingActivity.class);
    intent.putExtra("EXTRA_PURCHASE", purchase);
    return intent;
  }

  @Override
  protected String getScreenName() {
    return "Billing";
  }

  /**
   * A false value clears the premium flag, just as true sets it.
   */
  @Override
  protected void setPurchased(boolean purchased) {

    // set premium user status
    setPremiumUser(this, purchased);
  }

  @Override
  protected BaseLogger getLogger() {
    return logger;
  }

  @Override
  protected String getPublicKey() {
    return "YOUR_BILLING_PUBLIC_KEY";
  }

  @Override
  protected String getSku() {
    return "com.tools.screenshot.removeads.lifetime";
  }

  @Override
  protected boolean isPurchaseAvailable() {
    // Reports no purchase as available; onBillingReady opens the store page of the separate pro
    // app.
    return false;
  }

  @Override
  protected void onPurchaseCompleted() {
    setPremiumUser(this, true);
  }

  @Override
  protected void onBillingReady() {
    StoreLauncher.openStore(this, "com.tools.screenshot_pro", getString(R.string.screenshot_capture_pro));
  }

}
