/*
 * Single type combining a byte source and a byte sink.
 */
package app.stream;

public interface Stream extends Source, Sink {
}
