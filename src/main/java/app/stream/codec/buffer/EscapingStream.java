package app.stream.codec.buffer;

import java.io.ByteArrayOutputStream;

/**
 * Buffers frames for a byte stream: data bytes are escaped, so that the
 * terminator byte only ever ends a frame.
 */
public class EscapingStream {

    static final int TERMINATOR = 0xC0;

    static final int ESCAPE = 0xDB;

    static final int ESCAPED_TERMINATOR = 0xDC;

    static final int ESCAPED_ESCAPE = 0xDD;

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Escapes and buffers the data.
     *
     * @return the data as given
     */
    public byte[] write(byte[] data) {
        write(data, 0, data.length);
        // This returns the input as given, not the escaped bytes.
        return data;
    }

    public void write(byte[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int b = data[i] & 0xFF;
            // 0xC0 becomes DB DC and 0xDB becomes DB DD; other bytes pass as they are, so 0xC0
            // never appears inside a frame.
            if (b == TERMINATOR) {
                buffer.write(ESCAPE);
                buffer.write(ESCAPED_TERMINATOR);
            } else if (b == ESCAPE) {
                buffer.write(ESCAPE);
                buffer.write(ESCAPED_ESCAPE);
            } else {
                buffer.write(b);
            }
        }
    }

    public void writeTerminator() {
        // The terminator is written unescaped, so the reader takes it as a frame end.
        buffer.write(TERMINATOR);
    }

    /**
     * @return the buffered bytes, which are cleared
     */
    public byte[] readAll() {
        byte[] result = buffer.toByteArray();
        buffer.reset();
        return result;
    }
}
