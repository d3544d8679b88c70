package net.garrobex.message;

import protocol.frame.AbstractFrameCodec;
import protocol.frame.Frame;
import protocol.frame.FrameQueue;

/**
 * <p>Title: MessageFactory</p>
 * <p>Description: Implementation of the AbstractFrameCodec for Message,
 * This is a factory for the Message object.</p>
 * @see Message
 */

class MessageFactory
	extends AbstractFrameCodec {
    private final MessageSession owner;
    MessageFactory(MessageSession owner, FrameQueue v) {
      super(v);

      this.owner = owner;
    }

    /**
     * This method implements the logic to create a new Message object
     * @return Object
     * @see AbstractFrameCodec#newFrame()
     */
    public Frame newFrame() {
      return new Message();
    }

}
