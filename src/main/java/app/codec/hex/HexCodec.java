/*
 * Converts bytes to uppercase two-character hex text and back, using two lookup tables built once
 * at class load. One is an array from unsigned byte value to its hex pair, and the other a
 * hashtable from each pair back to the byte. Decoding first pads the input to an even length and
 * uppercases it, so lowercase or odd-length text resolves through the same table. Any pair missing
 * from the table raises an exception.
 */
package app.codec.hex;

import app.io.CryptoException;
import app.io.Transform;
import app.util.ByteUtils;

import java.util.Hashtable;

public class HexCodec
extends Transform
{
	private static String errorPrefix;
	/**
	 * Indexed by unsigned value 0 to 255, holding "00" through "FF".
	 */
	private static String[] byteToHex;
	/**
	 * Reverse of byteToHex, keyed by uppercase pair strings and holding Byte objects.
	 */
	private static Hashtable hexToByte;
	
	static
	{
		/* the error prefix is stored XOR-scrambled with a repeating 5-value key */
		char[] chars = "".toCharArray();
		
		for ( int i = 0; i < chars.length; i ++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0 : { key = 61; break; }
				case 1 : { key = 75; break; }
				case 2 : { key = 52; break; }
				case 3 : { key = 103; break; }
				default : { key = 78; break; }
			}
			
			chars[ i ] = ( char ) ( chars[ i ] ^ key );
		}
		
		errorPrefix = new String( chars ).intern();
		byteToHex = new String[ 256 ];
		hexToByte = new Hashtable();
		
		// initHexToByte reads byteToHex, so it must run second.
		HexCodec.initByteToHex();
		HexCodec.initHexToByte();
	}
	
	public byte[] encode( byte[] data )
	throws CryptoException
	{
		return HexCodec.toHex( data );
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		return HexCodec.fromHex( data );
	}
	
	public static byte[] toHex( byte[] data )
	{
		StringBuffer buf = new StringBuffer( data.length * 2 );
		
		for ( int i = 0; i < data.length; i ++ )
		{	
			int j = data[ i ];
			
			// Bytes are signed, so adding 256 maps -1 to index 255, whose entry is "FF".
			if ( j < 0 )
			{
				j += 256;
			}
			
			buf.append( HexCodec.byteToHex[ j ] );
		}
		
		return buf.toString().getBytes();
	}
	
	public static byte[] fromHex( byte[] data )
	throws CryptoException
	{		
		byte[] buf = HexCodec.normalizeHex( data );		
		// Normalising guarantees an even length, so each pair fills one byte; for example "ABC"
		// becomes "0ABC" and gives two bytes.
		byte[] result = new byte[ buf.length / 2 ];
		
		int count = 0;
		
		for ( int i = 0; i < buf.length; i += 2 )
		{
			StringBuffer check = new StringBuffer( 2 );
			check.append( ( char ) buf[ i ] );
			check.append( ( char ) buf[ i + 1 ] );
			
			Byte byteVal = ( Byte ) HexCodec.hexToByte.get( check.toString() );
			
			if ( byteVal == null )
			{
				// Any character outside 0-9 and A-F, whitespace included, leaves the pair without
				// a match.
				throw new CryptoException( HexCodec.errorPrefix + check.toString() + "" );
			}
			
			result[ count ++ ] = byteVal.byteValue();
		}
		
		return result;
	}
   
	public static byte[] fromHexString( String data )
	throws CryptoException
	{
		return HexCodec.fromHex( data.getBytes() );
	}

	protected static byte[] normalizeHex( byte[] data )
	{
		byte[] buf = null;
		
		if ( data.length % 2 != 0 )
		{
			buf = ByteUtils.concat( "0".getBytes(), data );
		}
		else
		{
			// Works on a copy so the uppercase rewrite below never changes the caller's array.
			buf = new byte[ data.length ];
			System.arraycopy( data, 0, buf, 0, data.length );
		}
		
		for ( int i = 0; i < buf.length; i ++ )
		{
			switch ( ( char ) buf[ i ] )
			{
				case 'a' : { buf[ i ] = 'A'; break; }
				case 'b' : { buf[ i ] = 'B'; break; }
				case 'c' : { buf[ i ] = 'C'; break; }
				case 'd' : { buf[ i ] = 'D'; break; }
				case 'e' : { buf[ i ] = 'E'; break; }
				case 'f' : { buf[ i ] = 'F'; break; }
				default  : { break; }
			}
		}
		
		return buf;
	}
	
	protected static char[] hexDigits()
	{
       	char[] hex = new char[ 16 ];
       	
       	hex[ 0 ] = '0';
       	hex[ 1 ] = '1';
       	hex[ 2 ] = '2';
       	hex[ 3 ] = '3';
       	hex[ 4 ] = '4';
       	hex[ 5 ] = '5';
       	hex[ 6 ] = '6';
       	hex[ 7 ] = '7';
       	hex[ 8 ] = '8';
       	hex[ 9 ] = '9';
       	hex[ 10 ] = 'A';
       	hex[ 11 ] = 'B';
       	hex[ 12 ] = 'C';
       	hex[ 13 ] = 'D';
       	hex[ 14 ] = 'E';
       	hex[ 15 ] = 'F';
       	
       	return hex;
	}
	
	private static void initByteToHex()
	{
		char[] hex = HexCodec.hexDigits();
		int count = 0;
		
		for ( int i = 0; i < hex.length; i ++ )
		{			
			for ( int j = 0; j < hex.length; j ++ )
			{
				StringBuffer buf = new StringBuffer( 2 );
				buf.append( hex[ i ] );
				buf.append( hex[ j ] );
				
				// i gives the high digit and j the low, so count equals i*16+j; for example i=10
				// and j=15 fill index 175 with "AF".
				HexCodec.byteToHex[ count ++ ] = buf.toString();
			}	   		
		}	
	}
	
	private static void initHexToByte()
	{
		for ( int i = 0; i < HexCodec.byteToHex.length; i ++ )
		{
			/* values above 127 map to negative byte values */
			byte inByte = ( i > 127 ) ? ( byte ) ( i - 256 ) : ( byte ) i;
			
			HexCodec.hexToByte.put( byteToHex[ i ], new Byte( inByte ) );
		}
	}   
}
