package app.transport.session;

import app.keyexchange.agreement.AgreementException;
import app.keyexchange.agreement.AgreementSession;
import app.stream.codec.AbstractDeflateStream;

/**
 * Runs a key agreement over the stream. The first two inputs set up the
 * agreement session, whose public key is appended to the output. The third
 * input completes the agreement, after which the secret can be read.
 */
public class KeyedSession extends AbstractDeflateStream {

    private AgreementSession engine;

    private byte[] firstValue;

    private byte[] secondValue;

    // 1: waiting for the first value, 3: waiting for the second value,
    // 5: waiting for the peer's reply, 6: done.
    private int state = 1;

    public KeyedSession() {
        firstValue = null;
        secondValue = null;
    }

    public byte[] readOutput() {
        if ((engine != null && engine.hasSecret())) {
            try {
                return engine.getSecret();
            } catch (AgreementException e) {
                return null;
            }
        } else
            return null;
    }

    protected int availableInput() {
        fillBuffer(0);
        return 0;
    }

    /**
     * Advances the agreement as far as the pending input allows.
     */
    protected synchronized void fillBuffer(int size) {
        switch (state) {
            case 1:
                if (!hasPending())
                    return;
                firstValue = drainInput();
                state = 3;
            case 3:
                if (!hasPending())
                    return;
                secondValue = drainInput();
                state = 5;
                engine = new AgreementSession(firstValue, secondValue);
                append(engine.getPublicKey());
                dropConsumedInput();
            case 5:
                if (hasPending()) {
                    byte[] peerKey = drainInput();
                    engine.agree(peerKey);
                    setFinished(true);
                    setEnded(true);
                    state = 6;
                }
            case 6:
                return;
        }
    }
}
