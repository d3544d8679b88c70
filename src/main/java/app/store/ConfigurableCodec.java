/*
 * Chooses its inner transform once, from the key. A null or empty key gives a pass-through; any
 * other key gives a chain of gzip compression and a random-IV cipher keyed with it. encode and
 * decode then just delegate to that inner transform.
 */
package app.store;

import app.io.ChainTransform;
import app.io.CryptoException;
import app.io.Transform;
import crypto.core.block.RandomIvCipher;
import app.codec.none.IdentityCodec;
import app.codec.zip.DelegatingCodec;

public class ConfigurableCodec
extends Transform
{	
	private Transform inner;
	
	public ConfigurableCodec( byte[] key )
	{
		super();
		
		if ( key == null || key.length == 0 )
		{
			this.inner = new IdentityCodec();
		}
		else
		{
			RandomIvCipher cipher = new RandomIvCipher( key );
			DelegatingCodec zip = new DelegatingCodec();
			this.inner = new ChainTransform( new Transform[] { zip, cipher } );
		}
	}
		
	public byte[] encode( byte[] data )
	throws CryptoException
	{
		return this.inner.encode( data );
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		return this.inner.decode( data );
	}
}
