/*
 * OK-button handler for FileUtils.showRenameDialog: it renames the file inside its directory to
 * the typed base name plus the original suffix, toasts the outcome and passes the new File, or
 * null on failure, to the two-argument onComplete.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tools.screenshot.R;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener {

    final EditText nameEditor;
    final File file;
    final String originalName;
    final int extensionIndex;
    final Context act;
    final FileOperationCallback callback;

    RenameClickListener(EditText nameEditor, File file, String originalName, int extensionIndex, Context act, FileOperationCallback callback) {
        this.nameEditor = nameEditor;
        this.file = file;
        this.originalName = originalName;
        this.extensionIndex = extensionIndex;
        this.act = act;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = nameEditor.getText().toString();
        // Empty input skips the rename, the toast and the callback.
        if (newName != null && !newName.isEmpty()) {
            String imageFileAbsPath = file.getAbsolutePath();
            // The directory is everything before the last separator of the absolute path.
            String dirPath = imageFileAbsPath.substring(0, imageFileAbsPath.lastIndexOf(File.separatorChar));
            // originalName.substring(extensionIndex) restores the suffix: a.png with index 1 and
            // typed b gives b.png, while a dotless name has index equal to its length, so the
            // typed text is used unchanged.
            File newFile = new File(dirPath, newName + originalName.substring(extensionIndex));
            boolean renameComplete = file.renameTo(newFile);
            String completionToast = act.getString(R.string.failed_to_rename);
            if (renameComplete) {
                completionToast = act.getString(R.string.renamed_successfully);
            }
            Toast.makeText(act, completionToast, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onComplete(renameComplete, renameComplete ? newFile : null);
            }
        }
    }
}
