/*
 * Recycled carrier of one event and its subscription, linked through next into a pending-post
 * queue. obtain reuses a pooled instance when one exists. release wipes the fields and returns the
 * instance to a pool shared by all threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {

    private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();

    Object event;
    
    Subscription subscription;
    
    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                // Takes from the end, so the removal shifts no other elements.
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    static void release(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely 
            if(pendingPostPool.size() < 10000) {
                // Once 10000 instances are pooled, a released one is dropped and left to the
                // garbage collector.
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
