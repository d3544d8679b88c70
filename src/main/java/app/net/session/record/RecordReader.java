package app.net.session.record;

import app.io.Digester;
import app.transport.session.KeyedSession;
import app.util.CodecException;

/**
 * A key agreement session that takes its domain values from a KeyBlock and
 * gives a key derived from the agreed secret.
 */
public class RecordReader extends KeyedSession {

    public void initWithKeyBlock(KeyBlock block) throws CodecException {
        // The first value is written before the second, and KeyedSession receives them in that
        // order.
        write(block.getFirstValue());
        write(block.getSecondValue());
    }

    /**
     * @return the digest of the agreed secret, or null before agreement
     */
    public byte[] getDerivedKey() {
        byte[] secret = readOutput();
        // A null secret means there is no agreement yet, so no key is derived.
        if (secret == null) {
            return null;
        }
        return Digester.filter(secret);
    }
}
