/*
 * Contract for consuming raw bytes and draining completed frames.
 */
package app.stream.codec.frame;

public interface FrameQueue {
    public void feed(byte[] input);

    public byte[][] drain();
}
