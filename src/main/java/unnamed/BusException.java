package unnamed;

/** indicates an issue with the bus */
public class BusException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public BusException(String message) {
		super(message);
	}

	public BusException(String message, Throwable cause) {
		super(message, cause);
	}

}
