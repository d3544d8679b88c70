package app.storage;

import java.util.Vector;

/**
 * A queue of slots. peek() gives the oldest slot and keeps it, so that a
 * sender can give it again; poll() takes that slot off once it is sent.
 */
public class SlotQueue {

    private Vector slots = new Vector();

    public synchronized void enqueue(Slot slot) {
        slots.addElement(slot);
    }

    public synchronized int size() {
        return slots.size();
    }

    /**
     * This throws ArrayIndexOutOfBoundsException when empty, so check size first.
     */
    public synchronized Slot peek() {
        return (Slot) slots.elementAt(0);
    }

    /**
     * This takes the slot peek gave, as long as no other poll ran in between.
     */
    public synchronized Slot poll() {
        Slot slot = (Slot) slots.elementAt(0);
        slots.removeElementAt(0);
        return slot;
    }
}
