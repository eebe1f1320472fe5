/*
 * Holds bus settings with their defaults. The fields and the constructor are package-private, so
 * only same-package code can create a builder and set or read them.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Configuration for an event bus.
 */
public class EventBusBuilder {

    /**
     * One cached thread pool shared by every builder that keeps the default executor.
     */
    private final static ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    boolean logSubscriberErrors = true;
    boolean logNoSubscriberMessages = true;
    boolean sendSubscriberExceptionEvent = true;
    boolean sendNoSubscriberEvent;
    boolean throwSubscriberException = true;
    boolean eventInheritance = true;
    List<Class<?>> subscriberIndexes;
    ExecutorService executorService = DEFAULT_EXECUTOR;

    EventBusBuilder() {
    }

}
