/*
 * Keeps the partial frame, and whether the last byte was an escape, between feed calls, so a frame
 * or escape pair split across two feeds is still rebuilt. Complete frames queue in arrival order
 * for nextFrame.
 */
package app.stream.codec.buffer;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Splits the bytes of EscapingStream back into frames, one at each
 * terminator, across any number of feeds.
 */
public class FrameSplitStream {

    private ByteArrayOutputStream current = new ByteArrayOutputStream();

    private boolean escaped = false;

    private Vector frames = new Vector();

    public void feed(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (escaped) {
                // After an escape, ESCAPED_TERMINATOR and ESCAPED_ESCAPE map back to TERMINATOR
                // and ESCAPE; any other byte is kept as it is.
                current.write(b == EscapingStream.ESCAPED_TERMINATOR ? EscapingStream.TERMINATOR
                        : b == EscapingStream.ESCAPED_ESCAPE ? EscapingStream.ESCAPE : b);
                escaped = false;
            } else if (b == EscapingStream.ESCAPE) {
                escaped = true;
            } else if (b == EscapingStream.TERMINATOR) {
                frames.addElement(current.toByteArray());
                current.reset();
            } else {
                current.write(b);
            }
        }
    }

    public boolean hasFrames() {
        return frames.size() > 0;
    }

    public byte[] nextFrame() {
        // Throws when no frame is waiting, so check hasFrames first.
        byte[] frame = (byte[]) frames.elementAt(0);
        frames.removeElementAt(0);
        return frame;
    }
}
