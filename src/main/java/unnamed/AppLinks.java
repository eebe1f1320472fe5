package unnamed;

import android.content.Context;

/**
 * Web addresses of this app.
 */
public class AppLinks {

    /**
     * The app's store page.
     */
    public static String getAppUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
