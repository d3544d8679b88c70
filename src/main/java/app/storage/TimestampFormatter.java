package app.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names records by their timestamp as date and time text.
 */
public class TimestampFormatter {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Sets the record's value to its timestamp as date and time text.
     *
     * @return the record
     */
    public ByteRecord applyTimestamp(ByteRecord record) {
        // SimpleDateFormat is not safe for concurrent use, so formatting locks on it. The text
        // uses the default time zone.
        synchronized (format) {
            record.setValue(format.format(new Date(record.getTimestamp())));
        }
        return record;
    }
}
