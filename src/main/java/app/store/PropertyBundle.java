package app.store;

import app.util.ByteUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertyBundle
implements Cloneable
{
	private Hashtable entries = new Hashtable();
	private static String charset;

	/* the charset name is stored XOR-scrambled with a repeating 5-value key */
	static
	{
		char[] chars = "".toCharArray();
		
		for ( int i = 0; i < chars.length; i ++ )
		{
			int key;
			
			switch ( i % 5 )
			{
				case 0 : { key = 26; break; }
				case 1 : { key = 110; break; }
				case 2 : { key = 7; break; }
				case 3 : { key = 122; break; }
				default : { key = 76; break; }
			}
			
			chars[ i ] = ( char ) ( chars[ i ] ^ key );
		}
		
		charset = new String( chars ).intern();
	}

	/**
	 * stores an entry.
	 * 
	 * @param key  - key
	 * @param value  - value bytes
	 */
	public void put( String key, byte[] value )
	{
		this.entries.put( key, value );
	}
	
	/**
	 * returns keys
	 * 
	 * @return - all keys
	 */
	public Enumeration keys()
	{
		return this.entries.keys();
	}
	
	/**
	 * get values
	 * 
	 * @param key
	 * 
	 * @return  - entry or null
	 */
	public byte[] get( String key )
	{
		return ( byte[] ) this.entries.get( key );
	}
	
	/**
	 * @return - entry count
	 */
	public int size()
	{
		return this.entries.size();
	}
	
	/**
	 * adds entries from a hashtable, skipping entries that are not
	 * String keys with byte[] values
	 * 
	 * @param entries  - entries to add
	 */
	public void putAll( Hashtable entries )
	{
		Enumeration keys = entries.keys();
		String next;
		byte[] value;
		
		while ( true)
		{
			try
			{
				if ( !keys.hasMoreElements() )
				{
					break;
				}
				
				next = ( String ) keys.nextElement();
				value = ( byte[] ) entries.get( next );
				
				if ( value != null  )
				{
					this.put( next, value );
				}
			}
			catch ( ClassCastException ex ){ continue; }
		}
	}

	/**
	 * returns properties representation.
	 * 
	 * @return - stringified
	 */
	public Properties toProperties()
	{
		Properties check = new Properties();
		Enumeration keys = this.keys();
		String key;
		byte[] value;
		
		while ( true)
		{
			if ( !keys.hasMoreElements() )
			{
				break;
			}
			
			key = ( String ) keys.nextElement();
			value = this.get(key );
			
			try
			{
				check.put( key, new String( value, charset ) );
			}
			catch ( java.io.UnsupportedEncodingException ex )
			{
				check.put( key, new String( value ) );
			}
		}
		
		return check;
	}

	public String toString()
	{
		return this.toProperties().toString();
	}
		
	protected Object clone()
	throws CloneNotSupportedException
	{
		PropertyBundle clone = ( PropertyBundle ) super.clone();
		
		clone.entries = new Hashtable();
		clone.putAll( this.entries );
		
		return clone;
	}

	/**
	 * @param  o - object to compare
	 * 
	 * @return  - equality or not
	 */
	public boolean equals( Object o )
	{
		if ( o == null )
		{
			return false;
		}
		
		PropertyBundle other = null;
		
		try
		{
			other = ( PropertyBundle ) o;
		}
		catch ( ClassCastException ex )
		{
			return false;
		}
		
		if ( other.size() != this.size() )
		{
			return false;
		}
		
		Enumeration keys = this.keys();
		
		String key;
		
		while ( true )
		{
			if ( !keys.hasMoreElements() )
			{
				break;
			}
			
			key = ( String )keys.nextElement();
			byte[] value = other.get( key );
			
			if ( value == null )
			{
				return false;
			}
			
			if ( ! ByteUtils.arrayEquals(
					this.get( key ),
					value ) )
			{
				return false;
			}
		}
		
		return true;
	}
}
