/*
 * Encrypts and decrypts byte arrays with a block cipher wrapped in padded buffering, keyed by a
 * byte array held on the instance. When given null, the setters fill in defaults: a Blowfish
 * engine, and a random key of keySize bytes drawn from the provider's random source. encode and
 * decode both go through one private transform that builds a new padded cipher on each call, so no
 * padding or buffer state carries over between calls.
 */
package app.codec.cipher;

import app.io.CryptoException;
import app.io.Transform;
import app.provider.ProviderHolder;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Random;

public class CipherCodec
extends Transform
{
	private byte[] key;
	private BlockCipher engine;	
	private Random random;
	/**
	 * Length in bytes of a generated key; it is read only when setKey receives null.
	 */
	private int keySize = 64;
	
	public CipherCodec()
	{
		super();
		
		/* init with defaults */
		this.setEngine( null );
		this.setKey( null );
	}
	
	public CipherCodec( BlockCipher engine, byte[] key )
	{
		super();
		/* init with given values */
		this.setEngine( engine );
		this.setKey( key );
	}
		
	public void setKey( byte[] key )
	{
		if ( key == null )
		{
			this.key = new byte[ this.keySize ];
			this.random = ProviderHolder.current().getRandom();
			this.random.nextBytes( this.key );
		}
		else
		{
			this.key = key;
		}
	}	
	
	public void setEngine( BlockCipher engine )
	{
		if ( engine == null )
		{
			this.engine = new BlowfishEngine();
		}
		else
		{
			this.engine = engine;
		}
	}
	
	public byte[] encode( byte[] data )
	throws CryptoException
	{
		return this.transform( data, true );
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		return this.transform( data, false );
	}
	
 	private byte[] transform( byte[] data, boolean encrypt )
	throws CryptoException
	{
		// The shared engine is re-initialised on every call, and the flag selects the direction:
		// true encrypts and false decrypts.
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher( this.engine );
		cipher.init( encrypt, new KeyParameter( this.key ) );
		
		// getOutputSize gives an upper bound, so the buffer can be longer than the real output,
		// especially when decrypting.
		byte[] buf = new byte[ cipher.getOutputSize( data.length ) ];
		
		try
		{
			int len = cipher.processBytes(
					data, /* input */
					0,/* offset */
					data.length,/* length */
					buf,/* output */
					0 );/* offset */
			
			len += cipher.doFinal( buf, len );
			
			byte[] result;
			
			// Decryption strips the padding, so len ends short of buf.length and the result must
			// be trimmed by copying.
			if ( len == buf.length )
			{
				result = buf;
			}
			/* create a new array */
			else
			{   
				result = new byte[ len ];
				System.arraycopy( buf, 0, result, 0, len );
			}
			
			return result;
		}
		catch ( DataLengthException ex )
		{
			throw new CryptoException( ex );
		}
		catch ( IllegalStateException ex )
		{
			throw new CryptoException( ex );
		}
		catch ( InvalidCipherTextException ex )
		{
			throw new CryptoException( ex );
		}
	}
}
