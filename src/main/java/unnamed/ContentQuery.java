package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One content provider query, run when loadCursor is called (on the caller's thread).
 */
public class ContentQuery {
    private final Context context;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public ContentQuery(Context context, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * The caller closes the cursor; null when the provider returns none.
     */
    public Cursor loadCursor() {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
