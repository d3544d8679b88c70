package app.notify;

import app.messaging.Message;
import app.messaging.MessageSink;
import app.ui.widget.Bounded;

import java.awt.Component;

public interface Overlay extends Bounded, MessageSink {
    /**
     * Set an empty view to display when the queue is empty.
     */
    public void setEmptyView(Component view);

    public int getX();
    public int getY();
    public int getWidth();
    public int getHeight();

    public void setLocation(int x, int y);

    public void addItem(Message item);

    /**
     * Update items on the overlay.
     * Return:
     *  True if any items are changed.
     *  False otherwise.
     */
    public boolean tick();

    public void updateEmptyView();
}
