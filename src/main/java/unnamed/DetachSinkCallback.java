/*
 * Queue callback that detaches the supplied sink from its NativeTracker; used when that tracker
 * untracks.
 */
package unnamed;

class DetachSinkCallback implements ResultCallback<JsSink> {
    final NativeTracker owner;

    DetachSinkCallback(NativeTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JsSink engine) {
        owner.detachSink(engine);
    }
}
