/*
 * Decoder for incoming frames whose meter is supplied by its CounterListener on a connection-start
 * event. After every read and write it sets the meter's status once end of data is reached: 2 when
 * complete, 3 otherwise.
 */
package app.net.session.transport;

import app.net.store.metering.Meter;
import app.util.CodecException;
import protocol.frame.Frame;
import protocol.frame.PayloadReader;

public class TrafficMeteredStream extends PayloadReader {

    private Meter meter = null;


    public TrafficMeteredStream(Frame frame) {

        super(frame);

// Track the meter from connection events

        this.addListener(new CounterListener(this, null));

    }

    public byte[] read(int size) throws CodecException {

        byte[] buffer = super.read(size);

        // Checked after each transfer, so the end status is set by whichever call reaches EOF.
        this.updateMeter();

        return buffer;

    }

    public void write(byte[] buffer) throws CodecException {

        super.write(buffer);

        this.updateMeter();

    }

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

    Meter getMeter() {

        return this.meter;

    }

    /**
     * Called by CounterListener, which may pass null when no meter matches the timestamp.
     */
    void setMeter(Meter meter) {

        this.meter = meter;

    }

}
