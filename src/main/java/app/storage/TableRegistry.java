package app.storage;

/**
 * The program's three tables: received messages, stored ones, and the outbox.
 */
public class TableRegistry {

    private static TableRegistry instance = new TableRegistry();

    private RecordTable firstStore = new RecordTable();
    private RecordTable secondStore = new RecordTable();
    private RecordTable thirdStore = new RecordTable();

    public static TableRegistry getInstance() {
        return instance;
    }

    public RecordTable getFirstStore() {
        return firstStore;
    }

    public RecordTable getSecondStore() {
        return secondStore;
    }

    public RecordTable getThirdStore() {
        return thirdStore;
    }
}
