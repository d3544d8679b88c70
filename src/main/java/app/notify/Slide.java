/*
 * Holds one moving view for NotificationPanel, whose position is computed from a start point, a
 * velocity and the time elapsed since start. It finishes once it has travelled a set distance
 * along an axis that moved. The constructor places the view at its start point but leaves the
 * slide finished, so advance does nothing until start is called with a positive time; hasMoved and
 * isFinished then report the outcome of the last advance.
 */
package app.notify;

import app.model.value.Point;
import app.ui.widget.Widget;

/**
 * Slides are individual items that slide across the notification overlay.
 */
class Slide {
    private Point content;
    private Widget view;
    /**
     * Velocities are in pixels per 1600 ms, and the sign gives the direction.
     */
    private int velocityX;
    private int velocityY;
    private int x;
    private int y;
    private int startX;
    private int startY;
    /**
     * Distance from the start on each axis at which the slide counts as finished.
     */
    private int travelX;
    private int travelY;
    private long startTime;
    private int speed;
    private boolean moved;
    private boolean finished;

    /**
     * Construct a new Slide.
     */
    public Slide(Point content,
                 Widget view,
                 int velocityX, int velocityY,
                 int startX, int startY, int travelX, int travelY) {
        this.content = content;
        this.view = view;
        this.moved = false;
        // The slide starts out finished, so advance ignores it until start is called.
        this.finished = true;
        this.speed = 1;
        this.reset(velocityX, velocityY, startX, startY, travelX, travelY, 0);
    }

    /**
     * Give the content this Slide was built from.
     */
    public Point getContent() {
        return this.content;
    }

    /**
     * Give the Widget that represents the slide content.
     */
    public Widget getView() {
        return this.view;
    }

    /**
     * Reset this Slide with new values.
     */
    private void reset(int velocityX, int velocityY,
                       int startX, int startY,
                       int travelX, int travelY,
                       long startTime) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.x = startX;
        this.y = startY;
        this.startX = startX;
        this.startY = startY;
        this.travelX = travelX;
        this.travelY = travelY;
        this.startTime = startTime;

        // Puts the view at its start point so it appears at its entry position before it moves.
        if (this.view != null) {
            this.view.setLocation(this.x, this.y);
        }
    }

    /**
     * Start moving this Slide.
     */
    public void start(long startTime) {
        this.startTime = startTime;
        this.finished = false;
    }

    /**
     * Advance and redraw this Slide.
     */
    public void advance(long currentTime) {
        // A startTime of 0 is the constructor's value and means the slide has not been started.
        if (this.startTime > 0 && this.finished == false) {
            this.moved = false;

            // These scaled values are computed but not used for the position.
            double scaledX;
            double scaledY;
            if (this.speed != 1) {
                scaledX = this.velocityX * this.speed;
                scaledY = this.velocityY * this.speed;
            } else {
                scaledX = 1.0;
                scaledY = 1.0;
            }

            // The position is the start plus elapsed ms times velocity divided by 1600, truncated
            // toward zero; for example, velocity -200 after 800 ms moves x by -100.
            int newX = this.startX + (int)((currentTime - this.startTime) * this.velocityX / 1600L);
            int newY = this.startY + (int)((currentTime - this.startTime) * this.velocityY / 1600L);
            if (this.x != newX) {
                this.x = newX;
                // Only x changes here; the view's current y is kept.
                this.view.setLocation(this.x, this.view.getY());
                this.moved = true;

                // Finishing is checked only when this axis moved, so an axis with velocity 0 never
                // triggers it and its travel limit has no effect.
                if (Math.abs(this.x - this.startX) >= this.travelX) {
                    this.finished = true;
                }
            }

            if (this.y != newY) {
                this.y = newY;
                this.view.setLocation(this.view.getX(), this.y);
                this.moved = true;

                if (Math.abs(this.y - this.startY) >= this.travelY) {
                    this.finished = true;
                }
            }
        }
    }

    public boolean hasMoved() {
        return this.moved;
    }

    /**
     * Check if this Slide has finished it's motion.
     */
    public boolean isFinished() {
        return this.finished;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }
}
