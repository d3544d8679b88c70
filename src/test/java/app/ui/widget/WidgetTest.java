/*
 * Tests text and image widgets. Each sizes itself to its content, toggles between two looks on
 * hover or on release, and fires events of types 358, 359 and 357 on enter, exit and release.
 * Further checks: a new action string reaches every listener, a listener that throws does not stop
 * delivery to the next one, and a panel can toggle on release instead of on hover.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import app.event.Event;
import app.event.Listener;
import app.render.impl.ImageLoader;
import app.render.impl.TextBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class WidgetTest {

    /**
     * Keeps every event it gets; last formats the newest as type, colon, payload.
     */
    static class Recorder implements Listener {
        Vector events = new Vector();

        public void fire(Event event) {
            events.addElement(event);
        }

        String last() {
            Event e = (Event) events.lastElement();
            return e.getType() + ":" + e.getPayload();
        }
    }

    static MouseEvent mouse(Component c, int id) {
        return new MouseEvent(c, id, 0L, 0, 1, 1, 1, false);
    }

    static BufferedImage image(int w, int h, Color color) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return img;
    }

    /**
     * Paints the panel into a 1 by 1 image and returns that pixel's colour without alpha.
     */
    static int shownColor(ImagePanel panel) {
        BufferedImage target = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        panel.paint(target.getGraphics());
        return target.getRGB(0, 0) & 0xffffff;
    }

    @Test
    public void textWidgetsSizeToTheirTextToggleAndFireTheirActions() {
        Font font = new Font("Dialog", Font.PLAIN, 14);
        // Width is the widest line, "the longest line", and height is two line heights, one per
        // line.
        TextLabel label = new TextLabel("a line\nthe longest line", font, null);
        FontMetrics fm = label.getFontMetrics(font);
        assertEquals(fm.stringWidth("the longest line"), label.getWidth());
        assertEquals(2 * fm.getHeight(), label.getHeight());

        TextBox plain = new TextBox("Send", font, Color.blue);
        TextBox hover = new TextBox("Send now", font, Color.red);
        ToggleTextButton button = new ToggleTextButton(plain, hover, "send");
        // The button takes the wider of its two texts, "Send now".
        assertEquals(fm.stringWidth("Send now"), button.getWidth());
        Recorder recorder = new Recorder();
        button.addListener(recorder);

        button.mouseEntered(mouse(button, MouseEvent.MOUSE_ENTERED));
        assertEquals(Color.red, button.getTextColor());
        // Entering shows the hover colour and fires type 358 with the action "send"; exiting fires
        // 359 and restores blue; releasing fires 357.
        assertEquals("358:send", recorder.last());
        button.mouseExited(mouse(button, MouseEvent.MOUSE_EXITED));
        assertEquals(Color.blue, button.getTextColor());
        assertEquals("359:send", recorder.last());
        button.mouseReleased(mouse(button, MouseEvent.MOUSE_RELEASED));
        assertEquals("357:send", recorder.last());
    }

    @Test
    public void imageWidgetsSizeToTheirImageToggleAndFireTheirActions() {
        ImagePanel panel = new ImagePanel(new ImageLoader(image(12, 7, Color.green)));
        assertEquals(12, panel.getWidth());
        assertEquals(7, panel.getHeight());

        ToggleImageButton button = new ToggleImageButton(
                new ImageLoader(image(10, 20, Color.blue)),
                new ImageLoader(image(30, 5, Color.red)), "open");
        // Each dimension is the larger of the two images: width 30 from the hover image, height 20
        // from the plain one.
        assertEquals(30, button.getWidth());
        assertEquals(20, button.getHeight());
        Recorder recorder = new Recorder();
        button.addListener(recorder);

        assertEquals(0x0000ff, shownColor(button));
        button.mouseEntered(mouse(button, MouseEvent.MOUSE_ENTERED));
        assertEquals(0xff0000, shownColor(button));
        assertEquals("358:open", recorder.last());
        button.mouseExited(mouse(button, MouseEvent.MOUSE_EXITED));
        assertEquals(0x0000ff, shownColor(button));
        assertEquals("359:open", recorder.last());
        button.mouseReleased(mouse(button, MouseEvent.MOUSE_RELEASED));
        assertEquals("357:open", recorder.last());
    }

    @Test
    public void newButtonTextReplacesItsActionsForEveryListener() {
        ToggleTextButton text = new ToggleTextButton(new TextBox("a", null, null), "old");
        ToggleImageButton image = new ToggleImageButton(new ImageLoader(image(2, 2, Color.red)), "old");
        Component[] buttons = { text, image };
        // The action is replaced before any listener is added, and each of the two listeners must
        // get exactly one event carrying the new action.
        text.setAction("new");
        image.setAction("new");
        for (int i = 0; i < buttons.length; i++) {
            Recorder first = new Recorder();
            Recorder second = new Recorder();
            ((Widget) buttons[i]).addListener(first);
            ((Widget) buttons[i]).addListener(second);
            ((java.awt.event.MouseListener) buttons[i]).mouseReleased(
                    mouse(buttons[i], MouseEvent.MOUSE_RELEASED));
            assertEquals(1, first.events.size());
            assertEquals("357:new", first.last());
            assertEquals("357:new", second.last());
        }
    }

    @Test
    public void aFailingListenerIsDroppedAndTheNextOneGetsEveryAction() {
        Listener failing = new Listener() {
            public void fire(Event event) {
                throw new NullPointerException();
            }
        };
        for (int k = 0; k < 3; k++) {
            TextLabel label = new TextLabel("a");
            ImagePanel panel = new ImagePanel(new ImageLoader(image(2, 2, Color.red)));
            Recorder labelRecorder = new Recorder();
            Recorder panelRecorder = new Recorder();
            // The failing listener is added before the recorder, and each action is added twice,
            // so the recorder must still get both events.
            label.addListener(failing);
            label.addListener(labelRecorder);
            panel.addListener(failing);
            panel.addListener(panelRecorder);
            // Uses k as the event type, with no payload.
            Event action = new Event(this, k, null);
            if (k == 0) {
                label.addEnterAction(action);
                label.addEnterAction(action);
                panel.addEnterAction(action);
                panel.addEnterAction(action);
                label.mouseEntered(mouse(label, MouseEvent.MOUSE_ENTERED));
                panel.mouseEntered(mouse(panel, MouseEvent.MOUSE_ENTERED));
            } else if (k == 1) {
                label.addExitAction(action);
                label.addExitAction(action);
                panel.addExitAction(action);
                panel.addExitAction(action);
                label.mouseExited(mouse(label, MouseEvent.MOUSE_EXITED));
                panel.mouseExited(mouse(panel, MouseEvent.MOUSE_EXITED));
            } else {
                label.addReleaseAction(action);
                label.addReleaseAction(action);
                panel.addReleaseAction(action);
                panel.addReleaseAction(action);
                label.mouseReleased(mouse(label, MouseEvent.MOUSE_RELEASED));
                panel.mouseReleased(mouse(panel, MouseEvent.MOUSE_RELEASED));
            }
            assertEquals(2, labelRecorder.events.size());
            assertEquals(2, panelRecorder.events.size());
        }
    }

    @Test
    public void panelsCanToggleOnReleaseInsteadOfHover() {
        TextBox plain = new TextBox("x", null, Color.blue);
        TextBox other = new TextBox("y", null, Color.red);
        // With these flags, entering keeps the plain look and releasing switches to the other, as
        // the asserts show for both widgets.
        ToggleTextLabel label = new ToggleTextLabel(plain, other, false, true);
        ToggleImagePanel panel = new ToggleImagePanel(new ImageLoader(image(2, 2, Color.blue)),
                new ImageLoader(image(2, 2, Color.red)), false, true);

        label.mouseEntered(mouse(label, MouseEvent.MOUSE_ENTERED));
        panel.mouseEntered(mouse(panel, MouseEvent.MOUSE_ENTERED));
        assertEquals(Color.blue, label.getTextColor());
        label.mouseReleased(mouse(label, MouseEvent.MOUSE_RELEASED));
        panel.mouseReleased(mouse(panel, MouseEvent.MOUSE_RELEASED));
        assertEquals(Color.red, label.getTextColor());
        assertEquals(0xff0000, shownColor(panel));
    }
}
