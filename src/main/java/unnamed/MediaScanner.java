/*
 * Asks the platform media scanner to index one path, doing nothing for a null context or a path
 * StringUtils.isEmpty rejects.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaScanner {

  public static void scanFile(Context ctx, String imgPath) {
    if (ctx != null && !StringUtils.isEmpty(imgPath)) {
      MediaScannerConnection.scanFile(ctx, new String[]{ imgPath }, null, null);
    }
  }
}
