package app.stream.codec.frame;

/**
 * Describes something that frames data.
 * FrameChunker implements this interface.
 * 
 * @see app.stream.codec.frame.FrameChunker
 */
public interface FrameSink {
    public void feed(byte[] input);

    public byte[][] drain();
}
