package app.ui.chat;

import app.net.session.transport.ChannelConnection;
import app.net.session.transport.StreamConnection;
import app.storage.RecordTable;
import app.storage.SlotQueue;
import app.storage.TableRegistry;
import app.storage.TimestampFormatter;
import app.transport.mux.Multiplexer;
import app.transport.mux.PullMultiplexer;
import app.worker.StoppableThread;
import net.garrobex.connection.ConnectionClient;
import net.garrobex.connection.ConnectionHandler;

import java.net.Socket;

/**
 * Starts the program: the chat window and its connection to the server.
 * Arguments: [host] [port], by default this machine and DEFAULT_PORT.
 */
public class ChatClient {

    public static final int DEFAULT_PORT = 4711;

    public static void main(final String[] args) throws Exception {
        // The socket opens before the window is built, so an unreachable host or a non-numeric
        // port ends the program with an exception before anything is shown.
        final String host = (args.length > 0) ? args[0] : "localhost";
        final int port = (args.length > 1) ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        final Socket socket = new Socket(host, port);

        final ButtonSet window = new ButtonSet();
        final TableRegistry registry = TableRegistry.getInstance();
        final SlotQueue outgoing = new SlotQueue();
        // Read and delete slots from the panel go out through this queue, which is also the reply
        // queue passed to join.
        window.selectionPanel.addPanelListener(new SlotForwarder(outgoing));
        final StoppableThread pump = join(socket, registry.getOutboxStore(),
                registry.getReceivedStore(), outgoing, new SlotQueue(), false);
        window.setVisible(true);

        // closing the window ends the program
        while (window.isVisible()) {
            // Polled every 200 ms. Hiding the window is the only way out of this loop.
            Thread.sleep(200);
        }
        // Stop the pump and wait for it, so the socket is closed in its finally block before the
        // window is disposed.
        pump.requestStop();
        pump.join();
        window.dispose();
    }

    /**
     * Joins the tables and slot queues to a socket through one multiplexer:
     * the outbox is sent, what arrives goes to the inbox, the outgoing slots
     * are sent and the incoming ones are queued and answered through the
     * outgoing queue. The server side uses the same four channels mirrored.
     *
     * @return the running pump between socket and multiplexer
     */
    public static StoppableThread join(final Socket socket, final RecordTable outbox,
            final RecordTable inbox, final SlotQueue outgoing, final SlotQueue incoming,
            final boolean server) {
        final StreamConnection sender = new StreamConnection(outbox, true);
        final ChannelConnection receiver = new ChannelConnection(new TimestampFormatter());
        receiver.setStore(inbox);
        final ConnectionHandler handler = new ConnectionHandler(outgoing, true);
        final ConnectionClient client = new ConnectionClient(incoming);
        client.setReplyQueue(outgoing);

        final Multiplexer multiplexer = new PullMultiplexer();
        // Channel ids swap with the role so each attach meets its mirror on the other side. For
        // example, the client sender uses 1, which is the server receiver's id.
        multiplexer.attach(sender, 1, new Byte((byte) (server ? 2 : 1)));
        multiplexer.attach(receiver, 1, new Byte((byte) (server ? 1 : 2)));
        multiplexer.attach(handler, 5, new Byte((byte) (server ? 4 : 3)));
        multiplexer.attach(client, 5, new Byte((byte) (server ? 3 : 4)));

        final StoppableThread pump = new Pump(socket, multiplexer);
        pump.start();
        return pump;
    }
}
