/*
 * Keeps the favorite image paths in the imagemetadata table of a SQLite database. An image is a
 * favorite when a row with its path exists and its favoritestatus is 1. Each public method opens
 * the writable database, works through private helpers that take that open handle, and closes it
 * in a finally block. Toggling inserts a row when none exists and deletes it otherwise, and
 * getFavorites also removes rows whose files are gone. Errors are logged and turned into return
 * values, apart from toggleFavorites rejecting an empty list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoritesDatabase extends SQLiteOpenHelper {
    private static final TagLogger LOG = new TagLogger(FavoritesDatabase.class.getSimpleName());
    private Context context;

    public FavoritesDatabase(Context context) {
        // The database file is Images.db at schema version 1, and onCreate builds the table when
        // the file is first created.
        super(context, "Images.db", null, 1);
        this.context = context;
    }

    /**
     * Returns true when at least one row for uri was deleted. An exception is printed and treated
     * as zero rows, so it gives false.
     */
    private boolean removeFavorite(SQLiteDatabase db, String uri) {
        String where = "uri=?";
        int deletedCount = 0;
        try {
            deletedCount = db.delete("imagemetadata", where, new String[]{uri});
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return (deletedCount > 0);
    }

    /**
     * Adds a row marking uri as a favorite with status 1. SQLiteDatabase.insert returns -1 on
     * error, which becomes false, and because uri is the primary key a second insert for the same
     * uri fails.
     */
    private boolean addFavorite(SQLiteDatabase db, String uri) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("favoritestatus", 1);

        return db.insert("imagemetadata", null, values) != -1;
    }

    /**
     * Returns 0 when the toggle succeeded and -1 otherwise: a missing row is added and an existing
     * row is removed. A SQLiteException from the lookup is reported to Analytics and also yields
     * -1.
     */
    private int toggleFavoriteStatus(SQLiteDatabase db, String uri) {
        int status = -1;

        String query = String.format("select * from %s where %s=?",
                "imagemetadata",
                "uri");

        Cursor cursor = null;
        boolean ok;
        try {
            cursor = db.rawQuery(query, new String[]{uri});
            if (cursor == null) {
                return status;
            }

            if (cursor.getCount() == 0) {
                ok = addFavorite(db, uri);
            } else {
                ok = removeFavorite(db, uri);
            }

            if (ok) {
                status = 0;
            }
        } catch (SQLiteException ex) {
            Analytics
                    .getInstance(context)
                    .logError(ex.toString() + "\nfor query: "+ query, true);
            return status;
        } finally {
            if (cursor != null) {
                cursor.close();
             }
        }

        return status;
    }

    /**
     * True only when a row exists and its favoritestatus is exactly 1. A null cursor is raised as
     * an error so the catch below logs it, and any error gives false.
     */
    private boolean queryFavorite(SQLiteDatabase db, String uri) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "select * from imagemetadata where uri=?",
                    new String[]{uri});

            if (cursor == null) {
                throw new RuntimeException("got null cursor");
            }

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                final int col = cursor.getColumnIndex("favoritestatus");
                return (cursor.getInt(col) == 1);
            }

            return false;
        } catch (Exception ex) {
            Analytics
                    .getInstance(context)
                    .logError(String.format("isFavorite failed for path=%s, err=%s", uri,
                            ExceptionFormatter.format(ex)), true);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<File> getFavorites() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<File> files= null;
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery(
                    "select * from imagemetadata",
                    null);

            // An empty table, or a cursor that cannot move to its first row, yields a new empty
            // list, and the finally block still closes the cursor and the database.
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() == 0) {
                files = new ArrayList<>();
                return files;
            }

            files = new ArrayList<>(cursor.getCount());
            final int col = cursor.getColumnIndex("uri");
            // Paths whose files no longer exist are removed from the table after the loop. For
            // rows a and b where only a exists, the result is [a] and b's row is deleted.
            final List<String> discrepancies = new ArrayList<>();
            do {
                String path = cursor.getString(col);
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                } else {
                    discrepancies.add(path);
                }
            } while(cursor.moveToNext());

            if (!discrepancies.isEmpty()) {
                deleteEntries(discrepancies);
            }

        } catch (Exception ex) {
            final String query = "select * from imagemetadata";
            Analytics
                    .getInstance(context)
                    .logError(String.format("query=%s, err=%s", query, ExceptionFormatter.format(ex)), true);
            // On any error the caller gets an empty list, even if some files were already
            // collected.
            files = new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return files;
    }

    /**
     * Returns the uris that could not be toggled. failures starts as a copy of all uris and each
     * success removes one occurrence, so an exception midway leaves the unprocessed uris counted
     * as failures. A uri listed twice is added and then removed, and the two successes empty the
     * list.
     */
    public List<String> toggleFavorites(List<String> uris) {
        List<String> failures = null;
        SQLiteDatabase db = null;
        // A null or empty list is a caller error and is thrown, not logged.
        if (uris == null || uris.isEmpty()) {
            throw new IllegalArgumentException("path is required");
        }
        failures = new ArrayList<>(uris);

        try {
            db = getWritableDatabase();
            if (db == null) {
                throw new RuntimeException("db is null");
            }

            for (String uri : uris) {
                int status = toggleFavoriteStatus(db, uri);
                if (status == 0) {
                    failures.remove(uri);
                }
            }
        } catch (Exception ex) {
            Analytics.getInstance(context)
                    .logError(String.format("toggleFavoriteStatus failed, err=%s",
                            ex.getMessage()), true);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return failures;
    }
    public boolean toggleFavorite(File file) {
        return toggleFavoritePath(file.getAbsolutePath());
    }

    /**
     * Wraps one path in a list and returns true only when that path was toggled.
     */
    public boolean toggleFavoritePath(String path) {
        List<String> uris = new ArrayList<>();
        uris.add(path);
        List<String> failures = toggleFavorites(uris);
        return failures.isEmpty();
    }

    /**
     * Deletes the row of each path with a bound argument. A null or empty list is caught and
     * logged rather than thrown, and a failure on one path is logged without stopping the rest.
     */
    public void deleteEntries(List<String> paths) {
        SQLiteDatabase db = null;
        try {
            if (paths == null || paths.isEmpty()) {
                throw new IllegalArgumentException("paths is null or empty");
            }

            db = getWritableDatabase();
            if (db == null) {
                throw new RuntimeException("db is null");
            }

            for (String path : paths) {
                String where = "uri='" + path + "'";
                try {
                    db.delete("imagemetadata", "uri=?", new String[]{path});
                } catch (Exception ex) {
                    Analytics
                            .getInstance(context)
                            .logError(String.format("delete(): failed for where=%s, err=%s", where,
                                    ExceptionFormatter.format(ex)), false);
                }
            }
        } catch (Exception ex) {
            Analytics
                    .getInstance(context)
                    .logError(String.format("deleteEntries(): failed for paths=%s, err=%s",
                            paths, ExceptionFormatter.format(ex)), true);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public boolean isFavorite(File file) {
        return isFavoritePath(file.getAbsolutePath());
    }

    /**
     * Returns false for a null or empty path and on any error; errors are logged. path holds
     * whatever path the caller passes, such as an absolute path from isFavorite.
     */
    public boolean isFavoritePath(String path) {
        boolean isFavorite = false;
        SQLiteDatabase db = null;
        try {
            if (path == null || path.isEmpty()) {
                throw new IllegalArgumentException("path is null or empty");
            }

            db = getWritableDatabase();
            if (db == null) {
                throw new RuntimeException("db is null");
            }

            isFavorite = queryFavorite(db, path);

        } catch (Exception ex) {
            Analytics.getInstance(context)
                    .logError(String.format("isFavorite(): failed for path=%s, err=%s",
                            path, ExceptionFormatter.format(ex)), true);
            isFavorite = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isFavorite;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uri is the primary key, so each path has at most one row, which is what lets a toggle
        // test only whether a row exists.
        String query = String.format("CREATE TABLE %s(%s TEXT PRIMARY KEY, %s INTEGER)",
                "imagemetadata",
                "uri",
                "favoritestatus"
        );
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
