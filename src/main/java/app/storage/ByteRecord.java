package app.storage;

/**
 * A stored record: its timestamp, a text value that names it in lists, and its data bytes.
 */
public class ByteRecord {

    private long timestamp;
    private String value;
    private byte[] data;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the length of the data, 0 without data
     */
    public int getLength() {
        if (data == null) {
            return 0;
        }
        return data.length;
    }

    /**
     * This returns the value as it is, which is null until set.
     */
    public String toString() {
        return value;
    }
}
