/*
 * Moves messages from a MessageQueue across an AWT container as Slides, each entering at one edge
 * and travelling until it has fully left past the opposite edge, and shows an empty view while the
 * queue has nothing. Each tick advances every Slide and drops finished ones. It starts the next
 * message through fillItems and buildItem once the newest Slide is gap pixels clear of its entry
 * edge, as judged by fits. A message's Point content selects the direction through getY and the
 * speed through getX. This tick reports changes and leaves repainting to its caller, apart from
 * the repaints that updateEmptyView does itself.
 */
package app.notify;

import app.locator.ServiceLocator;
import org.slf4j.Logger;
import app.messaging.Message;
import app.messaging.MessageQueue;
import app.model.value.Point;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.util.CodecException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * An Overlay that slides queued messages across its area.
 */
public class NotificationPanel extends Container implements Overlay {
    /**
     * Logger named after the runtime class; only buildItem uses it, to record messages whose
     * content is not a Point.
     */
    private Logger log = ServiceLocator.getInstance().getLoggerSource().getLogger(getClass().getName());

    /**
     * Shared default empty view, assigned in the static block after the string table is filled.
     */
    private static final Component placeholder;
    /**
     * True while emptyView is a child; tick then only checks whether to remove it.
     */
    private boolean showingEmpty;

    /**
     * Slides in motion, oldest first; only the last one is tested by fits before another is
     * started.
     */
    private Vector items;
    private Component emptyView;
    /**
     * Pixels the newest slide must have moved in from its entry edge before the next one starts;
     * the constructor sets it to 50.
     */
    private int gap;
    private int step = 1;
    private Image background;
    private MessageQueue queue;
    /**
     * Read only when setQueue has to create a queue, which is why the constructor sets it first.
     */
    private String name;

    /**
     * While true, tick neither moves slides nor pulls messages.
     */
    private boolean paused = false;

    /**
     * Construct a new NotificationPanel.
     */
    public NotificationPanel(String name, MessageQueue queue) {
        this(name, queue, null);
    }

    /**
     * Construct a new NotificationPanel.
     */
    public NotificationPanel(String name, MessageQueue queue, Image background) {
        this.items = new Vector();
        this.setBackground(background);
        this.setQueueName(name);
        this.setQueue(queue);
        this.setEmptyView(placeholder);
        // The default spacing between consecutive slides is 50 pixels.
        this.setGap(50);
        this.showingEmpty = false;
    }

    /**
     * Null restores the shared placeholder.
     */
    public void setEmptyView(Component view) {
        if (view != null) {
            this.emptyView = view;
        } else {
            this.emptyView = placeholder;
        }
    }

    /**
     * Set the name used for a queue created by this panel.
     */
    public void setQueueName(String name) {
        this.name = name;
    }

    /**
     * Set a queue of messages to pull from.
     */
    public void setQueue(MessageQueue queue) {
        // A null queue is replaced with a new one named by the name field, so tick always has a
        // queue to read.
        if (queue != null) {
            this.queue = queue;
        } else {
            this.queue = new MessageQueue(this.name);
        }
    }

    /**
     * Add a message to fill in this panel.
     */
    public void addItem(Message item) {
        // Messages only enter the queue here; a later tick starts them through fillItems.
        this.queue.add(item);
    }

    /**
     * Set this panel's background image.
     */
    public void setBackground(Image background) {
        this.background = background;
    }

    /**
     * Set the gap kept before the next slide starts; negative values become 0.
     */
    public void setGap(int gap) {
        // A negative gap becomes 0, so fits then allows a new slide as soon as the last one is
        // fully inside the panel.
        if (gap < 0) {
            this.gap = 0;
        } else {
            this.gap = gap;
        }
    }

    /**
     * Give the panel's x position on screen.
     */
    public int getX() {
        // These accessors read getBounds and size the slide paths and the repaint rectangle.
        return this.getBounds().x;
    }

    /**
     * Give the panel's y position on screen.
     */
    public int getY() {
        return this.getBounds().y;
    }

    /**
     * Give the panel's height.
     */
    public int getHeight() {
        return this.getBounds().height;
    }

    /**
     * Give the panel's width.
     */
    public int getWidth() {
        return this.getBounds().width;
    }

    /**
     * Returns a positioned Slide for a message whose content is a Point, or null when the message,
     * its view or its Point is missing, or when getY is outside 0 to 3; a null result makes
     * fillItems move on to the next message.
     */
    private Slide buildItem(Message item) {
        Slide slide = null;

        if (item != null) {
            Widget view = item.getView();
            Point m = null;
            try {
                // Content that is not a Point throws here and is logged, which leaves m null.
                m = (Point)item.getContent();
            } catch (ClassCastException cce) {
                log.debug(strings[0], cce);
            }

            if (view != null && m != null) {
                int vShift = 0;

                // Vertical alignment from the view state, where 1 is top, 2 is bottom and anything
                // else is centred; only the horizontal cases 0 and 1 use it.
                switch (view.getState()) {
                case 1:
                    vShift = 0;
                    break;
                case 2:
                    vShift = this.getHeight() - view.getHeight();
                    break;
                default:
                    vShift = (this.getHeight() - view.getHeight()) / 2;
                }

                // getY picks the direction and getX the speed, negated for leftward and upward
                // motion. The last two arguments are the travel before the slide finishes, panel
                // size plus view size, so it ends just beyond the far edge. For example, with
                // width 400, view width 100 and getX 200, case 0 starts at x 400 and finishes
                // after 500 pixels, at x -100.
                switch (m.getY()) {
                case 0:
                    // Enter at the right edge and move left.
                    slide = new Slide(m, view,
                                      -m.getX(),
                                      0,
                                      this.getWidth(),
                                      vShift,
                                      this.getWidth() + view.getWidth(),
                                      0);
                    break;
                case 1:
                    // Enter at the left edge and move right.
                    slide = new Slide(m, view,
                                      m.getX(),
                                      0,
                                      -view.getWidth(),
                                      vShift,
                                      this.getWidth() + view.getWidth(),
                                      0);
                    break;
                // In the vertical cases the view is centred horizontally and velocityX is 0, so x
                // stays fixed and only the y travel can finish the slide.
                case 2:
                    // Enter at the bottom edge and move up.
                    slide = new Slide(m, view,
                                      0,
                                      -m.getX(),
                                      (this.getWidth() - view.getWidth()) / 2,
                                      this.getHeight(),
                                      0,
                                      this.getHeight() + view.getHeight());
                    break;
                case 3:
                    // Enter at the top edge and move down.
                    slide = new Slide(m, view,
                                      0,
                                      m.getX(),
                                      (this.getWidth() - view.getWidth()) / 2,
                                      -view.getHeight(),
                                      0,
                                      this.getHeight() + view.getHeight());
                    break;
                }
            }
        }

        return slide;
    }

    /**
     * Update items in this panel.
     * Return:
     *  True if an item moved, added, or removed.
     */
    public boolean tick() {
        // Reports true when any slide moved, finished or was added, so the caller can repaint;
        // this method itself does not repaint for those changes.
        boolean changed = false;

        /* Check if we should toggle the empty view. */
        if (this.showingEmpty) {
            this.updateEmptyView();
        } else if (this.paused == false) {

            // Update all displaying Slides.
            int i = 0;
            while (i < this.items.size()) {
                Slide s = (Slide)this.items.elementAt(i);

                // Each slide computes its position from the time elapsed since its start, so a
                // late tick moves it further in one step rather than slowing it.
                s.advance(System.currentTimeMillis());

                if (s.hasMoved()) {
                    changed = true;
                }

                // A finished slide leaves both items and the container, and continue keeps i so
                // the element shifted into slot i is checked next.
                if (s.isFinished()) {
                    this.items.removeElementAt(i);
                    this.remove((Component) s.getView());
                    changed = true;
                    continue;
                }

                i++;
            }

            // At most one new slide starts per tick, and only once the newest one is gap pixels
            // clear of its entry edge; spacing is judged against the last slide only, even if
            // earlier ones move another way.
            if (this.items.size() > 0) {
                // Check if there's room for another.
                Slide slide = (Slide)this.items.lastElement();
                if (this.queue.size() > 0 && this.fits(slide, this.gap)) {
                    changed = true;
                    this.fillItems();
                }
            } else if (this.queue.size() > 0) {
                changed = true;
                this.fillItems();
            } else {
                // Nothing is moving and nothing is queued, so the empty view goes up; changed
                // stays false because updateEmptyView repaints for itself.
                this.updateEmptyView();
            }
        }

        return changed;
    }

    /**
     * Paint this panel.
     */
    public void paint(Graphics g) {
        // The background is scaled to the full panel and drawn before super.paint, so slides
        // appear on top of it.
        if (this.background != null) {
            g.drawImage(this.background,
                        0, 0,
                        this.getWidth(),
                        this.getHeight(),
                        null);
        }

        super.paint(g);
        return;
    }

    /**
     * Update this panel.
     */
    public void update(Graphics g) {
        // Every update request goes straight to paint.
        this.paint(g);
    }

    /**
     * Show the empty view while the queue is empty, and remove it otherwise.
     */
    public void updateEmptyView() {
        // Toggles only on a change of state: queued messages remove a shown empty view and an
        // empty queue adds a hidden one, with a parent repaint each time.
        int size = this.queue.size();
        if (size > 0) {
            if (this.showingEmpty && this.emptyView != null) {
                this.remove(this.emptyView);
                this.getParent().repaint(this.getX(),
                                         this.getY(),
                                         this.getWidth(),
                                         this.getHeight());
                this.showingEmpty = false;
            }
        } else {
            if (this.showingEmpty == false && this.emptyView != null) {
                // Centres the view using its current size; for example, a 400x100 panel and a
                // 120x20 view give bounds starting at 140, 40.
                this.emptyView.setBounds((this.getWidth() - this.emptyView.getBounds().width) / 2,
                                         (this.getHeight() - this.emptyView.getBounds().height) / 2,
                                         this.emptyView.getBounds().width,
                                         this.emptyView.getBounds().height);
                this.add(this.emptyView);
                this.getParent().repaint(this.getX(),
                                         this.getY(),
                                         this.getWidth(),
                                         this.getHeight());
                this.showingEmpty = true;
            }
        }
    }

    /**
     * Take the next usable message from the queue and start showing it.
     */
    private synchronized void fillItems() {
        Slide slide = null;

        boolean check = true;
        // Keeps taking messages while each yields no slide and more remain, and a CodecException
        // from take is treated like an unusable message.
        while (check) {
            try {
                slide = this.buildItem((Message)this.queue.take());
                check = false;
            } catch (CodecException ce) {}
            check = (slide == null && this.queue.size() > 0);
        }

        if (slide != null) {
            add((Component) slide.getView());
            // start sets the time that advance measures from, so the slide stays at its entry
            // position until this call.
            slide.start(System.currentTimeMillis());
            this.items.addElement(slide);
        }
    }

    /**
     * Check if the slide has moved far enough to leave room for the next one.
     * Return:
     *  True if there is room.
     */
    private boolean fits(Slide slide, int gap) {
        // Room is measured from the slide's entry edge along its direction of travel; a null slide
        // or content, or a getY outside 0 to 3, gives false.
        boolean result = false;

        if (slide != null && slide.getContent() != null) {
            Point m = slide.getContent();

            switch (m.getY()) {
            case 0:
                // Leftward motion: with width 400, gap 50 and view width 100, there is room once x
                // is 250 or less.
                final int rightLimit = this.getWidth() - gap;
                result = slide.getX() + slide.getView().getWidth() <= rightLimit;
                break;
            case 1:
                // Rightward motion: the slide entered at x equal to minus its width, so x >= gap
                // means its left edge is gap pixels in.
                result = slide.getX() >= gap;
                break;
            case 2:
                // Upward motion: the slide entered at the bottom, so its bottom edge must be gap
                // pixels above the panel's bottom.
                final int downLimit = this.getHeight() - gap;
                result = slide.getY() + slide.getView().getHeight() <= downLimit;
                break;
            case 3:
                // Downward motion: the slide entered above the top, so y >= gap means its top edge
                // is gap pixels in.
                result = slide.getY() >= gap;
                break;
            }
        }

        return result;
    }

    /* == encoded string table ============================================== */
    private static String[] strings;
    
    static {
        // Entry 0 is the debug log message used by buildItem and entry 1 is the placeholder text.
        strings = new String[] {
            "",
            "",
        };

        // Each character is XORed with a key picked by its index modulo 5, and the result is
        // interned and stored back in the same slot.
        for (int i = 0; i < strings.length; i++) {
            char result[] = strings[i].toCharArray();
            for (int j = 0; j < result.length; j++) {
                int key;

                switch (j % 5) {
                case (0):
                    key = 80;
                    break;
                case (1):
                    key = 65;
                    break;
                case (2):
                    key = 18;
                    break;
                case (3):
                    key = 34;
                    break;
                default:
                    key = 58;
                    break;
                }

                result[j] = (char)((int)result[j] ^ key);
             }

             strings[i] = new String(result).intern();
        }

        // Created after the table is decoded, since it uses an entry of it.
        placeholder = new TextLabel(i18n());
    }

    /**
     * Gives the placeholder's text, which is valid only after the loop in the static block has
     * run.
     */
    private static String i18n() {
        return strings[1];
    }
}
