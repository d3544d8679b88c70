package app.storage;

/**
 * A numbered reference to a record: 200 read, 100 delete, 300 show, 500 and 400 their answers.
 */
public class Slot {

    private int index;
    private ByteRecord item;

    public Slot(int index, ByteRecord item) {
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ByteRecord getItem() {
        return item;
    }

    public void setItem(ByteRecord item) {
        this.item = item;
    }
}
