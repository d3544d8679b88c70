package app.stream.codec;

import app.util.CodecException;

/**
 * A stream that takes bytes in and gives bytes out.
 */
public interface ByteStream {

    public byte[] read(int size) throws CodecException;

    public void write(byte[] data) throws CodecException;

    public boolean isEof();

    public boolean isComplete();
}
