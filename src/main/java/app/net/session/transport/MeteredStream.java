/*
 * Encoder for outgoing frames that reports send progress to a meter keyed by the record's
 * timestamp. It reuses a meter made earlier by StreamConnection or creates one from the record's
 * length.
 */
package app.net.session.transport;

import app.storage.ByteRecord;
import app.net.store.metering.Dispatcher;
import app.net.store.metering.Meter;
import app.util.CodecException;
import protocol.frame.Frame;
import protocol.frame.ResponseReader;

public class MeteredStream extends ResponseReader {

    private Meter meter = null;
    private int bytes = 0;


    public MeteredStream(Frame frame) {

        super(frame);

        // Frames that are not RecordCodec get no meter, and every later meter update is skipped.
        if (frame instanceof RecordCodec) {

            ByteRecord record = ((RecordCodec)frame).getRecord();

            this.meter = Dispatcher.getInstance().getMeter(record.getTimestamp());

            if (this.meter == null) {

                this.meter = Dispatcher.getInstance().createMeter(record.getTimestamp(), record.getLength());

            }

            this.meter.setStatus(1);

        }

    }

    public byte[] read(int size) throws CodecException {

        byte[] buffer = super.read(size);

        // Cumulative over all reads; the first 20 bytes are never reported. Example: reads of 16
        // and 10 bytes total 26, so progress 6.
        this.bytes += buffer.length;

// Report progress past the first 20 bytes

        if (this.bytes > 20 && this.meter != null) {

            this.meter.setProgress(this.bytes - 20);

        }

        this.updateMeter();

        return buffer;

    }

    public void write(byte[] buffer) throws CodecException {

        super.write(buffer);

        this.updateMeter();

    }

    /**
     * At end of data the status becomes 2 when complete and 3 otherwise; the returned flag is the
     * EOF state either way.
     */
    public boolean updateMeter() {

        boolean eof = this.isEof();

        if (eof && this.meter != null) {

            if (this.isComplete()) {

                this.meter.setStatus(2);

            } else {

                this.meter.setStatus(3);

            }

        }

        return eof;

    }

}
