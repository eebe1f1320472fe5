/*
 * Card that binds the hide-notification-icon checkbox to its stored preference once the card's
 * layout has inflated, handing later changes to NotificationCheckListener; the rooted-state
 * callback does nothing here.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.tools.screenshot.R;

import unnamed.Prefs;

public class NotificationSetting extends RootVisibleCard {
    public NotificationSetting(Context context) {
        super(context);
    }

    public NotificationSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The checkbox comes from this card's XML content, so the lookup has to wait for
        // onFinishInflate. A never-stored preference reads as unchecked, and the listener is
        // attached only afterwards.
        CheckBox cbHideNotificationIcon = (CheckBox) findViewById(R.id.cb_hide_notification_icon);
        Prefs prefs = new Prefs(getContext());
        cbHideNotificationIcon.setChecked(prefs.getBoolean("PREF_HIDE_NOTIFICATION_ICON", false));
        cbHideNotificationIcon.setOnCheckedChangeListener(new NotificationCheckListener(this));
    }

    @Override
    protected void onRootedChanged() {

    }
}
