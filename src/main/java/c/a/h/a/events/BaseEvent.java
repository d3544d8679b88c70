package c.a.h.a.events;

import app.event.Event;

/**
 * The base of the events that the frame sessions fire.
 */
public class BaseEvent extends Event {

    public BaseEvent(Object source, int type, Object payload) {
        super(source, type, payload);
    }
}
