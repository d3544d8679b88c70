/*
 * Implements ByteSource by returning SLF4J loggers straight from LoggerFactory, and keeps the
 * ByteFeed passed to its constructor.
 */
package app.codec;

import lib.io.ByteFeed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives a logger for each name.
 */
public class BufferedSource implements ByteSource {

    private ByteFeed feed;

    public BufferedSource(ByteFeed feed) {
        this.feed = feed;
    }

    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}
