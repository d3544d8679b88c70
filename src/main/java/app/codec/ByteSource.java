package app.codec;

import org.slf4j.Logger;

/**
 * The source of the program's loggers.
 */
public interface ByteSource {

    public Logger getLogger(String name);
}
