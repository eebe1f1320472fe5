/*
 * Delivers queued events on the looper's thread. enqueue adds a pending post and sends a handler
 * message only when handlerActive is false, and handleMessage drains the queue into the bus.
 * handlerActive is checked under this object's lock in enqueue and in the empty-queue recheck, so
 * a new message is sent only when no delivery loop is running or already scheduled.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class PostHandler extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisInLoop;
    private final EventBus bus;

    private boolean handlerActive;

    PostHandler(EventBus bus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.bus = bus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new BusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if(pendingPost == null) {
                    // A post enqueued between the unlocked poll and this lock saw handlerActive
                    // still true and sent no message, so polling again under the lock keeps it
                    // from being stranded.
                    synchronized (this) {
                        // Check again, this time in synchronized 
                        pendingPost = queue.poll();
                        if(pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                bus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Once the loop has run maxMillisInLoop, for example 10 ms, it sends a fresh
                // message and returns so other looper messages can run, and the finally keeps
                // handlerActive true.
                if (timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new BusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            handlerActive = rescheduled;
        }
    }
}
