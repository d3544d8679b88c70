package app.ui.widget;

import app.event.Event;
import app.event.Listener;
import app.render.impl.ImageLoader;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.util.Vector;

/**
 * An image panel is a container for, and a view upon, image data.
 *
 */

public class ImagePanel extends Component
                        implements Widget, ImageObserver, MouseListener {

    private ImageLoader   imageSource;
    private Cursor        cursor;

    private Vector releaseActions;
    private Vector enterActions;
    private Vector exitActions;
    private Vector listeners;

    private int state;

    /**
     * Instantiate a new image panel whose origin corresponds the origin
     * of the contained drawing space. The panel's preferred size is
     * determined by the contained image.
     *
     */
    public ImagePanel() {
        this(new ImageLoader());
    }

    /**
     * Instantiate a new image panel whose origin corresponds the origin
     * of the contained drawing space. The panel's preferred size is
     * determined by the contained image.
     *
     * @param    _source content image for this panel.
     */
    public ImagePanel(ImageLoader _source) {
        this.releaseActions = new Vector();
        this.enterActions = new Vector();
        this.exitActions = new Vector();
        this.listeners = new Vector();

        setImageSource(_source);

        this.setHoverCursor(null);
        this.setState(0);
    
        addMouseListener(this);
    }    

    public void setImageSource(ImageLoader _source) {
        setImageSource(_source, true);
    }

    protected void setImageSource(ImageLoader _source, boolean _repaint) {
        if (_source != null)
            this.imageSource = _source;
        else
            this.imageSource = new ImageLoader();

        if (_repaint)
            updateImage();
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

    public void addListener(Listener _listened) {
        this.listeners.addElement(_listened);
    }

    public void setState(int _state) {
        this.state = _state;
    }

    public int getState() {
        return this.state;
    }

    public int getX() {
        return getBounds().x;
    }
    
    public int getY() {
        return getBounds().y;
    }

    public int getWidth() {
        return getSize().width;
    }
    
    public int getHeight() {
        return getSize().height;
    }
    
    /**
     * Render panel content.
     *
     * @param        _ctxt render target.
     */
    public void paint(Graphics _ctxt) {
        if ((_ctxt != null) && (this.imageSource != null)) {
            Image img = this.imageSource.getImage();
            if (img != null)
                _ctxt.drawImage(img, 0, 0, null);
        }
    }

    /**
     * Set the cursor shown while the mouse is over this panel.
     *
     * @param _cursor hover cursor, or null for none.
     */
    public void setHoverCursor(Cursor _cursor) {
        this.cursor = _cursor;
    }

    protected void updateSize() {
        setSize(computeSize(this.imageSource));
    }

    protected Dimension computeSize(ImageLoader _source) {
        if (_source == null)
            return new Dimension(0, 0);

        Image img = _source.getImage();
        if (img == null)
            return new Dimension(0, 0);

        return new Dimension(img.getWidth(null), img.getHeight(null));
    }
    
    /**
     * Handle mouse click.
     *
     * @param _evt event data.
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
        
        for (int i = 0; i < this.listeners.size(); i++) {
            Listener listener = (Listener)this.listeners.elementAt(i);

            for (int a = 0; a < this.enterActions.size(); a++) {
                try {
                    listener.fire((Event)this.enterActions.elementAt(a));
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
     * Handle mouse exit. This is accomplished by notifying all
     * listeners of each exit event.
     *
     * @param _evt event data.
     */
    public void mouseExited(MouseEvent _evt) {
        if (this.cursor != null)
            super.setCursor((new Cursor(Cursor.DEFAULT_CURSOR)));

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

    /**
     * Handle mouse press.
     *
     * @param _evt event data.
     */
    public void mousePressed(MouseEvent _evt) {
    }

    /**
     * Handle mouse release. This is accomplished by notifying all
     * listeners of each release event.
     *
     * @param _evt event data.
     */
    public void mouseReleased(MouseEvent _evt) {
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
    
    private void updateImage() {
        if ((this.imageSource == null) ||
            (this.imageSource.getImage() == null))
            return;

        // start loading the image and size the panel to it
        prepareImage(this.imageSource.getImage(), -1, -1, this);
        updateSize();
    }

    public boolean imageUpdate(Image _img,
                               int _infoflags,
                               int _x,
                               int _y,
                               int _width,
                               int _height) {
        if ((_infoflags & ImageObserver.ABORT) != 0)
            return false;

        if ((_infoflags & ImageObserver.ALLBITS) != 0) {
            updateSize();
            return false;
        }

        return true;
    }

}
