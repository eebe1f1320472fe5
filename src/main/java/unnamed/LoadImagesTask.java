/*
 * Gathers image files in the background and posts them on the EventBus as a FileListHolder. The
 * mode given at construction selects the source. The constructor resolves the directory for modes
 * 0 and 1 and throws when it is empty or unavailable. onPreExecute empties the holder, loadImages
 * fills it and publishResults posts it once per run.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadImagesTask extends BaseTask {
    private static final TagLogger LOG = new TagLogger(LoadImagesTask.class.getSimpleName());
    private final FileListHolder results = new FileListHolder();
    private File dir;
    private int mode;

    public LoadImagesTask(Context context, View rootView, int mode, String dir) {
        super(context, rootView);
        this.mode = mode;
        // Mode 1 requires a non-empty directory string, while mode 2 and unknown modes leave dir
        // null.
        if (this.mode == 1) {
            if (StringUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("dir is empty");
            }
            this.dir = new File(dir);
        } else if (this.mode == 0) {
            this.dir = Environment.getExternalStorageDirectory();
            if (this.dir == null) {
                throw new IllegalArgumentException("Environment.getExternalStorageDirectory() returned null");
            }
        }
    }


    @Override
    protected BaseLogger getLogger() {
        return LOG;
    }

    /**
     * A null or missing directory gives an empty list without searching. Otherwise FileSearch
     * returns the files whose extensions ImageFileUtils reports as supported.
     */
    private List<File> listImages(File dir) {
        return (dir == null || !dir.exists())
                ? new ArrayList<File>()
                : new FileSearch()
                    .inDirectory(this.dir)
                        .withExtensions(ImageFileUtils.getSupportedExtensions())
                        .find();
    }

    private List<File> collectFiles() {
        List<File> files;
        // 0: external storage, 1: given directory, 2: favorites
        switch (mode) {
            case 0:
            case 1: {
                files = listImages(dir);
                break;
            }
            case 2: {
                final FavoritesDatabase db = new FavoritesDatabase(getContext());
                files = db.getFavorites();
                break;
            }
            // An unknown mode such as 3 throws here, and loadImages catches and logs it, leaving
            // the holder empty.
            default:
                throw new IllegalArgumentException("mMode=%d is invalid");
        }

        return files;
    }
    protected Void loadImages(Void... params) {
        try {
            // addAll runs only after collectFiles returns, so on failure nothing is added and an
            // empty holder is still posted.
            results.files.addAll(collectFiles());
        } catch (Throwable ex) {
            LOG.log(getContext(),
                    String.format("failed to get images mMode=%d mDir=%s, err=%s",
                            mode,
                            (dir == null)? "null" : dir.getAbsolutePath(),
                            ex.getMessage()), ex, true);
        }

        return null;
    }

    protected void publishResults(Void result) {
        super.onPostExecute(result);
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(results);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute() on the raw task passes an Object[], not a Void[].
        return loadImages();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        results.files.clear();
    }

    @Override
    protected void onPostExecute(Object result) {
        publishResults((Void) result);
    }
}
