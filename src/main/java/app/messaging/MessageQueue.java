/*
 * A named ObjectQueue whose add and take map directly onto enqueue and dequeue, so take passes on
 * any CodecException from dequeue.
 */
package app.messaging;

import app.util.CodecException;
import app.util.ObjectQueue;

/**
 * A named queue of messages.
 */
public class MessageQueue extends ObjectQueue {

    private String name;

    public MessageQueue(String name) {
        this.name = name;
    }

    public void add(Object item) {
        enqueue(item);
    }

    public Object take() throws CodecException {
        return dequeue();
    }
}
