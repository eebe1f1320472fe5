/*
 * Screen for picking the save directory: it sets up a themed toolbar with an up arrow, hosts
 * SelectDirectoryFragment in its content container, and itself handles only up navigation.
 */
package com.tools.screenshot.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.fragments.SelectDirectoryFragment;

import ab.androidcommons.ui.activities.BasePermissionActivity;
import unnamed.ThemeColors;

public class SelectDirectoryActivity extends BasePermissionActivity {

    /**
     * Must run after setContentView, since it looks up the toolbar in that layout, and it must set
     * the toolbar before getSupportActionBar, which has nothing to return until then.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        toolbar.setTitle(R.string.select);
        setSupportActionBar(toolbar);
        // The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected String getScreenName() {
        return "Save Location";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_directory);

        setupToolbar();

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new SelectDirectoryFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is consumed here and returns true; other items go to the superclass.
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
