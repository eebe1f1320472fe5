package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store app.
 */
public class StoreLauncher {

    public static void openStore(Context context, String packageName, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // With a chooser, the user picks among the apps that handle the market scheme.
        IntentUtils.start(context, Intent.createChooser(intent, chooserTitle));
    }
}
