package app.stream.codec.frame;

import java.util.Vector;

/**
 * Splits input into length-prefixed frames of at most 255 bytes each.
 */
public class FrameChunker implements FrameSink {
    private Vector frames = new Vector();

    public byte[][] drain() {
        byte[][] frames = new byte[this.frames.size()][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = (byte[]) this.frames.elementAt(0);
            this.frames.removeElementAt(0);
        }
        return frames;
    }

    public void feed(byte[] data) {
        if (data.length == 0)
            return;
        for (int offset = 0; offset < data.length;) {
            int dataLen;

            if (data.length - offset > 255)
                dataLen = 255;
            else
                dataLen = data.length - offset;

            // Add a prefix holding `dataLen'; a full chunk that more data
            // follows gets a zero prefix instead.

            byte[] prefix = data.length - offset > 255
                    ? headerFor(0)
                    : headerFor(dataLen);
            byte[] frame = new byte[prefix.length + dataLen];
            System.arraycopy(prefix, 0, frame, 0, prefix.length);

            // Add the content of this portion of the input length-prefixed.

            System.arraycopy(data, offset, frame, prefix.length, dataLen);
            offset += dataLen;
            frames.addElement(frame);
        }
    }

    protected byte[] headerFor(int h) throws NumberFormatException {
        if (h > 255 || h < 0)
            throw new NumberFormatException(lookupStrings[1] + h + lookupStrings[0] + 255
                    + lookupStrings[2]);
        else if (h > 127)
            h = 127 - h;
        return new byte[] { (byte) h };
    }

    private static String[] lookupStrings = new String[] {
            "".intern(),
            "".intern(),
            "".intern() };
}
