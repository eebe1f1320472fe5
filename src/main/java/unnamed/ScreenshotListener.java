/*
 * Receives each newly detected screenshot after it has been moved to the image location.
 */
package unnamed;

import java.io.File;

public interface ScreenshotListener {
    void onScreenshot(File file);
}
