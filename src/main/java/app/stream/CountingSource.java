package app.stream;

import java.io.IOException;

public interface CountingSource extends Source {

    /**
     * Retrieve size of read bytes from primary source
     * during the last read.
     * 
     * @return number of bytes taken from the primary source
     */
    public int getCount();
    public byte[] read(int size) throws IOException;
}
