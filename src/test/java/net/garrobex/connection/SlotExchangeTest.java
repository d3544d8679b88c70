/*
 * Runs a ConnectionHandler and a ConnectionClient against each other through the shared pump
 * helper. It checks that queued slots reach the client in order, and that each slot gets a reply
 * carrying its record's timestamp. The slot helper sets only a record timestamp, which is how
 * replies are matched back.
 */
package net.garrobex.connection;

import static app.net.session.transport.FramedTransferTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.storage.ByteRecord;
import app.storage.Slot;
import app.storage.SlotQueue;

import org.junit.Test;

public class SlotExchangeTest {

    private static Slot slot(int code, long timestamp) {
        ByteRecord record = new ByteRecord();
        record.setTimestamp(timestamp);
        return new Slot(code, record);
    }

    @Test
    public void readAndDeleteSlotsAreDeliveredAndAnswered() throws Exception {
        SlotQueue outgoing = new SlotQueue();
        outgoing.enqueue(slot(200, 7001L));
        outgoing.enqueue(slot(100, 7002L));
        SlotQueue received = new SlotQueue();
        SlotQueue replies = new SlotQueue();
        ConnectionHandler handler = new ConnectionHandler(outgoing, false);
        ConnectionClient client = new ConnectionClient(received);
        client.setReplyQueue(replies);

        // pump moves data between the two ends; the checks below expect the outgoing queue drained
        // and both ends complete afterwards.
        pump(handler, client);

        assertEquals(0, outgoing.size());
        assertEquals(2, received.size());
        assertEquals(200, received.poll().getCode());
        assertEquals(100, received.poll().getCode());
        assertEquals(2, replies.size());
        Slot read = replies.poll();
        Slot delete = replies.poll();
        // The slot sent with code 200 and timestamp 7001 is answered with code 500 and the same
        // timestamp; the one with 100 and 7002 with 400.
        assertEquals(500, read.getCode());
        assertEquals(7001L, read.getItem().getTimestamp());
        assertEquals(400, delete.getCode());
        assertEquals(7002L, delete.getItem().getTimestamp());
        assertTrue(handler.isComplete() && client.isComplete());
    }
}
