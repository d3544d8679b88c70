/*
 * Pairs a Vector of keys, which fixes the order and gives index access, with a Hashtable from key
 * to record. Every read and write of the two happens under the table's monitor, so they stay in
 * step. keys() and values() hand out enumerations over copies, so callers may iterate while the
 * table changes.
 */
package app.storage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Records by key, keys in the order they were put. Listeners hear of each put
 * (StoreEvent type 0) and remove (type 1), outside the table's lock.
 */
public class RecordTable {

    private Vector keys = new Vector();
    private Hashtable records = new Hashtable();
    private Vector listeners = new Vector();

    public void put(Object key, ByteRecord record) {
        synchronized (this) {
            // Only a new key is appended, so putting an existing key again replaces its record but
            // keeps its position; an event is still fired.
            if (!records.containsKey(key)) {
                keys.addElement(key);
            }
            records.put(key, record);
        }
        fire(new StoreEvent(this, 0, key));
    }

    public synchronized ByteRecord get(Object key) {
        return (ByteRecord) records.get(key);
    }

    public ByteRecord remove(Object key) {
        ByteRecord record;
        synchronized (this) {
            keys.removeElement(key);
            record = (ByteRecord) records.remove(key);
        }
        // A key that was absent fires nothing and returns null.
        if (record != null) {
            fire(new StoreEvent(this, 1, key));
        }
        return record;
    }

    public synchronized Enumeration keys() {
        // Cloning under the lock lets callers enumerate without holding it.
        return ((Vector) keys.clone()).elements();
    }

    public synchronized Enumeration values() {
        Vector values = new Vector();
        for (int i = 0; i < keys.size(); i++) {
            values.addElement(records.get(keys.elementAt(i)));
        }
        return values.elements();
    }

    public synchronized int size() {
        return keys.size();
    }

    public synchronized Object keyAt(int index) {
        return keys.elementAt(index);
    }

    public synchronized ByteRecord valueAt(int index) {
        return (ByteRecord) records.get(keys.elementAt(index));
    }

    public synchronized boolean containsValue(Object o) {
        return records.contains(o);
    }

    public void addListener(TableListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(TableListener listener) {
        listeners.removeElement(listener);
    }

    private void fire(StoreEvent event) {
        // Listeners are copied first, so a listener that removes itself during the loop does not
        // shift the remaining ones.
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++) {
            ((TableListener) current[i]).onEvent(event);
        }
    }
}
