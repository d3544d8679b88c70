/*
 * Checks that Utf8Decoder turns UTF-8 bytes into a Vector of Integer code points matching Java's
 * own decoding, and that malformed or null input raises CryptoException.
 */
package crypto.core.utf8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.io.CryptoException;

import java.util.Vector;

import org.junit.Test;

public class Utf8DecoderTest {

    @Test
    public void decodesCodePointsOfEveryLength() throws Exception {
        // One character each of one, two, three and four UTF-8 bytes, the last written as a
        // surrogate pair.
        String text = "a\u00e9\u20ac\ud83d\ude00z";
        Vector points = new Utf8Decoder().decodeCodePoints(text.getBytes("UTF-8"));
        // codePoints joins the surrogate pair, so five points are expected, not six chars.
        int[] expected = text.codePoints().toArray();
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((Integer) points.elementAt(i)).intValue());
        }
    }

    @Test
    public void badBytesRaiseCryptoException() {
        byte[][] inputs = {
            {0x41, (byte) 0x80},                 // extension byte as lead byte
            {(byte) 0xF8, (byte) 0x80},          // lead byte above 0xF7
            {(byte) 0xC3, 0x41},                 // lead byte not followed by an extension byte
            {(byte) 0xE2, (byte) 0x82},          // sequence cut short
            null
        };
        // The null entry is checked too; the index in the failure message names the input that was
        // wrongly accepted.
        for (int i = 0; i < inputs.length; i++) {
            try {
                new Utf8Decoder().decodeCodePoints(inputs[i]);
                fail("input " + i);
            } catch (CryptoException expected) {
            }
        }
    }
}
