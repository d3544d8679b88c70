/*
 * Passes data through unchanged in both directions and returns the same array, not a copy.
 */
package app.codec.none;

import app.io.CryptoException;
import app.io.Transform;

public class IdentityCodec 
extends Transform
{
	public byte[] encode( byte[] data )
	throws CryptoException
	{
		return data;
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		return data;
	}
}
