/*
 * These tests check how the stream transport retries refused frames. A Corrupting wrapper damages
 * chosen frames on their way from the sender to the receiver. A record is sent again after each
 * refusal, and on the third refusal it moves to the sender's sink table. The second test feeds
 * payloads of the wrong size to several frame types and requires a CodecException from each.
 */
package app.net.session.transport;

import static app.net.session.transport.FramedTransferTest.pump;
import static app.net.session.transport.FramedTransferTest.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.Slot;
import app.storage.TimestampFormatter;
import app.stream.codec.ByteStream;
import app.util.ByteUtils;
import app.util.CodecException;
import net.garrobex.connection.ConnectionPacket;
import net.garrobex.message.Message;
import protocol.frame.Frame;

import org.junit.Test;

public class FrameRetryTest {

    /** Flips a checksum byte of each frame sent whose turn in the pattern is an 'x'. */
    static class Corrupting implements ByteStream {
        private final ByteStream stream;
        private String pattern;
        /**
         * Starts true, so the first non-empty read after construction or after a write counts as
         * the start of a frame.
         */
        private boolean frameStart = true;

        Corrupting(ByteStream stream, String pattern) {
            this.stream = stream;
            this.pattern = pattern;
        }

        public byte[] read(int size) throws CodecException {
            byte[] bytes = stream.read(size);
            // Only a frame's first read with more than one byte consumes a pattern character; once
            // the pattern runs out, frames pass untouched.
            if (frameStart && bytes.length > 1 && pattern.length() > 0) {
                if (pattern.charAt(0) == 'x') {
                    // Flipping the low bit of the second byte is enough to make the frame be
                    // refused.
                    bytes[1] ^= 0x01;
                }
                pattern = pattern.substring(1);
            }
            // Any non-empty read marks the frame as started, so its later chunks are left alone.
            if (bytes.length > 0) {
                frameStart = false;
            }
            return bytes;
        }

        public void write(byte[] data) throws CodecException {
            // A write from the peer is its answer to the previous frame, so the next non-empty
            // read begins a new frame.
            frameStart = true;
            stream.write(data);
        }

        public boolean isEof() {
            return stream.isEof();
        }

        public boolean isComplete() {
            return stream.isComplete();
        }
    }

    @Test
    public void refusedFramesAreSentAgainUntilTheThirdRefusalSendsThemToTheSink() throws Exception {
        RecordTable outbox = new RecordTable();
        outbox.put(new Long(4000L), record(4000L, "refused twice"));
        outbox.put(new Long(5000L), record(5000L, "refused three times"));
        outbox.put(new Long(6000L), record(6000L, "clean"));
        RecordTable sink = new RecordTable();
        RecordTable inbox = new RecordTable();
        StreamConnection sender = new StreamConnection(outbox, false);
        sender.setSinkStore(sink);
        ChannelConnection receiver = new ChannelConnection(new TimestampFormatter());
        receiver.setStore(inbox);

        // One pattern character is used per frame sent. Record 4000 is refused twice and passes on
        // '-'. Record 5000 meets "xxx" and is refused three times. Record 6000 finds the pattern
        // used up.
        pump(new Corrupting(sender, "xx-xxx"), receiver);

        // The outbox ends empty: delivered records and the record sent to the sink both leave it.
        assertEquals(0, outbox.size());
        assertEquals(1, sink.size());
        assertArrayEquals("refused three times".getBytes(), sink.get(new Long(5000L)).getData());
        assertEquals(2, inbox.size());
        assertArrayEquals("refused twice".getBytes(), inbox.get(new Long(4000L)).getData());
        assertArrayEquals("clean".getBytes(), inbox.get(new Long(6000L)).getData());
        assertTrue(sender.isEof() && receiver.isEof());
        // Both sides reach eof, but neither is complete, because one record went to the sink
        // instead of the inbox.
        assertFalse(sender.isComplete() || receiver.isComplete());
    }

    @Test
    public void payloadsOfTheWrongLengthAreRefused() throws Exception {
        // A valid payload is taken from a real record, then made wrong by replacing it with three
        // bytes, cutting one byte, or adding one.
        byte[] good = new RecordCodec(record(7000L, "body")).readPayload();
        byte[][] bad = { new byte[3], ByteUtils.subArray(good, 0, good.length - 1),
                ByteUtils.concat(good, new byte[1]) };
        for (int i = 0; i < bad.length; i++) {
            refuses(new RecordCodec(new ByteRecord()), bad[i]);
        }
        // Other frame types must also refuse wrong sizes: 11 bytes for a ConnectionPacket and 9
        // for a Message.
        refuses(new ConnectionPacket(new Slot(200, new ByteRecord())), new byte[11]);
        refuses(new Message(), new byte[9]);
    }

    /**
     * The check passes only if setPayload throws CodecException; accepting the payload fails with
     * its length in the message.
     */
    private static void refuses(Frame frame, byte[] payload) {
        try {
            frame.setPayload(payload);
            fail("accepted " + payload.length + " bytes");
        } catch (CodecException expected) {
        }
    }
}
