package app.keyexchange;

import app.provider.ProviderHolder;
import c.b.a.c.d;
import c.b.a.c.e;
import c.b.a.c.f;
import c.b.a.i;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class KeyExchange {

  private BigInteger highValue, lowValue, publicValue, peerValue;

  private byte[] secret;

  private f domain;

  private d parameters;

  private static String errorText;

  static {
    // the text is stored XOR-ed with a five-value key
    char[] chars = "".toCharArray();
    int[] key = {61, 111, 96, 54, 24};
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    }
    errorText = new String(chars).intern();
  }

  /**
   * Constructor. Accepts as argument two byte arrays which represent two integers. These integers
   * need not be pre-sorted.
   */
  public KeyExchange(byte[] value1, byte[] value2) {
    this(new BigInteger(value1), new BigInteger(value2));
  }

  /**
   * Constructor. Accepts as argument two BigIntegers which are used as the input values. These
   * integers need not be pre-sorted.
   */
  public KeyExchange(BigInteger value1, BigInteger value2) {
    if (value1.compareTo(value2) < 0) {
      highValue = value2;
      lowValue = value1;
    } else {
      highValue = value1;
      lowValue = value2;
    }
    initParameters();
    peerValue = null;
    secret = null;
  }

  protected KeyExchange(BigInteger[] holder) {
    this(holder[0], holder[1]);
  }

  /**
   * Returns the larger of the two input values.
   */
  public byte[] getHighValue() {
    return highValue.toByteArray();
  }

  /**
   * Returns the smaller of the two input values.
   */
  public byte[] getLowValue() {
    return lowValue.toByteArray();
  }

  /**
   * Returns the public value of this key exchange.
   */
  public byte[] getPublicValue() {
    return publicValue.toByteArray();
  }

  /**
   * Sets the public value ( via byte[] ) of the peer key exchange.
   */
  public void setPeerValue(byte[] peer) {
    peerValue = new BigInteger(peer);
  }

  /**
   * Computes the shared secret, returned as a byte array.
   */
  public byte[] computeSecret()
      throws ExchangeException {
    if (peerValue == null) {
      throw new ExchangeException(errorText);
    }
    if (secret == null) {
      e peerParams = new e(peerValue, domain);
      // key agreement engine
      c.b.a.f.a_2 agreement = new c.b.a.f.a_2();
      try {
        agreement.a(parameters);
        secret = agreement.b(peerParams).toByteArray();
      } catch (IllegalArgumentException iae) {
        throw new ExchangeException(iae);
      }
    }
    return secret;
  }

  /**
   * Initializes the domain, parameters and public key.
   */
  private void initParameters() {
    // domain from the two input values, larger one first
    domain = new f(highValue, lowValue);
    // generate keypair; private keys need a cryptographic generator
    Random random = ProviderHolder.current().createRandom();
    if (!(random instanceof SecureRandom)) {
      random = new SecureRandom();
    }
    c.b.a.c.a_2 keyParameters =
        new c.b.a.c.a_2(
            random,
            domain);
    c.b.a.d.a_2 generator = new c.b.a.d.a_2();
    generator.a(keyParameters);
    i keypair = generator.a();
    e publicKey = (e) keypair.a();
    parameters = (d) keypair.b();
    this.publicValue = publicKey.a_4();
  }
}
