package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.PrintDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ImageFileUtils {

    /**
     * Used by deleteFromCache to log the built query.
     */
    private static final TagLogger logger = new TagLogger(ImageFileUtils.class.getSimpleName());

    public static String getImageDimensions(File imageFile) {
        if (imageFile == null) {
            throw new IllegalArgumentException("imageFile is required");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: decodeFile returns no bitmap and just fills outWidth and
        // outHeight, giving text such as 1080 x 1920.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        return options.outWidth + " x " + options.outHeight;
    }

    public static void openInEditor(Activity act, File imageFile, int requestCode) {
        if (act == null) {
            throw new IllegalArgumentException("act is required");
        }
        if (imageFile == null) {
            throw new IllegalArgumentException("imageFile is required");
        }
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        // Lets the chosen editor read the file URI it receives.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            act.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private static void showWriteErrorNotification(Context ctx) {
        ScreenshotNotification notif = new ScreenshotNotification(ctx);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 9 is shared with the unmounted-storage notification, so whichever is posted last
        // replaces the other.
        nm.notify(9, notif.buildWritePermissionNotification());
    }

    /**
     * Save a bitmap on disk and scan it as a media file
     *
     * @param finalBitmap The bitmap to save
     * @param savePath The path to save to
     * @param compressFormat Ex: Bitmap.CompressFormat.PNG
     * @throws IOException Throws if it cannot save the bitmap
     */
    public static void saveBitmap(Context ctx, Bitmap finalBitmap, String savePath, Bitmap.CompressFormat compressFormat) throws IOException {
        if (finalBitmap == null) {
            throw new IllegalArgumentException("bitmap is required");
        }
        if (StringUtils.isEmpty(savePath)) {
            throw new IllegalArgumentException("savePath is required");
        }
        File destFile = new File(savePath);
        // An existing file is reused; FileOutputStream truncates it, so its old content is
        // overwritten.
        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException ioe) {
                // the file cannot be created: notify the user whether the external storage is
                // not mounted or else writing is not allowed, then fail
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    showMediaUnmountedNotification(ctx);
                } else if (!destFile.canWrite()) {
                    showWriteErrorNotification(ctx);
                }
                // The IOException is wrapped in an unchecked exception whose message records
                // writability and mount state, so callers see RuntimeException here rather than
                // the declared IOException.
                throw new RuntimeException(String.format("canWrite=%s mediaMounted=%s",
                        String.valueOf(destFile.canWrite()), "mounted".equals(Environment.getExternalStorageState())), ioe);
            }
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(destFile);
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
            finalBitmap.compress(compressFormat, 100, fOut);
            // notify android that a new media (Images in this case), has been created
            MediaScanner.scanFile(ctx, savePath);
        } finally {
            // The stream is closed even when compressing or scanning throws; an exception from
            // close itself reaches the caller as IOException.
            if (fOut != null) {
                fOut.close();
            }
        }
    }

    public static void printImage(Context ctx, File imageFile) {
        if (ctx == null) {
            throw new IllegalArgumentException("context is required");
        }
        if (imageFile == null) {
            throw new IllegalArgumentException("imageFile is required");
        }
        // Opens the app's print activity directly, without a chooser, passing the file name as the
        // title extra.
        Intent intent = new Intent(ctx, PrintDialogActivity.class);
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        intent.putExtra("title", FileUtils.getFileName(imageFile));
        ctx.startActivity(intent);
    }

    public static void shareImages(Context ctx, ArrayList<Uri> imageUris) {
        // A null or empty list does nothing; otherwise a loading toast shows before the chooser
        // opens.
        if (imageUris != null && !imageUris.isEmpty()) {
            ProgressDialogs.showToast(ctx, ctx.getString(R.string.loading));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.share));
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.share)));
        }
    }

    /**
     * delete @imgFiles from MediaStore
     *
     * @param ctx a context capable of getting {@link android.content.ContentResolver}
     * @param imgFiles files to delete from MediaStore
     */
    public static void deleteFromCache(Context ctx, Collection<File> imgFiles) {
        if (imgFiles != null && !imgFiles.isEmpty()) {
            // Builds DATA IN (?,?,?) with one placeholder per file, the paths bound as arguments;
            // three files give three placeholders and a three-element paths array.
            String[] paths = new String[imgFiles.size()];
            StringBuffer selection = new StringBuffer(MediaStore.Images.Media.DATA);
            selection.append(" IN ");
            selection.append("(");
            int index = 0;
            for (File imgFile : imgFiles) {
                // Only the first placeholder follows the opening parenthesis directly; every later
                // one gets a leading comma.
                if (selection.toString().endsWith("(")) {
                    selection.append("?");
                } else {
                    selection.append(",?");
                }
                paths[index++] = imgFile.getAbsolutePath();
            }
            selection.append(")");
            logger.log(String.format("deleteFromCache(): selection=%s paths=%s", selection.toString(), Arrays.toString(paths)));
            ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection.toString(), paths);
        }
    }

    /**
     * Extensions are lower case without a dot, in a new array each call, so a caller changing it
     * affects no one else.
     */
    public static final String[] getSupportedExtensions() {
        return new String[]{"png", "jpg", "jpeg"};
    }

    public static void shareImage(Activity act, File imageFile, int requestCode) {
        if (act == null) {
            throw new IllegalArgumentException("act is required");
        }
        if (imageFile == null) {
            throw new IllegalArgumentException("imageFile is required");
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
        try {
            act.startActivityForResult(Intent.createChooser(share, null), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private static void showMediaUnmountedNotification(Context ctx) {
        ScreenshotNotification notif = new ScreenshotNotification(ctx);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(9, notif.buildMediaNotMountedNotification());
    }

    /**
     * Deletes a file from the MediaStore DB
     *
     * @param ctx a context
     * @param imgFile The file to delete
     */
    public static void deleteFromMediaStore(Context ctx, File imgFile) {
        // Matches rows whose stored path equals the file's absolute path.
        String selection = MediaStore.Images.Media.DATA + '=' + "?";
        String[] selectionArgs = new String[]{ imgFile.getAbsolutePath() };
        ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
    }

    public static void setAs(Activity act, File imageFile, int requestCode) {
        if (act == null) {
            throw new IllegalArgumentException("act is required");
        }
        if (imageFile == null) {
            throw new IllegalArgumentException("imageFile is required");
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        // The chooser is titled with the set-as string and started for a result with the caller's
        // request code.
        act.startActivityForResult(Intent.createChooser(intent, act.getString(R.string.set_as)), requestCode);
    }
}
