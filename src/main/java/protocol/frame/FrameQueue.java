/*
 * Indexed frame store; the sessions use index 0 as the head.
 */
package protocol.frame;

public interface FrameQueue
{
   int size();

   void add(protocol.frame.Frame frame);

   protocol.frame.Frame removeAt(int index);

   protocol.frame.Frame get(int index);
}
