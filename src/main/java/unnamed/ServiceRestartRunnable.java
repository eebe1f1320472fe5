/*
 * Switches the service state back on for SaveBitmapTask, using the task's context.
 */
package unnamed;

class ServiceRestartRunnable implements Runnable {
    final SaveBitmapTask task;

    ServiceRestartRunnable(SaveBitmapTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ScreenshotUtils.updateServiceState(task.context, true, false, false, null);
    }
}
