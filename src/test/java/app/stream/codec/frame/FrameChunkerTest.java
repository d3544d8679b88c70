/*
 * Checks that a chunker splits messages into chunks of at most 256 bytes. A frame decoder, fed the
 * joined chunks in 7-byte pieces, must return the original messages in order and one frame per
 * message.
 */
package app.stream.codec.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

public class FrameChunkerTest {

    @Test
    public void messagesAreCutIntoSmallChunksAndRejoined() {
        // Sizes sit around the chunk limit, so single, double and triple chunking are all
        // exercised.
        int[] sizes = { 5, 200, 255, 510, 600 };
        byte[][] messages = new byte[sizes.length][];
        Random random = new Random(19);
        FrameChunker chunker = new FrameChunker();
        for (int i = 0; i < sizes.length; i++) {
            messages[i] = new byte[sizes[i]];
            random.nextBytes(messages[i]);
            chunker.feed(messages[i]);
        }
        byte[][] chunks = chunker.drain();
        // A second drain finds nothing, so drain empties the chunker.
        assertEquals(0, chunker.drain().length);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (int i = 0; i < chunks.length; i++) {
            assertTrue(chunks[i].length <= 256);
            wire.write(chunks[i], 0, chunks[i].length);
        }
        // Messages of 5, 200 and 255 bytes make one chunk each, 510 makes two and 600 makes three.
        // One chunk therefore carries at least 255 and under 300 message bytes.
        assertEquals(1 + 1 + 1 + 2 + 3, chunks.length);

        byte[] bytes = wire.toByteArray();
        FrameDecoder decoder = new FrameDecoder();
        // Seven-byte pieces do not line up with chunk edges, so the decoder must keep partial
        // chunks across feeds; the last piece may be shorter.
        for (int offset = 0; offset < bytes.length; offset += 7) {
            int length = Math.min(7, bytes.length - offset);
            byte[] piece = new byte[length];
            System.arraycopy(bytes, offset, piece, 0, length);
            decoder.feed(piece);
        }
        byte[][] frames = decoder.drain();
        assertEquals(messages.length, frames.length);
        for (int i = 0; i < messages.length; i++) {
            assertArrayEquals(messages[i], frames[i]);
        }
    }
}
