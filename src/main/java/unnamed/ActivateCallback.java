/*
 * Activates a NativeTracker once its queue yields a sink: marks it ready, attaches the sink,
 * starts tracking, then clears the active flag.
 */
package unnamed;

class ActivateCallback implements ResultCallback<JsSink> {
    final NativeTracker owner;

    ActivateCallback(NativeTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JsSink engine) {
        owner.ready = true;
        owner.setSink(engine);
        owner.startTracking();
        owner.setActive(false);
    }

}
