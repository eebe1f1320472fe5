package ab.androidcommons.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

import unnamed.Analytics;
import unnamed.ThemeColors;

/**
 * The app's screens: each wears the colour theme picked in the theme chooser, reports its screen
 * name to analytics when shown, and can switch its language or rebuild itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The name analytics records for this screen.
     */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before any subclass sets its content, so the views are inflated in the theme's colours.
        ThemeColors.applyTheme(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getInstance(this).sendEvent("Screen", "View", getScreenName(), null);
    }

    /**
     * Shows this screen's resources in the given language ("de"); views inflated afterwards use it.
     */
    public void applyLocale(String localeCode) {
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the screen, so a changed theme or language shows.
     */
    public void refresh() {
        recreate();
    }
}
