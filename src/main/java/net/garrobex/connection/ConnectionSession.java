package net.garrobex.connection;

import protocol.frame.Frame2;
import protocol.frame.PayloadReader;

class ConnectionSession
extends PayloadReader {
	private final ConnectionClient owner;
	
	ConnectionSession(ConnectionClient owner, Frame2 packet) {
		super(packet);

		this.owner = owner;
	}
	
	protected boolean hasChecksum() {
		return false;
	}
}
