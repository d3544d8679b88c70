/*
 * Compresses on encode and decompresses on decode with gzip helpers. Any codec failure is
 * rewrapped as the transform's exception type, so callers handle one kind of error.
 */
package app.codec.zip;

import app.io.CryptoException;
import app.io.Transform;
import app.util.ByteUtils;
import app.util.CodecException;

public class DelegatingCodec
extends Transform
{	
	public byte[] encode( byte[] data )
	throws CryptoException
	{
		try
		{
			return ByteUtils.gzipCompress( data );
		}
		catch ( CodecException ex )
		{
			throw new CryptoException( ex );
		}
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		try
		{
			return ByteUtils.gzipDecompress( data );
		}
		catch ( CodecException ex )
		{
			throw new CryptoException( ex );
		}
	}
}
