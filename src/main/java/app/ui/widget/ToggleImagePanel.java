package app.ui.widget;

import app.render.impl.ImageLoader;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class ToggleImagePanel extends ImagePanel implements Pane {

    private ImageLoader  alternateSource;

    private ImageLoader primarySource;

    private boolean toggleOnEnter;
    private boolean toggleOnExit;
    
    private boolean shown;

    public ToggleImagePanel(ImageLoader _primary, ImageLoader _alternate,
                            boolean _enter, boolean _exit) {
        super(_primary);

        this.primarySource = _primary;
        this.alternateSource = _alternate;
        
        this.toggleOnEnter = _enter;
        this.toggleOnExit = _exit;
        this.shown = false;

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

    protected void updateSize() {
        Dimension alti = computeSize(this.alternateSource);
        Dimension prim = computeSize(this.primarySource);

        int width = Math.max(alti.width, prim.width);
        int height = Math.max(alti.height, prim.height);

        setSize(width, height);
    }

    public void mouseEntered(MouseEvent _evt) {
        if (this.toggleOnEnter)
            toggle();

        super.mouseEntered(_evt);
    }

    public void mouseExited(MouseEvent _evt) {
        if (this.toggleOnEnter)
            toggle();

        super.mouseExited(_evt);
    }

    public void mouseReleased(MouseEvent _evt) {
        if (this.toggleOnExit)
            toggle();

        super.mouseReleased(_evt);
    }

}
