package app.stream.codec;

import app.util.ByteUtils;
import app.util.CodecException;

/**
 * A byte stream with an input buffer (the primary) and an output buffer.
 * Written bytes go to the input and fillBuffer(0) works on them; a read lets
 * fillBuffer work for the asked size, then hands out what the output holds.
 */
public abstract class AbstractByteStream implements ByteStream {

    byte[] input = new byte[0];

    /**
     * This is the index of the first unread byte of input. Bytes before it stay until a subclass
     * drops them.
     */
    int consumed = 0;

    private byte[] output = new byte[0];

    private boolean finished = false;

    private boolean ended = false;

    public void write(byte[] data) throws CodecException {
        input = ByteUtils.concat(input, ByteUtils.subArray(data, 0, data.length));
        // This runs on every write, so subclasses act on new input at once.
        fillBuffer(0);
    }

    public byte[] read(int size) throws CodecException {
        fillBuffer(size);
        // A size of 0 or less, or an empty output, yields an empty array.
        int length = Math.min(size, output.length);
        if (length <= 0) {
            return new byte[0];
        }
        byte[] result = ByteUtils.subArray(output, 0, length);
        // Bytes handed out are cut from the front of output.
        output = ByteUtils.subArray(output, length, output.length - length);
        return result;
    }

    public int available() throws CodecException {
        int pending = availableInput();
        // This counts the input the subclass still reports plus the bytes ready to read.
        return pending + output.length;
    }

    public boolean isEof() {
        // The stream is at its end only once finished and every output byte has been read.
        return finished && output.length == 0;
    }

    public boolean isComplete() {
        return ended;
    }

    protected int primaryAvailable() {
        return input.length - consumed;
    }

    protected byte[] readPrimary(int size) {
        int length = Math.min(size, primaryAvailable());
        byte[] result = ByteUtils.subArray(input, consumed, length);
        consumed += length;
        return result;
    }

    protected void append(byte[] bytes) {
        output = ByteUtils.concat(output, ByteUtils.subArray(bytes, 0, bytes.length));
    }

    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    protected void setEnded(boolean ended) {
        this.ended = ended;
    }

    protected abstract int availableInput() throws CodecException;

    protected abstract void fillBuffer(int size) throws CodecException;
}
