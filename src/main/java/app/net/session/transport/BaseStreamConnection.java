package app.net.session.transport;

import app.locator.ServiceLocator;
import app.storage.RecordTable;
import org.slf4j.Logger;
import protocol.frame.SenderSession;
import protocol.frame.VectorFrameQueue;

public abstract class BaseStreamConnection extends SenderSession {

    private static Logger logger = null;

    public BaseStreamConnection() {

        this(null, null, false);

    }

    public BaseStreamConnection(RecordTable src, boolean keepOpen) {

        this(src, null, keepOpen);

    }

    public BaseStreamConnection(RecordTable src, RecordTable dst, boolean keepOpen) {

        super(null, null, keepOpen);

        if (logger == null) {

            logger = ServiceLocator.getInstance().getLoggerSource().getLogger(this.getClass().getName());

        }

        this.addListener(new StatusLogger(this, null));

        this.setListener(src);

        this.setSecondaryListener(dst);

    }

    public void setListener(RecordTable store) {

        if (store != null) {

            RecordStore qs = new RecordStore(store);

            this.setQueue(qs);

        } else {

            this.setQueue((VectorFrameQueue)null);

        }

    }

    public void setSecondaryListener(RecordTable store) {

        if (store == null) {

            RecordTable tmp = new RecordTable();

            RecordStore qs = new RecordStore(tmp);

            this.setSink(qs);

        } else {

            RecordStore qs = new RecordStore(store);

            this.setSink(qs);

        }

    }

    static Logger getLogger() {

        return logger;

    }

}
