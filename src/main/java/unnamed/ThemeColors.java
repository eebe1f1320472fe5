package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

import com.tools.screenshot.R;

import java.util.Arrays;

/**
 * The colour theme picked in the theme chooser (saved as its name in PREF_THEME; the first theme
 * until one is picked) and its colours as ARGB values.
 */
public class ThemeColors {
    public static final String PREF_THEME = "PREF_THEME";

    public static String getThemeName(Context context) {
        return context.getResources().getStringArray(R.array.chooser_theme_names)[getThemeIndex(context)];
    }

    /**
     * Lays the saved theme's colours over the activity's theme; call it before the content view is
     * set.
     */
    public static void applyTheme(Activity activity) {
        activity.getTheme().applyStyle(getThemeStyle(activity, getThemeIndex(activity)), true);
    }

    public static int getPrimaryColor(Context context) {
        return resolve(context, R.attr.colorPrimary);
    }

    public static int getAccentColor(Context context) {
        return resolve(context, R.attr.colorAccent);
    }

    /**
     * The style of the theme at the given place in the chooser's list.
     */
    public static int getThemeStyle(Context context, int index) {
        TypedArray themes = context.getResources().obtainTypedArray(R.array.chooser_themes);
        try {
            return themes.getResourceId(index, 0);
        } finally {
            themes.recycle();
        }
    }

    private static int getThemeIndex(Context context) {
        String name = new Prefs(context).getString(PREF_THEME, null);
        int index = Arrays.asList(context.getResources().getStringArray(R.array.chooser_theme_names)).indexOf(name);
        return Math.max(index, 0);
    }

    private static int resolve(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(getThemeStyle(context, getThemeIndex(context)), new int[]{attr});
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }
}
