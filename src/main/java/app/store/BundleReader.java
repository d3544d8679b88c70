/*
 * Parses a byte stream into a PropertyBundle of named byte values. The whole stream is read into
 * memory and decoded with the held transform, then scanned as a run of records. Each record is a
 * 4-byte key length, the key bytes, a 4-byte value length and the value bytes. Every length is
 * checked against a bound and against the remaining bytes before it is read, and a failed check
 * raises an IOException carrying one of the static messages.
 */
package app.store;

import app.io.CryptoException;
import app.io.Transform;
import app.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BundleReader
{
	private Transform codec;
	
	/**
	 * Seven message texts, each picked by the check that failed.
	 */
	private static String[] messages;
	
	/* the messages are stored XOR-scrambled with a repeating 5-value key */
	static
	{
		String[] scrambled = { "", "", "", "", "", "", "" };
		messages = new String[ 7 ];
		
		for ( int n = 0; n < scrambled.length; n ++ )
		{
			char[] chars = scrambled[ n ].toCharArray();
			
			for ( int i = 0; i < chars.length; i ++ )
			{
				int key;
				
				switch ( i % 5 )
				{
					case 0 : { key = 10; break; }
					case 1 : { key = 76; break; }
					case 2 : { key = 120; break; }
					case 3 : { key = 84; break; }
					default : { key = 37; break; }
				}
				
				chars[ i ] = ( char ) ( chars[ i ] ^ key );
			}
			
			messages[ n ] = new String( chars ).intern();
		}
	}
	
	public BundleReader()
	{
		// The cast selects the Transform constructor, because a bare null would match both the
		// Transform and the byte[] constructors.
		this( ( Transform ) null );
	}
	
	public BundleReader( Transform codec )
	{
		super();
		this.setCodec( codec );		
	}
	
	public BundleReader( byte[] key )
	{
		super();
		// A null or empty key gives an identity codec here, so the input is parsed as plain
		// records.
		this.setCodec( new ConfigurableCodec( key ) );
	}
		
	protected void setCodec( Transform codec )
	{
		if ( codec != null )
		{
			this.codec = codec;
		}
		else
		{
			// With no codec given, decoding passes the input through, because ConfigurableCodec
			// treats a null key as no encryption.
			this.codec = new ConfigurableCodec( null );
		}
	}
	
	protected Transform getCodec()
	{
		return this.codec;
	}	
		
	/**
	 * reads a bundle from a stream
	 * 
	 * @param  is - to read
	 * 
	 * @return - bundle of entries
	 */
	public PropertyBundle read( InputStream is )
	throws java.io.IOException
	{ 
		PropertyBundle result = new PropertyBundle();
		this.readInto( result, is );
		
		return result;
	}
		
	/**
	 * reads into bundle.
	 * 
	 * @param  target  - to store into
	 * @param  entries - to read
	 */
	public void readInto( PropertyBundle target, InputStream entries )
	throws java.io.IOException
	{
		this.parseInto( target, ByteUtils.readStream( entries ) );
	}
	
	/**
	 * reads into bundle.
	 * 
	 * @param target
	 * @param input
	 * 
	 * @throws java.io.IOException
	 */
	public void parseInto( PropertyBundle target, byte[] input )
	throws java.io.IOException
	{
		ByteArrayInputStream bin = null;
		
		try
		{
			byte[] plain = this.getCodec().decode( input );
			bin = new ByteArrayInputStream( plain );
		}
		catch ( CryptoException ex )
		{
			// Decode failures, such as a wrong key or damaged data, surface as IOException.
			throw new java.io.IOException( messages[ 4 ] + ex.toString());
		}
		
		while ( true )
		{
			// Empty decoded input stops the loop at once and leaves the target unchanged. Records
			// added before a later failure stay in the target.
			if ( bin.available() <= 0 )
			{
				break;
			}
			
			/* check for key length */
			int keyLenLen = 4;
			byte[] keyLen = null;
			
			/* sanity check */
			if ( bin.available() < keyLenLen )
			{
				throw new java.io.IOException( messages[ 3 ] );
			}			
			
			keyLen = new byte[ keyLenLen ];
			bin.read( keyLen, 0, keyLenLen );
			
			// For example, the key "abc" is preceded by four bytes that decode to 3.
			int keyLenInt = ByteUtils.bytesToInt( keyLen );
			
			/* sanity check */
			if ( keyLenInt < 0 || keyLenInt > 1000 )
			{
				throw new java.io.IOException( messages[ 5 ] + keyLenInt );
			}
			
			/* sanity check */
			if ( bin.available() < keyLenInt )
			{
				throw new java.io.IOException( messages[ 2 ] );
			}
			
			/* read key */
			byte[] key = new byte[ keyLenInt ];
			bin.read( key, 0 , keyLenInt );
							
			// Converts the key bytes with the platform default charset.
			String keyString = new String( key ); 
			
			/* check for value */
			int valueLenLen = 4;
			byte[] valueLen = null;
			
			/* sanity check */
			if ( bin.available() < valueLenLen )
			{
				throw new java.io.IOException( messages[ 1 ] ); 
			}
			
			valueLen = new byte[ valueLenLen ];
			bin.read( valueLen, 0 , valueLenLen );
			
			int valueLenInt = ByteUtils.bytesToInt( valueLen );
			
			/* sanity check */
			if ( valueLenInt < 0 || valueLenInt > 500000 )
			{
				throw new java.io.IOException( messages[ 6 ] + valueLenInt );
			}
			
			/* sanity check */
			if ( bin.available() < valueLenInt )
			{
				throw new java.io.IOException( messages[ 0 ] );		 	
			}
			
			byte[] value = new byte[ valueLenInt ];
			bin.read( value, 0, valueLenInt );
			
			/* assume entry well formed, add to bundle */
			target.put( keyString, value );
		}
	}
}
