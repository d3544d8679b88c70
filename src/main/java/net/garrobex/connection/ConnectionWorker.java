package net.garrobex.connection;

import protocol.frame.Frame2;
import protocol.frame.ResponseReader;

class ConnectionWorker
	extends ResponseReader {
	private final ConnectionHandler self;
	
	ConnectionWorker(ConnectionHandler owner, Frame2 packet) {
		super(packet);

		self = owner;
	}
	
	protected boolean hasChecksum() {
		return false;
	}
}
