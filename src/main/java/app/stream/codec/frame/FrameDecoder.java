package app.stream.codec.frame;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Pull out frames preceded by a length reference. A zero length marks a full
 * chunk whose data is joined with the following frames.
 */
public class FrameDecoder implements FrameQueue {

    protected static int prefixSize = 1;

    protected static int maxFrame = 255;

    private ByteArrayOutputStream frameBuf;

    private ByteArrayOutputStream prefixBuf;

    private int state;

    private int expected;

    private int received;

    private Vector frames;

    public FrameDecoder() {
        frameBuf = new ByteArrayOutputStream();
        prefixBuf = new ByteArrayOutputStream();
        frames = new Vector();
        state = 0;
        received = 0;
    }

    public byte[][] drain() {
        byte[][] frames = new byte[this.frames.size()][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = (byte[]) this.frames.elementAt(0);
            this.frames.removeElementAt(0);
        }
        return frames;
    }

    public void feed(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        for (int offset = 0; offset < data.length;) {

            // Read in a prefix to determine frame size.

            if (state == 0) {
                int prefixRemain = prefixSize - prefixBuf.size();

                if (data.length - offset < prefixRemain) {

                    // We don't have enough data for an entire prefix.

                    prefixBuf.write(data, offset, data.length - offset);
                    offset = data.length;
                } else if (data.length - offset == prefixRemain) {

                    // We have exactly enough data for the frame prefix.

                    prefixBuf.write(data, offset, data.length - offset);
                    expected = decodeLength(prefixBuf.toByteArray());
                    prefixBuf.reset();
                    if (expected == 0) {
                        expected = maxFrame;
                        state = 1;
                    } else
                        state = 2;
                    offset = data.length;
                } else {

                    // We have more than enough data to finish the prefix.

                    prefixBuf.write(data, offset, prefixRemain);
                    expected = decodeLength(prefixBuf.toByteArray());
                    prefixBuf.reset();
                    if (expected == 0) {
                        expected = maxFrame;
                        state = 1;
                    } else
                        state = 2;
                    offset += prefixRemain;
                }
            }

            // We know how big the frame is and read it from what data is left.
            // Once it is complete, a normal frame (state 2) is added to the
            // `frames' vector together with any buffered continuation chunks;
            // a continuation chunk (state 1) stays in the buffer.

            if (state == 1 || state == 2) {
                int remain = expected - received;
                int left = data.length - offset;
                boolean haveFrame = false;
                if (left < remain) {
                    frameBuf.write(data, offset, left);
                    offset += left;
                    received += left;
                } else {
                    frameBuf.write(data, offset, remain);
                    haveFrame = true;
                    offset += remain;
                    received += left;
                }
                if (haveFrame) {
                    if (state == 2) {
                        byte[] result = frameBuf.toByteArray();
                        frameBuf.reset();
                        if (result != null && result.length != 0)
                            frames.addElement(result);
                    }
                    received = 0;
                    state = 0;
                }
            }
        }
    }

    protected int decodeLength(byte[] code) {
        int l = code[0];
        if (l < 0)
            return 127 - l;
        return l;
    }
}
