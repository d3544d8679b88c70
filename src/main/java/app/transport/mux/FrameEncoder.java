package app.transport.mux;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Describes an output escaped and concatenated byte stream
 * formatter.
 */
public interface FrameEncoder {

    public void encodeTo(byte[] data, byte channel,
            OutputStream to) throws IOException;
}
