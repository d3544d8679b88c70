/*
 * These tests run a Diffie-Hellman style key agreement over the domain values P and G. They check
 * that two sessions exchanging public values reach the same secret. Constructing KeyExchange with
 * G and P swapped still yields the same secret. Key derivation must equal chained SHA-1 digests.
 * No secret may be available before a valid peer value arrives.
 */
package app.keyexchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.io.Digester;
import app.keyexchange.agreement.AgreementException;
import app.keyexchange.agreement.AgreementSession;
import app.keyexchange.derive.SecretDeriver;
import app.transport.session.KeyedSession;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class KeyAgreementTest {

    /**
     * P is 2^521 - 1, a Mersenne prime, and G is 3; both tests in this class use this group.
     */
    static final BigInteger P = BigInteger.ONE.shiftLeft(521).subtract(BigInteger.ONE);
    static final BigInteger G = BigInteger.valueOf(3);

    /**
     * A session is keyed by writing P and then G as its first two inputs; afterwards it holds its
     * own public value, ready to be read.
     */
    static KeyedSession keyed() throws Exception {
        KeyedSession session = new KeyedSession();
        session.write(P.toByteArray());
        session.write(G.toByteArray());
        return session;
    }

    @Test
    public void bothSidesReachTheSameSecret() throws Exception {
        KeyedSession a = keyed();
        KeyedSession b = keyed();
        // Each side reads everything it has available, which is its public value, and the value is
        // then written to the other side.
        byte[] fromA = a.read(a.available());
        byte[] fromB = b.read(b.available());
        a.write(fromB);
        b.write(fromA);
        assertNotNull(a.readOutput());
        // Once both peer values are in, both sessions output the same secret.
        assertArrayEquals(a.readOutput(), b.readOutput());
        assertTrue(a.isEof() && a.isComplete());

        // the domain values may come in either order
        KeyExchange x = new KeyExchange(P, G);
        KeyExchange y = new KeyExchange(G.toByteArray(), P.toByteArray());
        x.setPeerValue(y.getPublicValue());
        y.setPeerValue(x.getPublicValue());
        assertArrayEquals(x.computeSecret(), y.computeSecret());
    }

    static byte[] sha1(byte[] a, byte[] b) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(a);
        md.update(b);
        return md.digest();
    }

    @Test
    public void derivationChainsDigestsOverItsInputs() throws Exception {
        byte[] seed = "seed".getBytes(), salt = "salt".getBytes(), info = "info".getBytes();
        byte[] c = "cypher".getBytes(), f = "feedback".getBytes();
        // Each digest feeds the next: SHA-1 of seed and salt, then of that digest and info, then
        // with c, then with f.
        byte[] expected = sha1(sha1(sha1(sha1(seed, salt), info), c), f);
        assertArrayEquals(expected, new SecretDeriver(seed, salt, info).derive(c, f));
        // Hashing "cypherfeedback" in one piece equals hashing "cypher" and "feedback" in two
        // updates, since SHA-1 runs over the concatenated bytes.
        assertArrayEquals(sha1(c, f), Digester.filter("cypherfeedback".getBytes()));
    }

    @Test
    public void noSecretBeforeThePeersValue() throws Exception {
        try {
            new KeyExchange(P, G).computeSecret();
            fail();
        } catch (ExchangeException expected) {
        }
        AgreementSession session = new AgreementSession(P.toByteArray(), G.toByteArray());
        assertFalse(session.hasSecret());
        // a peer value out of range fails the agreement instead of throwing
        session.agree(new byte[] {1});
        assertFalse(session.hasSecret());
        // P itself is refused as a peer value too, and after both refusals getSecret must still
        // throw AgreementException.
        session.agree(P.toByteArray());
        assertFalse(session.hasSecret());
        try {
            session.getSecret();
            fail();
        } catch (AgreementException expected) {
        }
        // A keyed session that has not yet received a peer value gives null as its output.
        assertNull(keyed().readOutput());
    }
}
