package app.stream.codec;

import app.util.ByteUtils;

/**
 * A byte stream that works in exchanges: it takes all waiting input at once,
 * and drops the input it consumed when an exchange ends.
 */
public abstract class AbstractDeflateStream extends AbstractByteStream {

    protected boolean hasPending() {
        return primaryAvailable() > 0;
    }

    protected byte[] drainInput() {
        return readPrimary(primaryAvailable());
    }

    protected void dropConsumedInput() {
        // Only unread bytes are kept and consumed goes back to 0, so readPrimary offsets stay
        // valid.
        input = ByteUtils.subArray(input, consumed, input.length - consumed);
        consumed = 0;
    }
}
