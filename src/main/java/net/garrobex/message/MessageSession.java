package net.garrobex.message;

import app.net.store.metering.Dispatcher;

import protocol.frame.FrameQueue;
import protocol.frame.PayloadReader;

/**
 * <p>Title: MessageSession </p>
 * <p>Description: Extension of the PayloadReader for Message frames,
 * associates the frame queue to a MessageFactory.</p>
 */

public class MessageSession extends PayloadReader {
	/**
	 * The queue holding the Message frames.
	 */
    private FrameQueue frames;

    public void setFrames(FrameQueue v) {
        frames = v;
        super.setFrame(new MessageFactory(this, v));
    }

    /**
     * Hands every queued Message of a valid frame to the dispatcher.
     * @param b
     */
    protected void setFinished(boolean b) {
        super.setFinished(b);
        if (getFrame() == null) return;
        for(int i =0; i< frames.size(); i++) {
        	Message t = (Message) frames.get(i);
        	Dispatcher.getInstance().dispatch(t);
        }
    }
}
