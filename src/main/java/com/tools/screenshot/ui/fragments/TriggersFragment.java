/*
 * Shows the screenshot trigger settings: an overlay setting, a service toggle button, a save
 * silently switch and a native ad that falls back to a banner ad when it fails. While
 * "PREF_TEST_FOR_ROOT" is true it starts a RootCheckTask. The result comes back as a RootEvent
 * over EventBus and is stored in preferences, and the check is then switched off. overlaySetting
 * and serviceToggle are assigned in onViewCreated, so refreshOverlay and applyServiceState must
 * not be called before that.
 */
package com.tools.screenshot.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.NativeAdView;
import com.tools.screenshot.ui.widgets.OverlaySetting;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import unnamed.EventBus;
import unnamed.Fonts;
import unnamed.Prefs;
import unnamed.RootCheckTask;
import unnamed.RootEvent;
import unnamed.PermissionRequest;
import unnamed.TagLogger;

public class TriggersFragment extends Fragment {

    private static final TagLogger log = new TagLogger(TriggersFragment.class.getSimpleName());
    private OverlaySetting overlaySetting;
    private ServiceToggleButton serviceToggle;

    public void refreshOverlay() {
        overlaySetting.refreshSwitch();
    }

    public void applyServiceState(PermissionRequest serviceState) {
        serviceToggle.onPermissionResult(serviceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            log.warn("onActivityCreated(): activity is null");
            return;
        }

        EventBus.getDefault().register(this);

        Prefs prefs = new Prefs(activity);
        if (prefs.getBoolean("PREF_TEST_FOR_ROOT", true)) {
            new RootCheckTask(activity).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_triggers, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Records whether the device is rooted and clears "PREF_TEST_FOR_ROOT" so that later starts
     * skip the check. If the fragment is no longer attached, the event is dropped and the check
     * runs again next time.
     */
    public void onEventMainThread(RootEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        log.debug(String.format("onEventMainThread(): isRooted=%s", String.valueOf(event.isRooted)));
        Prefs prefs = new Prefs(activity);
        // save result to prefs
        prefs.putBoolean("PREF_IS_DEV_ROOTED", event.isRooted);
        prefs.putBoolean("PREF_TEST_FOR_ROOT", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NativeAdView nativeAd = view.findViewById(R.id.native_ad);
        nativeAd.setPlacementId("YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new FbAdListener(this));

        // The overlay setting is found inside the triggers container view, not directly on the
        // root view.
        overlaySetting = view.findViewById(R.id.view_screenshot_triggers)
                .findViewById(R.id.overlay_setting);

        Prefs prefs = new Prefs(getContext());

        SwitchCompat swtSaveSilently = view.findViewById(R.id.switch_save_silently);
        swtSaveSilently.setTypeface(Fonts.getTypeface(getContext()));
        // The switch starts from the stored preference, or false when it is unset. The listener is
        // attached after setChecked, so setting the initial value is not written back to the
        // preference.
        swtSaveSilently.setChecked(prefs.getBoolean("PREF_SAVE_SILENTLY", false));
        swtSaveSilently.setOnCheckedChangeListener(new SaveSilentlyListener(this, prefs));

        serviceToggle = view.findViewById(R.id.btn_service_toggle);
    }
}
