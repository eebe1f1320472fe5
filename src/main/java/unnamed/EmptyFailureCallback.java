/*
 * Failure handler that ignores failure; NativeTracker pairs it with its initial view-data step.
 */
package unnamed;

class EmptyFailureCallback implements FailureHandler {
    final NativeTracker owner;

    EmptyFailureCallback(NativeTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {}
}
