package net.garrobex.message;

import app.util.CodecException;
import app.util.ByteUtils;

import protocol.frame.Frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * <p>Title: Message </p>
 * <p>Description: The framing class used to encapsulate the Message.</p>
 * @see MessageSession, MessageFactory
 */

public class Message
    implements Frame {

	/**
	 * The record length that the Message announces.
	 */

	private int length;

	/**
	 * The count carried by the Message.
	 */
	private int count;

	/**
	 * The timestamp of the Message.
	 */
	private long timestamp;

	/**
	 * Return the record length that the Message announces.
	 * @return int - the length.
	 */
	public int getLength() {return length;}

	/**
	 * Set the record length that the Message announces.
	 */

	public void setLength(int length) { this.length = length;}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Get the count of the Message.
	 * @return int - the count.
	 */
	public int getCount() { return count;}

	/**
	 * Set the count of the Message.
	 */
	public void setCount(int count) { this.count = count;}

	/**
	 * Get the bytes this Message represents.
	 * @return bytes[] - the bytes array.
	 */
	public byte[] readPayload() throws CodecException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(
		        16
		      );

	    byte[] lengthBytes = ByteUtils.intToBytes(length);
	    byte[] countBytes = ByteUtils.intToBytes(count);

	    bos.write(lengthBytes, 0, lengthBytes.length);
	    bos.write(countBytes, 0, countBytes.length);

    	return bos.toByteArray();
  	}

  	/**
  	 * Set the bytes for this Message represents.
  	 * @param data - the bytes array.
  	 */
  	public void setPayload(byte[] data)
    	throws CodecException {
    	ByteArrayInputStream bais =
      		new ByteArrayInputStream(data);

        if (bais.available() !=  Message.LEN_IN_BYTES) {
            throw new CodecException(errorText);
        }

    	byte[] lengthBytes = new byte[4];
    	byte[] countBytes = new byte[4];

    	bais.read(lengthBytes, 0, 4);
    	bais.read(countBytes, 0, 4);

		setLength(ByteUtils.bytesToInt(lengthBytes));
		setCount(ByteUtils.bytesToInt(countBytes));
	}

  /**
   * This method returns the length of the Message frame, in bytes.
   * @return the length of the Message frame, in bytes.
   */
  public int maxLength() {
    return Message.LEN_IN_BYTES;
  }

  /**
   * The size of the Message in this implementation of the protocol.
   */
  private static final int LEN_IN_BYTES = 8;

  private static String errorText = unscramble("");

  /**
   * Decodes a scrambled string constant.
   * @param text - the scrambled text.
   * @return the decoded text.
   */
  private static String unscramble(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 73;
          break;
        case 3:
          key = 65;
          break;
        default:
          key = 38;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
