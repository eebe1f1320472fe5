/*
 * Converts dp to pixels by scaling with densityDpi over the 160 dpi baseline; at 480 dpi, 10 dp
 * gives 30 px.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DimensionUtils {

    public static float dpToPx(float dp, Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        return dp * ( ( float )displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT );
    }

}
