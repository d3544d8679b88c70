/*
 * Shows messages from a MessageQueue one at a time inside an AWT container, each for the number of
 * milliseconds carried by its Delay content, and shows an empty view while the queue has nothing.
 * Repeated calls to tick drive it: tick expires the shown TimedItem, then pulls the next message
 * through fillItems and buildItem, which turn a message into a positioned TimedItem, or falls back
 * to updateEmptyView. The showingEmpty flag and the items vector are the state these steps share.
 * Because fillItems runs only when items is empty and adds at most one item, at most one message
 * is shown at once. A static block fills a string table before the shared placeholder label is
 * built from it.
 */
package app.notify;

import app.locator.ServiceLocator;
import org.slf4j.Logger;
import app.messaging.Message;
import app.messaging.MessageQueue;
import app.model.value.Delay;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.util.CodecException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

public class BannerPanel extends Container implements Overlay {
    /**
     * Logger named after the runtime class and obtained through the service locator; only
     * buildItem uses it, to record messages whose content is not a Delay.
     */
    private Logger log = ServiceLocator.getInstance().getLoggerSource().getLogger(getClass().getName());

    /**
     * Shared default empty view for every panel; it is assigned in the static block below and used
     * whenever setEmptyView gets null.
     */
    private static final Component placeholder;

    /**
     * True while emptyView is added as a child; tick then does nothing but ask updateEmptyView
     * whether to take it down.
     */
    private boolean showingEmpty;

    /**
     * TimedItems currently shown; it holds at most one, since fillItems runs only when it is
     * empty.
     */
    private Vector items;
    private Component emptyView;
    private Image background;
    private MessageQueue queue;
    /**
     * Read only when setQueue has to create a queue, so it must be set before setQueue is called.
     */
    private String name;

    /**
     * While true, tick leaves the shown item and the queue untouched.
     */
    private boolean paused = false;

    /**
     * Construct a new BannerPanel.
     */
    public BannerPanel(String name, MessageQueue queue) {
        this(name, queue, null);
    }

    /**
     * Construct a new BannerPanel.
     */
    public BannerPanel(String name, MessageQueue queue, Image background) {
        this.items = new Vector();
        this.setBackground(background);
        // The name is set before the queue, because setQueue names any queue it has to create with
        // this field.
        this.setQueueName(name);
        this.setQueue(queue);
        // placeholder is already built here, since static initialization finishes before any
        // constructor runs.
        this.setEmptyView(placeholder);
        this.showingEmpty = false;
    }

    /**
     * Null restores the shared placeholder, so emptyView is not left null by this setter.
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
        // A null queue is replaced with a new one named by the current name field, so later calls
        // to queue.size and take always have a queue.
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
        // Messages only enter the queue here; they are shown later, when tick calls fillItems.
        this.queue.add(item);
    }

    /**
     * Set this panel's background image.
     */
    public void setBackground(Image background) {
        this.background = background;
    }

    /**
     * Give the panel's x position on screen.
     */
    public int getX() {
        // These accessors read getBounds, and tick and updateEmptyView use them to build the
        // repaint rectangle and to centre views.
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
     * Returns a TimedItem lasting delay.getMillis() ms, or null if the message is null, has no
     * view or does not carry a Delay; a null result makes fillItems try the next message.
     */
    private TimedItem buildItem(Message message) {
        TimedItem item = null;

        if (message != null) {
            Widget view = message.getView();
            Delay delay = null;
            try {
                // Content that is not a Delay throws here and is logged, which leaves delay null.
                delay = (Delay)message.getContent();
            } catch (ClassCastException cce) {
                log.debug(strings[0], cce);
            }

            if (view != null && delay != null) {
                item = new TimedItem(delay, view, delay.getMillis());
                int vShift = 0;

                // The view state picks the vertical alignment: 1 is top, 2 is bottom and anything
                // else is centred. For example, a panel height of 100 and a view height of 40 give
                // 0, 60 or 30.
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

                // The item is always centred horizontally: a panel width of 300 and a view width
                // of 120 give x 90.
                item.setPosition(
                    new Point((this.getWidth() - view.getWidth()) / 2, vShift));
            }
        }

        return item;
    }

    /**
     * Returns true when the shown item was removed or something new was put up, and in that case
     * repaints the panel's rectangle in the parent, so the panel must have a parent by then.
     */
    public boolean tick() {
        boolean changed = false;

        /* Check if we should toggle the empty view. */
        if (this.showingEmpty) {
            // While the empty view is up nothing else happens this tick; once updateEmptyView
            // removes it, the next tick pulls a message.
            this.updateEmptyView();
        } else if (this.paused == false) {

            // Update all displayed items.
            int i = 0;
            while (i < this.items.size()) {
                TimedItem item = (TimedItem)this.items.elementAt(i);
                // Expiry is measured against the wall clock; only items that fillItems has already
                // started are stored here.
                item.checkExpired(System.currentTimeMillis());

                if (item.isExpired()) {
                    // The item is removed from the container and from items at the same index, and
                    // continue skips i++ because the next element has moved into slot i.
                    this.remove((Component) item.getView());
                    this.items.removeElementAt(i);
                    changed = true;
                    continue;
                }

                i++;
            }

            // The queue is consulted only when nothing is shown, which limits the panel to one
            // item at a time.
            if (this.items.size() == 0) {
                if (this.queue.size() > 0) {
                    this.fillItems();
                    changed = true;
                } else {
                    // Nothing is shown and nothing is queued, so the empty view goes up, and the
                    // tick reports a change.
                    this.updateEmptyView();
                    changed = true;
                }
            }
        }

        if (changed) {
            this.getParent().repaint(this.getX(),
                                     this.getY(),
                                     this.getWidth(),
                                     this.getHeight());
        }

        return changed;
    }

    /**
     * Paint this panel.
     */
    public void paint(Graphics g) {
        // The background is scaled to the panel's full size and drawn before super.paint, so child
        // views appear on top of it.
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
        // Every update request goes straight to paint, so the background image is drawn under the
        // children each time.
        this.paint(g);
    }

    /**
     * Show the empty view while the queue is empty, and remove it otherwise.
     */
    public void updateEmptyView() {
        // Toggles only on a change of state: with messages queued it removes a shown empty view,
        // with none it adds a hidden one, and each toggle repaints the panel's area in the parent.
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
                // Centres the view using its current size; for example, a 300x100 panel and a
                // 100x20 view give bounds starting at 100, 40.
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
        // Called from tick only when nothing is shown; it adds at most one item.
        TimedItem item = null;

        boolean check = true;
        // Keeps taking messages while each one yields no item and more remain, and a
        // CodecException from take counts the same as an unusable message. For example, a queue
        // holding a non-Delay message and then a Delay message drops the first and shows the
        // second.
        while (check) {
            try {
                item = this.buildItem((Message)this.queue.take());
                check = false;
            } catch (CodecException ce) {}
            check = (item == null && this.queue.size() > 0);
        }

        // The item is started only after it is added, so its lifetime counts from the moment it
        // joins the panel; if no message was usable nothing is added, and a later tick with an
        // empty queue shows the empty view.
        if (item != null) {
            add((Component) item.getView());
            item.start(System.currentTimeMillis());
            this.items.addElement(item);
        }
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
                    key = 78;
                    break;
                case (1):
                    key = 22;
                    break;
                case (2):
                    key = 56;
                    break;
                case (3):
                    key = 104;
                    break;
                default:
                    key = 124;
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
