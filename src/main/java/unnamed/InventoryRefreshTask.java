/*
 * Loads inventory data on whatever thread runs it, then hands the outcome to the callback through
 * the given handler. A load failure replaces the default success result (code 0) with the
 * exception's result and leaves the data null.
 */
package unnamed;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {

    final boolean forceRefresh;
    final List skus;
    final InventoryCallback callback;
    final Inventory inventory;
    final Handler handler;

    InventoryRefreshTask(Inventory inventory, boolean forceRefresh, List skus, InventoryCallback callback, Handler handler) {
        this.inventory = inventory;
        this.forceRefresh = forceRefresh;
        this.skus = skus;
        this.callback = callback;
        this.handler = handler;
    }

    public void run() {
        InventoryResult inventoryResult = new InventoryResult(0, "Inventory refresh successful.");

        InventoryData data = null;
        try {
            data = inventory.load(forceRefresh, skus);
        } catch (InventoryException e) {
            inventoryResult = e.getResult();
        }

        // Runs whether or not the load succeeded, and before any callback is posted.
        inventory.clearRefreshing();

        if (!inventory.cancelled && callback != null) {
            handler.post(new InventoryRunnable(this, inventoryResult, data));
        }
    }
}
