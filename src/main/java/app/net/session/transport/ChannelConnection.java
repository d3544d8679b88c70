/*
 * Receiving connection whose decoder reads each incoming frame into a new timestamped record via
 * RecordCodec, wrapped in a TrafficMeteredStream that tracks progress on a meter.
 */
package app.net.session.transport;

import app.storage.ByteRecord;
import app.storage.TimestampFormatter;
import app.storage.TimestampedRecord;
import protocol.frame.PayloadReader;

public class ChannelConnection extends BaseConnection {

    private TimestampFormatter tstamper = null;

    public ChannelConnection(TimestampFormatter tstamper) {

        this.tstamper = tstamper;

    }

    protected PayloadReader createDecoder() {

        // A new record is made per decoder, so frames never share one.
        ByteRecord parent = new TimestampedRecord(this.tstamper);

        RecordCodec codec = new RecordCodec(parent);

        TrafficMeteredStream decoder = new TrafficMeteredStream(codec);

        return decoder;

    }

}
