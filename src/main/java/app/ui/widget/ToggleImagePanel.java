/*
 * Image panel that switches between a primary and an alternate image, on hover (enter and exit)
 * and/or on mouse release. The shown flag is true while the alternate is displayed; toggle flips
 * it through showPrimary or showAlternate, which swap the source without resizing and then
 * repaint. The panel is sized to fit the larger of both images, so swapping never changes its
 * bounds. Each mouse handler toggles before the inherited handler notifies listeners.
 */
package app.ui.widget;

import app.render.impl.ImageLoader;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class ToggleImagePanel extends ImagePanel implements Pane {

    private ImageLoader  alternateSource;

    private ImageLoader primarySource;

    private boolean toggleOnHover;
    private boolean toggleOnRelease;
    
    /**
     * True while the alternate image is shown; it starts false, with the primary shown.
     */
    private boolean shown;

    public ToggleImagePanel(ImageLoader _primary, ImageLoader _alternate,
                            boolean _hover, boolean _release) {
        super(_primary);

        this.primarySource = _primary;
        this.alternateSource = _alternate;
        
        this.toggleOnHover = _hover;
        this.toggleOnRelease = _release;
        this.shown = false;

        // The super constructor may already have called this override while both sources were
        // unset; this call sizes the panel from both images.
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
            // Passing false keeps the size computed from both images instead of fitting the panel
            // to one.
            setImageSource(this.alternateSource, false);
            this.shown = true;
            this.repaint();
        }
    }

    public void showPrimary() {
        if (this.shown) {
            setImageSource(this.primarySource, false);
            this.shown = false;
            this.repaint();
        }
    }

    /**
     * Takes the maximum on each axis, so 40x20 and 30x25 give 40x25.
     */
    protected void updateSize() {
        Dimension alternateSize = computeSize(this.alternateSource);
        Dimension primarySize = computeSize(this.primarySource);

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

}
