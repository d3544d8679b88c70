package app.storage;

/**
 * A record that is named by its formatter whenever its timestamp is set.
 */
public class TimestampedRecord extends ByteRecord {

    private TimestampFormatter formatter;

    public TimestampedRecord(TimestampFormatter formatter) {
        this.formatter = formatter;
    }

    public void setTimestamp(long timestamp) {
        // The value is set after the timestamp, so the formatter sees the new one; a later
        // setValue overwrites it.
        super.setTimestamp(timestamp);
        formatter.applyTimestamp(this);
    }
}
