package app.tls.handshake;

/**
 * The credentials that a peer must present.
 */
public class HandshakeConfig {

    /**
     * The array passed in is kept as given, not copied, and getCredentials returns that same
     * array.
     */
    private byte[] credentials;

    public HandshakeConfig(byte[] credentials) {
        this.credentials = credentials;
    }

    public byte[] getCredentials() {
        return credentials;
    }
}
