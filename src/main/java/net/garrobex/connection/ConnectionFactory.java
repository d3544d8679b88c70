package net.garrobex.connection;

import app.storage.Slot;
import app.storage.SlotQueue;

import protocol.frame.Frame;
import protocol.frame.VectorFrameQueue;

/**
 * <p>Title: ConnectionFactory </p>
 * <p>Description: Implementation of the VectorFrameQueue for ConnectionPacket
 * frames, bridging a SlotQueue and the sessions.
 * This is a factory for the ConnectionPacket objects.</p>
 */
public class ConnectionFactory
	extends VectorFrameQueue {

    /**
     * The storage medium to enqueue or dequeue slots.
     */
    private SlotQueue slots;

	/**
	 * Constructor.
	 *
	 * @param slotQueue - the queue the slots are taken from and added to.
	 */
	public ConnectionFactory(SlotQueue slotQueue) {
		slots = slotQueue;
	}

	/**
	 * Retrieves the size of the underline repository.
	 *
	 * @return int
	 * @see VectorFrameQueue#size()
	 */
	public int size() {
		return slots.size();
	}

	/**
	 * Adds the slot of an incoming ConnectionPacket to the queue; other
	 * frames are ignored.
	 *
	 * @param frame Frame
	 * @see VectorFrameQueue#add(Frame)
	 */
	public void add(Frame frame) {
	    if (frame instanceof ConnectionPacket) {
	          Slot item = ( (ConnectionPacket) frame).getSlot();
	          slots.enqueue(item);
	    }
	}

	/**
	 * This method retrieve a ConnectionPacket for Upload.
	 *
	 * @param index int, not used.
	 * @return Frame.
	 */
	public Frame get(int index) {
		return new ConnectionPacket(slots.peek());
	}

	/**
	 * This method wraps the slot taken from the head of the queue in a
	 * ConnectionPacket.
	 *
	 * @param index int, not used.
	 * @return Frame
	 * @see VectorFrameQueue#removeAt(int)
	 */
	public Frame removeAt(int index) {
		return new ConnectionPacket(slots.poll());
	}

}
