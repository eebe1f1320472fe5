package unnamed;

/**
 * Receives what a refresh found owned; data is null when the result is a failure.
 */
public interface InventoryCallback {
    void onInventoryLoaded(InventoryResult result, InventoryData data);
}
