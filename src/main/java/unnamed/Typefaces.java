package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of titles such as the app name in the drawer: the platform's sans-serif, medium
 * weight.
 */
public class Typefaces {

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
