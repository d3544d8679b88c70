/*
 * Pump is a daemon thread that shuttles bytes between a socket and a multiplexer in one loop. Each
 * pass first pulls up to 4096 bytes from the multiplexer and writes them to the socket. It then
 * waits at most 20 ms for incoming bytes and writes whatever arrived into the multiplexer. The
 * loop ends when isStopped turns true, when the peer closes its stream, or when an exception
 * occurs, and the socket is closed in every one of these cases.
 */
package app.ui.chat;

import app.locator.ServiceLocator;
import app.transport.mux.Multiplexer;
import app.util.ByteUtils;
import app.worker.StoppableThread;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Moves bytes between a socket and a multiplexer until it is stopped or the socket closes.
 */
class Pump extends StoppableThread {

    private final Socket socket;
    private final Multiplexer multiplexer;

    Pump(final Socket socket, final Multiplexer multiplexer) {
        this.socket = socket;
        this.multiplexer = multiplexer;
        // A daemon thread does not keep the JVM alive, so a pump that is still running cannot hold
        // the program open on exit.
        setDaemon(true);
    }

    public void run() {
        try {
            final InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            final byte[] buffer = new byte[4096];
            // The 20 ms timeout keeps in.read from blocking, so queued outgoing data is still sent
            // while the peer is silent.
            socket.setSoTimeout(20);
            while (!isStopped()) {
                final byte[] data = multiplexer.read(buffer.length);
                if (data.length > 0) {
                    out.write(data);
                    out.flush();
                }
                try {
                    final int count = in.read(buffer);
                    // A count of -1 means the peer closed its stream, which ends the loop
                    // normally.
                    if (count < 0) {
                        break;
                    }
                    // Only the first count bytes are copied and passed on, because the buffer is
                    // reused and may still hold older bytes past count.
                    multiplexer.write(ByteUtils.subArray(buffer, 0, count));
                } catch (final SocketTimeoutException e) {
                    // nothing arrived: go on sending
                }
            }
        } catch (final Exception e) {
            ServiceLocator.getInstance().getLoggerSource().getLogger(getClass().getName())
                    .error("connection ended", e);
        } finally {
            try {
                // Closing happens in finally so the socket is released after a stop, an end of
                // stream or an error alike.
                socket.close();
            } catch (final Exception e) {
                // already closed
            }
        }
    }
}
