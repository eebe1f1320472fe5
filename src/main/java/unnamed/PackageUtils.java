/*
 * Reports whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means the package is absent.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up other apps on the device.
 */
public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
