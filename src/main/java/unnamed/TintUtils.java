/*
 * Wraps a view's background in a tintable drawable, tints it with one colour and sets it back.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

/**
 * Tints a view's background with one colour.
 */
public class TintUtils {

    public static void apply(View view, int color) {
        // The view must have a background. Mutating first keeps the tint on this drawable only.
        Drawable background = DrawableCompat.wrap(view.getBackground().mutate());
        DrawableCompat.setTint(background, color);
        view.setBackgroundDrawable(background);
    }
}
