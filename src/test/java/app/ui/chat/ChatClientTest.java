/*
 * Runs the chat client against a RelayServer shared by the whole class. The server is created with
 * port 0 and reached through the port getPort reports. One test starts the client through main and
 * closes its window. The other drives a ButtonSet window directly: it presses buttons, fires item
 * events and answers the delete dialog. Peers join through ChatClient.join and exchange records
 * through RecordTables. Helpers poll conditions with a timeout, search component trees, build
 * records and look for codes in slot queues.
 */
package app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.Slot;
import app.storage.SlotQueue;
import app.storage.TableRegistry;
import app.ui.widget.ActionButton;
import ext.ui.input.text.TextDisplay;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import relay.RelayServer;

public class ChatClientTest {

    /**
     * Started once before any test and closed after all of them.
     */
    private static RelayServer relay;

    @BeforeClass
    public static void startRelay() throws Exception {
        relay = new RelayServer(0);
        // serve runs on its own thread so that setup can return and the tests can proceed.
        new Thread(relay::serve).start();
    }

    @AfterClass
    public static void stopRelay() throws Exception {
        relay.close();
    }

    /**
     * Checks the condition every 20 ms and fails with the given text after 15 s. A condition
     * already true returns at once, without sleeping.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search. A matching component is collected and not searched further, while any
     * other container is descended into. The same vector is returned, so a fresh one can be passed
     * inline.
     */
    static Vector find(Container root, Class type, Vector found) {
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.addElement(children[i]);
            } else if (children[i] instanceof Container) {
                find((Container) children[i], type, found);
            }
        }
        return found;
    }

    /**
     * The value "peer " plus the timestamp is the label the inbox shows, e.g. "peer 22".
     */
    static ByteRecord record(long timestamp, String text) {
        ByteRecord record = new ByteRecord();
        record.setTimestamp(timestamp);
        record.setValue("peer " + timestamp);
        record.setData(text.getBytes());
        return record;
    }

    /**
     * Polls at most as many items as the queue held at the start and stops at the first match.
     * Every item looked at is removed, so a later call will not see them again.
     */
    static boolean has(SlotQueue queue, int code) {
        for (int i = queue.size(); i > 0; i--) {
            if (queue.poll().getCode() == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Simulates a click by calling the release handler directly, with no mouse event.
     */
    static void press(ActionButton button) {
        button.mouseReleased(null);
    }

    @Test
    public void startOpensTheWindowOnItsServerAndClosingEndsIt() throws Exception {
        // main runs on its own thread; the test expects it to end within 5 s of the close button
        // being pressed.
        Thread start = new Thread(() -> {
            try {
                ChatClient.main(new String[] { "localhost", "" + relay.getPort() });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        start.start();
        await("window", () -> shown(ButtonSet.class) != null);
        ButtonSet window = (ButtonSet) shown(ButtonSet.class);

        // Two lists serve as inbox and outbox, two text displays serve as shown text and edit
        // area, and eight action buttons are counted.
        assertEquals(2, find(window.selectionPanel, List.class, new Vector()).size());
        assertEquals(2, find(window.chatPanel, TextDisplay.class, new Vector()).size());
        assertEquals(8, find(window, ActionButton.class, new Vector()).size());

        // a peer on the same server reaches the window's inbox
        RecordTable peerOutbox = new RecordTable();
        ChatClient.join(new Socket("localhost", relay.getPort()), peerOutbox, new RecordTable(),
                new SlotQueue(), new SlotQueue(), false);
        // Gives both connections time before the peer's record is put.
        Thread.sleep(300);
        peerOutbox.put(new Long(11L), record(11L, "hello window"));
        // The window's inbox is backed by the registry singleton's received store.
        await("received", () -> TableRegistry.getInstance().getReceivedStore().get(new Long(11L)) != null);

        press(ButtonSet.getCloseButton(window));
        start.join(5000);
        assertFalse(start.isAlive());
        assertFalse(window.isDisplayable());
    }

    @Test
    public void sendReceiveReadReplyFontsAndDelete() throws Exception {
        ButtonSet window = new ButtonSet();
        try {
            talk(window);
        } finally {
            window.dispose();
        }
    }

    private void talk(ButtonSet window) throws Exception {
        TableRegistry registry = TableRegistry.getInstance();
        SlotQueue outgoing = new SlotQueue();
        SlotQueue incoming = new SlotQueue();
        // outgoing goes both to the panel listener and to join, incoming only to join; the test
        // later looks for codes 500 and 400 in incoming.
        window.selectionPanel.addPanelListener(new SlotForwarder(outgoing));
        ChatClient.join(new Socket("localhost", relay.getPort()), registry.getOutboxStore(),
                registry.getReceivedStore(), outgoing, incoming, false);
        window.setVisible(true);
        RecordTable peerOutbox = new RecordTable();
        RecordTable peerInbox = new RecordTable();
        ChatClient.join(new Socket("localhost", relay.getPort()), peerOutbox, peerInbox,
                new SlotQueue(), new SlotQueue(), false);
        Thread.sleep(300);

        // receive: listed with its unread mark
        peerOutbox.put(new Long(22L), record(22L, "from the peer"));
        List inbox = (List) find(window.selectionPanel, List.class, new Vector()).elementAt(0);
        await("listed", () -> inbox.getItemCount() == 1);
        // A short wait before the label is read; an unread record is listed with a leading "* ".
        Thread.sleep(100);
        assertEquals("* peer 22", inbox.getItem(0));

        // read: shows the text, loses the mark, the read slot is answered
        Vector areas = find(window.chatPanel, TextDisplay.class, new Vector());
        TextDisplay display = (TextDisplay) areas.elementAt(0);
        TextDisplay edit = (TextDisplay) areas.elementAt(1);
        // Selecting index 0 directly must show the text, drop the mark and put code 500 into
        // incoming.
        window.selectionPanel.itemStateChanged(
                new ItemEvent(inbox, ItemEvent.ITEM_STATE_CHANGED, new Integer(0), ItemEvent.SELECTED));
        assertEquals("from the peer", display.getText());
        assertEquals("peer 22", inbox.getItem(0));
        await("read answered", () -> has(incoming, 500));

        // reply quotes the shown text; fonts grow and shrink in both areas
        press(ButtonSet.getReplyButton(window));
        assertTrue(edit.getText().contains("from the peer\n"));
        // Growth is checked on the edit area and shrinking on the display, so one button press
        // changes both areas.
        int size = display.getFont().getSize();
        press(ButtonSet.getGrowButton(window));
        assertEquals(size + 1, edit.getFont().getSize());
        press(ButtonSet.getShrinkButton(window));
        assertEquals(size, display.getFont().getSize());

        // send: an empty edit area sends nothing; typed text goes out and leaves the outbox
        RecordTable outbox = registry.getOutboxStore();
        // An empty edit area must leave the outbox untouched; typed text must reach the peer,
        // leave the outbox and clear the edit area.
        edit.setText("");
        press(ButtonSet.getSendButton(window));
        assertEquals(0, outbox.size());
        edit.setText("to the peer");
        press(ButtonSet.getSendButton(window));
        await("delivered", () -> peerInbox.size() == 1 && outbox.size() == 0);
        assertEquals("to the peer", new String(peerInbox.valueAt(0).getData()));
        assertEquals("", edit.getText());

        // delete: asks first; No keeps the message, Yes takes it from list, table and display
        answerDelete(window, 1);
        assertEquals(1, inbox.getItemCount());
        answerDelete(window, 0);
        await("deleted", () -> registry.getReceivedStore().get(new Long(22L)) == null);
        await("list", () -> inbox.getItemCount() == 0);
        assertEquals("", display.getText());
        await("delete answered", () -> has(incoming, 400));

        // an outbox entry selected shows its own text
        List outList = (List) find(window.selectionPanel, List.class, new Vector()).elementAt(1);
        // The outbox's monitor is held while the record is put and selected, and its text must be
        // shown within that block. Only after the block does the test wait for the record to be
        // sent.
        synchronized (outbox) {
            outbox.put(new Long(33L), record(33L, "queued"));
            window.selectionPanel.itemStateChanged(new ItemEvent(outList, ItemEvent.ITEM_STATE_CHANGED,
                    new Integer(outList.getItemCount() - 1), ItemEvent.SELECTED));
            assertEquals("queued", display.getText());
        }
        await("queued sent", () -> outbox.size() == 0);
    }

    /** Presses Delete, then the dialog's answer of the index (0 Yes, 1 No), and waits for it to be taken. */
    private static void answerDelete(ButtonSet window, int index) throws Exception {
        EventQueue.invokeLater(() -> press(ButtonSet.getDeleteButton(window)));
        await("dialog", () -> shown(ChoiceDialog.class) != null);
        Vector answers = find(shown(ChoiceDialog.class), ActionButton.class, new Vector());
        EventQueue.invokeLater(() -> press((ActionButton) answers.elementAt(index)));
        await("answered", () -> shown(ChoiceDialog.class) == null);
        EventQueue.invokeAndWait(() -> { });
    }

    /** The visible window of the type, or null. */
    private static Window shown(Class type) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (type.isInstance(windows[i]) && windows[i].isVisible()) {
                return windows[i];
            }
        }
        return null;
    }
}
