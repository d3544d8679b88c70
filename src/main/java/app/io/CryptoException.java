/*
 * Signals encode or decode failures; each constructor passes its message, cause, or both unchanged
 * to ChainedException.
 */
package app.io;

import app.util.ChainedException;

public class CryptoException extends ChainedException {

	public CryptoException() {
		super();
	}

	public CryptoException(String msg) {
		super(msg);
	}

	public CryptoException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}

}
