/*
 * Image button that shows its alternate image while the pointer is over it and sends one
 * text-carrying event per mouse release, entry and exit. The constructors turn hover toggling on
 * and release toggling off in the panel. They then register the three events for the action string
 * and install a hand cursor unless another cursor is given.
 */
package app.ui.widget;

import app.event.TextEvent;
import app.render.impl.ImageLoader;
import java.awt.Cursor;

public class ToggleImageButton extends ToggleImagePanel implements Control {

    /**
     * Hand cursor used when no cursor is given or when null is passed.
     */
    private static final Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);

    private TextEvent releaseAction;
    private TextEvent enterAction;
    private TextEvent exitAction;

    public ToggleImageButton() {
        this(new ImageLoader(), new ImageLoader(), null, DEFAULT_CURSOR);
    }

    public ToggleImageButton(ImageLoader _primary, String _action) {
        // Uses the same image for both looks, so hovering changes nothing visible but still fires
        // the events.
        this(_primary, _primary, _action, DEFAULT_CURSOR);
    }

    public ToggleImageButton(ImageLoader _primary,
                             ImageLoader _alternate,
                             String _action) {
        this(_primary, _alternate, _action, DEFAULT_CURSOR);
    }

    public ToggleImageButton(ImageLoader _primary, ImageLoader _alternate,
                             String _action, Cursor _cursor) {
        super(_primary, _alternate, true, false);

        setAction(_action);
        setCursorOrDefault(_cursor);
    }

    /**
     * Removes the previously registered events before adding new ones, so repeated calls never
     * leave duplicates, and a null action leaves the button with no events of its own. On first
     * use the fields are null, which the remove methods ignore.
     */
    public void setAction(String _action) {
        removeReleaseAction(this.releaseAction);
        removeEnterAction(this.enterAction);
        removeExitAction(this.exitAction);
        
        if (_action != null) {
            // event codes for release, enter and exit
            this.releaseAction = new TextEvent(this, 357, _action);
            this.enterAction = new TextEvent(this, 358, _action);
            this.exitAction = new TextEvent(this, 359, _action);

            addReleaseAction(this.releaseAction);
            addEnterAction(this.enterAction);
            addExitAction(this.exitAction);
        }
    }
    
    public void setCursorOrDefault(Cursor _cursor) {
        if (_cursor != null)
            setHoverCursor(_cursor);
        else
            setHoverCursor(DEFAULT_CURSOR);
    }

}
