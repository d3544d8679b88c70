/*
 * Wraps an input stream in a two-stage decoder. Input first feeds a handshake reader; once that
 * reader reaches end of data successfully, its derived key builds an AES cipher that decodes the
 * rest. fillBuffer drives a state machine from 0 to 6, and its cases fall through so one call
 * advances as far as the current inputs allow. It stops at any step still waiting on a key block,
 * pending data or credentials. State listeners hear whether the handshake completed, data
 * listeners receive the first output gathered after it, and callers must call start() and supply
 * setKeyBlock and setCredentials before the matching states can pass.
 */
package app.net.session;

import app.locator.ServiceLocator;
import app.net.store.data.DataEvent;
import app.net.store.data.DataListener;
import app.tls.handshake.HandshakeConfig;
import app.tls.handshake.HandshakeSession;
import app.net.session.crypto.AesKeyCipher;
import app.net.session.record.KeyBlock;
import app.net.session.record.RecordReader;
import app.net.store.state.StateEvent;
import app.net.store.state.StateListener;
import app.io.Transform;
import org.slf4j.Logger;
import app.stream.codec.AbstractDeflateStream;
import app.util.CodecException;
import app.stream.codec.DecodingStream;

import java.util.Vector;

/**
 * A multi-state stream that first runs a handshake and then decodes the
 * remaining input with a cipher keyed from the handshake result.
 */

public class ProtocolSession extends AbstractDeflateStream {

    /**
     * Shared by all instances; the first constructor to run sets it, named after that instance's
     * class.
     */
    private static Logger logger = null;

    private Vector            stateListeners = null;
    private Vector            dataListeners  = null;

    private RecordReader       handshake      = null;
    private KeyBlock              keyBlock       = null;
    private HandshakeConfig        credentials    = null;

    private DecodingStream        transport      = null;
    private Transform             cipher         = null;

    private HandshakeSession     authenticator  = null;

    /**
     * Current step of fillBuffer's state machine; 0 means not started, so fillBuffer does nothing
     * until start() moves it to 1, and 6 is terminal.
     */
    private int             state 	      	= 0;


// Constructor

    public ProtocolSession() {
        if (logger == null) {
            logger = ServiceLocator.getInstance().getLoggerSource().getLogger(this.getClass().getName());
        }

        this.state = 0;

        // The handshake reader and authenticator are created once per session and carried across
        // states.
        this.handshake = new RecordReader();

        this.authenticator = new HandshakeSession();

        this.stateListeners = new Vector();
        this.dataListeners  = new Vector();

    }

    public void setKeyBlock(KeyBlock keyBlock) {

        this.keyBlock = keyBlock;

    }

    public void setCredentials(HandshakeConfig credentials) {

        this.credentials = credentials;

    }

    /**
     * Only moves an idle session to state 1; calls in any later state are ignored, so a finished
     * session cannot be restarted this way.
     */
    public void start() {

        if (this.state == 0) this.state = 1;

    }

// IO implementation

    protected int availableInput() throws CodecException {

        // Before decoding begins the reported count is always 0, but each call still drives the
        // state machine with a zero read size, so polling availability is enough to advance the
        // handshake.
        if (this.state != 5) {

            this.fillBuffer(0);

            return 0;

        }

        // Once decoding, availability is whatever the decoding stream reports.
        return this.transport.available();

    }

// AbstractDeflateStream implementation

    public synchronized void fillBuffer(int size) throws CodecException {

        // States: 1 start handshake, 2 handshake running, 3 hand out pending output,
        // 4 set up decoding, 5 decoding, 6 finished

        switch (this.state) {

            // Without a key block the session stays in state 1 and retries on the next call.
            case 1:

// # Handshake phase 1/2

                if (this.keyBlock != null) {

                    this.handshake.initWithKeyBlock(this.keyBlock);

                    this.state = 2;

                } else {

                    return;

                }

            case 2:

// # Handshake phase 2/2

                if (!this.handshake.isEof()) {

                    // Any codec failure while exchanging handshake bytes ends the session as
                    // failed: finished, with ended false.
                    try {

                        // Write pending handshake data

                        if (this.hasPending()) {

                            // Pending input goes to the handshake reader before reading, so output
                            // produced from that input is collected in the same call.
                            byte[] pending = this.drainInput();

                            this.handshake.write(pending);

                        }

                        // Read handshake output into the buffer

                        byte[] temp = this.handshake.read(this.handshake.available());

                        // Empty reads leave the buffer untouched; consumed input is dropped only
                        // when the reader produced bytes.
                        if (temp.length > 0) {

                            this.append(temp);

                            this.dropConsumedInput();

                        }

                    } catch (CodecException e) {

                        logger.error(strings[1], e);

                        this.setFinished(true);

                        this.setEnded(false);

                        this.state = 6;		// ## PROTOCOL ERROR
                        return;

                    }

                }

                // Wait until the handshake has ended.

                if (!this.handshake.isEof()) return;

                // Reached only after handshake EOF. Listeners learn the outcome, and a failed
                // handshake stops here in state 6 without building a cipher.
                if (this.handshake.isComplete()) {

                    this.notifyState(new StateEvent(this, true));

                } else {

                    this.notifyState(new StateEvent(this, false));

                    this.setFinished(true);

                    this.setEnded(false);

                    this.state = 6;		// ## PROTOCOL ERROR

                    return;

                }

                // Create the cipher from the key derived by the handshake

                byte[] keybuf = this.handshake.getDerivedKey();

                // AesKeyCipher pads or truncates the derived key to an AES key size.
                this.cipher = new AesKeyCipher(keybuf);

                this.state = 3;

// # Hand pending output to the data listeners

            case 3:

                // Stays in state 3 until pending data exists, then hands it to the data listeners
                // exactly once.
                if (!this.hasPending()) return;

                // Dispatch pending output

                byte[] pending = this.drainInput();

                this.notifyData(new DataEvent(this, pending));

                this.state = 4;

// # Set up decoding of the remaining input

            case 4:

                // Waits in state 4 until setCredentials has been called; the authenticator is
                // configured once, on leaving this state.
                if (this.credentials == null) return;

                this.authenticator.configure(this.credentials);

                this.transport = new DecodingStream(this.authenticator, this.cipher);

                this.state = 5;

            case 5:

                // Input is written to the decoder on every call, but output is read only when the
                // caller asked for a positive size.
                if (!this.transport.isEof()) {

                    // Feed pending input to the decoder

                    if (this.primaryAvailable() > 0) {

                        byte[] temp = this.readPrimary(this.primaryAvailable());

                        this.transport.write(temp);

                    }

                    // Read data to output buffer

                    if (size > 0) {

                        byte[] temp = this.transport.read(size);

                        if (temp.length > 0) this.append(temp);

                    }

                }

                // Checked again after feeding, so an EOF reached during this call is handled at
                // once: success means finished and ended true, otherwise ended false.
                if (this.transport.isEof()) {

                    // Check the authenticator's result

                    if (this.authenticator.isComplete()) {

                        this.setFinished(true);

                        this.setEnded(true);

                        this.state = 6;

                    } else {

                        logger.error(strings[0]);

                        this.setFinished(true);

                        this.setEnded(false);

                        this.state = 6;

                    }

                }

            // States 0 and 6, and the fall-through from 5, do nothing.
            default:

        }

    }

// Event listeners and dispatch

    public void addDataListener(DataListener listener) {

        // Duplicates by Vector.contains, and so by equals, are ignored, so a listener is called at
        // most once per event.
        if (this.dataListeners.contains(listener)) return;

        this.dataListeners.addElement(listener);

    }

    private void notifyData(DataEvent event) {

        // The unlocked size check only skips work when nobody is registered; delivery runs on the
        // calling thread in registration order while holding the Vector's lock.
        if (this.dataListeners.size() == 0) return;

        synchronized (this.dataListeners) {

            for (int i = 0; i < this.dataListeners.size(); i++) {

                DataListener listener = (DataListener)this.dataListeners.elementAt(i);

                listener.onData(event);

            }

        }

    }

    public void addStateListener(StateListener listener) {

        if (this.stateListeners.contains(listener)) return;

        this.stateListeners.addElement(listener);

    }

    private void notifyState(StateEvent event) {

        if (this.stateListeners.size() == 0) return;

        synchronized (this.stateListeners) {

            for (int i = 0; i < this.stateListeners.size(); i++) {

                StateListener listener = (StateListener)this.stateListeners.elementAt(i);

                listener.onState(event);

            }

        }

    }

    /**
     * Message texts for the two error logs, built once at class load by decode.
     */
    private static String[] strings = { decode(""), decode("") };

    // Decodes an entry of the obfuscated string table

    private static String decode(String s) {

        // Each character is XORed with one of five keys picked by its index modulo 5, so applying
        // decode twice returns the input; the result is interned.
        char[] cs = s.toCharArray();

        for (int i = 0; i < cs.length; i++) {

            int key;

            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 6;
                    break;
            }

            cs[i] = (char)(cs[i] ^ key);

        }

        return new String(cs).intern();

    }

}
