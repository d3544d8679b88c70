package app.codec;

import lib.core.logging.Logger;
import lib.io.ByteFeed;

/**
 * Gives a logger for each name.
 */
public class BufferedSource implements ByteSource {

    private ByteFeed feed;

    public BufferedSource(ByteFeed feed) {
        this.feed = feed;
    }

    public Logger getLogger(String name) {
        return new Logger(name);
    }
}
