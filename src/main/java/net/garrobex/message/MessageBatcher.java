/*
 * Turns each ByteRecord of a RecordTable into a Message carrying the record's length and
 * timestamp, then adds it to this frame queue.
 */
package net.garrobex.message;

import app.storage.ByteRecord;
import app.storage.RecordTable;

import protocol.frame.VectorFrameQueue;

import java.util.Enumeration;

public class MessageBatcher
    extends VectorFrameQueue {
	
	public void enqueue(RecordTable tab, int size) {
		Enumeration en = tab.values();
		while(en.hasMoreElements()) {
			ByteRecord byr = (ByteRecord)en.nextElement();
			
			Message msg = new Message();
			msg.setLength(byr.getLength());
			msg.setTimestamp(byr.getTimestamp());
			// Every Message gets the caller's size argument as its count, whatever the table
			// holds.
			msg.setCount(size);
			add(msg);
		}
	}
}
