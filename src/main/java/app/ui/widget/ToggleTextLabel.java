/*
 * Text label that swaps between a primary and an alternate TextBox, on hover (enter and exit)
 * and/or on mouse release. The shown flag is true while the alternate is displayed; toggle flips
 * it, and showPrimary or showAlternate install the matching content without resizing and then
 * repaint. The size is the maximum of both contents on each axis, so the bounds stay fixed across
 * swaps. Each mouse handler toggles before the inherited listener notification runs.
 */
package app.ui.widget;

import app.render.impl.TextBox;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class ToggleTextLabel extends TextLabel implements Pane {

    private TextBox alternateContent = null;
    private TextBox primaryContent = null;

    private boolean toggleOnHover = false;
    private boolean toggleOnRelease = false;

    /**
     * These initialisers run after the TextLabel constructor, including its call to the updateSize
     * override, so that call sees both contents as null.
     */
    private boolean shown = true;

    public ToggleTextLabel() {
    }

    public ToggleTextLabel(TextBox _primary, TextBox _alternate,
                           boolean _hover, boolean _release) {
        super(_primary);

        this.primaryContent = _primary;
        this.alternateContent = _alternate;

        this.toggleOnHover = _hover;
        this.toggleOnRelease = _release;
        this.shown = false;

        // Resizes now that both contents are set; the earlier call from the super constructor saw
        // only nulls and produced 0x0.
        updateSize();
    }

    public void toggle() {
        if (this.shown)
            showPrimary();
        else
            showAlternate();
    }

    public void showAlternate() {
        if (!this.shown) {
            // Passing false keeps the combined size instead of fitting the label to the alternate
            // alone.
            setContent(this.alternateContent, false);
            this.shown = true;
            this.repaint();
        }
    }

    public void showPrimary() {
        if (this.shown) {
            setContent(this.primaryContent, false);
            this.shown = false;
            this.repaint();
        }
    }

    protected void updateSize() {
        Dimension alternateSize = computeSize(this.alternateContent);
        Dimension primarySize = computeSize(this.primaryContent);

        // Takes the maximum on each axis, so texts of 50x24 and 60x12 give 60x24.
        int width = Math.max(alternateSize.width, primarySize.width);
        int height = Math.max(alternateSize.height, primarySize.height);

        setSize(width, height);
    }

    public void mouseEntered(MouseEvent _evt) {
        if (this.toggleOnHover)
            toggle();

        super.mouseEntered(_evt);
    }

    public void mouseExited(MouseEvent _evt) {
        if (this.toggleOnHover)
            toggle();

        super.mouseExited(_evt);
    }

    public void mouseReleased(MouseEvent _evt) {
        if (this.toggleOnRelease)
            toggle();

        super.mouseReleased(_evt);
    }

    /**
     * Two labels are equal when their primary and alternate contents match by TextBox equality;
     * the current look, the toggle flags and the inherited font and colour are not compared.
     */
    public boolean equals(Object _peer) {
        if (_peer == null)
            {
                return false;
            }

        try
            {
                ToggleTextLabel buddy = (ToggleTextLabel)_peer;

                if (!contentEquals(this.alternateContent,
                                   buddy.alternateContent))
                    return false;

                if (!contentEquals(this.primaryContent,
                                   buddy.primaryContent))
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
    private boolean contentEquals(Object _side1, Object _side2) {
        if ((_side1 == null) || (_side2 == null))
            {
                return (_side1 == _side2);
            }
        else
            {
                return _side1.equals(_side2);
            }
    }

}
