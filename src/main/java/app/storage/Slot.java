package app.storage;

/**
 * A reference to a record with its code: 200 read, 100 delete, 300 show, 500 and 400 their answers.
 */
public class Slot {

    private int code;
    private ByteRecord item;

    public Slot(int code, ByteRecord item) {
        this.code = code;
        this.item = item;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ByteRecord getItem() {
        return item;
    }

    public void setItem(ByteRecord item) {
        this.item = item;
    }
}
