package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Checks off the main thread whether the device can take screenshots itself (rooted, or Lollipop
 * and later) and posts the answer as a RootEvent.
 */
public class RootCheckTask extends AsyncTask<Void, Void, Boolean> {

    private static final TagLogger LOG = new TagLogger(RootCheckTask.class.getSimpleName());

    public RootCheckTask(Context context) {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ScreenshotUtils.isDeviceRooted();
    }

    @Override
    protected void onPostExecute(Boolean rooted) {
        LOG.debug("onPostExecute(): rooted=" + rooted);
        RootEvent event = new RootEvent();
        event.isRooted = rooted;
        EventBus.getDefault().post(event);
    }
}
