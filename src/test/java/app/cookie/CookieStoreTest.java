/*
 * These tests check how a CookieStore parses cookies and how it matches them by domain and path. A
 * cookie's path is taken from the constructor's first argument, while its name, value and domain
 * are parsed from the header string. A lookup returns only the cookies whose domain equals the
 * requested one and whose path starts the requested path, ignoring case.
 */
package app.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CookieStoreTest {

    @Test
    public void parsedCookieIsFoundByItsDomainAndPath() throws Exception {
        CookieStore store = new CookieStore();
        // The expires and secure attributes do not get in the way: the name, value, domain and
        // path still come out as expected.
        store.add(new Cookie("/mail", "sid=a1b2; domain=example.org; expires=never; secure"));

        Vector found = store.getCookies("example.org", "/mail/inbox");

        assertEquals(1, found.size());
        Cookie cookie = (Cookie) found.elementAt(0);
        assertEquals("sid", cookie.getName());
        assertEquals("a1b2", cookie.getValue());
        assertEquals("example.org", cookie.getDomain());
        assertEquals("/mail", cookie.getPath());
    }

    @Test
    public void onlyCookiesOfTheDomainUnderAPathPrefixAreReturned() throws Exception {
        CookieStore store = new CookieStore();
        store.add(new Cookie("/Mail", "a=1; domain=example.org"));
        store.add(new Cookie("/news", "b=2; domain=example.org"));
        store.add(new Cookie("/mail", "c=3; domain=other.org"));

        // The "/Mail" cookie matches "/mAIL/inbox", so path comparison ignores case. The "/news"
        // cookie is left out by its path, and "c" by its domain.
        Vector found = store.getCookies("example.org", "/mAIL/inbox");
        assertEquals(1, found.size());
        assertEquals("a", ((Cookie) found.elementAt(0)).getName());

        // A request path shorter than the cookie path, such as "/" against "/Mail", returns
        // nothing. So does a different domain, even when the path matches.
        assertTrue(store.getCookies("example.org", "/").isEmpty());
        assertTrue(store.getCookies("example.org", "/other").isEmpty());
        assertTrue(store.getCookies("example.com", "/mail").isEmpty());
    }
}
