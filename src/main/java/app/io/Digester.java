package app.io;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

public class Digester {

	public Digester() {
		super();
		setEngine(new SHA1Digest());
	}

	public void update(byte[] in) {
		engine.update(in, 0, in.length);
	}
	
	public byte[] finish() {
		byte[] d = new byte[engine.getDigestSize()];
		engine.doFinal(d, 0);
		return d;
	}

	/**
	 * Clear any information processed since creation or the last reset 
	 * so that this Digester may be reused.
	 */
	public void reset() {
		engine.reset();
	}

	public void setEngine(Digest engine) {
		this.engine = engine;
	}

	/**
	 * Returns the digest of the given data.
	 */
	public static byte[] filter(byte[] in) {
		Digester dig = new Digester();
		dig.update(in);
		return dig.finish();
	}

	private Digest engine;
}
