/*
 * Receives a sequence of frames. Before each frame one flag byte is read: 1 starts a fresh decoder
 * from createDecoder and 0 ends the stream. Incoming bytes are fed to the decoder, its reply bytes
 * are appended to this stream's output, and when the decoder reaches its end a complete frame is
 * added to the queue. Incomplete frames in a row are counted, and reaching failureLimit raises
 * resetCount, which makes the final end unsuccessful. DisconnectEvents report each step to the
 * added listeners.
 */
package protocol.frame;

import app.stream.codec.AbstractDeflateStream;
import app.util.CodecException;
import app.event.BaseEvent;
import app.event.DisconnectEvent;
import app.event.EventDispatcher;
import app.event.EventListener;

public abstract class ReceiverSession extends AbstractDeflateStream {

    private FrameQueue queue;
    
    /**
     * Values: 0 waits for a queue, 1 expects a flag byte, 3 is inside a frame, 4 ended cleanly and
     * 5 failed. States 4 and 5 make fillBuffer return at once.
     */
    private int state;
    private int failureCount;
    private int failureLimit;
    private int resetCount;
    
    private protocol.frame.PayloadReader decoder;
    /**
     * These per-frame flags are cleared at each flag byte 1. Each marks a step done once for the
     * current frame: input drained to the decoder, consumed input dropped, and the frame queued or
     * rejected.
     */
    private boolean payloadReceived;
    private boolean completed;
    private boolean delivered;
    
    private EventDispatcher listeners;
    
    public ReceiverSession() {
        this(null);
    }
    
    public ReceiverSession(FrameQueue queue) {
        super();
        setQueue(queue);
        this.listeners = new EventDispatcher();
        this.state = 0;
        this.failureCount = 0;
        this.failureLimit = 3;
    }
    
    protected abstract PayloadReader createDecoder();
    
    public void setQueue(FrameQueue queue) {
        this.queue = queue;
    }
    
    /**
     * Runs the machine first so that the count includes bytes the decoder has just produced.
     */
    protected int availableInput() throws CodecException {
        this.fillBuffer(0);
        if (this.decoder != null) {
            return this.decoder.available();
        }
        return 0;
    }
    
    protected synchronized void fillBuffer(int numBytes) throws CodecException {
        switch (this.state) {
            case 0: {
                // Without a queue there is nowhere to put frames, so the session stays in state 0.
                // With one, it moves to state 1 and reads a flag in the same call.
                if (this.queue == null) {
                    return;
                }
                this.state = 1;
                break;
            }
            case 1:
                break;
            case 3:
                break;
            default:
                return;
        }
        
        if (this.state == 1) {
            if (this.primaryAvailable() < 1) {
                return;
            }
            // a leading 1 announces another frame, a 0 the end of the stream
            byte[] flag = this.readPrimary(1);
            if (flag[0] == 1) {
                this.decoder = this.createDecoder();
                this.payloadReceived = false;
                this.completed = false;
                this.delivered = false;
                this.state = 3;
                this.fire(new DisconnectEvent(this, 1, null));
                this.fire(new DisconnectEvent(this, 2, null));
            }
            else if (flag[0] == 0) {
                this.setFinished(true);
                // A zero flag ends successfully only if no run of failureLimit incomplete frames
                // occurred; resetCount is never lowered.
                if (this.resetCount == 0) {
                    this.setEnded(true);
                    this.state = 4;
                }
                else {
                    this.setEnded(false);
                    this.state = 5;
                }
                this.fire(new DisconnectEvent(this, 0, null));
                return;
            }
            else {
                this.setFinished(true);
                this.setEnded(false);
                this.state = 5;
                this.fire(new DisconnectEvent(this, 12, null));
                throw new CodecException(signalErrorMessage);
            }
        }
        
        try {
            int available = this.primaryAvailable();
            // Draining pending input sets payloadReceived, which the move to the next frame below
            // requires. Otherwise any available primary bytes are passed to the decoder.
            if (this.hasPending()) {
                byte[] temp = this.drainInput();
                this.decoder.write(temp);
                this.payloadReceived = true;
            }
            else {
                if (available > 0) {
                    byte[] temp = this.readPrimary(available);
                    this.decoder.write(temp);
                }
            }
            byte[] bytes = this.decoder.read(numBytes);
            if (bytes != null && bytes.length > 0) {
                this.append(bytes);
            }
            if (this.decoder.isEof() && !this.completed) {
                this.completed = true;
                this.dropConsumedInput();
            }
        }
        catch (CodecException ce) {
            // A decoder failure ends the session in state 5 and is rethrown after event 13.
            this.setFinished(true);
            this.setEnded(false);
            this.state = 5;
            this.fire(new DisconnectEvent(this, 13, ce.getMessage()));
            throw ce;
        }
        
        // delivered keeps a frame from being queued twice if fillBuffer runs again before the next
        // flag byte.
        if (!this.delivered && this.decoder.isEof()) {
            this.delivered = true;
            if (this.decoder.isComplete()) {
                protocol.frame.Frame frame = this.decoder.getFrame();
                this.queue.add(frame);
                this.fire(new DisconnectEvent(this, 3, new Long(frame.getTimestamp())));
            }
            else {
                this.fire(new DisconnectEvent(this, 14, null));
            }
        }
        
        if (this.decoder.isEof()) {
            if (this.payloadReceived && this.completed) {
                if (this.decoder.isComplete()) {
                    this.failureCount = 0;
                }
                else {
                    // Example with the limit of 3: the outcomes fail, fail, ok, fail, fail, fail
                    // give counts 1, 2, 0, 1, 2, 3. The last one raises resetCount to 1, fires
                    // event 15 and restarts the count at 0.
                    ++this.failureCount;
                    if (this.failureCount >= this.failureLimit) {
                        ++this.resetCount;
                        this.failureCount = 0;
                        this.fire(new DisconnectEvent(this, 15, null));
                    }
                    else {
                        this.fire(new DisconnectEvent(this, 4, null));
                    }
                }
                // Returns to state 1 and recurses, so a flag byte for the next frame that has
                // already arrived is read in the same call.
                this.state = 1;
                this.fillBuffer(0);
            }
        }
    }
    
    public void addListener(EventListener listener) {
        this.listeners.addListener(listener);
    }
    
    protected void fire(BaseEvent e) {
        this.listeners.dispatch(e);
    }
    
    private static String signalErrorMessage = "";

    static {
        final char[] content = signalErrorMessage.toCharArray();
        for (int index = 0, length = content.length; index < length; ++index) {
            content[index] ^= index % 5 == 3 ? 'C' : index % 5 == 1 ? 7
                    : index % 5 == 0 ? '[' : index % 5 == 2 ? 'H' : 'C';
        }
        signalErrorMessage = new String(content).intern();
    }

}
