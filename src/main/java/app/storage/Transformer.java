package app.storage;

import app.event.Event;

/**
 * Takes the slot events of a selection.
 */
public interface Transformer {

    public void onEvent(Event event);
}
