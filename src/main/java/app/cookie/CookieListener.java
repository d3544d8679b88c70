/*
 * Callback contract that receives cookies and takes a version, maximum age and value encoding.
 */
package app.cookie;

public interface CookieListener {

	void handleCookie( Cookie cookie );

	void setVersion( int version );

	void setMaxAge( long maxAge );

	byte[] encode( String value, byte[] key ) throws CookieException;

}
