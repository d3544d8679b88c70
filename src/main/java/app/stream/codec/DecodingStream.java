/*
 * fillBuffer runs as a state machine: length is -1 while it waits for a four-byte header, then
 * holds the expected record size while it waits for the body. Each step returns as soon as the
 * input runs short, and decoding resumes on the next write or read.
 */
package app.stream.codec;

import app.io.CryptoException;
import app.io.Transform;
import app.tls.handshake.HandshakeSession;
import app.util.ByteUtils;
import app.util.CodecException;

/**
 * Decodes length-prefixed records with a cipher. The first record holds the
 * peer's credentials, which the authenticator checks; the records after it
 * are the output. A zero length ends the stream.
 */
public class DecodingStream extends AbstractDeflateStream {

    private HandshakeSession authenticator;

    private Transform cipher;

    private boolean authenticated = false;

    private int length = -1;

    private boolean done = false;

    public DecodingStream(HandshakeSession authenticator, Transform cipher) {
        this.authenticator = authenticator;
        this.cipher = cipher;
    }

    /**
     * This call is made only to decode pending input; decoded bytes go to the output, which
     * available() already counts, so nothing is reported here.
     */
    protected int availableInput() throws CodecException {
        fillBuffer(0);
        return 0;
    }

    protected synchronized void fillBuffer(int size) throws CodecException {
        while (!done) {
            if (length < 0) {
                if (primaryAvailable() < 4) {
                    return;
                }
                length = ByteUtils.bytesToInt(readPrimary(4));
                // A negative length also ends the stream, but only a zero that arrives after
                // successful authentication marks the stream complete.
                if (length <= 0) {
                    done = true;
                    setFinished(true);
                    setEnded(length == 0 && authenticated);
                    return;
                }
            }
            if (primaryAvailable() < length) {
                return;
            }
            byte[] record;
            try {
                record = cipher.decode(readPrimary(length));
            } catch (CryptoException e) {
                done = true;
                setFinished(true);
                throw new CodecException(e.getMessage(), e);
            }
            // Resetting length and dropping the consumed bytes prepares for the next header and
            // stops the input buffer from growing across records.
            length = -1;
            dropConsumedInput();
            if (authenticated) {
                append(record);
            } else if (authenticator.authenticate(record)) {
                authenticated = true;
            } else {
                done = true;
                setFinished(true);
            }
        }
    }
}
