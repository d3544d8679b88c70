/*
 * Base for receiving connections: each instance attaches an ErrorListener to log disconnect
 * events, and can back its frame queue with a RecordTable through a RecordStore adapter.
 */
package app.net.session.transport;

import app.locator.ServiceLocator;
import app.storage.RecordTable;
import org.slf4j.Logger;
import protocol.frame.ReceiverSession;

public abstract class BaseConnection extends ReceiverSession {

    private static Logger logger = null;

    public BaseConnection() {

        this(null);

    }

    public BaseConnection(RecordTable store) {

        super(null);

        if (logger == null) {

            logger = ServiceLocator.getInstance().getLoggerSource().getLogger(this.getClass().getName());

        }

        this.addListener(new ErrorListener(this, null));

        this.setStore(store);

    }

    public void setStore(RecordTable store) {

        if (store != null) {

            RecordStore queue = new RecordStore(store);

            this.setQueue(queue);

        } else {

            // A null table detaches any queue.
            this.setQueue(null);

        }

    }

    /**
     * Exposes the class-wide logger to ErrorListener; null until the first instance is
     * constructed.
     */
    static Logger getLogger() {

        return logger;

    }

}
