/*
 * Start/stop button for the screenshot service, whose on state is the stored PREF_SERVICE_ENABLED
 * flag. A click runs onToggleClicked: starting first needs at least one trigger and the storage
 * permission, and the switch itself is handed to ScreenshotUtils.updateServiceState. updateState
 * then stores the flag, recolours the button, calls an optional click listener and may show an
 * interstitial ad when stopping. While attached, the view listens to preferences so the button
 * follows the flag when it changes elsewhere.
 */
package com.tools.screenshot.ui.widgets;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.BillingActivity;
import com.tools.screenshot.ui.activities.HomeActivity;

import unnamed.AdRequestFactory;
import unnamed.PermissionRequest;
import unnamed.Analytics;
import unnamed.ThemeColors;
import unnamed.ProgressDialogs;
import unnamed.Fonts;
import unnamed.ScreenshotUtils;
import unnamed.Prefs;

public class ServiceToggleButton extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private Prefs prefs;
    private CardView buttonCard;
    private Button toggleButton;
    /**
     * Optional listener called after each state change when set.
     */
    private View.OnClickListener clickListener;
    /**
     * Stays null for premium users, which makes maybeShowAd do nothing.
     */
    private InterstitialAd adView;

    public ServiceToggleButton(Context context) {
        super(context);
        init();
    }


    public ServiceToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        new Prefs(context).putBoolean("PREF_SERVICE_ENABLED", enabled);
    }

    private void maybeShowAd(boolean enabled) {
        // An ad is shown only on stop and only once loaded; one that is still loading is skipped,
        // not waited for.
        if (!enabled && adView != null) {
            if (adView.isLoaded()) {
                adView.show();
            }
        }
    }

    public static boolean isServiceEnabled(Context context) {
        return new Prefs(context).getBoolean("PREF_SERVICE_ENABLED", false);
    }

    final void updateState(boolean enabled) {
        ServiceToggleButton.setServiceEnabled(getContext(), enabled);
        updateButton(enabled);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        maybeShowAd(enabled);
    }

    /**
     * Starting needs at least one trigger. With nothing stored this returns true, because the
     * button combo and the notification are on by default (shake is off, as its switch shows).
     */
    private boolean hasAnyTrigger() {
        return prefs.getBoolean("PREF_BUTTON_COMBO", true)
                || OverlaySwitch.isOverlayEnabled(getContext())
                || prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true)
                || prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false);
    }


    private void loadAd() {
        if (!BillingActivity.isPremiumUser(getContext())) {
            adView = new InterstitialAd(getContext());
            adView.setAdUnitId(getContext().getString(R.string.interstitial_ad_service_stop));
            AdRequest adRequest = AdRequestFactory.createAdRequest();
            adView.loadAd(adRequest);
        }
    }

    private void updateButton(boolean isActive) {
        int color = isActive ? ThemeColors.getAccentColor(getContext()) :
                ThemeColors.getPrimaryColor(getContext());
        buttonCard.setCardBackgroundColor(color);
        toggleButton.setText(isActive ? R.string.stop_service : R.string.start_service);
    }

    private void init() {
        if (!isInEditMode()) {
            prefs = new Prefs(getContext());
            setupView();
            loadAd();
        }
    }

    private void setupView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_service_toggle, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonCard = (CardView) rootView;

        // The inflated root itself is the card, so the layout's root element must be a CardView or
        // this cast fails.
        toggleButton = (Button) rootView.findViewById(R.id.btn_start_stop);
        toggleButton.setTypeface(Fonts.getTypeface(getContext()));

        addView(rootView);

        // Colour and text come from the stored flag before any click can arrive.
        updateButton(isServiceEnabled(getContext()));
        toggleButton.setOnClickListener(this);
    }

    public void onToggleClicked() {
        boolean oldValue = isServiceEnabled(getContext());

        // Only starting is guarded; stopping skips both checks.
        if (!oldValue) {
            if (!hasAnyTrigger()) {
                ProgressDialogs.showToast(getContext(), getContext().getString(R.string.plz_select_one_trigger));
                return;
            } else {
                PermissionRequest request = new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                request.withRationale(getContext().getString(R.string.saving_new_screenshots));
                // The context must be a HomeActivity. When requestPermission returns false the
                // toggle stops here, and onPermissionResult runs this method again for a
                // storage-permission result.
                if (!((HomeActivity) getContext()).requestPermission(request)) {
                    return;
                }
            }
        }

        boolean rooted = prefs.getBoolean("PREF_IS_DEV_ROOTED", false);

        // Example: starting on a non-rooted device gives showAd true and a ServiceToggleListener;
        // stopping, or starting with PREF_IS_DEV_ROOTED true, gives no listener.
        boolean showAd = !oldValue && !rooted;

        ServiceToggleListener listener = showAd ?
                new ServiceToggleListener(this, oldValue) : null;
        ScreenshotUtils.updateServiceState(getContext(), !oldValue, showAd, false, listener);

        // With a listener, this method leaves the state update to the listener it passed; without
        // one, the new state is applied here at once.
        if (listener == null) {
            updateState(!oldValue);
        }

        Analytics.getInstance(getContext()).sendEvent("Service Toggle Button",
                oldValue ? "Stop" : "Start", "Service", oldValue ? 0L : 1L);
    }

    public void onPermissionResult(PermissionRequest request) {
        if (request.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onToggleClicked();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prefs.registerListener(this);
    }

    @Override
    public void onClick(View v) {
        onToggleClicked();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        prefs.unregisterListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "PREF_SERVICE_ENABLED":
                // Keeps the button in step when the flag is written outside updateState; other
                // keys are ignored.
                updateButton(sharedPreferences.getBoolean(key, false));
                break;
        }
    }
}
