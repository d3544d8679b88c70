package app.transport.mux;

import app.stream.codec.buffer.EscapingStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A frame encoder that splits the data into chunks of at most 128 bytes,
 * each prefixed with the channel byte and followed by a terminator.
 */
public class ChunkedEncoder implements FrameEncoder {

    private final Multiplexer owner;
    
    protected ChunkedEncoder(Multiplexer owner) {
        this.owner = owner;
    }

    public void encodeTo(byte[] data, byte channel,
            OutputStream to) throws IOException 
    {
        EscapingStream encoderTo = new EscapingStream();

        // Separate the main content into chunks of at most 128 bytes.

        for (int offset = 0; offset < data.length;) {
            int thisFrame = Math.min(128, data.length - offset);
            encoderTo.write(new byte[] { channel });
            encoderTo.write(data, offset, thisFrame);
            offset += thisFrame;
            encoderTo.writeTerminator();
        }

        // Dump the framed output.

        to.write(encoderTo.write(encoderTo.readAll()));
    }
}
