/*
 * Sends the frames waiting in a queue, one at a time. Each frame is announced with a flag byte 1
 * and encoded by the ResponseReader from createEncoder. It is removed from the queue only after
 * the encoder reports it complete. A failed frame is resent from the head until retryLimit
 * attempts have failed, then moved to the sink. When the queue is empty and sending is disabled, a
 * flag byte 0 ends the stream, successfully only if the sink is empty. ErrorEvents report each
 * step.
 */
package protocol.frame;

import app.stream.codec.AbstractDeflateStream;
import app.util.CodecException;
import app.event.BaseEvent;
import app.event.ErrorEvent;
import app.event.EventDispatcher;
import app.event.EventListener;

public abstract class SenderSession extends AbstractDeflateStream {

    private FrameQueue queue;
    /**
     * Collects frames given up after retryLimit failed attempts. setSink never leaves it null.
     */
    private FrameQueue sink;
    
    /**
     * While true, an empty queue makes the session wait for more frames. Once false, an empty
     * queue closes the stream; keepOpen false clears it from the start.
     */
    private boolean sendEnabled;
    private Frame current;
    /**
     * Values: 0 waits for a queue, 1 writes a flag, 2 picks the head frame, 3 is sending it, 5
     * ended and 6 failed. States 5 and 6 return at once.
     */
    private int state;
    private int retryCount;
    private int retryLimit;
    
    private ResponseReader encoder;
    private boolean payloadSent;
    private boolean completed;
    
    private EventDispatcher listeners;
    
    public SenderSession() {
        this(null, null, false);
    }
    
    public SenderSession(FrameQueue queue, boolean keepOpen) {
        this(queue, null, keepOpen);
    }
    
    public SenderSession(FrameQueue queue, FrameQueue sink, boolean keepOpen) {
        super();
        this.sendEnabled = true;
        this.setQueue(queue);
        this.setSink(sink);
        this.listeners = new EventDispatcher();
        this.state = 0;
        this.retryCount = 0;
        this.retryLimit = 3;
        if (!keepOpen) {
            this.disableSending();
        }
    }
    
    protected abstract ResponseReader createEncoder(protocol.frame.Frame current);
    
    public void setQueue(FrameQueue queue) {
        this.queue = queue;
    }
    
    public void setSink(FrameQueue sink) {
        if (sink == null) {
            this.sink = new VectorFrameQueue();
        }
        else {
            this.sink = sink;
        }
    }
    
    /**
     * Lets a kept-open session finish: the next call that finds the queue empty writes the end
     * flag.
     */
    public void disableSending() {
        this.sendEnabled = false;
    }
    
    protected int availableInput() throws CodecException {
        this.fillBuffer(0);
        if (this.encoder != null) {
            return this.encoder.available();
        }
        return 0;
    }
    
    protected synchronized void fillBuffer(int numBytes) throws CodecException {
        switch (this.state) {
            case 0: {
                if (this.queue == null) {
                    return;
                }
                this.state = 1;
                break;
            }
            case 1:
            case 2:
            case 3:
                break;
            default:
                return;
        }
        if (this.state == 1) {
            // a leading 1 announces another frame, a 0 the end of the stream
            if (this.queue.size() == 0) {
                if (!this.sendEnabled) {
                    this.append(new byte[] { (byte)0 });
                    this.setFinished(true);
                    // Ended counts as success only when no frame was moved to the sink.
                    this.setEnded(this.sink.size() == 0);
                    this.state = 5;
                    this.fire(new ErrorEvent(this, 0, null));
                }
                return;
            }
            this.append(new byte[] { (byte)1 });
            this.state = 2;
            this.fire(new ErrorEvent(this, 1, null));
        }
        if (this.state == 2) {
            if (this.queue.size() <= 0) {
                return;
            }
            try {
                // The head frame is read but not removed, so a failed attempt sends it again on
                // the next pass.
                this.current = this.queue.get(0);
                this.encoder = this.createEncoder(this.current);
                this.payloadSent = false;
                this.completed = false;
                this.state = 3;
                this.fire(new ErrorEvent(this, 2, new Long(this.current.getTimestamp())));
            }
            catch (ArrayIndexOutOfBoundsException e) {
                this.setFinished(true);
                this.setEnded(false);
                this.state = 6;
                String message = queueErrorMessage;
                this.fire(new ErrorEvent(this, 12, message));
                throw new CodecException(message, e);
            }
        }
        try {
            int available = this.primaryAvailable();
            // Draining pending input sets payloadSent, which the completion check below requires.
            // Otherwise any available primary bytes, such as the peer's reply, go to the encoder.
            if (this.hasPending()) {
                byte[] temp = this.drainInput();
                this.encoder.write(temp);
                this.payloadSent = true;
            }
            else {
                if (available > 0) {
                    byte[] temp = this.readPrimary(available);
                    this.encoder.write(temp);
                }
            }
            byte[] bytes = this.encoder.read(numBytes);
            if (bytes != null && bytes.length > 0) {
                this.append(bytes);
            }
            // completed makes dropConsumedInput run once per frame.
            if (this.encoder.isEof() && !this.completed) {
                this.completed = true;
                this.dropConsumedInput();
            }
        }
        catch (CodecException ce) {
            // An encoder failure ends the session in state 6 and is rethrown after event 13.
            this.setFinished(true);
            this.setEnded(false);
            this.state = 6;
            this.fire(new ErrorEvent(this, 13, ce.getMessage()));
            throw ce;
        }
        if (this.encoder.isEof() && this.payloadSent) {
            if (this.completed) {
                if (this.encoder.isComplete()) {
                    this.queue.removeAt(0);
                    this.retryCount = 0;
                    this.fire(new ErrorEvent(this, 3, new Long(this.current.getTimestamp())));
                }
                else {
                    this.fire(new ErrorEvent(this, 14, new Long(this.current.getTimestamp())));
                    // Example with retryLimit 3: the first two failures fire event 4 and leave the
                    // frame at the head for another attempt. The third fires event 15, moves the
                    // frame to the sink and resets the count for the next frame.
                    ++this.retryCount;
                    if (this.retryCount >= this.retryLimit) {
                        this.fire(new ErrorEvent(this, 15, new Long(this.current.getTimestamp())));
                        this.queue.removeAt(0);
                        this.sink.add(this.current);
                        this.retryCount = 0;
                    }
                    else {
                        this.fire(new ErrorEvent(this, 4, new Long(this.current.getTimestamp())));
                    }
                }
                // Returns to state 1 and recurses, so the same call writes the next frame's flag.
                // If the queue is empty and sending is disabled, it writes the end flag instead.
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
    
    private static String queueErrorMessage = "";

    static {
        final char[] content = queueErrorMessage.toCharArray();
        for (int index = 0, length = content.length; index < length; ++index) {
            content[index] ^= index % 5 == 3 ? '!' : index % 5 == 1 ? '_'
                    : index % 5 == 0 ? '>' : index % 5 == 2 ? '>' : '0';
        }
        queueErrorMessage = new String(content).intern();
    }

}
