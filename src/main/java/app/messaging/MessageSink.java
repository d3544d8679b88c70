/*
 * Declares the callback that accepts Message items one at a time.
 */
package app.messaging;

public interface MessageSink {

    public void addItem(Message item);
}
