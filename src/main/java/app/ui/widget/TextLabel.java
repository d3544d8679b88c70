/*
 * Shows one or more lines of text from a TextBox as an AWT component, and turns mouse enter, exit
 * and release into Event objects sent to registered Listeners. The TextBox is the single source of
 * text, font, colour, alignment and underline. setContent and setFont copy its font and colour
 * onto the component and resize it to the laid-out text. paint draws the lines one below another
 * and aligns each line against the component width. Each mouse callback pairs every listener with
 * every action of that kind, and drops a listener whose firing throws a NullPointerException.
 */
package app.ui.widget;

import app.event.Event;
import app.event.Listener;
import app.render.impl.TextBox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Vector;

public class TextLabel extends Component
                       implements Widget, MouseListener, Serializable {

    /**
     * Never null after construction, because setContent replaces a null argument with an empty
     * TextBox.
     */
    private TextBox  content;
    /**
     * Set by each drawContent call to the font leading plus the maximum ascent, which is the y of
     * the first line.
     */
    private int      baseline;
    /**
     * Drawn instead of the text when non-null, and reset to null whenever the content or font
     * changes.
     */
    private Image    cachedImage;
    /**
     * Cursor shown while the pointer is over the label; when it is null, the cursor is left
     * untouched on entry and exit.
     */
    private Cursor   cursor;
    
    /**
     * Events fired on release, entry and exit respectively, in insertion order; the add methods
     * never store a null.
     */
    private Vector releaseActions;
    private Vector enterActions;
    private Vector exitActions;
    /**
     * Listeners that receive those events; the list shrinks when a listener's fire throws a
     * NullPointerException.
     */
    private Vector listeners;

    /**
     * Integer state reported through Widget.getState; it starts at 0 and only setState changes it.
     */
    private int state;

    public TextLabel() {
        this(null, null, null);
    }
    
    public TextLabel(String _text) {
        this(_text, null, null);
    }

    public TextLabel(String _text, Font _fnt, Color _clr) {
        this(new TextBox(_text, _fnt, _clr));
    }

    /**
     * All other constructors delegate here with a TextBox built from the text, font and colour;
     * the label registers itself as its own mouse listener so the handlers below run.
     */
    public TextLabel(TextBox _content) {
        this.releaseActions = new Vector();
        this.enterActions = new Vector();
        this.exitActions = new Vector();
        this.listeners = new Vector();

        // Runs updateSize, and a subclass override of it executes here before that subclass's own
        // fields are assigned.
        setContent(_content);

        this.setHoverCursor(null);
        this.setState(0);

        addMouseListener(this);
    }

    public void setContent(TextBox _content) {
        setContent(_content, true);
    }

    /**
     * Passing false for _changed skips resizing, so a subclass that swaps between contents keeps a
     * size fitted to all of them; the cached image is dropped either way.
     */
    protected void setContent(TextBox _content, boolean _changed) {
        if (_content != null) {
            this.content = _content;

            // Font and colour are copied to the Component only when the TextBox has them, so a
            // null keeps the Component's previous value.
            if (this.content.getFont() != null)
                super.setFont(this.content.getFont());

            if (this.content.getColor() != null)
                super.setForeground(this.content.getColor());
        } else {
            this.content = new TextBox();
        }

        if (_changed)
            updateSize();

        this.cachedImage = null;
    }

    public void addReleaseAction(Event _listened) {
        if (_listened != null)
            this.releaseActions.addElement(_listened);
    }

    public void removeReleaseAction(Event _listened) {
        if (_listened != null)
            this.releaseActions.removeElement(_listened);
    }

    public void addEnterAction(Event _listened) {
        if (_listened != null)
            this.enterActions.addElement(_listened);
    }

    public void removeEnterAction(Event _listened) {
        if (_listened != null)
            this.enterActions.removeElement(_listened);
    }

    public void addExitAction(Event _listened) {
        if (_listened != null)
            this.exitActions.addElement(_listened);
    }

    public void removeExitAction(Event _listened) {
        if (_listened != null)
            this.exitActions.removeElement(_listened);
    }
    
    /**
     * Null listeners are ignored, so this method never puts a null entry into the fire loops.
     */
    public void addListener(Listener _listened) {
        if (_listened != null)
            this.listeners.addElement(_listened);
    }

    public int getX() {
        return getBounds().x;
    }
    
    public int getY() {
        return getBounds().y;
    }

    public int getHeight() {
        return getBounds().height;
    }

    public int getWidth() {
        return getBounds().width;
    }

    /**
     * Concatenates the TextBox lines with no separator, so lines Hello and World give HelloWorld.
     */
    public String getText() {
        String[] lines = this.content.getLines();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
            buf.append(lines[i]);
        return buf.toString();
    }

    public Font getFont() {
        return this.content.getFont();
    }

    /**
     * Stores the font in the TextBox first, then gives the Component the TextBox's resulting font
     * so the two agree; the label is then resized to the new metrics and the cached image dropped.
     */
    public void setFont(Font _font) {
        this.content.setFont(_font);
        super.setFont(this.content.getFont());
        updateSize();
        this.cachedImage = null;
    }

    /**
     * Only stored in the TextBox. The size does not depend on alignment, and the change shows at
     * the next paint.
     */
    public void setAlignment(int _alignment) {
        this.content.setAlignment(_alignment);
    }

    public void setState(int _state) {
        this.state = _state;
    }

    public int getState() {
        return this.state;
    }

    public Color getTextColor() {
        return this.content.getColor();
    }

    /**
     * Set the cursor shown while the mouse is over this label.
     *
     * @param _cursor hover cursor, or null for none.
     */
    public void setHoverCursor(Cursor _cursor) {
        this.cursor = _cursor;
    }

    /**
     * A null Graphics draws nothing; otherwise the cached image takes precedence over drawing the
     * text.
     */
    public void paint(Graphics _ctxt) {
        if (_ctxt == null)
            return;

        if (this.cachedImage != null)
            _ctxt.drawImage(this.cachedImage, 0, 0, null);
        else
            drawContent(_ctxt);
    }

    /**
     * Draws each line at the next baseline, with an x offset that depends on the alignment and the
     * component's current width.
     */
    private void drawContent(Graphics _ctxt) {
        if (_ctxt == null)
            return;

        _ctxt.setFont(this.content.getFont());
        _ctxt.setColor(this.content.getColor());

        FontMetrics fmx = getFontMetrics(this.content.getFont());

        // The first baseline sits the leading plus the maximum ascent below the top, so the
        // tallest glyphs of the first line stay inside the component.
        this.baseline = fmx.getLeading() + fmx.getMaxAscent();

        // sizes and lines are indexed together, with sizes[i] being the measured size of line i.
        Dimension[] sizes = this.content.getDimensions(fmx);
        String[] lines = this.content.getLines();

        int x = 0, y = this.baseline;

        for (int i = 0; i < lines.length; i++) {
            // determine line-specific margin

            switch (this.content.getAlignment()) {
            case 0: // left
                x = 0;
                break;
            case 1: // right
                // With a width of 100 and a 40 pixel line, right alignment gives x 60 and
                // centering gives x 30; a line wider than the component gets a negative x.
                x = getWidth() - sizes[i].width;
                break;
            case 2: // centered
                x = (getWidth() - sizes[i].width) / 2;
                break;
            // Any other alignment value falls back to left alignment.
            default:
                x = 0;
                break;
            }

            _ctxt.drawString(lines[i], x, y);

            // The underline is a one pixel line just below the baseline that spans the measured
            // width of the line.
            if (this.content.isUnderlined())
                _ctxt.drawLine(x, y + 1, x + sizes[i].width, y + 1);

            // Advances by this line's measured height, so lines of different heights stack without
            // overlapping.
            y += sizes[i].height;
        }
    }

    protected void updateSize() {
        setSize(computeSize(this.content));
    }

    /**
     * Width is the widest line and height is the sum of the line heights, so lines of 30x12 and
     * 50x12 give 50x24; a null TextBox, or one without a font, gives 0x0.
     */
    protected Dimension computeSize(TextBox _content) {
        int height = 0;
        int width = 0;
        
        if ((_content != null) && (_content.getFont() != null)) {
        
            FontMetrics fmx = getFontMetrics(_content.getFont());
            Dimension[] sizes = _content.getLayoutDimensions(fmx);
            
            for (int i = 0; i < sizes.length; i++) {
                height += sizes[i].height;
                width = Math.max(width, sizes[i].width);
            }
        
        }

        return new Dimension(width, height);
    }

    /**
     * Clicks and presses are ignored, because actions fire on release.
     */
    public void mouseClicked(MouseEvent _evt) {
    }

    /**
     * Handle mouse entry. This is accomplished by notifying all
     * listeners of each enter event.
     *
     * @param _evt event data.
     */
    public void mouseEntered(MouseEvent _evt) {
        if (this.cursor != null)
            super.setCursor(this.cursor);

        // Every listener receives every enter action, with listeners in the outer loop and actions
        // in the inner loop, so 2 listeners and 3 actions make 6 fire calls.
        for (int i = 0; i < this.listeners.size(); i++) {
            Listener listener = (Listener)this.listeners.elementAt(i);

            for (int a = 0; a < this.enterActions.size(); a++) {
                try {
                    listener.fire((Event)this.enterActions.elementAt(a));
                } catch (NullPointerException e) {
                    // drop the failing listener
                    this.listeners.removeElementAt(i);
                    // After a removal the next listener shifts into slot i, so i steps back and
                    // the loop increment revisits that slot; break skips the failed listener's
                    // remaining actions. For listeners A, B and C with B failing, B is removed at
                    // i 1, i becomes 0, and the next pass at 1 selects C.
                    i--;
                    break;
                }
            }
        }
    }

    /**
     * Handle mouse exit. This is accomplished by notifying all
     * listeners of each exit event.
     *
     * @param _evt event data.
     */
    public void mouseExited(MouseEvent _evt) {
        // The default cursor is restored only when a hover cursor was set on entry.
        if (this.cursor != null)
            super.setCursor((new Cursor(Cursor.DEFAULT_CURSOR)));

        // Uses the same pairing and failure handling as mouseEntered, but with the exit actions.
        for (int i = 0; i < this.listeners.size(); i++) {
            Listener listener = (Listener)this.listeners.elementAt(i);

            for (int a = 0; a < this.exitActions.size(); a++) {
                try {
                    listener.fire((Event)this.exitActions.elementAt(a));
                } catch (NullPointerException e) {
                    // drop the failing listener
                    this.listeners.removeElementAt(i);
                    i--;
                    break;
                }
            }
        }
    }

    public void mousePressed(MouseEvent _evt) {
    }

    /**
     * Handle mouse release. This is accomplished by notifying all
     * listeners of each release event.
     *
     * @param _evt event data.
     */
    public void mouseReleased(MouseEvent _evt) {
        // Uses the same pairing and failure handling as mouseEntered, but with the release actions
        // and no cursor change.
        for (int i = 0; i < this.listeners.size(); i++) {
            Listener listener = (Listener)this.listeners.elementAt(i);

            for (int a = 0; a < this.releaseActions.size(); a++) {
                try {
                    listener.fire((Event)this.releaseActions.elementAt(a));
                } catch (NullPointerException e) {
                    // drop the failing listener
                    this.listeners.removeElementAt(i);
                    i--;
                    break;
                }
            }
        }
    }

    /**
     * Two labels are equal when their text, font and text colour all match; cursor, state,
     * alignment and actions are not compared, and a non-TextLabel argument ends in the
     * ClassCastException branch.
     */
    public boolean equals(Object _peer) {
        if (_peer == null)
            {
                return false;
            }

        try
            {
                TextLabel buddy = (TextLabel)_peer;

                if (!valuesEqual(getText(), buddy.getText()))
                    return false;
                if (!valuesEqual(getFont(), buddy.getFont()))
                    return false;
                if (!valuesEqual(getTextColor(), buddy.getTextColor()))
                    return false;
            }
        catch (ClassCastException e)
            {
                return false;
            }

        return true;
    }

    /**
     * Null matches only null; otherwise the first value's equals decides.
     */
    private boolean valuesEqual(Object _side1, Object _side2) {
        if ((_side1 == null) || (_side2 == null))
            {
                return (_side1 == _side2);
            }
        else
            {
                return _side1.equals(_side2);
            }
    }

    /**
     * Joins the static prefix with the concatenated text of all lines.
     */
    public String toString() {
        return (new String(prefix + getText() + ""));
    }

    private static String prefix;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 87;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 115;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        prefix = new String(chars).intern();
    }
}
