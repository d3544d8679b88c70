/*
 * Payload reader that ConnectionClient creates for each incoming ConnectionPacket; hasChecksum
 * returns false for every frame.
 */
package net.garrobex.connection;

import protocol.frame.Frame;
import protocol.frame.PayloadReader;

class ConnectionSession
extends PayloadReader {
	private final ConnectionClient owner;
	
	ConnectionSession(ConnectionClient owner, Frame packet) {
		super(packet);

		this.owner = owner;
	}
	
	protected boolean hasChecksum() {
		return false;
	}
}
