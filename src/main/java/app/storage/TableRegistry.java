/*
 * One shared instance is created when the class loads and holds three RecordTables. Each getter
 * always returns the same table, so listeners added through one caller see puts and removes made
 * through any other caller.
 */
package app.storage;

/**
 * The program's three tables: received messages, saved ones, and the outbox.
 */
public class TableRegistry {

    private static TableRegistry instance = new TableRegistry();

    private RecordTable receivedStore = new RecordTable();
    private RecordTable savedStore = new RecordTable();
    private RecordTable outboxStore = new RecordTable();

    public static TableRegistry getInstance() {
        return instance;
    }

    public RecordTable getReceivedStore() {
        return receivedStore;
    }

    public RecordTable getSavedStore() {
        return savedStore;
    }

    public RecordTable getOutboxStore() {
        return outboxStore;
    }
}
