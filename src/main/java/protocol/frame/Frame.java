/*
 * Contract for a timestamped payload that moves over the wire, with maxLength capping its size.
 */
package protocol.frame;

import app.util.CodecException;

public interface Frame
{
   long getTimestamp();

   void setTimestamp(long timestamp);

   byte[] readPayload() throws CodecException;

   void setPayload(byte[] payload) throws CodecException;

   int maxLength();
}
