/*
 * Detects new image files in a set of directories by polling them once a second on a single
 * background thread, starting at construction. Each directory keeps the newest modification time
 * seen so far, seeded with the construction time, and checkForScreenshot lists only files newer
 * than that through RecentFileFilter. The newest such file is moved to the configured image
 * location and handed to the listener, and lastFile stops the same file from being reported twice
 * in a row. stopObservers ends the polling.
 */
package unnamed;

import android.app.Service;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class  ScreenshotWatcher implements FileFilter, Runnable {
    private static final TagLogger LOG = new TagLogger(ScreenshotWatcher.class.getSimpleName());
    private Service service;
    private List<File> watchedDirs = new ArrayList<File>();
    /**
     * Keyed by the directory strings as given, and duplicate strings collapse, so each directory
     * is watched once.
     */
    private Map<String, Long> lastModifiedTimes = new HashMap<>();
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScreenshotListener listener;

    public ScreenshotWatcher(Service service, String dirs[], ScreenshotListener listener) {

        for (String dir : dirs) {
            // Seeding with the current time means files last modified before construction are
            // never reported.
            lastModifiedTimes.put(dir, Calendar.getInstance().getTimeInMillis());
        }

        // Polling starts from the constructor; stopObservers ends it.
        startWatching(service, listener);
    }

    /**
     * Returns the file in the image location, or null on failure. A file already there is returned
     * as is; otherwise it is copied, and the source is deleted only after the copy succeeds.
     */
    private File moveFile(File file) {
        File destFile = null;
        try {
            String imageLocation = ScreenshotUtils.getImageLocation(service);

            destFile = new File(imageLocation, file.getName());
            if (destFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                destFile = file;
            }
            else if (FileUtils.copyFile(file, destFile)) {
                file.delete();
            } else {
                destFile = null;
            }
        } catch (Throwable ex) {
            LOG.log(service,
                    String.format("move(): src=%s failed with err=%s",
                            file.getAbsolutePath(),
                            ExceptionFormatter.format(ex)),
                    ex, true);
            destFile = null;
        }

        return destFile;
    }
    private void startWatching(Service service, ScreenshotListener listener) {
        this.service = service;
        this.listener = listener;
        for (Map.Entry<String, Long> entry : lastModifiedTimes.entrySet()) {
            watchedDirs.add(new File(entry.getKey()));
        }
        // Starts at once and waits one second after each pass ends before starting the next, so
        // passes never overlap.
        executor.scheduleWithFixedDelay(this, 0, 1, TimeUnit.SECONDS);

    }

    private File lastFile;
    private void checkForScreenshot() {
        Map<String, File[]> map = new HashMap<>();
        for (File dir : watchedDirs) {
            String dirPath = dir.getAbsolutePath();
            File[] dirFiles = dir.listFiles(new RecentFileFilter(this, lastModifiedTimes.get(dirPath)));

            if (dirFiles != null && dirFiles.length > 0) {
                map.put(dirPath, dirFiles);
            } else {
                LOG.log(String.format("checkForScreenshot(): no images found in dir=%s", dir));
            }
       }

        if (map == null || map.isEmpty()) {
            LOG.log("no recent images found in dirs=%s");
            return;
        }

        File currentImage = null;
        // Every newer file advances its directory's stored time, so each file is considered at
        // most once. Only the newest such file of all directories is passed on in each pass.
        for (Map.Entry<String, File[]> entry : map.entrySet()) {
            // With both directories stored at 1000 and new files at 2000 in A and 3000 in B, B's
            // file becomes currentImage and both times advance, so A's file is skipped from then
            // on.
            for (File file : entry.getValue()) {
                long lastModified = file.lastModified();
                if (lastModified > lastModifiedTimes.get(entry.getKey())) {
                    if (currentImage == null || lastModified > currentImage.lastModified()) {
                        currentImage = file;
                    }
                    lastModifiedTimes.put(entry.getKey(), lastModified);
                }

            }
        }

        // The comparison uses FileHelper.areSame, and lastFile is updated only after a move
        // succeeds and a listener is notified.
        boolean isDiff = !FileHelper.areSame(lastFile, currentImage);
        LOG.log(String.format("checkForScreenshot(): lastScreenshot=%s " +
                        "presentScreenshot=%s isDiff=%s",
                (lastFile == null)? "null" : lastFile.getAbsolutePath(),
                (currentImage == null)? "null" : currentImage.getAbsolutePath(),
                String.valueOf(isDiff)));
        if (currentImage != null && isDiff) {
            File dst = moveFile(currentImage);
            if (dst != null) {
                if (listener != null) {
                    listener.onScreenshot(dst);
                    lastFile = currentImage;
                }
            }
        }
    }

    /**
     * Stops the polling thread and drops the executor, so later calls do nothing; errors are
     * logged.
     */
    public void stopObservers() {
        try {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Throwable ex) {
            LOG.log(service,
                    String.format("stopWatching(): failed with err=%s",
                            ExceptionFormatter.format(ex)), ex, true);
        }
    }

    /**
     * Accepts any regular file with a supported image extension, ignoring case and modification
     * time.
     */
    @Override
    public boolean accept(File file) {
        if (file.isFile()) {
            final String exten = FileHelper.getExtension(file);
            for (String e : ImageFileUtils.getSupportedExtensions()) {
                if (exten.toLowerCase().equals(e.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void run() {
        // Exceptions are caught here because a scheduleWithFixedDelay task that throws gets no
        // further runs, which would end the polling.
        try {
            checkForScreenshot();

        } catch (Exception ex) {
            LOG.log(service, String.format("run(): checkForScreenshot() failed, err = %s",
                    ExceptionFormatter.format(ex)), ex, true);
        }
    }
}
