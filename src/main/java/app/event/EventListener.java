/*
 * Declares the callback through which EventDispatcher hands each dispatched BaseEvent to its
 * listeners.
 */
package app.event;

public interface EventListener {

    public void onEvent(BaseEvent e);
}
