package app.codec.cipher;

import app.io.CryptoException;
import app.io.Transform;
import app.provider.ProviderHolder;
import c.b.a.c.h;
import c.b.a.l;

import java.util.Random;

public class CipherCodec
extends Transform
{
	private byte[] key;
	private l engine;	
	private Random random;
	private int keySize = 64;
	
	public CipherCodec()
	{
		super();
		
		/* init with defaults */
		this.setEngine( null );
		this.setKey( null );
	}
	
	public CipherCodec( l engine, byte[] key )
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
	
	public void setEngine( l engine )
	{
		if ( engine == null )
		{
			this.engine = new c.b.a.a.b();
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
		c.b.a.b.a_2 cipher = new c.b.a.b.a_2( this.engine );
		cipher.a( encrypt, new h( this.key ) );
		
		byte[] buf = new byte[ cipher.b( data.length ) ];
		
		try
		{
			int len = cipher.a(
					data, /* input */
					0,/* offset */
					data.length,/* length */
					buf,/* output */
					0 );/* offset */
			
			len += cipher.a( buf, len );
			
			byte[] result;
			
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
		catch ( c.b.a.h ex )
		{
			throw new CryptoException( ex );
		}
		catch ( IllegalStateException ex )
		{
			throw new CryptoException( ex );
		}
		catch ( c.b.a.s ex )
		{
			throw new CryptoException( ex );
		}
	}
}
