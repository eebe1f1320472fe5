package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        public void onEvent(ValueHolder holder) {
            received.add(holder);
            threads.add(Thread.currentThread());
        }

        public void onEventMainThread(FileHolder holder) {
            received.add(holder);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversOnPostingThreadAndMainThreadUntilUnregistered() throws Exception {
        EventBus bus = EventBus.getDefault();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        try {
            final ValueHolder value = new ValueHolder();
            final FileHolder file = new FileHolder();
            Thread poster = new Thread(() -> {
                bus.post(value);
                bus.post(file);
            });
            poster.start();
            poster.join();

            // onEvent ran on the posting thread; onEventMainThread waits for the main looper.
            assertEquals(1, subscriber.received.size());
            assertSame(value, subscriber.received.get(0));
            assertSame(poster, subscriber.threads.get(0));

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, subscriber.received.size());
            assertSame(file, subscriber.received.get(1));
            assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(1));
            assertNotSame(poster, subscriber.threads.get(1));
        } finally {
            bus.unregister(subscriber);
        }

        bus.post(new ValueHolder());
        bus.post(new FileHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subscriber.received.size());
    }
}
