/*
 * Checks that a bundle reader rebuilds a property bundle from length-prefixed key and value
 * fields, both from plain bytes and from bytes encoded by a keyed codec. It also checks that input
 * cut short at several points raises IOException. The entries helper builds the input the reader
 * must parse. The same key serves both the codec and the reader.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class BundleReaderTest {

    /**
     * The codec encodes with these bytes and the reader reads with them, so both sides of the
     * encrypted round trip must share this one array.
     */
    static final byte[] KEY = "bundle key".getBytes();

    /**
     * Each string is written as its byte length from intToBytes followed by its bytes, keys and
     * values alternating. An empty string still gets a length field, with no body after it.
     */
    static byte[] entries(String[] pairs) {
        byte[] out = new byte[0];
        for (int i = 0; i < pairs.length; i++) {
            byte[] bytes = pairs[i].getBytes();
            out = ByteUtils.concat(out, ByteUtils.intToBytes(bytes.length));
            out = ByteUtils.concat(out, bytes);
        }
        return out;
    }

    @Test
    public void readsPlainAndEncryptedEntries() throws Exception {
        // The empty value checks that a zero-length field comes back as an empty array and is not
        // dropped; the size of 3 asserted below depends on it.
        String[] pairs = {"host", "example.org", "port", "4711", "empty", ""};
        PropertyBundle expected = new PropertyBundle();
        for (int i = 0; i < pairs.length; i += 2) {
            expected.put(pairs[i], pairs[i + 1].getBytes());
        }
        byte[] plain = entries(pairs);
        PropertyBundle read = new BundleReader().read(new ByteArrayInputStream(plain));
        assertEquals(expected, read);

        byte[] encrypted = new ConfigurableCodec(KEY).encode(plain);
        read = new BundleReader(KEY).read(new ByteArrayInputStream(encrypted));
        assertEquals(expected, read);
        assertEquals("4711", read.toProperties().getProperty("port"));
        assertEquals(3, read.toProperties().size());

        // Changing read after cloning must leave the clone equal to expected, so later puts cannot
        // reach the copy.
        PropertyBundle copy = (PropertyBundle) read.clone();
        read.put("port", "4712".getBytes());
        assertFalse(expected.equals(read));
        assertEquals(expected, copy);
    }

    @Test
    public void truncatedBundleRaisesIOException() throws Exception {
        byte[] plain = entries(new String[] {"key", "value"});
        byte[] encrypted = new ConfigurableCodec(KEY).encode(plain);
        // Four cuts of the plain bytes stop at growing offsets, the last one byte short of the
        // end. The fifth cuts three bytes off the encoded form. Each one must throw.
        byte[][] cut = {
            ByteUtils.subArray(plain, 0, 2), ByteUtils.subArray(plain, 0, 5),
            ByteUtils.subArray(plain, 0, 9), ByteUtils.subArray(plain, 0, plain.length - 1),
            ByteUtils.subArray(encrypted, 0, encrypted.length - 3)
        };
        for (int i = 0; i < cut.length; i++) {
            try {
                // The four plain cuts get a null key and the encoded cut gets KEY. parseInto takes
                // the bytes directly, with no stream in between.
                new BundleReader(i < 4 ? null : KEY).parseInto(new PropertyBundle(), cut[i]);
                fail("cut " + i);
            } catch (IOException expected) {
            }
        }
    }
}
