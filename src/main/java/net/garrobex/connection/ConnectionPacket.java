package net.garrobex.connection;

import app.net.store.metering.Dispatcher;

import app.locator.ServiceLocator;
import app.storage.ByteRecord;
import app.storage.Slot;
import app.storage.SlotQueue;
import app.util.CodecException;
import app.util.ByteUtils;

import org.slf4j.Logger;

import protocol.frame.Frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * <p>Description: Frame carrying the code and the timestamp of a Slot. </p>
 */
public class ConnectionPacket implements Frame {

	private static long sequenceCounter = Long.MIN_VALUE;

	private static Object lock = new Integer(0);

    /**
     * The slot carried by this packet.
     */
    private Slot slot;

    /**
     * The sequence number of this packet.
     */
    private long sequence;
    
    /**
     * The queue that receives the replies.
     */
    private SlotQueue replyQueue;

    /**
     * The last reply slot.
     */
    private Slot reply;
    
	/**
	 * The logger to error information.
	 */
	private static Logger logger;
	
    /**
     * Constructor, taking the slot to carry.
     *
     * @param slot Slot - the slot carried by this packet.
     */
    public ConnectionPacket(Slot slot) {
		if (logger == null) {
		    ServiceLocator locator =
		        ServiceLocator.getInstance();
		
		    logger = locator.getLoggerSource().getLogger(getClass().getName());
		}

        this.slot = slot;

        if (this.slot.getItem() == null) {
        	this.slot.setItem(new ByteRecord());
        }
        
        this.replyQueue =  null;

        synchronized(lock) {
            sequence = sequenceCounter;
            sequenceCounter++;
        }
    }
    
    public void setReplyQueue(SlotQueue queue) {
		if (queue != null) {
			replyQueue = queue;
		}
	}

	/**
     * The slot carried by this packet.
     *
     * @return Slot
     */
    public Slot getSlot() {
        return slot;
    }

    /**
     * The timestamp of this packet.
     *
     * @return long
     */
    public long getTimestamp() {
        return sequence;
    }

    /**
     * This method sets the timestamp for this packet.
     *
     * @param timestamp long
     */
    public void setTimestamp(long timestamp) {
        sequence = timestamp;
    }

    /**
     * This method returns this packet in byte form.
     *
     * @return byte[]  The byte array represent this packet.
     * @throws CodecException if the bytes cannot be produced.
     */
    public byte[] readPayload() throws CodecException {
        // package payload as flat data
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
        		ConnectionPacket.LENGTH_IN_BYTES
        		);

        byte[] codeBytes = ByteUtils.intToBytes(slot.getCode());

        byte[] timeStampBytes =
            ByteUtils.longToBytes(slot.getItem().getTimestamp());

        bos.write(codeBytes, 0, codeBytes.length);

        bos.write(timeStampBytes, 0, timeStampBytes.length);

        return bos.toByteArray();
    }
    
    /**
     * This method sets this packet from bytes.
     *
     * @param data byte[] - The byte array represent this packet.
     * @throws CodecException if the bytes are in the wrong format.
     */
    public void setPayload(byte[] data) throws CodecException {
        ByteArrayInputStream bais =
            new ByteArrayInputStream(data);

        if (bais.available() != ConnectionPacket.LENGTH_IN_BYTES) {
            throw new CodecException(errorText);
        }

        byte[] codeBytes = new byte[4];
        byte[] timestampBytes = new byte[8];

        bais.read(codeBytes, 0, 4);
        bais.read(timestampBytes, 0, 8);

        slot.setCode(ByteUtils.bytesToInt(codeBytes));

        slot.getItem().setTimestamp(ByteUtils.bytesToLong(timestampBytes));
        
        // codes 200 and 100 are answered through the reply queue with 500 and 400
        if (replyQueue != null) {
        	if (slot.getCode() == 200) {
        		reply = new Slot(500, slot.getItem());
        		replyQueue.enqueue(reply);
        	} else if (slot.getCode() == 100) {
        		reply = new Slot(400, slot.getItem());
        		replyQueue.enqueue(reply);
        	}
        }
        
        if((slot.getCode() == 500) || (slot.getCode() == 400)) {
        	Dispatcher.getInstance().onReply();
        }
        
    }

    /**
     * This method is used to specify the maximum length of this packet.
     * @return int Total size needed by the <code>readPayload()</code> to
     *         represent this packet.
     */
    public int maxLength() {
        return
            ConnectionPacket.LENGTH_IN_BYTES;
    }

    /**
     * Defines the length of the packet in bytes.
     */
    private static final int LENGTH_IN_BYTES = 12;

    /**
     * Scrambled error message.
     */
    private static String errorText = unscramble("");

    /**
     * Decodes a scrambled string constant.
     *
     * @param text the scrambled text.
     * @return the decoded text.
     */
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
