/*
 * Turns one frame's payload into several frames. The payload is read as back-to-back records, each
 * an 8-byte timestamp, a 4-byte length and that many bytes. Each record becomes a frame from the
 * subclass's newFrame, and those frames are added in order to the queue given at construction.
 * Frames of this class can be received but not sent, because readPayload always throws.
 */
package protocol.frame;

import app.util.CodecException;
import app.util.ByteUtils;
import java.io.ByteArrayInputStream;
import java.util.Vector;

public abstract class AbstractFrameCodec implements Frame
{
	private long timestamp;

	private FrameQueue queue;

	public AbstractFrameCodec(FrameQueue queue)
	{
		super();
		this.queue = queue;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public byte[] readPayload() throws CodecException
	{
		throw new CodecException(messages[1]);
	}

	/**
	 * Parsing finishes before anything is queued, so a bad record leaves the queue untouched. An
	 * empty array adds nothing.
	 */
	public void setPayload(byte[] payload) throws CodecException
	{
		Frame[] frames = parseFrames(payload);
		for(int i = 0; i < frames.length; ++i)
		{
			queue.add(frames[i]);
		}
	}

	public int maxLength()
	{
		return 671088640;
	}

	/**
	 * Each record needs at least 12 header bytes. For example, 15 bytes with a length field of 3
	 * give one frame, while 14 such bytes throw messages[0] because only 2 payload bytes remain.
	 */
	protected Frame[] parseFrames(byte[] bytes) throws CodecException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		Vector v = new Vector();
		while(bais.available() > 0)
		{
			if(bais.available() < 8)
			{
				throw new CodecException(messages[0]);
			}
			byte[] timestampBytes = new byte[8];
			bais.read(timestampBytes, 0, timestampBytes.length);
			long timestamp = ByteUtils.bytesToLong(timestampBytes);

			if(bais.available() < 4)
			{
				throw new CodecException(messages[0]);
			}
			byte[] lengthBytes = new byte[4];
			bais.read(lengthBytes, 0, lengthBytes.length);
			int length = ByteUtils.bytesToInt(lengthBytes);
			if(length < 0)
			{
				throw new CodecException(messages[0]);
			}

			if(bais.available() < length)
			{
				throw new CodecException(messages[0]);
			}
			byte[] payloadBytes = new byte[length];
			bais.read(payloadBytes, 0, payloadBytes.length);

			Frame frame = this.newFrame();
			frame.setTimestamp(timestamp);
			// The new frame's own setPayload may throw CodecException, which aborts the whole
			// parse.
			frame.setPayload(payloadBytes);
			v.addElement(frame);
		}

		Frame[] frames = new Frame[v.size()];
		for(int i = 0; i < frames.length; ++i)
		{
			frames[i] = (Frame)v.elementAt(i);
		}

		return frames;
	}

	protected abstract Frame newFrame();

	/**
	 * Holds the error texts: index 0 for truncated or negative-length input, and index 1 for
	 * readPayload.
	 */
	private static String[] messages; static { String[] m=new String[2];
	   	char[] a1="".toCharArray(); for(int i1=0,l1=a1.length;i1<l1;i1++) a1[i1
	   	]^= i1%5 == 0 ? 18 : i1%5 == 1 ? '/' : i1%5 == 2 ? 'Y' : i1%5 == 3 ? 'T'
	   	: 30; m[0]=new String(a1).intern();
	   	 a1="".toCharArray(); for(int i2=0,l2=a1.length;i2<l2;i2++) a1[i2]^= i2%5
	   	 == 0 ? 18 : i2%5 == 1 ? '/' : i2%5 == 2 ? 'Y' : i2%5 == 3 ? 'T' : 30;
	   	  m[1]=new String(a1).intern(); messages=m; }
}
