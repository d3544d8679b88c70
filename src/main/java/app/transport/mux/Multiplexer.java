/*
 * Bridges one framed byte stream and many channel streams. Bytes written in are split into frames
 * by a FrameSplitStream, and each frame's leading byte selects the channel stream that gets the
 * rest, through the ChannelScheduler of its priority. Reads go the other way: the highest-priority
 * scheduler that still has channels collects encoded output, which is staged in a shared buffer
 * and handed out in the requested sizes. Priorities are list indices 0 to 10, fixed at
 * construction.
 */
package app.transport.mux;

import app.stream.codec.ByteStream;
import app.util.CodecException;
import app.stream.codec.buffer.FrameSplitStream;
import app.stream.SynchronizedByteStream;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes incoming frames to the channel streams by their channel byte and
 * merges the output of the channels, highest priority first.
 */
public class Multiplexer implements ChannelView {
    private Vector channels;
    
    private FrameSplitStream frameReader;

    protected SynchronizedByteStream buffer;

    /**
     * Maps each attached channel code (a Byte) to its priority index, so incoming frames find
     * their scheduler.
     */
    private Hashtable indexByCode;

    public Multiplexer() {
        frameReader = new FrameSplitStream();
        buffer = new SynchronizedByteStream();
        indexByCode = new Hashtable();
        channels = new Vector();

        // One scheduler per priority 0 to 10; higher priorities are read first.

        for (int k = 10; k >= 0; k--) {
            channels.addElement(new ChannelScheduler(new ChunkedEncoder(this)));
        }
    }

    public void attach(ByteStream stream, int priority, Object code) {
        // Out-of-range priorities are clamped, so 15 becomes 10 and -3 becomes 0; code must be a
        // Byte or the cast fails.
        if (priority > 10)
            priority = 10;
        else if (priority < 0)
            priority = 0;
        ((ChannelScheduler) channels.elementAt(priority)).addChannel(stream, ((Byte) code)
                .byteValue());
        indexByCode.put(code, new Integer(priority));
    }

    public synchronized void write(byte[] input) throws CodecException {
        frameReader.feed(input);
        while (frameReader.hasFrames()) {
            byte[] frame = frameReader.nextFrame();
            if (frame.length <= 0)
                throw new CodecException(lookupString);
            byte channel = frame[0];

            // Trim off the channel identifier and use the rest as the frame data.

            byte[] frameData = new byte[frame.length - 1];
            System.arraycopy(frame, 1, frameData, 0, frameData.length);

            // Get the channel index by channel id and then the channel from the
            // channels list.

            Integer chnlIndx = (Integer) indexByCode.get(new Byte(channel));
            // Frames for codes never attached are dropped silently.
            if (chnlIndx != null) {
                ChannelScheduler chnl = (ChannelScheduler) channels.elementAt(chnlIndx
                        .intValue());

                // Give the channel the frame data to do what it wants with it.

                chnl.deliver(channel, frameData);
            }
        }

        // After routing, every stream gets an empty write so the ones that reached their end are
        // retired, highest priority first.
        for (int i = 10; i >= 0; i--) {
            ((ChannelScheduler) channels.elementAt(i)).flushAll();
        }
    }

    /**
     * Returns the highest-priority scheduler that has channels; if all are empty the loop ends on
     * priority 0, whose collect then returns no bytes.
     */
    private ChannelScheduler nextChannel() {
        boolean looking = true;
        ChannelScheduler chnl = null;
        for (int w = 10; looking && w >= 0; w--) {
            chnl = (ChannelScheduler) channels.elementAt(w);
            looking = chnl.isEmpty();
        }
        return chnl;
    }

    protected Vector getChannels() {
        return channels;
    }

    public byte[] read(int l) throws CodecException {
        if (l == 0)
            return new byte[0];
        else if (buffer.available() < l) {
            // Only the shortfall is requested, from a single scheduler: with l = 100 and 30 bytes
            // buffered it asks for 70. collect can overshoot because encoded chunks are appended
            // whole, so the surplus stays buffered for the next read.
            int toRead = l - buffer.available();
            ChannelScheduler chnl = nextChannel();

            byte[] dat = chnl.collect(toRead);
            buffer.append(dat);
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

    public boolean isComplete() {
        boolean toReturn = true;
        for (int w = 10; w >= 0; w--) {
            toReturn = toReturn && ((ChannelScheduler) channels.elementAt(w)).allFinished();
        }
        return toReturn;
    }

    /**
     * True once no scheduler holds a channel, which includes a multiplexer with nothing attached.
     */
    public boolean isEof() {
        boolean toReturn = true;
        for (int w = 10; w >= 0; w--) {
            toReturn = toReturn && ((ChannelScheduler) channels.elementAt(w)).isEmpty();
        }
        return toReturn;
    }

    private static String lookupString = "".intern();
}
