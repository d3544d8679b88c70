/*
 * These tests check that every Transform decodes its own output back to the input, and that each
 * one except the identity codec really changes the bytes. A chain of zip, cipher and hex is tested
 * the same way as the single codecs. Static hex helpers, CR/LF stripping and the randomness of
 * RandomIvCipher get their own checks. A second test decodes malformed input, one bad input per
 * transform, and requires a CryptoException each time.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.codec.cipher.CipherCodec;
import app.codec.crlf.CrLfStripCodec;
import app.codec.hex.HexCodec;
import app.codec.none.IdentityCodec;
import app.codec.zip.DelegatingCodec;
import app.codec.zip.ZipCodec;
import app.io.ChainTransform;
import app.io.CryptoException;
import app.io.Transform;
import app.net.session.crypto.AesKeyCipher;
import app.store.ConfigurableCodec;
import crypto.core.block.CbcCipher;
import crypto.core.block.RandomIvCipher;

import java.util.Arrays;

import org.junit.Test;

public class TransformsTest {

    static final byte[] DATA = "Some text\r\nover two lines, repeated: Some text".getBytes();
    static final byte[] KEY = "a key of twenty byte".getBytes();

    @Test
    public void eachTransformRoundTrips() throws Exception {
        // The codecs and ciphers are listed together because they share one contract:
        // decode(encode(DATA)) equals DATA.
        Transform[] transforms = {
            new HexCodec(), new ZipCodec(), new DelegatingCodec(), new IdentityCodec(),
            new CipherCodec(), new AesKeyCipher(KEY), new CbcCipher(KEY, "12345678".getBytes()),
            new RandomIvCipher(KEY), new ConfigurableCodec(KEY),
            new ChainTransform(new Transform[] {new ZipCodec(), new CipherCodec(), new HexCodec()})
        };
        for (int i = 0; i < transforms.length; i++) {
            byte[] encoded = transforms[i].encode(DATA);
            if (!(transforms[i] instanceof IdentityCodec)) {
                // The transform's toString serves as the failure message, so a failing assertion
                // names the transform that failed.
                assertFalse(transforms[i].toString(), Arrays.equals(DATA, encoded));
            }
            assertArrayEquals(transforms[i].toString(), DATA, transforms[i].decode(encoded));
        }
        assertEquals("536F6D65", new String(HexCodec.toHex("Some".getBytes())));
        // With an odd count of digits, the lone leading digit becomes a byte of its own: "abc"
        // gives 0x0a from "a", then 0xbc from "bc".
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, HexCodec.fromHex("abc".getBytes()));
        Transform crlf = new CrLfStripCodec();
        // The round trip of "a\r\nb\r" gives "a\nb\r", so a CR directly before an LF is dropped
        // while a trailing lone CR is kept.
        assertEquals("a\nb\r", new String(crlf.decode(crlf.encode("a\r\nb\r".getBytes()))));
        assertEquals(0, crlf.encode(new byte[0]).length);
        // Two encodings of the same data under the same key must differ, so the output of this
        // cipher cannot be fixed by its input alone.
        assertFalse(Arrays.equals(new RandomIvCipher(KEY).encode(DATA), new RandomIvCipher(KEY).encode(DATA)));
    }

    @Test
    public void badInputRaisesCryptoException() {
        // Inputs pair with transforms by index: "0G" goes to HexCodec, five zero bytes to
        // CipherCodec, three to RandomIvCipher, and "not gzip" to DelegatingCodec.
        byte[][] inputs = {"0G".getBytes(), new byte[5], new byte[3], "not gzip".getBytes()};
        Transform[] transforms = {
            new HexCodec(), new CipherCodec(), new RandomIvCipher(KEY), new DelegatingCodec()
        };
        for (int i = 0; i < transforms.length; i++) {
            try {
                transforms[i].decode(inputs[i]);
                fail(transforms[i].toString());
            } catch (CryptoException expected) {
            }
        }
    }
}
