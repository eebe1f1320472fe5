/*
 * OK-button handler for the confirmation built by FileUtils.showDeleteDialog: it deletes the file,
 * toasts success or failure, then reports the result through the one-argument onComplete when a
 * callback exists.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tools.screenshot.R;

import java.io.File;

final class DeleteClickListener implements DialogInterface.OnClickListener {

    final File file;
    final Context act;
    final FileOperationCallback callback;

    DeleteClickListener(File file, Context act, FileOperationCallback callback) {
        this.file = file;
        this.act = act;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // File.delete signals failure by returning false, so the failure text is the default and
        // only a true result replaces it.
        boolean deleteComplete = file.delete();
        String toastMsg = act.getString(R.string.failed_to_delete);
        if (deleteComplete) {
            toastMsg = act.getString(R.string.deleted_successfully);
        }
        Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onComplete(deleteComplete);
        }
    }
}
