/*
 * Builds the settings screen: each row shows a stored preference and either toggles a checkbox,
 * opens a dialog or starts another activity. Checkbox changes go to onCheckedChanged, which stores
 * the flag, sends an analytics event and restarts the screenshot service when it is enabled. The
 * language and save format dialogs use small listener classes that share this fragment's
 * package-private fields: the select listener sets the pending pick and the confirm listener
 * stores it. Location and theme results come back through onActivityResult. Static helpers read
 * the stored format and language and map language names to locale codes.
 */
package com.tools.screenshot.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.NativeAdView;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import java.util.Arrays;
import java.util.Locale;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import unnamed.Analytics;
import unnamed.Prefs;
import unnamed.ScreenshotUtils;
import unnamed.StringUtils;
import unnamed.TagLogger;
import unnamed.ThemeColors;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private static final TagLogger logger = new TagLogger(SettingsFragment.class.getSimpleName());
    /**
     * Pending pick while the language dialog is open. It is set to the stored name when the dialog
     * opens and changed by LanguageSelectListener; LanguageConfirmListener reads it.
     */
    String selectedLanguage;
    /**
     * Pending pick while the format dialog is open. It is set to the stored format when the dialog
     * opens and changed by SaveFormatSelectListener; SaveFormatConfirmListener reads it.
     */
    String selectedFormat;
    private TextView locationText;
    private TextView themeText;
    /**
     * Package-private so the confirm listeners can update the row text.
     */
    TextView languageText;
    TextView saveFormatText;
    /**
     * Created in onViewCreated, so the dialogs and checkbox handlers can only use it once the view
     * exists.
     */
    Prefs preferences;

    /**
     * When nothing is stored, the first entry of image_formats is returned.
     */
    public static String getSaveFormat(Context context) {
        final Prefs prefs = new Prefs(context);
        return prefs.getString(
                "PREF_SAVE_FORMAT", context.getResources().getStringArray(R.array.image_formats)[0]);

    }

    /**
     * Asks in a dialog instead of restarting at once. The positive button hands off to
     * RestartConfirmListener with the activity, and the negative button only dismisses. Nothing is
     * shown while detached.
     */
    final void restartApp() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            logger.warn("restartApp(): activity is null");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_will_restart))
                .setPositiveButton(getString(R.string.restart_now), new RestartConfirmListener(this, activity))
                .setNegativeButton(getString(R.string.restart_later), null)
                .create()
                .show();
    }

    /**
     * Returns the stored language name, or the name matching the device locale when none is
     * stored.
     */
    public static String getLanguageName(Context context) {
        final Prefs prefs = new Prefs(context);
        return prefs.getString("PREF_SEL_LANGUAGE", getDefaultLanguageName(context));
    }

    final void showSaveFormatDialog() {
        final String[] formats = getResources().getStringArray(R.array.image_formats);
        // This local shadows the field: it holds the stored format, while the field holds the
        // pending pick, which starts at the stored format so that OK without a tap keeps it.
        final String selectedFormat = preferences.getString("PREF_SAVE_FORMAT", formats[0]);
        this.selectedFormat = selectedFormat;
        // A stored value not found in the array gives -1, and the dialog then checks the first
        // entry.
        int indexTmp = Arrays.asList(formats).indexOf(selectedFormat);
        final int checkedItem = indexTmp >= 0 ? indexTmp : 0;
        new AlertDialog.Builder(getContext()).setTitle(R.string.save_as)
                .setSingleChoiceItems(formats, checkedItem, new SaveFormatSelectListener(this, formats))
                .setPositiveButton(getString(android.R.string.ok), new SaveFormatConfirmListener(this))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }

    /**
     * locales and languages are parallel arrays: the device's language code is looked up in
     * locales, and the name at the same index is returned. For example, a code at index 2 returns
     * languages[2], and a code not in the list returns languages[0].
     */
    public static String getDefaultLanguageName(Context context) {
        final String currentLocale = Locale.getDefault().getLanguage();
        final String[] locales = context.getResources().getStringArray(R.array.locales);
        final String[] languages = context.getResources().getStringArray(R.array.languages);
        int indexTmp = Arrays.asList(locales).indexOf(currentLocale);
        int index = indexTmp == -1 ? 0 : indexTmp;
        return languages[index];
    }

    final void showLanguageDialog() {
        final String[] languages = getResources().getStringArray(R.array.languages);
        // Shadows the field: this is the stored name, not the pending pick (which starts at it).
        final String selectedLanguage = getLanguageName(getContext());
        this.selectedLanguage = selectedLanguage;
        // A stored name not found in the list gives -1, and the dialog then checks the first
        // entry.
        int indexTmp = Arrays.asList(languages).indexOf(selectedLanguage);
        final int checkedItem = indexTmp < 0 ? 0 : indexTmp;
        new AlertDialog.Builder(getContext()).setTitle(R.string.select)
                .setSingleChoiceItems(languages, checkedItem, new LanguageSelectListener(this, languages))
                .setPositiveButton(getString(android.R.string.ok), new LanguageConfirmListener(this))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }


    /**
     * Reverse of getDefaultLanguageName: it finds the stored name's index in languages and returns
     * the locale code at that index, or the first locale when the name is not listed. Both arrays
     * must have the same order and length.
     */
    public static String getLocaleForLanguage(Context context) {
        final String[] languageNames = context.getResources().getStringArray(R.array.languages);
        final String selectedLanguage = getLanguageName(context);
        int indexTmp = Arrays.asList(languageNames).indexOf(selectedLanguage);
        int index = indexTmp == -1 ? 0 : indexTmp;
        final String[] locales = context.getResources().getStringArray(R.array.locales);
        return locales[index];
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from SaveLocationClickListener and code 2 from ThemeClickListener.
        // Only the row text changes here, and data is expected to be non-null whenever the result
        // is RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final String name = data.getStringExtra("EXTRA_DIR_NAME");
            if (!StringUtils.isNullOrEmpty(name)) {
                // An empty or missing name leaves the label unchanged.
                locationText.setText(name);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            final String theme = data.getStringExtra("EXTRA_THEME");
            if (!StringUtils.isNullOrEmpty(theme)) {
                themeText.setText(theme);
                // A new theme leads to the restart prompt.
                restartApp();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final String key;
        final int id = buttonView.getId();
        // Maps the checkbox id to its preference key.
        if (id == R.id.cb_auto_start) {
            key = "PREF_AUTO_START_ON_BOOT";
        } else if (id == R.id.cb_sound) {
            key = "PREF_PLAY_SOUND";
        } else if (id == R.id.cb_display_message) {
            key = "PREF_DISPLAY_TOAST";
        } else if (id == R.id.cb_vibration) {
            key = "PREF_VIBRATE";
        } else {
            key = null;
        }
        preferences.putBoolean(key, isChecked);
        // The checked state is sent as 1 for checked and 0 for unchecked.
        Analytics.getInstance(getContext()).sendEvent("Settings", "Preference Changed", key, isChecked ? 1L : 0L);
        // update screenShot service if running
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The service is restarted only when it is enabled, so a running service is restarted
            // after any flag change.
            if (ServiceToggleButton.isServiceEnabled(activity)) {
                ScreenshotUtils.restartServiceIfEnabled(activity);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first, because every row below reads from it and the handlers write to it.
        preferences = new Prefs(view.getContext());

        final int accentColor = ThemeColors.getAccentColor(view.getContext());

        // Auto start on boot
        ((ImageView) view.findViewById(R.id.iv_auto_start))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialCommunityIcons.mdi_auto_fix).color(accentColor));
        final CheckBox autoStartCheckBox = view.findViewById(R.id.cb_auto_start);
        // Each checkbox gets its stored state before its listener is attached, so loading the
        // state does not write it back or send an analytics event.
        autoStartCheckBox.setChecked(preferences.getBoolean("PREF_AUTO_START_ON_BOOT", false));
        autoStartCheckBox.setOnCheckedChangeListener(this);
        // The whole row gets a listener that is also given the checkbox.
        view.findViewById(R.id.fl_auto_start).setOnClickListener(new AutoStartClickListener(this, autoStartCheckBox));

        // Volume sound
        //noinspection deprecation
        ((ImageView) view.findViewById(R.id.iv_sound))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_surround_sound).color(accentColor));
        // Display message
        //noinspection deprecation
        ((ImageView) view.findViewById(R.id.iv_message))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_message).color(accentColor));
        // Vibrate
        //noinspection deprecation
        ((ImageView) view.findViewById(R.id.iv_vibration))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_vibration).color(accentColor));
        // Set theme
        final ImageView themeImageView = view.findViewById(R.id.iv_theme);
        final int themeColor = ThemeColors.getAccentColor(view.getContext());
        themeImageView.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_style).color(themeColor));
        themeText = view.findViewById(R.id.tv_theme);
        // The theme row text comes from ThemeColors rather than from Prefs.
        themeText.setText(ThemeColors.getThemeName(getContext()));
        view.findViewById(R.id.fl_theme).setOnClickListener(new ThemeClickListener(this));

        // Save directory
        ((ImageView) view.findViewById(R.id.iv_save_loc))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_folder).color(accentColor));
        view.findViewById(R.id.fl_save_loc).setOnClickListener(new SaveLocationClickListener(this));
        locationText = view.findViewById(R.id.tv_loc);
        locationText.setText(ScreenshotUtils.getImageLocation(view.getContext()));

        // Save sound
        final CheckBox soundCheckBox = view.findViewById(R.id.cb_sound);
        soundCheckBox.setChecked(preferences.getBoolean("PREF_PLAY_SOUND", false));
        soundCheckBox.setOnCheckedChangeListener(this);
        final View soundLayout = view.findViewById(R.id.fl_sound);
        soundLayout.setOnClickListener(new SoundClickListener(this, soundCheckBox));

        // hide it if not rooted
        soundLayout.setVisibility(preferences.getBoolean("PREF_IS_DEV_ROOTED", false) ?
                View.VISIBLE : View.GONE);

        // Display message
        final CheckBox messageCheckBox = view.findViewById(R.id.cb_display_message);
        messageCheckBox.setChecked(preferences.getBoolean("PREF_DISPLAY_TOAST", false));
        messageCheckBox.setOnCheckedChangeListener(this);
        view.findViewById(R.id.fl_message).setOnClickListener(new MessageClickListener(this, messageCheckBox));

        // Vibrate
        final CheckBox vibrationCheckBox = view.findViewById(R.id.cb_vibration);
        // Vibration is the only flag on this screen that defaults to on.
        vibrationCheckBox.setChecked(preferences.getBoolean("PREF_VIBRATE", true));
        vibrationCheckBox.setOnCheckedChangeListener(this);
        view.findViewById(R.id.fl_vibration).setOnClickListener(new VibrationClickListener(this, vibrationCheckBox));

        // Save format
        saveFormatText = view.findViewById(R.id.tv_save_format);
        saveFormatText.setText(getSaveFormat(view.getContext()));
        view.findViewById(R.id.fl_save_format).setOnClickListener(new SaveFormatClickListener(this));
        ((ImageView) view.findViewById(R.id.iv_save_format))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_save).color(accentColor));

        // Language
        languageText = view.findViewById(R.id.tv_language);
        languageText.setText(getLanguageName(view.getContext()));
        view.findViewById(R.id.fl_language).setOnClickListener(new LanguageClickListener(this));
        //noinspection deprecation
        ((ImageView) view.findViewById(R.id.iv_language))
                .setImageDrawable(new IconDrawable(view.getContext(), MaterialIcons.md_language).color(accentColor));

        // Ad
        final NativeAdView nativeAdView = view.findViewById(R.id.native_ad);
        nativeAdView.setPlacementId("YOUR_FACEBOOK_PLACEMENT_ID");
        // If the native ad fails to load, NativeAdErrorListener asks the activity for a banner ad
        // instead.
        nativeAdView.setAdListener(new NativeAdErrorListener(this));
    }
}
