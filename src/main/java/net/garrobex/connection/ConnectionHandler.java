/*
 * Backs a SenderSession with a SlotQueue: connect wraps the queue in a ConnectionFactory, and
 * createEncoder pairs each outgoing frame with a ConnectionWorker owned by this handler.
 */
package net.garrobex.connection;

import app.storage.SlotQueue;

import protocol.frame.Frame;
import protocol.frame.ResponseReader;
import protocol.frame.SenderSession;

public class ConnectionHandler extends SenderSession {
	/**
	 * Creates a new instance.
	 */
	public ConnectionHandler() {
		this(null, false);
	}

	public ConnectionHandler(SlotQueue slots, boolean keepOpen) {
		super(null, keepOpen);
		connect(slots);
	}
	
	public void connect(SlotQueue slots) {
        // A null queue clears the session's frame queue instead of wrapping null in a factory.
        if (slots != null) {
        	setQueue(new ConnectionFactory(slots));
        } else {
        	setQueue(null);
        }
	}
	
    protected ResponseReader createEncoder(Frame packet) {
	   	return new ConnectionWorker(this, packet);
	}
}
