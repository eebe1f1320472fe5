package unnamed;

/**
 * Stand-in for the ad SDK's queue of tasks waiting for the JavaScript engine (the ad service is
 * not rebuilt).
 */
public interface ProcessQueue {
    void enqueue(ResultCallback<JsSink> task, FailureHandler onFailure);

    /** Runs the queued tasks now. */
    void process();
}
