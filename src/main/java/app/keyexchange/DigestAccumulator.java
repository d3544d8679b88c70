package app.keyexchange;

import app.io.Digester;

/**
 * Chains digests: every update digests the previous result together with the new data.
 */
public class DigestAccumulator {

  Digester digest;

  byte[] buffer;

  public DigestAccumulator() {
    digest = new Digester();
    buffer = null;
  }

  public DigestAccumulator(Digester digest, byte[] buffer) {
    this.digest = digest;
    this.buffer = buffer;
  }

  public void update(byte[] buf) {
    if (buffer != null) {
      digest.update(buffer);
    }
    digest.update(buf);
    buffer = digest.finish();
  }

  public byte[] getBuffer() {
    return buffer;
  }

  public void reset() {
    buffer = null;
    digest.reset();
  }

}
