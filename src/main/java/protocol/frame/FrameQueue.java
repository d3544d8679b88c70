package protocol.frame;

public interface FrameQueue
{
   int size();

   void add(protocol.frame.Frame2 payload);

   protocol.frame.Frame2 removeAt(int index);

   protocol.frame.Frame2 get(int index);
}
