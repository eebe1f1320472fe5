package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

/**
 * Tints a view's background with one colour; a view without a background gets the colour itself.
 */
public class TintUtils {

    public static void apply(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
            return;
        }
        background = DrawableCompat.wrap(background.mutate());
        DrawableCompat.setTint(background, color);
        view.setBackgroundDrawable(background);
    }
}
