/*
 * Runs each event on the bus's executor. enqueue adds one pending post and submits this runnable
 * once, so each run pops one post and hands it to the bus.
 */
package unnamed;

/**
 * Posts events in background.
 * 
 */
class AsyncPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus bus;

    AsyncPoster(EventBus bus) {
        this.bus = bus;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        bus.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        // An empty queue here would mean runs outnumber enqueued posts, which the
        // one-submit-per-post pairing rules out.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        bus.invokeSubscriber(pendingPost);

    }

}
