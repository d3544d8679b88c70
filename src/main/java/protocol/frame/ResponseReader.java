/*
 * Sends one frame and waits for its answer. On the first call with a frame set, it appends the
 * checksum, timestamp, length and payload in the order PayloadReader reads them. It then reads one
 * reply byte: ACK ends the stream as ended, and any other byte ends it as failed. Each step is
 * announced as a DataEvent, and errors in getting or sizing the payload mark the stream failed and
 * throw.
 */
package protocol.frame;

import app.stream.codec.AbstractByteStream;
import app.util.CodecException;
import app.util.ByteUtils;
import app.util.checksum.ChecksumAccumulator;
import app.event.BaseEvent;
import app.event.DataEvent;
import app.event.EventDispatcher;

public class ResponseReader extends AbstractByteStream
{
   private protocol.frame.Frame frame;

   /**
    * Values: 0 sends, 1 awaits the reply, 2 acknowledged and 3 failed. States 2 and 3 have no
    * case, so later calls do nothing.
    */
   private int state = 0;

   private EventDispatcher listeners = new EventDispatcher();

   public ResponseReader()
   {
      super();
   }

   public ResponseReader(protocol.frame.Frame frame)
   {
      this();
      this.setFrame(frame);
   }

   public void setFrame(protocol.frame.Frame frame)
   {
      this.frame = frame;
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

      switch(state)
      {
         case 0:
         {
            byte[] payload;
            try
            {
               // A frame that cannot produce a payload, such as AbstractFrameCodec, throws here.
               // The stream then ends failed with event 13 and the exception is passed on.
               payload = frame.readPayload();
            }
            catch(CodecException ce)
            {
               state = 3;
               this.setEnded(false);
               this.setFinished(true);
               fire(new DataEvent(this, 13, ce.getMessage()));
               throw ce;
            }
            if(payload == null)
            {
               state = 3;
               this.setEnded(false);
               this.setFinished(true);
               String message = messages[1];
               fire(new DataEvent(this, 12, message));
               throw new CodecException(message);
            }

            // The limit is the frame's own maxLength; for AbstractFrameCodec, a 671088641-byte
            // payload is refused.
            if(payload.length > frame.maxLength())
            {
               state = 3;
               this.setEnded(false);
               this.setFinished(true);
               String message = messages[0];
               fire(new DataEvent(this, 12, message));
               throw new CodecException(message);
            }

            if(hasChecksum())
            {
               // With hasTimestamp off, the checksum uses 1248, the value PayloadReader keeps in
               // that case, so both sides compute the same sum.
               long timestamp = 1248L;
               if(hasTimestamp())
               {
                  timestamp = frame.getTimestamp();
               }
               int checksum = this.checksum(timestamp, payload);
               append(ByteUtils.intToBytes(checksum));
               fire(new DataEvent(this, -1, new Integer(checksum)));
            }
            if(hasTimestamp())
            {
               long timestamp = frame.getTimestamp();
               append(ByteUtils.longToBytes(timestamp));
               fire(new DataEvent(this, 0, new Long(timestamp)));
            }
            // Example: a 5-byte payload with both hooks on appends 4 + 8 + 4 + 5 = 21 bytes.
            append(ByteUtils.intToBytes(payload.length));
            fire(new DataEvent(this, 1, new Integer(payload.length)));
            append(payload);
            fire(new DataEvent(this, 2, new Integer(payload.length)));
            // Events 2 and 3 fire together because the whole payload is appended in one piece.
            fire(new DataEvent(this, 3, new Integer(payload.length)));
            // No break follows, so a reply that is already waiting is read in this same call.
            // Otherwise case 1 is retried on later calls.
            state = 1;
         }
         case 1:
         {
            if(primaryAvailable() >= 1)
            {
               byte[] b = this.readPrimary(1);
               // Only an exact ACK byte succeeds; NAK or any other byte fails the frame.
               if(ByteUtils.arrayEquals(protocol.frame.Signals.ACK, b))
               {
                  this.setFinished(true);
                  this.setEnded(true);
                  state = 2;
                  fire(new DataEvent(this, 4, null));
               }
               else
               {
                  state = 3;
                  this.setFinished(true);
                  this.setEnded(false);
                  fire(new DataEvent(this, 5, null));
               }
            }
         }
      }
   }

   protected void fire(BaseEvent e)
   {
      listeners.dispatch(e);
   }

   private static String[] messages; static { String[] m=new String[2];
   	char[] a1="".toCharArray(); for(int i1=0,l1=a1.length;i1<l1;i1++) a1[i1
   	]^= i1%5 == 0 ? 12 : i1%5 == 1 ? '>' : i1%5 == 2 ? 1 : i1%5 == 3 ? '1'
   	: 'X'; m[0]=new String(a1).intern();
   	 a1="".toCharArray(); for(int i2=0,l2=a1.length;i2<l2;i2++) a1[i2]^= i2%5
   	 == 0 ? 12 : i2%5 == 1 ? '>' : i2%5 == 2 ? 1 : i2%5 == 3 ? '1' : 'X';
   	  m[1]=new String(a1).intern(); messages=m; }

}
