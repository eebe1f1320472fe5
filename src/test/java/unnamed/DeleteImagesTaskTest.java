package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteImagesTaskTest {

    /** The media store: records the rows the task removes. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<String> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted.addAll(Arrays.asList(selectionArgs));
            return selectionArgs.length;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static class ResultSubscriber {
        final List<FileDeletionResult> results = new ArrayList<>();

        public void onEvent(FileDeletionResult result) {
            results.add(result);
        }
    }

    @Test
    public void asksFirstThenDeletesAndPostsTheResult() throws Exception {
        MediaStoreProvider.deleted.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File dir = activity.getExternalFilesDir(null);
        File first = new File(dir, "first.png");
        File second = new File(dir, "second.jpg");
        // A folder with something in it cannot be deleted: it must come back as a failure.
        File stuck = new File(dir, "stuck.png");
        assertTrue(first.createNewFile());
        assertTrue(second.createNewFile());
        assertTrue(stuck.mkdir());
        assertTrue(new File(stuck, "inside").createNewFile());
        ResultSubscriber subscriber = new ResultSubscriber();
        EventBus.getDefault().register(subscriber);
        List<File> reported = new ArrayList<>();
        try {
            new DeleteImagesTask(activity, Arrays.asList(first, stuck, second))
                    .start((ResultCallback<File>) reported::add);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(first.exists());
            assertTrue(second.exists());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 500 && subscriber.results.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, subscriber.results.size());
            FileDeletionResult result = subscriber.results.get(0);
            assertEquals(Arrays.asList(first, second), result.successes);
            assertEquals(Collections.singletonList(stuck), result.failures);
            assertEquals(Arrays.asList(first, second), reported);
            assertEquals(Arrays.asList(first.getAbsolutePath(), stuck.getAbsolutePath(), second.getAbsolutePath()),
                    MediaStoreProvider.deleted);
            assertFalse(first.exists());
            assertFalse(second.exists());
            assertTrue(stuck.exists());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
