/*
 * register reflects over the subscriber's class once, with the result cached per class. It makes a
 * Subscription per handler and indexes it by event type and by subscriber, and unregister removes
 * both entries and deactivates them. post queues the event on the calling thread's state and
 * drains that queue. Subscriptions are found for the event's class, or for its whole type
 * hierarchy, and each is dispatched by its thread mode. Dispatch happens inline or through the
 * main-thread, background or async poster, and every path ends in invokeSubscriber.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Hands posted events to the registered subscribers. A subscriber method is found by its name:
 * onEvent (called on the posting thread), onEventMainThread (on the main thread),
 * onEventBackgroundThread (on one background thread, or directly when posted off the main
 * thread) and onEventAsync (on a pool thread of its own); its single parameter is the event type
 * it receives, supertypes and interfaces included.
 */
public class EventBus {

    private static final String TAG = "Event";
    private static final String METHOD_NAME = "onEvent";

    /**
     * volatile makes the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile EventBus defaultInstance;

    /**
     * Both caches are static, so they are shared by every bus instance. Each is guarded by
     * synchronizing on the map itself.
     */
    private static final Map<Class<?>, List<Method>> methodCache = new HashMap<>();
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<>();

    /**
     * The map is guarded by this, but each list is copy-on-write. That lets postSingleEvent
     * iterate a list outside the lock while register and unregister change it.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new HashMap<>();
    private final PerThreadPostState postState = new PerThreadPostState(this);

    private final PostHandler mainThreadPoster;
    private final QueuedPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final EventBusBuilder builder;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus(new EventBusBuilder());
                }
            }
        }
        return defaultInstance;
    }

    EventBus(EventBusBuilder builder) {
        this.builder = builder;
        mainThreadPoster = new PostHandler(this, Looper.getMainLooper(), 10);
        backgroundPoster = new QueuedPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    public void register(Object subscriber) {
        // Reflection runs before taking the lock. It throws BusException when the class has no
        // handler, so nothing is registered.
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            // A second register of the same subscriber, as a HashMap key, throws instead of adding
            // duplicate subscriptions.
            if (subscriptionsBySubscriber.containsKey(subscriber)) {
                throw new BusException("Subscriber " + subscriber.getClass() + " already registered");
            }
            List<Subscription> subscriptions = new ArrayList<>();
            for (Method method : methods) {
                // Index 0 is always present, because findSubscriberMethods keeps only
                // single-parameter methods.
                Class<?> eventType = method.getParameterTypes()[0];
                Subscription subscription = new Subscription(subscriber, method, eventType,
                        threadMode(method.getName()));
                CopyOnWriteArrayList<Subscription> forType = subscriptionsByEventType.get(eventType);
                if (forType == null) {
                    forType = new CopyOnWriteArrayList<>();
                    subscriptionsByEventType.put(eventType, forType);
                }
                forType.add(subscription);
                subscriptions.add(subscription);
            }
            subscriptionsBySubscriber.put(subscriber, subscriptions);
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> subscriptions = subscriptionsBySubscriber.remove(subscriber);
        if (subscriptions == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Subscription subscription : subscriptions) {
            // Clearing active makes deliveries already queued in a poster get dropped at
            // invokeSubscriber(PendingPost).
            subscription.active = false;
            subscriptionsByEventType.get(subscription.eventType).remove(subscription);
        }
    }

    /**
     * Events posted while a subscriber of this thread is running are queued and delivered after
     * it, in order.
     */
    public void post(Object event) {
        PostState state = (PostState) postState.get();
        state.eventQueue.add(event);
        // A subscriber that posts on the same thread lands here. Its event is only queued, and the
        // outer loop below delivers it after the current one.
        if (state.inProgress) {
            return;
        }
        state.inProgress = true;
        try {
            while (!state.eventQueue.isEmpty()) {
                postSingleEvent(state.eventQueue.remove(0), state);
            }
        } finally {
            // Reset in finally so that a subscriber exception does not leave this thread's later
            // posts queued forever.
            state.inProgress = false;
        }
    }

    ExecutorService getExecutor() {
        return builder.executorService;
    }

    void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // The event and subscription are read before release, since the post object must not be
        // used after it is released.
        PendingPost.release(pendingPost);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    private void postSingleEvent(Object event, PostState state) {
        boolean found = false;
        // With inheritance, an event of class Foo implementing Runnable reaches subscribers of
        // Foo, Runnable and Object. Without it, only subscribers of Foo are reached.
        List<Class<?>> types = builder.eventInheritance
                ? eventTypesOf(event.getClass())
                : java.util.Collections.<Class<?>>singletonList(event.getClass());
        for (Class<?> type : types) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                // Only the map lookup is locked. The copy-on-write list is then iterated as a
                // snapshot, so unregistering during delivery does not disturb this loop.
                subscriptions = subscriptionsByEventType.get(type);
            }
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                found = true;
                state.event = event;
                state.subscription = subscription;
                try {
                    postToSubscription(subscription, event);
                } finally {
                    state.event = null;
                    state.subscription = null;
                }
            }
        }
        // This records only whether any subscription matched, not whether its invocation
        // succeeded.
        state.delivered = found;
        if (!found) {
            if (builder.logNoSubscriberMessages) {
                Log.d(TAG, "No subscribers registered for event " + event.getClass());
            }
            // An event that is already an EventWrapper is not wrapped again. Otherwise an
            // unhandled wrapper would keep posting new wrappers without end.
            if (builder.sendNoSubscriberEvent && !(event instanceof EventWrapper)) {
                post(new EventWrapper(this, event));
            }
        }
    }

    private void postToSubscription(Subscription subscription, Object event) {
        // The main thread is recognised by comparing the current thread's Looper with the main
        // one.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        switch (subscription.threadMode) {
            case Subscription.MAIN:
                if (mainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case Subscription.BACKGROUND:
                if (mainThread) {
                    // A background delivery is queued only when posted from the main thread. From
                    // any other thread it runs inline on the posting thread.
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case Subscription.ASYNC:
                // Async deliveries are always handed to the executor, whatever thread posted.
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                invokeSubscriber(subscription, event);
        }
    }

    private void invokeSubscriber(Subscription subscription, Object event) {
        try {
            // A handler's own exception arrives wrapped in InvocationTargetException. Unless
            // throwSubscriberException is set, it is logged at most and delivery continues with
            // the next subscriber.
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (builder.logSubscriberErrors) {
                Log.e(TAG, "Could not dispatch event " + event.getClass() + " to "
                        + subscription.subscriber.getClass(), cause);
            }
            if (builder.throwSubscriberException) {
                throw new BusException("Invoking subscriber failed", cause);
            }
        } catch (IllegalAccessException e) {
            // Only public methods pass the filter in findSubscriberMethods, so access errors are
            // not expected here.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private static int threadMode(String name) {
        // The name minus "onEvent" selects the mode; for example, onEventMainThread gives
        // "MainThread", which maps to MAIN. Plain onEvent, or any unknown suffix, gives POSTING.
        String suffix = name.substring(METHOD_NAME.length());
        switch (suffix) {
            case "MainThread":
                return Subscription.MAIN;
            case "BackgroundThread":
                return Subscription.BACKGROUND;
            case "Async":
                return Subscription.ASYNC;
            default:
                return Subscription.POSTING;
        }
    }

    private List<Method> findSubscriberMethods(Class<?> subscriberClass) {
        // Two threads may miss the cache together and both scan the class. The later put then
        // replaces the earlier list.
        synchronized (methodCache) {
            List<Method> cached = methodCache.get(subscriberClass);
            if (cached != null) {
                return cached;
            }
        }
        List<Method> methods = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        // The walk starts at the subscriber's own class and moves up. Subclass methods are
        // therefore seen first and win the duplicate check below.
        for (Class<?> clazz = subscriberClass; clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            // The walk stops at the first platform superclass, so framework classes are never
            // scanned.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!method.getName().startsWith(METHOD_NAME) || !Modifier.isPublic(modifiers)
                        || Modifier.isStatic(modifiers) || method.isBridge()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                String suffix = method.getName().substring(METHOD_NAME.length());
                // A misspelt handler such as onEventMainThred has a non-empty suffix that maps to
                // POSTING, so it is rejected. For classes listed in subscriberIndexes it is
                // skipped silently instead.
                if (!suffix.isEmpty() && threadMode(method.getName()) == Subscription.POSTING) {
                    if (builder.subscriberIndexes != null && builder.subscriberIndexes.contains(clazz)) {
                        continue;
                    }
                    throw new BusException("Illegal onEvent method, check for typos: " + method);
                }
                // A subclass's override hides the method of the same name and event type.
                String key = method.getName() + ">" + method.getParameterTypes()[0].getName();
                if (!seen.contains(key)) {
                    seen.add(key);
                    methods.add(method);
                }
            }
        }
        // The cache is not written on this path, so every later register of such a class repeats
        // the scan and throws again.
        if (methods.isEmpty()) {
            throw new BusException("Subscriber " + subscriberClass + " has no public methods called "
                    + METHOD_NAME);
        }
        synchronized (methodCache) {
            methodCache.put(subscriberClass, methods);
        }
        return methods;
    }

    /**
     * The event's class, its superclasses and all their interfaces.
     */
    private static List<Class<?>> eventTypesOf(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> types = eventTypesCache.get(eventClass);
            if (types == null) {
                types = new ArrayList<>();
                // For Foo extends Object implements Runnable, the list becomes [Foo, Runnable,
                // Object]: each class is followed by its interfaces.
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    types.add(clazz);
                    addInterfaces(types, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, types);
            }
            return types;
        }
    }

    private static void addInterfaces(List<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> type : interfaces) {
            // The contains check skips interfaces reached twice through different parents. It also
            // stops their parents from being walked again.
            if (!types.contains(type)) {
                types.add(type);
                addInterfaces(types, type.getInterfaces());
            }
        }
    }
}
