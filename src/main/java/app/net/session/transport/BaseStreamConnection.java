/*
 * Base for sending connections: a source RecordTable backs the outgoing queue and a sink
 * RecordTable backs the sink, both wrapped in RecordStore adapters. Every instance also registers
 * a StatusLogger listener.
 */
package app.net.session.transport;

import app.locator.ServiceLocator;
import app.storage.RecordTable;
import org.slf4j.Logger;
import protocol.frame.SenderSession;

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

        this.setStore(src);

        // The sink is set even when no destination table is given, because setSinkStore supplies
        // one.
        this.setSinkStore(dst);

    }

    public void setStore(RecordTable store) {

        if (store != null) {

            RecordStore queue = new RecordStore(store);

            this.setQueue(queue);

        } else {

            this.setQueue(null);

        }

    }

    public void setSinkStore(RecordTable store) {

        // With no table given, a fresh empty RecordTable is used, so a sink is always set after
        // construction.
        if (store == null) {

            RecordTable tmp = new RecordTable();

            RecordStore queue = new RecordStore(tmp);

            this.setSink(queue);

        } else {

            RecordStore queue = new RecordStore(store);

            this.setSink(queue);

        }

    }

    /**
     * Class-wide logger, set by the first constructed instance; null before that.
     */
    static Logger getLogger() {

        return logger;

    }

}
