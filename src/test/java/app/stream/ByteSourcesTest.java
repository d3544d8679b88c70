/*
 * Tests a read buffer that tops up a short primary source with bytes from a fallback random
 * source. Also tests a synchronized byte stream that can be extended by insert and append while it
 * is being read.
 */
package app.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.util.ByteUtils;

import java.util.Random;

import org.junit.Test;

public class ByteSourcesTest {

    @Test
    public void theFallbackFillsWhatThePrimaryLacks() throws Exception {
        // Whatever size is asked for, this primary always gives the same three bytes.
        Source primary = new Source() {
            public byte[] read(int size) {
                return new byte[] { 1, 2, 3 };
            }
        };
        // The fallback is seeded with 20, so a fresh Random(20) can predict its bytes.
        ReadBuffer buffer = new ReadBuffer(primary, new RandomSource(new Random(20)));
        new RandomSource(new Random(21));
        byte[] expected = new byte[5];
        new Random(20).nextBytes(expected);

        // Eight bytes are asked for and the primary supplies three, so five must come from the
        // fallback; getCount must report 3, the primary's share.
        byte[] bytes = buffer.read(8);

        assertEquals(3, buffer.getCount());
        assertArrayEquals(new byte[] { 1, 2, 3 }, ByteUtils.subArray(bytes, 0, 3));
        // The fallback bytes equal the first five of a new Random(20), so the fallback draws from
        // its generator's start.
        assertArrayEquals(expected, ByteUtils.subArray(bytes, 3, 5));
    }

    @Test
    public void insertedAndAppendedBytesAreReadInPlace() {
        SynchronizedByteStream stream = new SynchronizedByteStream("abef".getBytes());
        byte[] first = new byte[1];
        stream.read(first);
        // After "a" is read, "cd" is expected right after "b". The position 1 therefore counts
        // from the first unread byte, not from the start of "abef".
        stream.insertAt("cd".getBytes(), 0, 2, 1);
        // Offset 1 and length 2 take "gh" from "xgh".
        stream.append("xgh".getBytes(), 1, 2);
        stream.append("!".getBytes());

        byte[] rest = new byte[stream.available()];
        stream.read(rest);

        assertEquals("a", new String(first));
        assertEquals("bcdefgh!", new String(rest));
        // Once everything is drained, a single-byte read returns -1.
        assertEquals(-1, stream.read());
    }
}
