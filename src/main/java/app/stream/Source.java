/*
 * Supplies byte arrays for a requested size; reads may throw IOException.
 */
package app.stream;

import java.io.IOException;

public interface Source {
    public byte[] read(int size) throws IOException;
}
