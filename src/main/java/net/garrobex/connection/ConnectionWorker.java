/*
 * Response reader that ConnectionHandler creates for each frame it encodes; hasChecksum returns
 * false for every frame.
 */
package net.garrobex.connection;

import protocol.frame.Frame;
import protocol.frame.ResponseReader;

class ConnectionWorker
	extends ResponseReader {
	private final ConnectionHandler owner;
	
	ConnectionWorker(ConnectionHandler owner, Frame packet) {
		super(packet);

		this.owner = owner;
	}
	
	protected boolean hasChecksum() {
		return false;
	}
}
