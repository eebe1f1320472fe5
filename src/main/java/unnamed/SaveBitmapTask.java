/*
 * Saves a bitmap as a new image file in the background and reports the outcome. Without a source
 * file the task starts at once and saves to a fresh screenshot path. With one, a dialog first
 * offers saving as new or saving and deleting the original, and only its OK button starts the
 * task. While saving, the service state is switched off if it was on and switched back on a second
 * later. onPreExecute shows a progress dialog, and onPostExecute dismisses it, shows a toast and
 * posts the saved file on the EventBus.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import java.io.File;
import java.io.IOException;

public class SaveBitmapTask extends AsyncTask<Void, Void, File> {
    private static final TagLogger LOG = new TagLogger(SaveBitmapTask.class.getSimpleName());
    /**
     * Read directly by the dialog listeners and by ServiceRestartRunnable.
     */
    Context context;

    private Bitmap bitmap;
    private String savePath;
    private File sourceFile;
    private ProgressDialog progressDialog;
    private boolean serviceWasEnabled;
    /**
     * Created with the constructing thread's Looper, so the delayed restart runs on that thread
     * even though it is scheduled from doInBackground.
     */
    private Handler handler = new Handler();
    /**
     * Set from the save dialog, which appears only when sourceFile is non-null.
     */
    boolean deleteOriginal;

    public SaveBitmapTask(final Context context,
                          File sourceFile,
                          Bitmap bmp,
                          String saveOptionPrefKey) {
        this.context = context;
        this.sourceFile = sourceFile;
        // sourceFile must be assigned first, because computeSavePath reads it to pick the target
        // directory.
        this.savePath = computeSavePath();
        this.bitmap = bmp;

        if (this.sourceFile != null) {
            showSaveDialog(saveOptionPrefKey);
        } else {
            execute();
        }
    }

    /**
     * An empty path throws, and saveBitmap catches it, so the task ends with a null file and the
     * failure toast.
     */
    private File saveToPath(String path) throws IOException {
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("savePath is empty");
        }
        ImageFileUtils.saveBitmap(context,
                bitmap,
                path,
                ScreenshotUtils.getImageFormat(context));
        return new File(path);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns the option stored for the key, or 0 (save as new) when the key is null or empty or
     * nothing is stored.
     */
    private int getSaveOption(String saveOptionPreference) {
        int option = 0;
        if (!StringUtils.isEmpty(saveOptionPreference)) {
            option = (new Prefs(context)).getInt(saveOptionPreference, 0);
        }

        LOG.log(String.format("getSaveOption(): saveOptionPreference=%s, result=%d",
                saveOptionPreference, option));
        return option;
    }

    private void pauseService() {
        // The service state is switched off during the save only if it was enabled.
        // serviceWasEnabled remembers this so scheduleServiceRestart switches it back.
        serviceWasEnabled = ServiceToggleButton.isServiceEnabled(context);
        if (serviceWasEnabled) {
            ScreenshotUtils.updateServiceState(context, false, false, false, null);
        }
    }

    private void showResult(File file) {
        dismissProgress();
        String message = (file != null)
                ? String.format("%s\n%s", context.getString(R.string.saved_successfully), savePath)
                : String.format("%s\n%s", context.getString(R.string.failed_to_save_image),
                context.getString(R.string.plz_try_again));
        ProgressDialogs.showToast(context, message);
        // Only a saved file is posted (the editor then closes); after a failure the editor stays
        // open, so that the user can try again as the message asks.
        if (file != null) {
            EventBus.getDefault().post(new FileHolder().setFile(file));
        }
    }

    /**
     * Runs only when pauseService actually switched the service off, and restarts it one second
     * later.
     */
    private void scheduleServiceRestart() {
        if (serviceWasEnabled) {
            handler.postDelayed(new ServiceRestartRunnable(this), 1000L);
        }
    }

    private void showSaveDialog(String saveOptionPreferenceKey) {
        final String options[] = {
                context.getString(R.string.save_as_new),
                context.getString(R.string.save_and_del_original)
        };
        final int saveOption = getSaveOption(saveOptionPreferenceKey);
        // Option 1, save and delete the original, sets deleteOriginal, which makes saveBitmap
        // delete the source file.
        deleteOriginal = (saveOption == 1);

        // The stored option is preselected, and a tap stores the new choice and updates
        // deleteOriginal before OK is pressed. Cancel closes the dialog without saving.
        new AlertDialog.Builder(context)
                .setIcon(new IconDrawable(context, MaterialIcons.md_save))
                .setTitle(context.getString(R.string.save_changes))
                .setSingleChoiceItems(options,
                            saveOption,
                            new SaveChoiceListener(this, saveOptionPreferenceKey))
                .setPositiveButton(context.getString(android.R.string.ok), new SaveConfirmListener(this))
                .setNegativeButton(context.getString(android.R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * With no source file, or a source file without a parent directory, uses the screenshot path
     * from ScreenshotUtils. Otherwise it puts a newly generated screenshot file name in the source
     * file's own directory, so an edit of pics/a.png is saved beside it in pics.
     */
    private String computeSavePath() {
        final String savePath;

        if (sourceFile == null) {
            savePath = ScreenshotUtils.getScreenshotFilePath(context);
        } else {
            File parent = sourceFile.getParentFile();
            if (parent == null) {
                savePath = ScreenshotUtils.getScreenshotFilePath(context);
            } else {
                String name = ScreenshotUtils.generateScreenshotFileName(context);
                File savePathAbs = new File(parent, name);
                savePath = savePathAbs.getAbsolutePath();
            }
        }
        LOG.log(String.format("SaveBitmapTask.getSavePath(): savePath=%s", savePath));

        return savePath;
    }

    protected File saveBitmap(Void... params)  {
        File dstFile = null;
        try {
            // The service is paused before writing, and the finally block schedules its restart
            // whether the save succeeded or threw.
            pauseService();

            dstFile = saveToPath(savePath);
            if (deleteOriginal) {
                sourceFile.delete();
            }
        } catch (Throwable ex) {
            LOG.log(context,
                    String.format("SaveBitmapTask.doInBackground(): failed to save bitmap path=%s, err=%s",
                            savePath,
                            ExceptionFormatter.format(ex)),
                    ex, true);
        } finally {
            scheduleServiceRestart();
        }

        return dstFile;
    }

    /**
     * Failures while showing the result are logged instead of propagating from onPostExecute.
     */
    protected void onSaved(File dstFile) {
        try {
            showResult(dstFile);
        } catch (Throwable ex) {
            LOG.log(context,
                    String.format("SaveBitmapTask.onPostExecute(): failed with err=%s",
                            ExceptionFormatter.format(ex)), ex, false);
        }
    }

    @Override
    protected File doInBackground(Void[] params) {
        return saveBitmap(params);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Dismisses any dialog still held before creating a new one. A failure here is logged
            // and the save still runs.
            dismissProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.saving));
            progressDialog.show();
        } catch (Throwable ex) {
            LOG.log(context,
                    String.format("SaveBitmapTask.onPreExecute(): failed with err=%s",
                            ExceptionFormatter.format(ex)), ex, false);
        }
    }

    @Override
    protected void onPostExecute(File dstFile) {
        onSaved(dstFile);
    }
}
