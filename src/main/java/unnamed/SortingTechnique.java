/*
 * Six image orderings, each with a code equal to its declaration position. getDisplayNames builds
 * labels from string resources in values() order, and SortItemClickListener maps a tapped index
 * back through values(), so labels and constants stay aligned only while that order holds. Each
 * label is a criterion string followed by a direction string in parentheses.
 */
package unnamed;

import android.content.Context;

import com.tools.screenshot.R;

import java.util.Locale;

/**
 * Possible ways of sorting images.
 *
 */
public enum SortingTechnique {
    LAST_MODIFIED_ASC(0),
    LAST_MODIFIED_DESC(1),
    NAME_ASC(2),
    NAME_DESC(3),
    SIZE_ASC(4),
    SIZE_DESC(5);


    /**
     * Chooses the label in getDisplayName; a code outside 0 to 5 makes it throw.
     */
    private int code;


    SortingTechnique(int code) {
        this.code = code;
    }


    public static String[] getDisplayNames(Context ctx) {
        // Sized from values(), so a new constant gets a slot but still needs a matching case
        // below.
        String[] options = new String[SortingTechnique.values().length];
        for (int i=0; i < SortingTechnique.values().length; i++) {
            options[i] = SortingTechnique.values()[i].getDisplayName(ctx);
        }
        return options;
    }


    /**
     * Get the display way of presenting the image ordering
     *
     * @param ctx The activity context
     * @return The display name
     */
    public String getDisplayName(Context ctx) {
        String name;
        // The code, not the constant, selects the case; for LAST_MODIFIED_DESC, code 1 gives the
        // last-modified text followed by the descending text in parentheses.
        switch(this.code) {
            case 0:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.last_modified), ctx.getString(R.string.ascending));
                break;
            case 1:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.last_modified), ctx.getString(R.string.descending));
                break;
            case 2:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.name), ctx.getString(R.string.ascending));
                break;
            case 3:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.name), ctx.getString(R.string.descending));
                break;
            case 4:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.size), ctx.getString(R.string.ascending));
                break;
            case 5:
                name = String.format(Locale.getDefault(), "%s (%s)", ctx.getString(R.string.size), ctx.getString(R.string.descending));
                break;
            default:
                throw new IllegalArgumentException(String.format("%d value is invalid for SortingTechnique", code));
        }
        return name;
    }
}
