package com.tools.screenshot.ui.activities;

import android.support.design.widget.ao;
import android.view.MenuItem;

class ActionItemSelectedListener implements ao {

    final HomeActivity activity;
    
    ActionItemSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean a(MenuItem item) {
        return activity.onActionItemSelected(item);
    }
}
