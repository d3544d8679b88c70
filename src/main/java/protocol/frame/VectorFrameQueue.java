/*
 * FrameQueue backed by a Vector that keeps frames in insertion order. get and removeAt throw
 * ArrayIndexOutOfBoundsException for an index outside the list, which SenderSession catches.
 */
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

   public void add(protocol.frame.Frame frame)
   {
      frames.addElement(frame);
   }

   public protocol.frame.Frame removeAt(int index)
   {
      protocol.frame.Frame frame = (protocol.frame.Frame)frames.elementAt(index);
      frames.removeElementAt(index);
      return frame;
   }

   public protocol.frame.Frame get(int index)
   {
      return (protocol.frame.Frame)frames.elementAt(index);
   }
}
