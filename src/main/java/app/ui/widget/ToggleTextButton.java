/*
 * Text button that switches to an alternate text look while hovered and sends one text-carrying
 * event per mouse release, entry and exit. The constructors turn hover toggling on and release
 * toggling off, register the events for the action string, and install a hand cursor unless
 * another cursor is given. The two-argument form derives the alternate from the primary, keeping
 * its lines and font but using a fixed hover colour.
 */
package app.ui.widget;

import app.event.TextEvent;
import app.render.impl.TextBox;
import java.awt.Color;
import java.awt.Cursor;

public class ToggleTextButton extends ToggleTextLabel implements Control {

    /**
     * Colour given to the derived alternate text in the two-argument constructor.
     */
    private static final Color HOVER_COLOR = new Color(220, 10, 20);
    private static final Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);

    private TextEvent releaseAction;
    private TextEvent enterAction;
    private TextEvent exitAction;

    public ToggleTextButton() {
        this(new TextBox(), new TextBox(), null, DEFAULT_CURSOR);
    }

    /**
     * _primary must be non-null, because its lines and font are read to build the alternate, so
     * only the colour differs on hover.
     */
    public ToggleTextButton(TextBox _primary, String _action) {
        this(_primary,
             new TextBox(_primary.getLines(),
                         _primary.getFont(), HOVER_COLOR),
            _action, DEFAULT_CURSOR);
    }

    public ToggleTextButton(TextBox _primary, TextBox _alternate, String _action) {
        this(_primary, _alternate, _action, DEFAULT_CURSOR);
    }

    public ToggleTextButton(TextBox _primary, TextBox _alternate,
                             String _action, Cursor _cursor) {
        super(_primary, _alternate, true, false);

        setAction(_action);
        setCursorOrDefault(_cursor);
    }

    /**
     * Previously registered events are removed first so repeated calls never duplicate them, and a
     * null action adds no new events.
     */
    public void setAction(String _action) {
        if (this.releaseAction != null)
            removeReleaseAction(this.releaseAction);
        if (this.enterAction != null)
            removeEnterAction(this.enterAction);
        if (this.exitAction != null)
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

    /**
     * Only another ToggleTextButton can be equal. The comparison then falls to
     * ToggleTextLabel.equals, which checks the primary and alternate content but not the action or
     * cursor.
     */
    public boolean equals(Object _peer) {
        if (_peer == null)
            {
                return false;
            }

        try
            {
                return super.equals((ToggleTextButton)_peer);
            }
        catch (ClassCastException e)
            {
                return false;
            }
    }

}
