package app.codec;

import lib.core.logging.Logger;

/**
 * The source of the program's loggers.
 */
public interface ByteSource {

    public Logger getLogger(String name);
}
