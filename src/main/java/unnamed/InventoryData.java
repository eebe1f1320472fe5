package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The products the user owns, by product id (SKU).
 */
public class InventoryData {
    private final Set<String> owned = new HashSet<>();

    void addPurchase(String sku) {
        owned.add(sku);
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
