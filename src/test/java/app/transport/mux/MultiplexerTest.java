/*
 * Exercises channel multiplexing. Two multiplexers, each carrying one sending and one receiving
 * connection, are pumped against each other, and the data must cross intact. Pull and tracking
 * variants read channels by priority, and a mark can stop a read early. A scheduler lets finished
 * channels finish and refuses an unknown channel code, and a multiplexer refuses an empty frame.
 * Wire bytes are split with FrameSplitStream and shown as channel code plus text.
 */
package app.transport.mux;

import static app.net.session.transport.FramedTransferTest.pump;
import static app.net.session.transport.FramedTransferTest.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.net.session.transport.ChannelConnection;
import app.net.session.transport.StreamConnection;
import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.TimestampFormatter;
import app.stream.codec.ByteStream;
import app.stream.codec.buffer.FrameSplitStream;
import app.util.ByteUtils;
import app.util.CodecException;

import org.junit.Test;

public class MultiplexerTest {

    /** Hands out its bytes, then ends. */
    static class Source implements ByteStream {
        private byte[] data;

        Source(String text) {
            data = text.getBytes();
        }

        public byte[] read(int size) {
            int length = Math.min(size, data.length);
            byte[] result = ByteUtils.subArray(data, 0, length);
            data = ByteUtils.subArray(data, length, data.length - length);
            return result;
        }

        public void write(byte[] bytes) {
        }

        public boolean isEof() {
            return data.length == 0;
        }

        public boolean isComplete() {
            return true;
        }
    }

    /** The channel code of each frame in the bytes, with the frame's text. */
    private static String frames(byte[] bytes) {
        FrameSplitStream split = new FrameSplitStream();
        split.feed(bytes);
        StringBuffer result = new StringBuffer();
        while (split.hasFrames()) {
            byte[] frame = split.nextFrame();
            result.append(frame[0]).append(new String(frame, 1, frame.length - 1)).append(';');
        }
        return result.toString();
    }

    @Test
    public void twoTransfersShareOneMultiplexedStream() throws Exception {
        RecordTable outA = new RecordTable();
        outA.put(new Long(8100L), record(8100L, "from a"));
        RecordTable outB = new RecordTable();
        // The payload includes 0xC0, the byte that is refused as an empty frame when written
        // alone. The data from b has to pass through the framing unchanged.
        byte[] escaped = { (byte) 0xC0, 1, (byte) 0xDB, (byte) 0xDC, (byte) 0xDD };
        ByteRecord fromB = record(8200L, "");
        fromB.setData(escaped);
        outB.put(new Long(8200L), fromB);
        RecordTable inA = new RecordTable();
        RecordTable inB = new RecordTable();
        ChannelConnection receiverA = new ChannelConnection(new TimestampFormatter());
        receiverA.setStore(inA);
        ChannelConnection receiverB = new ChannelConnection(new TimestampFormatter());
        receiverB.setStore(inB);
        Multiplexer a = new Multiplexer();
        // The second argument is the number that priority order and markExhausted use, and the
        // Byte is the channel code. a's sender on code 1 pairs with b's receiver on code 1, and
        // b's sender on code 2 pairs with a's receiver on code 2.
        a.attach(new StreamConnection(outA, false), 3, new Byte((byte) 1));
        a.attach(receiverA, 7, new Byte((byte) 2));
        Multiplexer b = new Multiplexer();
        b.attach(receiverB, 3, new Byte((byte) 1));
        b.attach(new StreamConnection(outB, false), 7, new Byte((byte) 2));

        pump(a, b);

        // After pumping, both outboxes must be empty, so records leave their table once sent.
        assertEquals(0, outA.size() + outB.size());
        assertArrayEquals("from a".getBytes(), inB.get(new Long(8100L)).getData());
        assertArrayEquals(escaped, inA.get(new Long(8200L)).getData());
        assertTrue(a.isComplete() && b.isComplete());
    }

    @Test
    public void higherPrioritiesAreReadFirstAndAMarkStopsTheReading() throws Exception {
        PullMultiplexer pull = new PullMultiplexer();
        pull.attach(new Source("low"), 2, new Byte((byte) 1));
        pull.attach(new Source("high"), 8, new Byte((byte) 2));
        // Priority 8 is read before priority 2, and each frame is prefixed by its channel code.
        assertEquals("2high;1low;", frames(pull.read(100)));

        TrackingMultiplexer tracking = new TrackingMultiplexer();
        tracking.attach(new Source("low"), 2, new Byte((byte) 1));
        tracking.attach(new Source("high"), 8, new Byte((byte) 2));
        // With priority 8 marked, the first read stops after that channel's frame and the low
        // channel waits for the next read.
        tracking.markExhausted(8);
        assertEquals("2high;", frames(tracking.read(100)));
        assertEquals("1low;", frames(tracking.read(100)));
        assertTrue(tracking.isEof() && tracking.isComplete());
    }

    @Test
    public void endedChannelsLeaveAndUnknownChannelsAndEmptyFramesAreRefused() throws Exception {
        ChannelScheduler scheduler = new ChannelScheduler(null);
        scheduler.addChannel(new Source(""), (byte) 2);
        scheduler.addChannel(new Source(""), (byte) 3);
        // Both sources are empty, so flushing lets both channels end and allFinished turns true
        // before another channel is added.
        scheduler.flushAll();
        assertTrue(scheduler.allFinished());
        scheduler.addChannel(new Source("x"), (byte) 1);
        try {
            // Code 9 was never added, so delivering to it must throw CodecException.
            scheduler.deliver((byte) 9, new byte[] { 1 });
            fail("unknown channel accepted");
        } catch (CodecException expected) {
        }
        try {
            new Multiplexer().write(new byte[] { (byte) 0xC0 });
            fail("empty frame accepted");
        } catch (CodecException expected) {
        }
    }
}
