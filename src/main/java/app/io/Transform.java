/*
 * Base for reversible byte-array transforms; encode and decode may throw CryptoException.
 */
package app.io;

public abstract class Transform {

	public abstract byte[] encode(byte[] data) throws CryptoException;

	public abstract byte[] decode(byte[] data) throws CryptoException;
	
}
