package net.garrobex.connection;

import app.storage.SlotQueue;

import protocol.frame.Frame;
import protocol.frame.FrameQueue;
import protocol.frame.ResponseReader;
import protocol.frame.SenderSession;

public class ConnectionHandler extends SenderSession {
	/**
	 * Creates a new instance.
	 */
	public ConnectionHandler() {
		this(null, false);
	}

	public ConnectionHandler(SlotQueue v, boolean c) {
		super(null, c);
		connect(v);
	}
	
	public void connect(SlotQueue v) {
        if (v != null) {
        	setQueue(new ConnectionFactory(v));
        } else {
        	setQueue((FrameQueue) null);
        }
	}
	
    protected ResponseReader createEncoder(Frame packet) {
	   	return new ConnectionWorker(this, packet);
	}
}
