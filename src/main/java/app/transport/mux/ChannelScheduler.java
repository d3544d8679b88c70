package app.transport.mux;

import app.stream.codec.ByteStream;
import app.util.CodecException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class representing a channel scheduler will take source data streams and combine them into
 * one multiplex destination.
 */
public class ChannelScheduler {

    private Vector order;

    private Hashtable channelsById;

    private boolean allDone;

    private FrameEncoder encoder;

    public ChannelScheduler(FrameEncoder encoder) {
        this.encoder = encoder;
        order = new Vector();
        channelsById = new Hashtable();
        allDone = true;
    }

    public void addChannel(ByteStream str, byte chnl) {
        Byte chnlB = new Byte(chnl);
        order.addElement(chnlB);
        channelsById.put(chnlB, str);
    }

    public ByteStream removeChannel(byte channel) {
        Byte chnl = new Byte(channel);
        ByteStream str = (ByteStream) channelsById.remove(chnl);
        if (str != null)
            order.removeElement(chnl);
        return str;
    }

    public void deliver(byte channel, byte[] data) throws CodecException {
        ByteStream str = (ByteStream) channelsById.get(new Byte(channel));
        if (str == null) {
            throw new CodecException(lookupStrings[0] + channel);
        } else {
            str.write(data);
            if (str.isEof()) {
                allDone = allDone && str.isComplete();
                removeChannel(channel);
            }
        }
    }

    public void flushAll() throws CodecException {
        for (int i = 0; i < order.size(); i++) {
            Byte b = (Byte) order.elementAt(i);
            ByteStream str = (ByteStream) channelsById.get(b);
            str.write(new byte[0]);
            if (str.isEof()) {
                allDone = allDone && str.isComplete();
                removeChannel(b.byteValue());
                i--;
            }

        }
    }

    public synchronized byte[] collect(int pref) throws CodecException {
        if (pref == 0)
            return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream(pref);

        // Sent is the number of bytes the entire loop iteration has sent out.
        // This number is used to control when to break out of the loop if nothing
        // had been sent. To bootstrap this, initialize `numSent' to MAX_INT.

        int numSent = Integer.MAX_VALUE;
        double avg = (double) pref / (1.0 * order.size());
        int avgInt = (int) Math.ceil(avg);

        while (numSent > 0 && out.size() < pref) {
            numSent = 0;

            // MIN or AVG bytes depending on which is smaller and
            // large enough.

            int toRead = Math.max(8, Math.min(64, Math.min(pref - out.size(), avgInt)));
            for (int j = 0; j < order.size() && out.size() < pref; j++) {

                // Each channel is put at the back of the list before it is read.
                // This way if one doesn't have data, the next one will and we
                // won't be waiting for a blocking channel.

                Byte byt = (Byte) order.elementAt(0);
                order.removeElementAt(0);
                order.addElement(byt);

                // Read some data!

                byte channel = byt.byteValue();
                ByteStream str = (ByteStream) channelsById.get(byt);
                byte[] dat = str.read(toRead);
                if (dat.length > 0) {
                    numSent += dat.length;

                    try {
                        encoder.encodeTo(dat, channel, out);
                    } catch (IOException e) {
                        throw new CodecException(lookupStrings[1] + e.getMessage(), e);
                    }
                }
                if (str.isEof()) {
                    allDone = allDone && str.isComplete();
                    removeChannel(channel);
                }
            }
        }
        return out.toByteArray();
    }

    public boolean allFinished() {
        return isEmpty() && allDone;
    }

    public boolean isEmpty() {
        return channelsById.size() == 0;
    }

    private static String[] lookupStrings = new String[] {
            "".intern(),
            "".intern() };
}
