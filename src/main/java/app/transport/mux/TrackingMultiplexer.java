package app.transport.mux;

import java.util.Vector;

/**
 * An extension to the `PullMultiplexer' class that pulls data from the
 * non-empty channels, highest priority first, up to and including the first
 * marked one.
 */
public class TrackingMultiplexer extends PullMultiplexer {

    private boolean[] exhausted;

    public TrackingMultiplexer() {
        exhausted = new boolean[10 - 0 + 1];
        for (int i = 0; i < exhausted.length; i++)
            exhausted[i] = false;
    }

    protected Vector readableChannels() {
        Vector toReturn = new Vector();
        Vector allChannels = getChannels();
        ChannelScheduler nxt = null;
        boolean done = false;
        for (int i = 10; i >= 0 && !done; i--) {
            nxt = (ChannelScheduler) allChannels.elementAt(i);
            if (!nxt.isEmpty()) {
                toReturn.addElement(nxt);
                done = exhausted[i];
            }
        }
        return toReturn;
    }

    /**
     * Marks the channel of the given priority, so that reads stop after it
     * while it still has streams. Priorities past the last channel are ignored.
     */
    public void markExhausted(int i) {
        if (exhausted.length <= i)
            return;
        exhausted[i] = true;
    }
}
