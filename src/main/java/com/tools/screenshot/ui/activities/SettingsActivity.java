/*
 * Settings screen that shows SettingsFragment under a themed toolbar, handles up navigation as the
 * directory picker does, and ties an optional banner ad's pause, resume and destroy to its own
 * lifecycle.
 */
package com.tools.screenshot.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.SettingsFragment;

import ab.androidcommons.ui.activities.BasePermissionActivity;
import unnamed.BannerAdBuilder;
import unnamed.ThemeColors;

public class SettingsActivity extends BasePermissionActivity {

    /**
     * Stays null until initBannerAd runs, which is why every lifecycle method checks it.
     */
    private AdView adView;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        toolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected String getScreenName() {
        return "Settings";
    }

    /**
     * Builds the banner in the bottom container, hidden for premium users, and keeps the view so
     * the lifecycle methods can drive it.
     */
    public void initBannerAd() {
        adView = new BannerAdBuilder(this)
                        .setAdUnit(getString(R.string.banner_ad_settings))
                        .setHidden(BillingActivity.isPremiumUser(this))
                        .setContainer(findViewById(R.id.ll_bottom))
                        .build();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupToolbar();
        
        // Unlike the directory picker, this replaces the fragment on every creation, including
        // after recreation; replace removes whatever fragment the container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, new SettingsFragment()).commit();
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass pauses and destroyed before the superclass is
        // destroyed, but resumed only after the superclass resumes.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the toolbar's up arrow and reports it consumed; every other item goes to the
        // superclass.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                //If we're here, then the parent Activity is part
                //of a different task. Therefore, we
                //should create a new task for our parent with
                //getParentActivityIntent() (which we did above).
                TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
            } else NavUtils.navigateUpTo(this, upIntent); //The parent is in the same task
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
