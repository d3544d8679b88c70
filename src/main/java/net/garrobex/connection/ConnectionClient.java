package net.garrobex.connection;

import app.locator.ServiceLocator;
import app.storage.ByteRecord;
import app.storage.Slot;
import app.storage.SlotQueue;

import org.slf4j.Logger;

import protocol.frame.FrameQueue;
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
	

	private ConnectionPacket transport;
	private SlotQueue connection;
	
	public ConnectionClient() {
		this(null);
		if (logger == null) {
		    ServiceLocator locator =
		        ServiceLocator.getInstance();

		    logger = locator.getLoggerSource().getLogger(getClass().getName());
		}
		transport = null;
		connection = null;
	}

	public ConnectionClient(SlotQueue v) {
		super(null);
		connect(v);
	}
	
	public void connect(SlotQueue v) {
        if (v != null) {
        	setQueue(new ConnectionFactory(v));
        } else {
        	setQueue((FrameQueue) null);
        }
	}
	
    public void setConnection(SlotQueue v) {
        if (v != null) {
        	connection  = v;
        } else {
        	connection = null;
        }
	}

    /**
     * Creates the reader for an incoming ConnectionPacket, whose replies go
     * to the connection queue.
     */
    protected PayloadReader createDecoder() {
		transport = new ConnectionPacket(new Slot(-1, new ByteRecord()));
		transport.setListener(connection);
		return new ConnectionSession(this, transport);
	}
}
