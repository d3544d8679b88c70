package app.tls.handshake;

import app.util.ByteUtils;

/**
 * Checks the credentials a peer presents against the configured ones.
 */
public class HandshakeSession {

    private HandshakeConfig config;

    private boolean complete = false;

    public void configure(HandshakeConfig config) {
        this.config = config;
        this.complete = false;
    }

    /**
     * @return whether the presented credentials are the configured ones
     */
    public boolean authenticate(byte[] credentials) {
        // A session with no config never authenticates. Each call replaces the previous result, so
        // a failed attempt also clears completion.
        complete = config != null && ByteUtils.arrayEquals(config.getCredentials(), credentials);
        return complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
