package app.keyexchange;

import app.provider.ProviderHolder;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.agreement.DHBasicAgreement;
import org.bouncycastle.crypto.generators.DHKeyPairGenerator;
import org.bouncycastle.crypto.params.DHKeyGenerationParameters;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.crypto.params.DHPrivateKeyParameters;
import org.bouncycastle.crypto.params.DHPublicKeyParameters;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class KeyExchange {

  private BigInteger highValue, lowValue, publicValue, peerValue;

  private byte[] secret;

  private DHParameters domain;

  private DHPrivateKeyParameters privateKey;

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
      // key agreement engine
      DHBasicAgreement agreement = new DHBasicAgreement();
      try {
        DHPublicKeyParameters peerParams = new DHPublicKeyParameters(peerValue, domain);
        agreement.init(privateKey);
        secret = agreement.calculateAgreement(peerParams).toByteArray();
      } catch (IllegalArgumentException iae) {
        throw new ExchangeException(iae);
      }
    }
    return secret;
  }

  /**
   * Initializes the domain, private key and public key.
   */
  private void initParameters() {
    // domain from the two input values, larger one first
    domain = new DHParameters(highValue, lowValue);
    // generate keypair; private keys need a cryptographic generator
    Random random = ProviderHolder.current().createRandom();
    if (!(random instanceof SecureRandom)) {
      random = new SecureRandom();
    }
    DHKeyGenerationParameters keyParameters =
        new DHKeyGenerationParameters(
            (SecureRandom) random,
            domain);
    DHKeyPairGenerator generator = new DHKeyPairGenerator();
    generator.init(keyParameters);
    AsymmetricCipherKeyPair keypair = generator.generateKeyPair();
    DHPublicKeyParameters publicKey = (DHPublicKeyParameters) keypair.getPublic();
    privateKey = (DHPrivateKeyParameters) keypair.getPrivate();
    this.publicValue = publicKey.getY();
  }
}
