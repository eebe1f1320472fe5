package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of a dialog list: a label with an icon.
 */
public class DialogItem {
    final String label;
    final Drawable icon;

    public DialogItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
