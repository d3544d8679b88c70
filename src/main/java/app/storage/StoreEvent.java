package app.storage;

import app.event.Event;

/**
 * Fired by a RecordTable: type 0 when a key was put, 1 when it was removed; the payload is the key.
 */
public class StoreEvent extends Event {

    public StoreEvent(Object source, int type, Object key) {
        super(source, type, key);
    }
}
