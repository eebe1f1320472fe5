package unnamed;

/**
 * Told when the screenshot service has been started or stopped.
 */
public interface ServiceStateListener {
    void onServiceStateChanged(boolean started);
}
