package unnamed;

/**
 * The outcome of a billing request: the service's response code (0 is success) and a message.
 */
public class InventoryResult {
    private final int response;
    private final String message;

    public InventoryResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return String.format("response=%d message=%s", response, message);
    }
}
