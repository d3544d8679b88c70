package app.ui.widget;

import app.event.TextEvent;
import app.render.impl.TextBox;
import java.awt.Color;
import java.awt.Cursor;

public class ToggleTextButton extends ToggleTextLabel implements Control {

    private static final Color PRESS_COLOR = new Color(220, 10, 20);
    private static final Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);

    private TextEvent pressAction;
    private TextEvent enterAction;
    private TextEvent exitAction;

    public ToggleTextButton() {
        this(new TextBox(), new TextBox(), null, DEFAULT_CURSOR);
    }

    public ToggleTextButton(TextBox _prim, String _evt) {
        this(_prim,
             new TextBox(_prim.getLines(),
                         _prim.getFont(), PRESS_COLOR),
            _evt, DEFAULT_CURSOR);
    }

    public ToggleTextButton(TextBox _prim, TextBox _alti, String _evt) {
        this(_prim, _alti, _evt, DEFAULT_CURSOR);
    }

    public ToggleTextButton(TextBox _primary, TextBox _alternate,
                             String _action, Cursor _cursor) {
        super(_primary, _alternate, true, false);

        setText(_action);
        setCursorOrDefault(_cursor);
    }

    public void setText(String _action) {
        if (this.pressAction != null)
            removeReleaseAction(this.pressAction);
        if (this.enterAction != null)
            removeEnterAction(this.enterAction);
        if (this.exitAction != null)
            removeExitAction(this.exitAction);

        if (_action != null) {
            // event codes for release, enter and exit
            this.pressAction = new TextEvent(this, 357, _action);
            this.enterAction = new TextEvent(this, 358, _action);
            this.exitAction = new TextEvent(this, 359, _action);

            addReleaseAction(this.pressAction);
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
