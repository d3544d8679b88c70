/*
 * Declares the callback through which a RecordTable reports its StoreEvents to listeners.
 */
package app.storage;

import app.event.Event;

public interface TableListener {

    public void onEvent(Event event);
}
