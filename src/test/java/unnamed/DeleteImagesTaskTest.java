/*
 * Robolectric test of the delete task. It checks that the task asks for confirmation and deletes
 * nothing until the positive button is pressed. It then checks that the callback gets each deleted
 * file, and that exactly one FileDeletionResult is posted on the default EventBus. The media store
 * must be asked to remove every listed path, including the one whose file could not be deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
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

    /**
     * Collects events posted on the EventBus; it is registered before the task starts and
     * unregistered in finally, so it cannot leak into other tests.
     */
    public static class ResultSubscriber {
        final List<FileDeletionResult> results = new ArrayList<>();

        public void onEvent(FileDeletionResult result) {
            results.add(result);
        }
    }

    @Test
    public void asksFirstThenDeletesAndPostsTheResult() throws Exception {
        // A fresh media store, so its deleted list holds only this test's paths.
        TestMedia.setUpMediaStore();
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
            // Idling while the dialog is still open shows that nothing is deleted before the user
            // confirms.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(first.exists());
            assertTrue(second.exists());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The result arrives only after the click returns, so the test polls the main looper
            // until the event is there.
            TestMedia.waitFor(() -> !subscriber.results.isEmpty());

            assertEquals(1, subscriber.results.size());
            FileDeletionResult result = subscriber.results.get(0);
            // Successes and failures keep the input order, and the callback receives only the
            // successes.
            assertEquals(Arrays.asList(first, second), result.successes);
            assertEquals(Collections.singletonList(stuck), result.failures);
            assertEquals(Arrays.asList(first, second), reported);
            // The media store is asked to drop all three paths in input order, the stuck one
            // included, even though its file remains.
            assertEquals(Arrays.asList(first.getAbsolutePath(), stuck.getAbsolutePath(), second.getAbsolutePath()),
                    TestMedia.MediaStoreProvider.deleted);
            assertFalse(first.exists());
            assertFalse(second.exists());
            assertTrue(stuck.exists());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
