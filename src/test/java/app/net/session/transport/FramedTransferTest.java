/*
 * These tests move records from an outbox table to an inbox table through a sender and a receiver
 * stream, using the shared pump helper. The helper is also used by the retry tests. Delivered
 * records keep their timestamp, value and data and leave the outbox. Both ends then report eof and
 * complete. A MeteredStream wrapping a non-record packet completes after a single ACK.
 */
package app.net.session.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.Slot;
import app.storage.TimestampFormatter;
import app.stream.codec.ByteStream;
import net.garrobex.connection.ConnectionPacket;
import protocol.frame.Signals;

import org.junit.Test;

public class FramedTransferTest {

    /**
     * The value "r" plus the timestamp lets a test check that the value survives transfer, as
     * "r2000" does below.
     */
    public static ByteRecord record(long timestamp, String text) {
        ByteRecord record = new ByteRecord();
        record.setTimestamp(timestamp);
        record.setValue("r" + timestamp);
        record.setData(text.getBytes());
        return record;
    }

    /** Moves bytes both ways until both streams have ended. */
    public static void pump(ByteStream a, ByteStream b) throws Exception {
        // Reads of 16 bytes split frames over several rounds, so partial frames get exercised. The
        // 1000-round cap ends the loop even if one side never reaches eof.
        for (int i = 0; i < 1000 && !(a.isEof() && b.isEof()); i++) {
            byte[] forth = a.read(16);
            if (forth.length > 0) {
                b.write(forth);
            }
            byte[] back = b.read(16);
            if (back.length > 0) {
                a.write(back);
            }
        }
    }

    @Test
    public void recordsOfTheOutboxArriveInTheInboxAndLeaveTheOutbox() throws Exception {
        RecordTable outbox = new RecordTable();
        outbox.put(new Long(1000L), record(1000L, "first message"));
        outbox.put(new Long(2000L), record(2000L, "second"));
        RecordTable inbox = new RecordTable();
        StreamConnection sender = new StreamConnection(outbox, false);
        ChannelConnection receiver = new ChannelConnection(new TimestampFormatter());
        receiver.setStore(inbox);

        pump(sender, receiver);

        // Delivered records are removed from the outbox, so an empty outbox means both records
        // were sent and accepted.
        assertEquals(0, outbox.size());
        assertEquals(2, inbox.size());
        assertArrayEquals("first message".getBytes(), inbox.get(new Long(1000L)).getData());
        assertArrayEquals("second".getBytes(), inbox.get(new Long(2000L)).getData());
        assertEquals("r2000", inbox.get(new Long(2000L)).getValue());
        assertTrue(sender.isComplete() && receiver.isComplete());
    }

    @Test
    public void aFrameThatIsNoRecordIsSentWithoutAMeter() throws Exception {
        MeteredStream stream = new MeteredStream(new ConnectionPacket(new Slot(200, record(3000L, "x"))));
        // A single read of up to 100 bytes must return more than 20 bytes of the framed packet,
        // and one ACK in reply ends the stream complete.
        assertTrue(stream.read(100).length > 20);
        stream.write(Signals.ACK);
        assertTrue(stream.isEof() && stream.isComplete());
    }
}
