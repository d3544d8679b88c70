/*
 * Reads one incoming frame and answers it. By default it takes a 4-byte checksum, an 8-byte
 * timestamp, a 4-byte length and then the payload, in that order. Each value goes into the frame
 * given by setFrame and is announced as a ConnectEvent to the added listeners. Once the payload is
 * stored, a checksum over timestamp and payload decides whether an ACK or a NAK byte is appended
 * as output. Nothing happens while no frame is set.
 */
package protocol.frame;

import app.stream.codec.AbstractByteStream;
import app.util.CodecException;
import app.util.ByteUtils;
import app.util.checksum.ChecksumAccumulator;
import app.event.BaseEvent;
import app.event.ConnectEvent;
import app.event.EventDispatcher;
import app.event.EventListener;

public class PayloadReader extends AbstractByteStream
{
   /**
    * Tracks progress: 0 checksum, 1 timestamp, 2 length, 3 payload, 4 verify, 5 reply, then 6
    * after ACK or 7 after NAK. States 6 and 7 have no case, so later calls do nothing.
    */
   private int state;

   /**
    * Stays 1248 when hasTimestamp is false. ResponseReader checksums with the same value in that
    * case, so both sides compute the same sum.
    */
   private long timestamp = 1248L;
   private protocol.frame.Frame frame;
   private int expectedChecksum;

   private byte[] payload;

   private int length;

   private boolean valid;

   private EventDispatcher listeners;

   public PayloadReader()
   {
      super();
      state = 0;
      valid = false;
      listeners = new EventDispatcher();
   }

   public PayloadReader(protocol.frame.Frame frame)
   {
      this();
      this.setFrame(frame);
   }

   public void setFrame(protocol.frame.Frame frame)
   {
      this.frame = frame;
   }

   /**
    * Returns null until the checksum has matched, or, with hasChecksum off, until the payload has
    * been accepted.
    */
   public protocol.frame.Frame getFrame()
   {
      if(valid == false)
      {
         return null;
      }

      return frame;
   }

   protected boolean hasTimestamp()
   {
      return true;
   }

   protected boolean hasChecksum()
   {
      return true;
   }

   protected int checksum(long timestamp, byte[] payload)
   {
      ChecksumAccumulator acc = new ChecksumAccumulator();
      acc.update(ByteUtils.longToBytes(timestamp));
      acc.update(payload);
      return acc.getValue();
   }

   /**
    * Runs the state machine and reports 0. The only bytes this class appends are the one-byte
    * reply.
    */
   protected int availableInput() throws CodecException
   {
      this.fillBuffer(0);
      return 0;
   }

   protected synchronized void fillBuffer(int numBytes) throws CodecException
   {
      if(frame == null)
      {
         return;
      }

      // Cases fall through, so one call completes every step whose bytes have already arrived. A
      // step that finds too few bytes returns and leaves state unchanged, so the next call resumes
      // at that step.
      switch(state)
      {
         case 0:
         {
            if(hasChecksum())
            {
               if(primaryAvailable() < 4)
               {
                  return;
               }
               byte[] bytes = readPrimary(4);
               expectedChecksum = ByteUtils.bytesToInt(bytes);
               fire(new ConnectEvent(this, -1, new Integer(expectedChecksum)));
            }
            state = 1;
         }
         case 1:
         {
            if(hasTimestamp())
            {
               if(primaryAvailable() < 8)
               {
                  return;
               }
               byte[] bytes = readPrimary(8);
               timestamp = ByteUtils.bytesToLong(bytes);
               frame.setTimestamp(timestamp);
               fire(new ConnectEvent(this, 0, new Long(timestamp)));
            }
            state = 2;
         }
         case 2:
         {
            if(primaryAvailable() < 4)
            {
               return;
            }
            byte[] bytes = readPrimary(4);
            length = ByteUtils.bytesToInt(bytes);
            // A negative or over-limit length jumps to state 5 with valid still false. The
            // recursive call then sends NAK at once without reading any payload. With
            // AbstractFrameCodec, a length of 671088640 passes and 671088641 fails.
            if(length < 0)
            {
               String message = messages[1];
               fire(new ConnectEvent(this, 12, message));
               state = 5;
               fillBuffer(0);
               return;
            }
            if(length > frame.maxLength())
            {
               String message = messages[0];
               fire(new ConnectEvent(this, 12, message));
               state = 5;
               fillBuffer(0);
               return;
            }
            fire(new ConnectEvent(this, 1, new Integer(length)));
            state = 3;
         }
         case 3:
         {
            int available = primaryAvailable();
            if(available > 0)
            {
               fire(new ConnectEvent(this, 2, new Integer(available)));
            }
            // The whole payload must be buffered before it is read in one piece. Event 2 reports
            // the waiting byte count on each call that has input.
            if(available < length)
            {
               return;
            }
            try
            {
               payload = readPrimary(length);
               frame.setPayload(payload);
               state = 4;
            }
            catch(CodecException ce)
            {
               fire(new ConnectEvent(this, 13, ce.getMessage()));
               state = 5;
               fillBuffer(0);
               return;
            }
         }
         case 4:
         {
            if(hasChecksum())
            {
               // The sum covers the 8 timestamp bytes followed by the payload and is compared with
               // the value read in state 0.
               int checksum = this.checksum(timestamp, payload);
               if(checksum == expectedChecksum)
               {
                  valid = true;
                  fire(new ConnectEvent(this, 3, new Integer(length)));
               }
               else
               {
                  fire(new ConnectEvent(this, 14, new Integer(length)));
               }
            }
            else
            {
               valid = true;
               fire(new ConnectEvent(this, 3, new Integer(length)));
            }
            state = 5;
         }
         case 5:
         {
            // ACK marks the stream finished and ended. NAK marks it finished but not ended.
            if(valid)
            {
               append(protocol.frame.Signals.ACK);
               fire(new ConnectEvent(this, 4, null));
               this.setFinished(true);
               this.setEnded(true);
               state = 6;
            }
            else
            {
               append(protocol.frame.Signals.NAK);
               fire(new ConnectEvent(this, 5, null));
               state = 7;
               this.setFinished(true);
               this.setEnded(false);
            }
         }
      }
   }

   public void addListener(EventListener listener)
   {
      listeners.addListener(listener);
   }

   protected void fire(BaseEvent e)
   {
      listeners.dispatch(e);
   }

   private static String[] messages; static { String[] m=new String[2];
   	char[] a1="".toCharArray(); for(int i1=0,l1=a1.length;i1<l1;i1++) a1[i1
   	]^= i1%5 == 0 ? '[' : i1%5 == 1 ? ']' : i1%5 == 2 ? 27 : i1%5 == 3 ? 51
   	: '*'; m[0]=new String(a1).intern();
   	 a1="".toCharArray(); for(int i2=0,l2=a1.length;i2<l2;i2++) a1[i2]^= i2%5
   	 == 0 ? '[' : i2%5 == 1 ? ']' : i2%5 == 2 ? 27 : i2%5 == 3 ? 51 : '*';
   	  m[1]=new String(a1).intern(); messages=m; }

}
