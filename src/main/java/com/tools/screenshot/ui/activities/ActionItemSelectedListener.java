/*
 * Forwards navigation drawer item selections to the home activity, whose onActionItemSelected
 * result decides whether the drawer shows the item as selected.
 */
package com.tools.screenshot.ui.activities;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class ActionItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

    final HomeActivity activity;
    
    ActionItemSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return activity.onActionItemSelected(item);
    }
}
