/*
 * Bounded marker component that accepts event listeners and reports an integer state.
 */
package app.ui.widget;

import app.event.Listener;
import app.ui.Marker;

public interface Widget extends Marker, Bounded {

    public void addListener(Listener _lst);
    public int getState();

}
