package unnamed;

/**
 * Hands a finished refresh's result to its callback, on the thread that runs it.
 */
class InventoryRunnable implements Runnable {
    final InventoryRefreshTask task;
    final InventoryResult result;
    final InventoryData data;

    InventoryRunnable(InventoryRefreshTask task, InventoryResult result, InventoryData data) {
        this.task = task;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        task.callback.onInventoryLoaded(result, data);
    }
}
