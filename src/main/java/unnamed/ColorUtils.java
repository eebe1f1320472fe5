package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Colour values: a colour resource as ARGB, and a colour with another alpha.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * alpha is 0 (transparent) to 255 (opaque); the colour's own alpha is replaced.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
