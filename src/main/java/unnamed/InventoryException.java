package unnamed;

/**
 * A billing request that failed, with the result that says why.
 */
public class InventoryException extends Exception {
    private final InventoryResult result;

    public InventoryException(InventoryResult result) {
        super(result.toString());
        this.result = result;
    }

    public InventoryResult getResult() {
        return result;
    }
}
