/*
 * Static file helpers: a name extractor, a channel-based copy, a human-readable size, and
 * confirmation dialogs for delete and rename. The dialog methods only build and show UI; the work
 * runs in DeleteClickListener or RenameClickListener when OK is pressed, and they report to the
 * FileOperationCallback passed here. A null context or file makes the dialog methods do nothing,
 * whereas the other helpers throw NullPointerException for a null file.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tools.screenshot.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File operation utilities like rename and delete
 */
public class FileUtils {

    private static final TagLogger logger = new TagLogger(FileUtils.class.getSimpleName());

    public static String getFileName(File file) {
        if (file == null) {
            throw new NullPointerException("file is required");
        }
        String filePath = file.getAbsolutePath();
        // Keeps the text after the last separator of the absolute path, so /sdcard/Pictures/a.png
        // gives a.png.
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * Cancel passes a null listener, so it just closes the dialog and the callback is never told.
     */
    public static void showDeleteDialog(Context act, File imageFile, FileOperationCallback callback) {
        if (act != null && imageFile != null) {
            new AlertDialog.Builder(act)
                    .setMessage(act.getString(R.string.delete) + "?")
                    .setPositiveButton(act.getString(android.R.string.ok), new DeleteClickListener(imageFile, act, callback))
                    .setNegativeButton(act.getString(android.R.string.cancel), null)
                    .create()
                    .show();
        }
    }

    public static boolean copyFile(File source, File dest) {
        if (source == null) {
            throw new NullPointerException("source file is required");
        }
        if (dest == null) {
            throw new NullPointerException("dest is null");
        }
        // These checks run before the try block, so they throw to the caller instead of turning
        // into a false result.
        if (!source.exists()) {
            throw new IllegalArgumentException("source file does not exist");
        }
        boolean copyCompleted = false;
        FileInputStream fInputStream = null;
        FileOutputStream fOutputStream = null;
        FileChannel fInChannel;
        FileChannel fOutChannel;
        long fInChannelSize;
        try {
            // An existing dest is overwritten: FileOutputStream truncates it before the copy.
            if (!dest.exists()) {
                dest.createNewFile();
            }
            fInputStream = new FileInputStream(source);
            fOutputStream = new FileOutputStream(dest);
            fInChannel = fInputStream.getChannel();
            fOutChannel = fOutputStream.getChannel();
            fInChannelSize = fInChannel.size();
            // Success needs a single transferTo call to move exactly the source's size; a short
            // transfer counts as failure and is not retried, and any exception also leaves false.
            copyCompleted = (fInChannelSize == fInChannel.transferTo(0, fInChannelSize, fOutChannel));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing each stream also closes the channel taken from it.
            try {
            if (fInputStream != null) {
                fInputStream.close();
            }
            if (fOutputStream != null) {
                fOutputStream.close();
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyCompleted;
    }

    /**
     * Gets the file size in a readable form
     *
     * @return the size followed by its unit
     */
    public static String getReadableSize(File file) {
        if (file == null) {
            throw new NullPointerException("file is required");
        }
        long size = file.length();
        String fileSizeDisplay = String.valueOf(size);
        int count = 0;

        // Divides by 1024 until the quotient reaches zero, keeping the last non-zero quotient,
        // truncated, and the number of divisions as the unit index. For 5,000,000 bytes: 4882,
        // then 4, then 0, so count is 2 and the text is "4 MB"; 1023 bytes stays "1023 bytes", and
        // a missing file, whose length is 0, gives "0 bytes".
        while ((size = size / 1024) != 0) {
            count++;
            fileSizeDisplay = String.valueOf(size);
        }

        fileSizeDisplay = fileSizeDisplay + " ";
        switch (count) {
            case 0:
                fileSizeDisplay += "bytes";
                break;
            case 1:
                fileSizeDisplay += "KB";
                break;
            case 2:
                fileSizeDisplay += "MB";
                break;
            case 3:
                fileSizeDisplay += "GB";
                break;
            case 4:
                fileSizeDisplay += "TB";
                break;
            // At 1024 TB or more no unit is appended, leaving the number and a trailing space.
            default:
                break;
        }
        return fileSizeDisplay;
    }

    public static void showRenameDialog(Context act, File imageFile, FileOperationCallback callback) {
        if (act != null && imageFile != null) {
            final EditText nameEditor = new EditText(act);
            nameEditor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is in raw pixels, not dp.
            nameEditor.setPadding(50, 50, 50, 50);
            final String originalName = imageFile.getName();
            // The first dot splits the name, so a.b.png is edited as a and .b.png is kept as the
            // suffix.
            int dotIndex = originalName.indexOf('.');
            // a name without an extension is edited as a whole
            final int extensionIndex = dotIndex < 0 ? originalName.length() : dotIndex;
            nameEditor.setText(originalName.substring(0, extensionIndex));
            // The full original name and split index go to the listener so it can reattach the
            // suffix to whatever base name is typed.
            new AlertDialog.Builder(act)
                    .setTitle(act.getString(R.string.rename))
                    .setView(nameEditor)
                    .setPositiveButton(
                            act.getString(android.R.string.ok),
                            new RenameClickListener(nameEditor, imageFile, originalName, extensionIndex, act, callback)
                    )
                    .setNegativeButton(act.getString(android.R.string.cancel), null)
                    .create()
                    .show();
        }
    }
}
