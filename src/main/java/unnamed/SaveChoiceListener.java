package unnamed;

import android.content.DialogInterface;

/**
 * Stores the chosen option under the preference key held in savePath, so the dialog preselects it
 * next time. It also updates keepOriginal.
 */
class SaveChoiceListener implements DialogInterface.OnClickListener {
    final SaveBitmapTask task;
    final String savePath;

    SaveChoiceListener(SaveBitmapTask task, String savePath) {
        this.task = task;
        this.savePath = savePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new Prefs(task.context)).putInt(savePath, which);
        task.keepOriginal = (which == 1);
    }
}
