/*
 * Shows or hides the card from the boolean preference PREF_IS_DEV_ROOTED, where a missing value
 * counts as false and gives GONE. Each constructor applies it once, and while the view is attached
 * to a window a preference listener applies it again when that key changes, then calls the
 * subclass hook.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import unnamed.Prefs;

/**
 * A settings card shown only on rooted devices (PREF_IS_DEV_ROOTED); it follows that preference
 * and tells the subclass when it changes.
 */
public abstract class RootVisibleCard extends CardView implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public RootVisibleCard(Context context) {
        super(context);
        // Visibility is set at construction, before attachment, so a card on a device without the
        // preference starts out GONE.
        updateVisibility();
    }

    public RootVisibleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateVisibility();
    }

    public RootVisibleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateVisibility();
    }

    public RootVisibleCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Delegates to the three-argument constructor, which already applies the visibility.
        this(context, attrs, defStyleAttr);
    }

    protected abstract void onRootedChanged();

    private void updateVisibility() {
        // In the layout editor no preferences are read, so the preview keeps the visibility given
        // in XML.
        if (isInEditMode()) return;
        setVisibility(new Prefs(getContext()).getBoolean("PREF_IS_DEV_ROOTED", false) ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) new Prefs(getContext()).registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) new Prefs(getContext()).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. For this key the visibility is applied before onRootedChanged,
        // so the subclass sees the card already shown or hidden.
        if ("PREF_IS_DEV_ROOTED".equals(key)) {
            updateVisibility();
            onRootedChanged();
        }
    }
}
