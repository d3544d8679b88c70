package app.net.store.state;

import app.event.Event;

/**
 * Tells whether a stage ended well; the payload is that Boolean.
 */
public class StateEvent extends Event {

    public StateEvent(Object source, boolean ok) {
        // The type is 1 when the stage ended well and 0 otherwise.
        super(source, ok ? 1 : 0, Boolean.valueOf(ok));
    }
}
