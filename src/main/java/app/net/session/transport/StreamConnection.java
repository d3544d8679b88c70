/*
 * Sending connection that watches its source table. When the table reports an event of type 0, a
 * meter is created for that record, so MeteredStream, its encoder, later finds it by timestamp.
 */
package app.net.session.transport;

import app.event.Event;
import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.StoreEvent;
import app.storage.TableListener;
import app.net.store.metering.Dispatcher;
import protocol.frame.Frame;
import protocol.frame.ResponseReader;

public class StreamConnection extends BaseStreamConnection implements TableListener {

    private RecordTable store = null;

    public StreamConnection() {
    }

    public StreamConnection(RecordTable src, boolean keepOpen) {

        super(src, keepOpen);

    }

    public void setStore(RecordTable store) {

        super.setStore(store);

        // Moves this listener from the previous table to the new one, so only the current source
        // is watched.
        if (this.store != null) {

            this.store.removeListener(this);

        }

        this.store = store;

        if (this.store != null) {

            this.store.addListener(this);

        }

    }

    protected ResponseReader createEncoder(Frame frame) {

        return new MeteredStream(frame);

    }

    public void onEvent(Event e) {

        if (this.store == null) return;

        if (!(e instanceof StoreEvent)) return;

        int type = e.getType();

        switch (type) {

            case 0:

                Object key = e.getPayload();

                // The payload is the record's key; a key already gone yields null and no meter.
                ByteRecord record = this.store.get(key);

                if (record != null) {

                    Dispatcher.getInstance().createMeter(record.getTimestamp(), record.getLength());

                }

            default:

        }

    }

}
