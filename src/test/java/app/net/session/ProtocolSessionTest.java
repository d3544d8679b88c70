/*
 * These tests drive a ProtocolSession through its key handshake, with the test acting as the peer.
 * The session gets key parameters and expected credentials. The test then exchanges public values
 * with a KeyedSession and builds the record cipher from the resulting secret. After the handshake,
 * the first chunk written comes back as a data event. The records that follow are length-prefixed,
 * encrypted, and closed by a zero length. The first record must match the credentials before the
 * rest can be read.
 */
package app.net.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.io.Digester;
import app.io.Transform;
import app.net.session.crypto.AesKeyCipher;
import app.net.session.record.KeyBlock;
import app.net.store.data.DataEvent;
import app.net.store.data.DataListener;
import app.net.store.state.StateEvent;
import app.net.store.state.StateListener;
import app.tls.handshake.HandshakeConfig;
import app.transport.session.KeyedSession;
import app.util.ByteUtils;

import java.math.BigInteger;
import java.util.Vector;

import org.junit.Test;

public class ProtocolSessionTest {

    static final BigInteger P = BigInteger.ONE.shiftLeft(521).subtract(BigInteger.ONE);
    static final BigInteger G = BigInteger.valueOf(3);
    static final byte[] CREDENTIALS = "user:secret".getBytes();

    /**
     * One list collects state and data events in arrival order, so the tests can check both the
     * order and the count.
     */
    final Vector events = new Vector();

    /** Runs the handshake as the peer and returns the session's cipher. */
    Transform handshake(ProtocolSession session) throws Exception {
        // The listeners are added before start, so no event raised by the handshake or the first
        // chunk is missed.
        session.setKeyBlock(new KeyBlock(P.toByteArray(), G.toByteArray()));
        session.setCredentials(new HandshakeConfig(CREDENTIALS));
        session.addStateListener(new StateListener() {
            public void onState(StateEvent event) {
                events.addElement(event);
            }
        });
        session.addDataListener(new DataListener() {
            public void onData(DataEvent event) {
                events.addElement(event);
            }
        });
        session.start();
        KeyedSession peer = new KeyedSession();
        peer.write(P.toByteArray());
        peer.write(G.toByteArray());
        // The session is fed the peer's public value, and its reply is fed back to the peer,
        // completing the exchange.
        session.write(peer.read(peer.available()));
        peer.write(session.read(session.available()));
        // The record key is the Digester.filter digest of the peer's shared secret; the session
        // must derive the same key, or the records below would not decrypt.
        return new AesKeyCipher(Digester.filter(peer.readOutput()));
    }

    /**
     * Each part is encrypted, prefixed with its encrypted length from intToBytes, and appended. A
     * final length of zero marks the end of the records.
     */
    static byte[] records(Transform cipher, String[] parts) throws Exception {
        byte[] out = new byte[0];
        for (int i = 0; i < parts.length; i++) {
            byte[] record = cipher.encode(parts[i].getBytes());
            out = ByteUtils.concat(out, ByteUtils.intToBytes(record.length));
            out = ByteUtils.concat(out, record);
        }
        return ByteUtils.concat(out, ByteUtils.intToBytes(0));
    }

    @Test
    public void handshakeThenFirstChunkThenDecryptedRecords() throws Exception {
        ProtocolSession session = new ProtocolSession();
        Transform cipher = handshake(session);
        session.write("first".getBytes());
        // After the handshake, "first" gives exactly two events: a state event with payload TRUE,
        // then a data event carrying "first".
        assertEquals(2, events.size());
        assertEquals(Boolean.TRUE, ((StateEvent) events.elementAt(0)).getPayload());
        assertArrayEquals("first".getBytes(), (byte[]) ((DataEvent) events.elementAt(1)).getPayload());

        // The first record, "user:secret", equals CREDENTIALS and is not returned as data; only
        // "hello " and "world" can be read.
        session.write(records(cipher, new String[] {"user:secret", "hello ", "world"}));
        String text = "";
        // Reading four bytes at a time, "hello world" (11 bytes) takes three reads; the limit of
        // 10 stops the loop if eof never comes.
        for (int i = 0; i < 10 && !session.isEof(); i++) {
            text += new String(session.read(4));
        }
        assertEquals("hello world", text);
        assertTrue(session.isEof() && session.isComplete());
    }

    @Test
    public void wrongCredentialsEndTheSessionIncomplete() throws Exception {
        ProtocolSession session = new ProtocolSession();
        Transform cipher = handshake(session);
        session.write("first".getBytes());
        // The first record, "user:guess", does not match CREDENTIALS, so no data can be read and
        // the session ends at eof without being complete.
        session.write(records(cipher, new String[] {"user:guess", "hello"}));
        assertEquals(0, session.read(100).length);
        assertTrue(session.isEof());
        assertFalse(session.isComplete());
    }
}
