package app.keyexchange.derive;

import app.io.Digester;
import app.keyexchange.DigestAccumulator;

/**
 * Derives a value by chaining digests over the three stored keys and the two given inputs.
 */
public class SecretDeriver {

  private byte[] seedKey;

  private byte[] saltKey;

  private byte[] infoKey;

  public SecretDeriver(byte[] seed, byte[] salt, byte[] info) {
    seedKey = seed;
    saltKey = salt;
    infoKey = info;
  }

  public byte[] derive(byte[] cypher, byte[] feedback) {
    DigestAccumulator acc = new DigestAccumulator(new Digester(), seedKey);
    acc.update(saltKey);
    acc.update(infoKey);
    acc.update(cypher);
    acc.update(feedback);
    byte[] result = acc.getBuffer();
    acc.reset();
    return result;
  }
}
