package unnamed;

import android.content.DialogInterface;

/**
 * Stores the chosen option under the preference key held in saveOptionPrefKey, so the dialog
 * preselects it next time. It also updates deleteOriginal.
 */
class SaveChoiceListener implements DialogInterface.OnClickListener {
    final SaveBitmapTask task;
    final String saveOptionPrefKey;

    SaveChoiceListener(SaveBitmapTask task, String saveOptionPrefKey) {
        this.task = task;
        this.saveOptionPrefKey = saveOptionPrefKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (new Prefs(task.context)).putInt(saveOptionPrefKey, which);
        task.deleteOriginal = (which == 1);
    }
}
