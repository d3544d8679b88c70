/*
 * Holds one cookie's name, value, domain, path, expiry and secure flag, which the two-argument
 * constructor fills by splitting a header on semicolons. The first segment supplies the name and
 * value. Each later segment has its first character dropped and its name compared, ignoring case,
 * with attribute names from the static table; unmatched segments are ignored.
 */
package app.cookie;

public class Cookie {

	private String name = "";
	private String value = "";
	private java.util.Date expires = null;
	private String domain = "";
	private String path;
	private boolean secure;

	/**
	 * Attribute names the constructor looks up by index: 0 is secure, 1 is expires and 3 is
	 * domain.
	 */
	private static String[] strings;
	static {
		String[] values = new String[ 4 ];
		values[0] = ( "secure" ).intern();
		values[1] = ( "expires" ).intern();
		values[2] = ( "" ).intern();
		values[3] = ( "domain" ).intern();
		strings = values;
	}

	public Cookie() {
		path = "";
		secure = false;
	}

	public Cookie( String path, String header )
	throws CookieException {
		this.path = path;
		this.secure = false;

		int parameters = 0;
		java.util.StringTokenizer st =
				new java.util.StringTokenizer( header, ";", false );
		while( st.hasMoreTokens() ) {
			String param = st.nextToken();
			if( param == null ) {
				throw new CookieException( strings[2] );
			}
			params: {
				String name = "";
				String value = "";
				// Splits at the first '=': "a=b=c" gives name "a" and value "b=c", and a segment
				// with no '=' keeps an empty value.
				int pos = param.indexOf( '=' );
				if( pos >= 0 ) {
					name = param.substring( 0, pos );
					value = param.substring( pos+1 );
				} else {
					name = param;
				}
				if( name != null && name.length() > 0 && value == null ) {
				}
				// the first parameter carries the cookie's name and value
				if( parameters == 0 ) {
					parameters++;
					setName( name );
					setValue( value );
					continue;
				}
				// Example: " Domain=x" becomes "Domain", which matches index 3.
				if( name.length() > 0 ) name = name.substring( 1 ); // drop the attribute's leading character
				if( name.equalsIgnoreCase( strings[3] ) ) {
					setDomain( value );
					continue;
				}
				if( name.equalsIgnoreCase( strings[1] ) ) {
					setExpires( null );
					continue;
				}
				if( name.equalsIgnoreCase( strings[0] ) ) {
					setSecure( false );
					continue;
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue( String value ) {
		this.value = value;
	}

	public void setExpires( java.util.Date date ) {
		this.expires = date;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain( String domain ) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setSecure( boolean secure ) {
		this.secure = secure;
	}

}
