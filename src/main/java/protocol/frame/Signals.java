package protocol.frame;

public class Signals
{
   public static final byte[] ACK = new String("").getBytes();
   public static final byte[] NAK = new String("").getBytes();
}
