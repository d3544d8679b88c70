/*
 * Wraps the data as a single entry in a zip archive on encode and, on decode, reads the contents
 * of the first entry back out. The entry name comes from a static string built once at class load.
 */
package app.codec.zip;

import app.io.CryptoException;
import app.io.Transform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCodec
extends Transform
{
	private static String entryName;

	/* the entry name is stored XOR-scrambled with a repeating 5-value key */
	static
	{
		char[] chars = "".toCharArray();
		
		for ( int i = 0; i < chars.length; i ++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0 : { key = 20; break; }
				case 1 : { key = 6; break; }
				case 2 : { key = 91; break; }
				case 3 : { key = 80; break; }
				default : { key = 118; break; }
			}
			
			chars[ i ] = ( char ) ( chars[ i ] ^ key );
		}
		
		entryName = new String( chars ).intern();
	}

	public byte[] encode( byte[] data )
	throws CryptoException
	{
		ZipOutputStream zip = null;
		
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
   			zip = new ZipOutputStream( bos );
   			
   			ZipEntry entry = new ZipEntry( entryName );
   			zip.putNextEntry( entry );
   			zip.write( data, 0, data.length );
   			zip.flush();
   			// Closing finishes the archive and writes its trailing directory, so the byte array is
   			// complete only after this call; flush alone is not enough.
   			zip.close();
   			
   			return bos.toByteArray();   			
		}
		catch ( IOException ex )
		{
			throw new CryptoException( ex );
		}
	}
	
	public byte[] decode( byte[] data )
	throws CryptoException
	{
		ZipInputStream zip = null;
		
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream( data );
			zip = new ZipInputStream( bis );
			
			// Positions the stream at the first entry, and any later entries are never read.
			zip.getNextEntry();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[128];
			int len = 0;
			
			// read returns -1 at the end of the entry, which ends the loop; a read of zero bytes
			// is skipped without writing.
			while ( len >= 0 )
			{
				len = zip.read( buf, 0, buf.length );
				
				if ( len < 1 )
				{
					continue;
				}
				
				bos.write( buf, 0, len );
			}
			
			byte[] result = bos.toByteArray();
			zip.close();
			
			return result;
		}
		catch ( IOException ex )
		{
			throw new CryptoException( ex );
		}
	}
}
