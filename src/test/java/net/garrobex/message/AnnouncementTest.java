/*
 * Checks that a MessageSession receiving a batch of record messages creates a Dispatcher meter for
 * every record's timestamp, and that a batch with one flipped bit creates none. batchOf builds the
 * sending side: it turns a RecordTable into messages, packs them into one payload and wraps that
 * in a fixed frame behind a ResponseReader. Dispatcher is a shared singleton, so each test uses
 * its own timestamps.
 */
package net.garrobex.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.net.store.metering.Dispatcher;
import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.util.ByteUtils;
import protocol.frame.Frame;
import protocol.frame.ResponseReader;
import protocol.frame.VectorFrameQueue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class AnnouncementTest {

    /** A sender of one frame whose payload is the batch of the records' messages. */
    static ResponseReader batchOf(long[] stamps) throws Exception {
        RecordTable table = new RecordTable();
        for (int i = 0; i < stamps.length; i++) {
            ByteRecord record = new ByteRecord();
            record.setTimestamp(stamps[i]);
            record.setData(new byte[i + 1]);
            // Data lengths grow with the index, so three stamps give bodies of one, two and three
            // bytes.
            table.put(new Long(stamps[i]), record);
            // Confirms no meter exists before the exchange, so a meter found later must come from
            // it.
            assertNull(Dispatcher.getInstance().getMeter(stamps[i]));
        }
        MessageBatcher batcher = new MessageBatcher();
        batcher.enqueue(table, table.size());
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        for (int i = 0; i < batcher.size(); i++) {
            Message message = (Message) batcher.get(i);
            byte[] body = message.readPayload();
            // Each entry is the message's timestamp, then its body length, then the body bytes.
            batch.write(ByteUtils.longToBytes(message.getTimestamp()));
            batch.write(ByteUtils.intToBytes(body.length));
            batch.write(body);
        }
        final byte[] payload = batch.toByteArray();
        return new ResponseReader(new Frame() {
            public long getTimestamp() {
                return 81000L;
            }

            // The setters do nothing, so the frame always reports timestamp 81000 and this
            // payload.
            public void setTimestamp(long timestamp) {
            }

            public byte[] readPayload() {
                return payload;
            }

            public void setPayload(byte[] bytes) {
            }

            public int maxLength() {
                return 4096;
            }
        });
    }

    @Test
    public void eachAnnouncedRecordGetsAMeter() throws Exception {
        long[] stamps = { 81001L, 81002L, 81003L };
        ResponseReader sender = batchOf(stamps);
        MessageSession session = new MessageSession();
        session.setFrames(new VectorFrameQueue());

        session.write(sender.read(1000));
        // Completes the round trip by writing the session's answer back to the sender before the
        // checks.
        sender.write(session.read(1));

        for (int i = 0; i < stamps.length; i++) {
            assertNotNull(Dispatcher.getInstance().getMeter(stamps[i]));
        }
        assertTrue(session.isComplete() && sender.isComplete());
    }

    @Test
    public void aCorruptedBatchAnnouncesNothing() throws Exception {
        long[] stamps = { 82001L, 82002L };
        byte[] frame = batchOf(stamps).read(1000);
        // Flips the lowest bit of the final byte, so the received bytes no longer match the batch
        // that was packed.
        frame[frame.length - 1] ^= 1;
        MessageSession session = new MessageSession();
        session.setFrames(new VectorFrameQueue());

        session.write(frame);

        // The session still answers with a single byte but stays incomplete.
        assertTrue(session.read(1).length == 1 && !session.isComplete());
        for (int i = 0; i < stamps.length; i++) {
            assertNull(Dispatcher.getInstance().getMeter(stamps[i]));
        }
    }
}
