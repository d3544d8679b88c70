package app.net.session.transport;

import app.locator.ServiceLocator;
import app.storage.RecordTable;
import org.slf4j.Logger;
import protocol.frame.ReceiverSession;
import protocol.frame.VectorFrameQueue;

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

        this.setListener(store);

    }

    public void setListener(RecordTable store) {

        if (store != null) {

            RecordStore qs = new RecordStore(store);

            this.setQueue(qs);

        } else {

            this.setQueue((VectorFrameQueue)null);

        }

    }

    static Logger getLogger() {

        return logger;

    }

}
