/*
 * Signals a cookie header parsing failure, passing message and cause to its superclass.
 */
package app.cookie;

import app.util.ChainedException;

public class CookieException extends ChainedException {

	public CookieException() {
		super();
	}

	public CookieException(String s) {
		super(s);
	}

	public CookieException(String s, Throwable cause) {
		super(s,cause);
	}

}
