package unnamed;

import java.lang.reflect.Method;

/**
 * One subscriber's method for one event type, and the thread it wants its events on.
 */
final class Subscription {

    static final int POSTING = 0;
    static final int MAIN = 1;
    static final int BACKGROUND = 2;
    static final int ASYNC = 3;

    final Object subscriber;
    final Method method;
    final Class<?> eventType;
    final int threadMode;

    /**
     * Cleared on unregister, so posts still queued for this subscriber are dropped.
     */
    volatile boolean active = true;

    Subscription(Object subscriber, Method method, Class<?> eventType, int threadMode) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = eventType;
        this.threadMode = threadMode;
    }
}
