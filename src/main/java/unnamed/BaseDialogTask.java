package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

/**
 * A background task that asks first: start(callback) shows the dialog the subclass configures,
 * and only OK runs the work (start()). The callback receives the task's results as they come.
 */
public abstract class BaseDialogTask extends AsyncTask<Object, Object, Object> {
    private final Context context;
    protected ResultCallback listener;

    public BaseDialogTask(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract BaseLogger getLogger();

    protected abstract void configureDialog(AlertDialog.Builder builder);

    /**
     * Runs the work; called once the dialog is confirmed.
     */
    protected abstract void start();

    public void start(ResultCallback callback) {
        this.listener = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        configureDialog(builder);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getLogger().log("confirmed, starting");
                start();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
