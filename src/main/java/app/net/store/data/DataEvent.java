package app.net.store.data;

import app.event.Event;

/**
 * Carries a chunk of data; the payload is the data bytes.
 */
public class DataEvent extends Event {

    public DataEvent(Object source, byte[] data) {
        // The type is always 0.
        super(source, 0, data);
    }
}
