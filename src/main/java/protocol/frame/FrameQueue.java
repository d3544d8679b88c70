package protocol.frame;

public interface FrameQueue
{
   int size();

   void add(protocol.frame.Frame payload);

   protocol.frame.Frame removeAt(int index);

   protocol.frame.Frame get(int index);
}
