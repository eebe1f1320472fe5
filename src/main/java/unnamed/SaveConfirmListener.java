/*
 * Handles the dialog's OK button by starting the save task, then sends an analytics event whose
 * label reflects deleteOriginal at the moment of confirmation.
 */
package unnamed;

import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final SaveBitmapTask task;

    SaveConfirmListener(SaveBitmapTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.execute();

        Analytics
                .getInstance(task.context)
                .sendEvent("Save",
                        "Save Bitmap",
                        task.deleteOriginal ? "Save Original" : "Save New", null);
    }
}
