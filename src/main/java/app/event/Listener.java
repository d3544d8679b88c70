package app.event;

/**
 * Receives the events that a widget fires.
 */
public interface Listener {

    public void fire(Event event);
}
