/*
 * Per-thread posting state: pending events plus the current delivery's subscription, event and
 * flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PostState {

    final List<Object> eventQueue = new ArrayList<>();

    Subscription subscription;

    Object event;

    boolean canceled;

    boolean inProgress;

    boolean delivered;

}
