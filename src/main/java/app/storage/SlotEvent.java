/*
 * An Event whose type code is the slot's code and whose payload is the Slot itself, which getSlot
 * casts back.
 */
package app.storage;

import app.event.Event;

public class SlotEvent extends Event {

    public SlotEvent(Object source, Slot slot) {
        super(source, slot.getCode(), slot);
    }

    public Slot getSlot() {
        return (Slot) getPayload();
    }
}
