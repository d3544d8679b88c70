package app.event;

import java.util.Vector;

/**
 * Hands each dispatched event to every listener, in the order they were added.
 */
public class EventDispatcher {

    private Vector listeners = new Vector();

    public void addListener(EventListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Listeners run on the caller's thread, and an exception from one skips the rest.
     */
    public void dispatch(BaseEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            ((EventListener) listeners.elementAt(i)).onEvent(e);
        }
    }
}
