/*
 * Reports whether a file operation succeeded, optionally with the resulting file.
 */
package unnamed;

import java.io.File;

public interface FileOperationCallback {
    void onComplete(boolean success);
    void onComplete(boolean success, File newFile);
}
