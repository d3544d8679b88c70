/*
 * Reads from a primary source and tops up any shortfall from a fallback, which defaults to random
 * bytes. The returned array has exactly the requested size, with primary bytes first. getCount
 * reports how many bytes came from the primary on the last successful read, and is -1 before any
 * read.
 */
package app.stream;

import java.io.IOException;

public class ReadBuffer implements CountingSource {

    private Source primary = null;
    private Source fallback = null;
    private int count = -1;

    public ReadBuffer(Source primary) {
        this(primary, new RandomSource());
    }
    
    public ReadBuffer(Source primary, Source fallback) {
        setPrimary(primary);
        setFallback(fallback);
    }

    private void setPrimary(Source primary) {
        this.primary = primary;
    }

    protected Source getPrimary() {
        return primary;
    }

    private void setFallback(Source fallback) {
        this.fallback = fallback;
    }

    private Source getFallback() {
        return fallback;
    }

    /* (non-Javadoc)
     * @see app.stream.Source#read(int)
     */
    public byte[] read(int size) throws IOException {

        // Negative sizes are clamped to zero, giving an empty result.
        if(size < 0) {
            size = 0;
        }

        byte[] primaryBuffer = null;
        byte[] fallbackBuffer = null;

        if(getPrimary() != null) {
            primaryBuffer = getPrimary().read(size);
        } else {
            // A missing primary counts as zero bytes, so the fallback supplies the whole request.
            primaryBuffer = new byte[0];
        }

        // Retrieve size-primarySize from fallback
        int remainingSize = (size - primaryBuffer.length);

        // E.g. size 10 with 6 primary bytes asks the fallback for 4.
        if(remainingSize > 0) {
            if(getFallback() == null) {
                throw new IOException("");
            }
            try {
                fallbackBuffer = getFallback().read(remainingSize);
            } catch(IOException e) {
                throw new IOException(new StringBuffer("")
                    .append(e.getMessage())
                    .toString());
            }
        } else {
            fallbackBuffer = new byte[0];
        }
        
        // Concat primary and fallback
        byte[] result = new byte[size];
        // The primary must not return more than size bytes, or this copy throws; a short fallback
        // leaves trailing zeros.
        System.arraycopy(primaryBuffer, 0, result, 0, primaryBuffer.length);
        System.arraycopy(fallbackBuffer, 0, result, primaryBuffer.length, fallbackBuffer.length);
        // Set only after both reads succeed, so a failed read keeps the previous count.
        count = primaryBuffer.length;
        return result;
    }

    /* (non-Javadoc)
     * @see app.stream.CountingSource#getCount()
     */
    public int getCount() {
        return count;
    }

}
