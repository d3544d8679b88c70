package app.io;

import c.b.a.e.b;
import c.b.a.p;

public class Digester {

	public Digester() {
		super();
		setEngine(new b());
	}

	public void update(byte[] in) {
		engine.a(in, 0, in.length);
	}
	
	public byte[] finish() {
		byte[] d = new byte[engine.b()];
		engine.a(d, 0);
		return d;
	}

	/**
	 * Clear any information processed since creation or the last reset 
	 * so that this Digester may be reused.
	 */
	public void reset() {
		engine.c();
	}

	public void setEngine(p engine) {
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

	private p engine;
}
