/*
 * These tests drive the BannerPanel and NotificationPanel overlays by calling tick by hand on
 * panels of a fixed 200 by 60 size. The banner centres each message, shows it at least for its
 * delay, and then shows its empty view. The notification panel starts a message at the right edge
 * and moves it on each tick until it leaves, and then the empty view appears. The last test checks
 * that the second coordinate of the Point selects the slide direction.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.messaging.Message;
import app.messaging.MessageQueue;
import app.model.value.Delay;
import app.model.value.Point;
import app.ui.widget.TextLabel;

import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class OverlayTest {

    /**
     * Gives the panel a parent and fixed bounds of 200 by 60, so the positions the overlay
     * computes can be checked against known numbers.
     */
    static <T extends Container> T placed(T panel) {
        Container parent = new Container();
        parent.add(panel);
        panel.setBounds(0, 0, 200, 60);
        return panel;
    }

    /** Ticks the overlay until the view has left it, for at most two seconds. */
    static void tickUntilGone(Overlay overlay, TextLabel view) throws Exception {
        // The loop stops once the view has no parent; 200 rounds of 10 ms bound the wait to
        // roughly two seconds.
        for (int i = 0; i < 200 && view.getParent() != null; i++) {
            Thread.sleep(10);
            overlay.tick();
        }
    }

    @Test
    public void bannerShowsEachMessageForItsDelayThenItsEmptyView() throws Exception {
        BannerPanel banner = placed(new BannerPanel("banner", new MessageQueue("banner")));
        TextLabel empty = new TextLabel("nothing");
        banner.setEmptyView(empty);
        TextLabel view = new TextLabel("hello");
        banner.addItem(new Message(view, new Delay(300)));

        long start = System.currentTimeMillis();
        assertTrue(banner.tick());
        assertSame(banner, view.getParent());
        // The view is centred: x is (200 - width) / 2 and y is (60 - height) / 2.
        assertEquals((200 - view.getWidth()) / 2, view.getX());
        assertEquals((60 - view.getHeight()) / 2, view.getY());

        tickUntilGone(banner, view);
        assertNull(view.getParent());
        // Removal came no sooner than the message's delay of 300 ms.
        assertTrue(System.currentTimeMillis() - start >= 300);
        assertSame(banner, empty.getParent());

        // The first tick after a new message only removes the empty view; the second puts the
        // message in place.
        banner.addItem(new Message(view, new Delay(300)));
        banner.tick();
        assertNull(empty.getParent());
        banner.tick();
        assertSame(banner, view.getParent());
    }

    @Test
    public void notificationSlidesMessageAcrossThenShowsItsEmptyView() throws Exception {
        NotificationPanel panel = placed(new NotificationPanel("slides", null));
        TextLabel empty = new TextLabel("nothing");
        panel.setEmptyView(empty);
        TextLabel view = new TextLabel("hello");
        panel.addItem(new Message(view, new Point(1600, 0)));

        assertTrue(panel.tick());
        assertSame(panel, view.getParent());
        // A slide starts at x = 200, the panel's right edge, with the message just outside the
        // visible area.
        assertEquals(200, view.getX());
        Thread.sleep(50);
        panel.tick();
        // After 50 ms the next tick has moved the view left.
        assertTrue(view.getX() < 200);

        tickUntilGone(panel, view);
        assertNull(view.getParent());
        assertSame(panel, empty.getParent());
        // Two equal Points must hash alike, or a HashSet would not find a new Point(1600, 0).
        assertTrue(new HashSet(Arrays.asList(new Point(1600, 0))).contains(new Point(1600, 0)));
    }

    @Test
    public void eachDirectionSlidesItsOwnWay() throws Exception {
        // direction: 1 left to right, 2 bottom to top, 3 top to bottom
        for (int direction = 1; direction <= 3; direction++) {
            NotificationPanel panel = placed(new NotificationPanel("slides", null));
            TextLabel view = new TextLabel("hello");
            // The first coordinate of the Point is the same speed-like value for each run, and the
            // second picks the direction.
            panel.addItem(new Message(view, new Point(800, direction)));
            panel.tick();
            int x = view.getX();
            int y = view.getY();
            Thread.sleep(60);
            panel.tick();
            // Only direction 1 moves x, to the right; direction 2 lowers y, direction 3 raises it,
            // and direction 1 leaves y unchanged.
            assertTrue("direction " + direction, direction == 1 ? view.getX() > x : view.getX() == x);
            assertTrue("direction " + direction, direction == 2 ? view.getY() < y
                    : direction == 3 ? view.getY() > y : view.getY() == y);
        }
    }
}
