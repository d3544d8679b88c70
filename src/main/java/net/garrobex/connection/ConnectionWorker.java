package net.garrobex.connection;

import protocol.frame.Frame;
import protocol.frame.ResponseReader;

class ConnectionWorker
	extends ResponseReader {
	private final ConnectionHandler self;
	
	ConnectionWorker(ConnectionHandler owner, Frame packet) {
		super(packet);

		self = owner;
	}
	
	protected boolean hasChecksum() {
		return false;
	}
}
