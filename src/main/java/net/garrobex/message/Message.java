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
	 * The kind of the Message.
	 */

	private int kind;

	/**
	 * The count carried by the Message.
	 */
	private int count;

	/**
	 * The timestamp of the Message.
	 */
	private long sequence;

	/**
	 * Return the kind of the Message.
	 * @return int - the kind.
	 */
	public int getKind() {return kind;}

	/**
	 * Set the kind of the Message.
	 */

	public void setKind(int tids) { kind = tids;}

	public long getTimestamp() {
		return sequence;
	}

	public void setTimestamp(long timestamp) {
		sequence = timestamp;
	}

	/**
	 * Get the count of the Message.
	 * @return int - the count.
	 */
	public int getCount() { return count;}

	/**
	 * Set the count of the Message.
	 */
	public void setCount(int stamp) { count = stamp;}

	/**
	 * Get the bytes this Message represents.
	 * @return bytes[] - the bytes array.
	 */
	public byte[] readPayload() throws CodecException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(
		        16
		      );

	    byte[] cb = ByteUtils.intToBytes(kind);
	    byte[] sb = ByteUtils.intToBytes(count);

	    bos.write(cb, 0, cb.length);
	    bos.write(sb, 0, sb.length);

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

    	byte[] cb = new byte[4];
    	byte[] sb = new byte[4];

    	bais.read(cb, 0, 4);
    	bais.read(sb, 0, 4);

		setKind(ByteUtils.bytesToInt(cb));
		setCount(ByteUtils.bytesToInt(sb));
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
