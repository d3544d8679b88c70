package app.net.store.metering;

/**
 * The state of one record's transfer: status 1 running, 2 done, 3 failed, and the bytes moved.
 */
public class Meter {

    private long timestamp;
    private int length;
    /**
     * The status is package-visible so Dispatcher.flush can read it, and it starts at 0.
     */
    int status;
    private int progress;

    Meter(long timestamp, int length) {
        this.timestamp = timestamp;
        this.length = length;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
