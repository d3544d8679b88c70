package app.event;

/**
 * The base of the events that the frame sessions fire.
 */
public class BaseEvent extends Event {

    public BaseEvent(Object source, int type, Object payload) {
        super(source, type, payload);
    }
}
