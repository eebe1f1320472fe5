package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text typeface: the platform's sans-serif (Roboto Regular on Android).
 */
public class Fonts {

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
