/*
 * Untracks its NativeTracker on failure; paired with activation, so failed activation stops
 * tracking.
 */
package unnamed;

class FailureCallback implements FailureHandler {
    final NativeTracker owner;

    FailureCallback(NativeTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        owner.untrack();
    }
}
