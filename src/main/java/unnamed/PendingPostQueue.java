/*
 * Singly linked FIFO of pending posts, chained through each post's next field. Every method locks
 * the queue itself, and enqueue wakes threads blocked in the timed poll.
 */
package unnamed;

/**
 * Queue for PendingPosts.
 * 
 */
final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if(pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // Head and tail are either both null or both set, so a head without a tail is rejected.
        if(tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if(head == null) {
            tail = pendingPost;
            head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if(head != null) {
            head = head.next;
            if(head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if(head == null) {
            // Waits once. If the timeout passes or the wait ends early with nothing queued, the
            // poll below returns null.
            wait(maxMillisToWait);
        }
        return poll();
    }

}
