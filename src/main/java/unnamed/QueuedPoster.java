/*
 * Delivers posts one at a time in a single executor task. enqueue starts the task only when
 * running is false. The task drains the queue, waiting up to a second for more posts before it
 * clears running and stops.
 */
package unnamed;

import android.util.Log;

final class QueuedPoster implements Runnable {

	private final PendingPostQueue queue;
	private final EventBus bus;

	private volatile boolean running;

	QueuedPoster(EventBus bus) {
		this.bus = bus;
		queue = new PendingPostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtain(subscription, event);
		synchronized (this) {
			queue.enqueue(pendingPost);
			if (!running) {
				running = true;
				bus.getExecutor().execute(this);
			}
		}
	}

	public void run() {
		try {
			try {
				while (true) {
					PendingPost pendingPost = queue.poll(1000);
					if (pendingPost == null) {
						// A post enqueued after the timed poll saw running still true and started
						// no task, so polling again under the lock picks it up.
						synchronized (this) {
							// Check again, this time in synchronized
							pendingPost = queue.poll();
							if (pendingPost == null) {
								running = false;
								return;
							}
						}
					}
					bus.invokeSubscriber(pendingPost);
				}
			} catch (InterruptedException e) {
				Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
			}
		} finally {
			running = false;
		}
	}
}
