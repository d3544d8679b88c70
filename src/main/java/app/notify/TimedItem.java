package app.notify;

import app.model.value.Delay;
import app.ui.widget.Widget;

import java.awt.Point;

/**
 * TimedItems are individual items that live for the specified time.
 */
class TimedItem {
    private Delay content;
    private Widget view;
    private long startTime;
    private long lifetime;
    private int x;
    private int y;
    private boolean expired;

    /**
     * Construct a new TimedItem.
     */
    public TimedItem(Delay content,
                     Widget view,
                     long lifetime) {
        this.content = content;
        this.view = view;
        if (lifetime <= 0 && content != null) {
            this.lifetime = this.content.getMillis();
        } else {
            this.lifetime = lifetime;
        }
        this.startTime = -1;
        this.expired = true;
    }

    /**
     * Give the Widget that represents the item content.
     */
    public Widget getView() {
        return this.view;
    }

    /**
     * Start timing this TimedItem.
     */
    public void start(long startTime) {
        this.startTime = startTime;
        this.expired = false;
    }

    /**
     * Check if this TimedItem has expired.
     */
    public void checkExpired(long currentTime) {
        if (this.startTime > 0 && this.expired == false) {
            this.expired = ((currentTime - this.startTime) >= this.lifetime);
        }
    }

    public boolean isExpired() {
        return this.expired;
    }

    /**
     * Set the position of this item's view.
     */
    public void setPosition(Point pos) {
        this.x = pos.x;
        this.y = pos.y;
        if (this.view != null) {
            this.view.setLocation(this.x, this.y);
        }
    }
}
