/*
 * Exposes an integer position and size, and lets callers move the object.
 */
package app.ui.widget;

public interface Bounded {

    public int getX();
    public int getY();
    public int getWidth();
    public int getHeight();
    public void setLocation(int _x, int _y);

}
