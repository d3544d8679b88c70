package app.net.store.metering;

import net.garrobex.message.Message;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps a meter for each record in transfer, by the record's timestamp.
 */
public class Dispatcher {

    private static Dispatcher instance = new Dispatcher();

    private Hashtable meters = new Hashtable();

    public static Dispatcher getInstance() {
        return instance;
    }

    public Meter createMeter(long timestamp, int length) {
        Meter meter = new Meter(timestamp, length);
        // A second meter for the same timestamp replaces the first in the table.
        meters.put(new Long(timestamp), meter);
        return meter;
    }

    public Meter getMeter(long timestamp) {
        return (Meter) meters.get(new Long(timestamp));
    }

    /**
     * @return the meter for the timestamp, created when there is none
     */
    public synchronized Meter findMeter(long timestamp) {
        Meter meter = getMeter(timestamp);
        if (meter == null) {
            meter = createMeter(timestamp, 0);
        }
        return meter;
    }

    /**
     * Meters the record that a message announces.
     */
    public void dispatch(Message message) {
        createMeter(message.getTimestamp(), message.getLength());
    }

    /**
     * The server answered a slot: the transfers that ended are done with.
     */
    public void onReply() {
        flush();
    }

    /**
     * Drops the meters whose transfer is done or failed.
     */
    public synchronized void flush() {
        Enumeration keys = meters.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // New meters have status 0, so they stay until their status is set to 2 or 3.
            if (((Meter) meters.get(key)).status >= 2) {
                meters.remove(key);
            }
        }
    }
}
