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

    private RecordTable peer = null;

    public StreamConnection() {
    }

    public StreamConnection(RecordTable src, boolean keepOpen) {

        super(src, keepOpen);

    }

    public void setListener(RecordTable store) {

        super.setListener(store);

        if (this.peer != null) {

            this.peer.removeListener(this);

        }

        this.peer = store;

        if (this.peer != null) {

            this.peer.addListener(this);

        }

    }

    protected ResponseReader createEncoder(Frame parent) {

        return new MeteredStream(parent);

    }

    public void onEvent(Event e) {

        if (this.peer == null) return;

        if (!(e instanceof StoreEvent)) return;

        int type = ((StoreEvent)e).getType();

        switch (type) {

            case 0:

                Object key = ((StoreEvent)e).getPayload();

                ByteRecord record = this.peer.get(key);

                if (record != null) {

                    Dispatcher.getInstance().createMeter(record.getTimestamp(), record.getLength());

                }

            default:

        }

    }

}
