package app.transport.mux;

import app.stream.codec.ByteStream;

/**
 * A byte stream that presents the channels of a `Multiplexer'.
 */
public interface ChannelView extends ByteStream {
}
