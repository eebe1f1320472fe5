/*
 * Accepts regular files modified strictly after sinceTime whose extension matches a supported
 * image extension, ignoring case. With sinceTime 1000, a supported file modified at 1000 is
 * rejected and one modified at 1001 is accepted.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class RecentFileFilter implements FileFilter {
    final ScreenshotWatcher watcher;
    private long sinceTime;

    RecentFileFilter(ScreenshotWatcher watcher, long sinceTime) {
        this.watcher = watcher;
        this.sinceTime = sinceTime;
    }

    @Override
    public boolean accept(File file) {
        if (file.isFile() && file.lastModified() > sinceTime) {
            final String exten = FileHelper.getExtension(file);
            for (String e: ImageFileUtils.getSupportedExtensions()) {
                if (exten.toLowerCase().equals(e.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

}
