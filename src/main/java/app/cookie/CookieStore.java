/*
 * Indexes cookies in three nested tables, mapping domain to path to name, and returns every cookie
 * under one domain whose path key is a prefix of a requested path. Adding a cookie with the same
 * domain, path and name replaces the earlier one.
 */
package app.cookie;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CookieStore {

	private Hashtable domains = new Hashtable();

	/**
	 * Missing levels are created on demand. Hashtable rejects null keys and values, so a null
	 * domain, path or name throws NullPointerException.
	 */
	public void add( Cookie cookie ) {
		String path = cookie.getPath();
		String domain = cookie.getDomain();
		String name = cookie.getName();
		Hashtable pathCookies = (Hashtable) domains.get( domain );
		if( pathCookies == null ) {
			Hashtable cookies = new Hashtable();
			cookies.put( name, cookie );
			pathCookies = new Hashtable();
			pathCookies.put( path, cookies );
			domains.put( domain, pathCookies );
			return;
		}

		Hashtable cookies = (Hashtable) pathCookies.get( path );
		if( cookies == null ) {
			cookies = new Hashtable();
			cookies.put( name, cookie );
			pathCookies.put( path, cookies );
			return;
		}

		cookies.put( name, cookie );
	}

	public Vector getCookies( String domain, String path ) {
		Vector retval = new Vector();
		Hashtable cookies = (Hashtable) domains.get( domain );
		if( cookies != null ) {
			// The domain must match exactly. Example: stored paths "/" and "/App" both match
			// request "/app/x", so cookies from both tables are returned.
			for( java.util.Enumeration e1 = cookies.keys(); e1.hasMoreElements(); ) {
				String cookiePath = (String)e1.nextElement();
				// keys that are a case-insensitive prefix of the requested path match
				if( path.length() >= cookiePath.length() &&
					cookiePath.equalsIgnoreCase( path.substring( 0, cookiePath.length() ) ) ) {
					Hashtable cookieTable = (Hashtable) cookies.get( cookiePath );
					if( cookies != null ) {
						for( Enumeration e2 = cookieTable.elements(); e2.hasMoreElements(); ) {
							Cookie cookie = (Cookie)e2.nextElement();
							retval.addElement( cookie );
						}
					}
				}
			}
		}
		return retval;
	}

}
