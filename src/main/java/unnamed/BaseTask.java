/*
 * Ties an optional loading view to the AsyncTask lifecycle. The view is shown in onPreExecute and
 * hidden again when the task completes or is cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * A background task of a screen. An optional loading view is shown while it runs.
 */
public abstract class BaseTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
    private final Context context;
    private final View loadingView;

    public BaseTask(Context context) {
        this(context, null);
    }

    public BaseTask(Context context, View loadingView) {
        this.context = context;
        this.loadingView = loadingView;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract BaseLogger getLogger();

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. A subclass that overrides these hooks must
        // call super, or the loading view is left shown or hidden wrongly.
        setLoading(true);
    }

    @Override
    protected void onPostExecute(R result) {
        setLoading(false);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task skips onPostExecute, so this is what hides the view in that case.
        setLoading(false);
    }

    /**
     * With the one-argument constructor loadingView is null and this does nothing.
     */
    private void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
