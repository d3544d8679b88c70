package app.transport.mux;

import app.util.CodecException;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * An extension to the `Multiplexer' class that pulls data from the channels in
 * priority order, highest first.
 */
public class PullMultiplexer extends Multiplexer {
    protected Vector readableChannels() {
        Vector toReturn = new Vector();
        Vector allChannels = getChannels();
        for (int i = 10; i >= 0; i--) {
            toReturn.addElement(allChannels.elementAt(i));
        }
        return toReturn;
    }

    public byte[] read(int l) throws CodecException {
        if (l == 0)
            return new byte[0];
        else if (buffer.available() < l) {
            int toRead = l - buffer.available();
            Vector chnls = readableChannels();

            // Read from the channels in order until enough data is collected.

            ChannelScheduler chnl = null;
            ByteArrayOutputStream toAppend = new ByteArrayOutputStream();
            for (int i = 0; toAppend.size() < toRead && i < chnls.size(); i++) {
                chnl = (ChannelScheduler) chnls.elementAt(i);
                if (chnl.isEmpty())
                    continue;
                byte[] dat = chnl.collect(toRead - toAppend.size());
                toAppend.write(dat, 0, dat.length);
            }

            // We'll end up having about `toRead' bytes now.

            buffer.append(toAppend.toByteArray());
        }
        int bufSize = buffer.available();
        int whatToRead = Math.min(l, bufSize);
        if (whatToRead == 0)
            return new byte[0];
        else {
            byte[] toReturn = new byte[whatToRead];
            buffer.read(toReturn);
            return toReturn;
        }
    }
}
