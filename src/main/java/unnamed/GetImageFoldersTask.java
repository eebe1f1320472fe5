/*
 * Queries MediaStore's external images, newest-modified first, and groups each image file that
 * still exists under its existing parent directory in an ImageFolderMap. onPreExecute empties the
 * map, doInBackground fills it, and onPostExecute posts that same map instance on the default
 * EventBus. Since LinkedHashMap keeps the position of a key's first insertion, folders come out
 * ordered by their most recently modified image, and files keep that order within each folder.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Asynchronously retrieves folders which contain images
 * and creates the {@link ImageFolderMap}
 *
 */
public class GetImageFoldersTask extends BaseTask<Void, Void, Void> {

    /**
     * A single map that is cleared and refilled per run; subscribers receive this object itself.
     */
    private final ImageFolderMap folderCache;

    private static final TagLogger logger = new TagLogger(GetImageFoldersTask.class.getSimpleName());

    public GetImageFoldersTask(Context ctx) {
        super(ctx);
        this.folderCache = new ImageFolderMap();
    }

    @Override
    protected Void doInBackground(Void... args) {
        Cursor cursor = null;
        String mediaStoreDataColName = MediaStore.Images.Media.DATA;
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        try {
            // Only the DATA path column is projected, and the null selection returns every row.
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {mediaStoreDataColName}, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A missing column throws here, which the catch below turns into a logged
                    // error.
                    int colIndex = cursor.getColumnIndexOrThrow(mediaStoreDataColName);
                    String imgPath = cursor.getString(colIndex);
                    if (!StringUtils.isEmpty(imgPath)) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            File parentDir = imgFile.getParentFile();
                            // MediaStore may still list files whose folder no longer exists
                            if (parentDir != null) {
                                if (parentDir.exists()) {
                                    // Get-or-create: re-putting an existing folder does not move
                                    // it, and a path already in the set is ignored.
                                    LinkedHashSet<File> folderFiles = folderCache.folders.get(parentDir);
                                    if (folderFiles == null) {
                                        folderFiles = new LinkedHashSet<>();
                                    }
                                    folderFiles.add(imgFile);
                                    folderCache.folders.put(parentDir, folderFiles);
                                } else {
                                    getLogger().log(String.format("parent dir=%s does not exist for file=%s", parentDir.getAbsolutePath(), imgPath));
                                }
                            } else {
                                getLogger().log(String.format("parent dir not found for file=%s", imgPath));
                            }
                        } else {
                            getLogger().log(String.format("file=%s does not exist", imgPath));
                        }
                    } else {
                        getLogger().log("got empty path from MediaStore.images cursor");
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String msg = String.format("GetImageFoldersTask.doInBackground(): failed to get image paths, err=%s", e.getMessage());
            getLogger().logError(getContext(), msg, e, true);
        } finally {
            // The cursor is closed whether the scan completes or fails.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result travels in folderCache, not in the return value.
        return null;
    }

    @Override
    protected BaseLogger getLogger() {
        return logger;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        EventBus.getDefault().post(folderCache);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        folderCache.folders.clear();
    }

}
