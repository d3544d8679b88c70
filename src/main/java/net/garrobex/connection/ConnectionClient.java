package net.garrobex.connection;

import app.locator.ServiceLocator;
import app.storage.ByteRecord;
import app.storage.Slot;
import app.storage.SlotQueue;

import org.slf4j.Logger;

import protocol.frame.PayloadReader;
import protocol.frame.ReceiverSession;

/**
 * <p>Title: ConnectionClient</p>
 * <p>Description: Extends the ReceiverSession class in order to receive
 * ConnectionPacket frames into a SlotQueue.</p>
 */
public class ConnectionClient
    extends ReceiverSession {
	
	/**
	 * The logger to error information.
	 */
	private static Logger logger;
	

	private ConnectionPacket packet;
	private SlotQueue replyQueue;
	
	public ConnectionClient() {
		this(null);
		if (logger == null) {
		    ServiceLocator locator =
		        ServiceLocator.getInstance();

		    logger = locator.getLoggerSource().getLogger(getClass().getName());
		}
		packet = null;
		replyQueue = null;
	}

	public ConnectionClient(SlotQueue slots) {
		super(null);
		connect(slots);
	}
	
	public void connect(SlotQueue slots) {
        if (slots != null) {
        	setQueue(new ConnectionFactory(slots));
        } else {
        	setQueue(null);
        }
	}
	
    public void setReplyQueue(SlotQueue queue) {
        if (queue != null) {
        	replyQueue  = queue;
        } else {
        	replyQueue = null;
        }
	}

    /**
     * Creates the reader for an incoming ConnectionPacket, whose replies go
     * to the reply queue.
     */
    protected PayloadReader createDecoder() {
		packet = new ConnectionPacket(new Slot(-1, new ByteRecord()));
		packet.setReplyQueue(replyQueue);
		return new ConnectionSession(this, packet);
	}
}
