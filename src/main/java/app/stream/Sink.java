/*
 * Destination that accepts a whole byte array per write call.
 */
package app.stream;

import java.io.IOException;

public interface Sink {
    public void write(byte[] source) throws IOException;
}
