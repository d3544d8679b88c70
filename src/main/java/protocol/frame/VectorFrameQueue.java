package protocol.frame;

import java.util.Vector;

public class VectorFrameQueue implements FrameQueue
{
   private Vector frames;

   public VectorFrameQueue()
   {
      frames = new Vector();
   }

   public int size()
   {
      return frames.size();
   }

   public void add(protocol.frame.Frame2 payload)
   {
      frames.addElement(payload);
   }

   public protocol.frame.Frame2 removeAt(int index)
   {
      protocol.frame.Frame2 payload = (protocol.frame.Frame2)frames.elementAt(index);
      frames.removeElementAt(index);
      return payload;
   }

   public protocol.frame.Frame2 get(int index)
   {
      return (protocol.frame.Frame2)frames.elementAt(index);
   }
}
