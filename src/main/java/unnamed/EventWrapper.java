/*
 * Pairs an event with a bus in two public final fields.
 */
package unnamed;

public final class EventWrapper {

    public final EventBus bus;
    public final Object event;

    public EventWrapper(EventBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }
}
