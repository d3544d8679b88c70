package app.ui.chat;

import app.event.Event;
import app.storage.Slot;
import app.storage.SlotEvent;
import app.storage.SlotQueue;
import app.storage.Transformer;

/**
 * Hands the read (200) and delete (100) slots of a selection to the queue that goes to the server.
 */
class SlotForwarder implements Transformer {

    private final SlotQueue queue;

    SlotForwarder(final SlotQueue queue) {
        this.queue = queue;
    }

    /**
     * Other events, and other slot codes such as the 300 selection slot, are dropped. Only 200 and
     * 100 reach the queue.
     */
    public void onEvent(final Event event) {
        if (event instanceof SlotEvent) {
            final Slot slot = ((SlotEvent) event).getSlot();
            if (slot.getCode() == 200 || slot.getCode() == 100) {
                queue.enqueue(slot);
            }
        }
    }
}
