package app.keyexchange.agreement;

import app.keyexchange.ExchangeException;
import app.keyexchange.KeyExchange;

public class AgreementSession {

  private KeyExchange exchange;

  private byte[] secret = null;

  private byte[] publicKey;

  private static String errorText;

  static {
    // the text is stored XOR-ed with a five-value key
    char[] chars = "".toCharArray();
    int[] key = {48, 3, 52, 95, 98};
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    }
    errorText = new String(chars).intern();
  }

  public AgreementSession(byte[] value1, byte[] value2) {
    this.exchange = new KeyExchange(value1, value2);
    this.publicKey = exchange.getPublicValue();
  }

  /**
   * Returns this exchange's public key.
   */
  public byte[] getPublicKey() {
    return this.publicKey;
  }

  /**
   * Arranges for secret agreement between this exchange instance and the remote peer's exchange
   * instance. On failure the secret is cleared.
   * @param peerPublicKey The peer's public value.
   */
  public void agree(byte[] peerPublicKey) {
    this.exchange.setPeerValue(peerPublicKey);
    try {
      this.secret = exchange.computeSecret();
    } catch (ExchangeException ee) {
      secret = null;
    }
  }

  /**
   * Returns whether this exchange instance has a valid shared secret. Only a true return value
   * indicates that getSecret() will return a 'valid' secret.
   */
  public boolean hasSecret() {
    return this.secret != null;
  }

  /**
   * Returns the agreed upon secret.
   */
  public byte[] getSecret()
      throws AgreementException {
    if (!hasSecret()) {
      throw new AgreementException(errorText);
    }
    return secret;
  }
}
