/*
 * Encoding drops each CR byte that directly precedes an LF, turning CRLF line ends into LF.
 * Decoding returns the input unchanged, so the removal is not undone.
 */
package app.codec.crlf;

import app.io.CryptoException;
import app.io.Transform;
import app.util.ByteUtils;

public class CrLfStripCodec
extends Transform
{
	public byte[] decode( byte[] data )
	throws CryptoException
	{	
		return data;
	}
	
	public byte[] encode( byte[] data )
	throws CryptoException
	{	
		return stripCrLf( data );
	}
	
	public static byte[] stripCrLf( byte[] data )
	throws CryptoException
	{
		byte[] result = new byte[ 0 ];
		
		for ( int i = 0; i < data.length; i ++ )
		{
			/* drop a CR that is followed by LF */
			if ( i + 1 < data.length && data[ i ] == 13 && data[ i + 1 ] == 10 )
			{
				continue;
			}
			
			// A CR not followed by LF, including one at the very end, is copied like any other
			// byte.
			byte[] temp = new byte[ 1 ];
			temp[ 0 ] = data[ i ];
			result = ByteUtils.concat( result, temp );
		}
		
		return result;
	}
}
