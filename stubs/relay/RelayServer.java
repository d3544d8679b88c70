/*
 * Stand-in for the messaging server: a relay built from the project's own
 * connection classes. Each client gets the four channels mirrored; every
 * record a client sends is put into every other client's outbox, and slots
 * are answered through ConnectionPacket's own replies.
 */
package relay;

import app.event.Event;
import app.storage.RecordTable;
import app.storage.SlotQueue;
import app.storage.StoreEvent;
import app.storage.TableListener;
import app.ui.chat.ChatClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class RelayServer implements TableListener {

    private final Vector outboxes = new Vector();

    private final ServerSocket server;

    public RelayServer(final int port) throws IOException {
        server = new ServerSocket(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Accepts clients until the server socket is closed.
     */
    public void serve() {
        try {
            while (true) {
                accept(server.accept());
            }
        } catch (final IOException e) {
            // closed
        }
    }

    public void close() throws IOException {
        server.close();
    }

    private void accept(final Socket socket) {
        final RecordTable received = new RecordTable();
        final RecordTable outbox = new RecordTable();
        received.addListener(this);
        synchronized (outboxes) {
            outboxes.addElement(new RecordTable[] { received, outbox });
        }
        final SlotQueue replies = new SlotQueue();
        ChatClient.join(socket, outbox, received, replies, new SlotQueue(), true);
    }

    /**
     * A client sent a record: it goes to every other client's outbox.
     */
    public void onEvent(final Event event) {
        if (!(event instanceof StoreEvent) || event.getType() != 0) {
            return;
        }
        final RecordTable from = (RecordTable) event.getSource();
        final Object key = event.getPayload();
        final Object[] clients;
        synchronized (outboxes) {
            clients = outboxes.toArray();
        }
        for (int i = 0; i < clients.length; i++) {
            final RecordTable[] tables = (RecordTable[]) clients[i];
            if (tables[0] != from) {
                tables[1].put(key, from.get(key));
            }
        }
    }

    public static void main(final String[] args) throws IOException {
        final int port = (args.length > 0) ? Integer.parseInt(args[0]) : ChatClient.DEFAULT_PORT;
        new RelayServer(port).serve();
    }
}
