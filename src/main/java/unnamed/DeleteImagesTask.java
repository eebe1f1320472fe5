/*
 * Deletes a set of image files in the background, behind a dialog that warns the change cannot be
 * undone. onPreExecute clears the shared FileDeletionResult, and deleteImages then removes cached
 * copies and then each file. Each success is published, so reportProgress can pass it to the
 * listener one at a time. showResult then shows a toast, posts the result on the EventBus and
 * drops the file list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.tools.screenshot.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeleteImagesTask extends BaseDialogTask {
    private static final TagLogger LOG = new TagLogger(DeleteImagesTask.class.getSimpleName());
    private final FileDeletionResult results = new FileDeletionResult();
    private Collection<File> files;

    public DeleteImagesTask(Context context, Collection<File> files) {
        super(context);
        // Copies the caller's collection, so clearing it in showResult leaves the caller's
        // collection untouched.
        this.files = new ArrayList<File>(files);
    }

    @Override
    protected BaseLogger getLogger() {
        return LOG;
    }

    /**
     * Builds the failed_to_delete text followed by each failed file name on its own line. For
     * failures a.png and b.png the message is that text, then a.png, then b.png.
     */
    private String buildFailureMessage(List<File> failures) {
        String message = getContext().getString(R.string.failed_to_delete)+"\n";
        for (File failure : failures) {
            message += failure.getName()+"\n";
        }
        return message;
    }

    protected Void deleteImages(Void... params) {
        try {
            ImageFileUtils.deleteFromCache(getContext(), files);

            for (File file : files) {
                // A file that no longer exists counts as a success, so only a failed delete() on
                // an existing file is a failure. For a present file a, a missing file b and an
                // undeletable file c, successes are a and b and failures is c.
                if (file.exists() && !file.delete()) {
                    results.failures.add(file);
                } else {
                    results.successes.add(file);
                    publishProgress(new File[]{file});
                }
            }
        } catch (Throwable ex) {
            // Any error ends the loop, and the files not deleted by then count as failures.
            LOG.log(getContext(), String.format("DeleteImagesTask.doInBackground() failed err=%s",
                            ExceptionFormatter.format(ex)), ex, true);
            for (File file : files) {
                if (!results.successes.contains(file) && !results.failures.contains(file)) {
                    results.failures.add(file);
                }
            }
        }

        return null;
    }

    @Override
    protected void configureDialog(AlertDialog.Builder builder) {
        builder.setIcon(new IconDrawable(getContext(), IoniconsIcons.ion_alert))
                .setTitle(getContext().getString(R.string.delete))
                .setMessage(getContext().getString(R.string.cannot_be_undone));
    }

    protected void showResult(Void result) {
        super.onPostExecute(result);
        final String message = (results.failures.isEmpty())
                ? getContext().getString(R.string.deleted_successfully)
                : buildFailureMessage(results.failures);
        ProgressDialogs.showToast(getContext(), message);

        EventBus.getDefault().post(results);

        // The list is released once the results are posted; the result object keeps its own lists.
        files.clear();
        files = null;
    }

    protected void reportProgress(File... values) {
        if (listener != null) {
            listener.onResult(values[0]);
        }
    }

    @Override
    protected void start() {
        execute(new Void[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        results.successes.clear();
        results.failures.clear();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteImages((Void[])params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((File[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Void) result);
    }
}
