/*
 * Presents a RecordTable, keyed by record timestamp, as a frame queue. Frames are unwrapped into
 * records when added, and each read wraps the stored record in a fresh RecordCodec.
 */
package app.net.session.transport;

import app.storage.ByteRecord;
import app.storage.RecordTable;
import protocol.frame.Frame;
import protocol.frame.VectorFrameQueue;

public class RecordStore extends VectorFrameQueue {

    private RecordTable store = null;

    public RecordStore(RecordTable store) {

        this.store = store;

    }

    public int size() {

        return this.store.size();

    }

    public void add(Frame frame) {

        // Frames of any other class are dropped without error.
        if (frame instanceof RecordCodec) {

            ByteRecord record = ((RecordCodec)frame).getRecord();

            this.store.put(new Long(record.getTimestamp()), record);

        }

    }

    public Frame removeAt(int index) {

        // Index order follows the table's own key order.
        Object key = this.store.keyAt(index);

        return new RecordCodec(this.store.remove(key));

    }

    public Frame get(int index) {

        return new RecordCodec(this.store.valueAt(index));

    }

}
