package protocol.frame;

public class Signals
{
   public static final byte[] ACK = new String("\u0006").getBytes();
   public static final byte[] NAK = new String("\u0015").getBytes();
}
