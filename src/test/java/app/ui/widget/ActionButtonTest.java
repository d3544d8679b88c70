/*
 * Checks that an action button fires one action event on release but not on press, and that a
 * disabled button paints differently. Also checks that a border style reports insets equal to its
 * width and paints edges of that width.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ActionButtonTest {

    /**
     * Paints the style over a whole 10 by 10 RGB image with the given background.
     */
    static BufferedImage painted(BorderStyle style, Color background) {
        BufferedImage target = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        style.paint(target.getGraphics(), background, 0, 0, 10, 10);
        return target;
    }

    @Test
    public void buttonFiresItsActionOnRelease() {
        final Vector events = new Vector();
        ActionButton button = new ActionButton("Send");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                events.addElement(event);
            }
        });
        // A press alone must fire nothing; the release fires once, with the button as source and
        // ACTION_PERFORMED as id.
        button.mousePressed(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, 1, false));
        assertEquals(0, events.size());
        button.mouseReleased(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0L, 0, 1, 1, 1, false));
        assertEquals(1, events.size());
        assertSame(button, ((ActionEvent) events.elementAt(0)).getSource());
        assertEquals(ActionEvent.ACTION_PERFORMED, ((ActionEvent) events.elementAt(0)).getID());
    }

    /**
     * Returns the 50 by 25 pixels row by row, with a scan width of 50.
     */
    static int[] painted(ImageButton button) {
        BufferedImage target = new BufferedImage(50, 25, BufferedImage.TYPE_INT_RGB);
        button.paint(target.getGraphics());
        return target.getRGB(0, 0, 50, 25, null, 0, 50);
    }

    @Test
    public void aDisabledButtonPaintsItsOwnLook() {
        ActionButton button = new ActionButton("Send");
        Frame frame = new Frame();
        frame.add(button);
        // addNotify gives the frame and button native resources for painting; the finally releases
        // them even when the assertion fails.
        frame.addNotify();
        try {
            int[] normal = painted(button);
            button.disable();
            assertFalse(Arrays.equals(normal, painted(button)));
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void borderStylePaintsItsWidthAndInsetsByIt() {
        BorderStyle frame = new BorderStyle();
        frame.setBorderType(1);
        frame.setBorderWidth(2);
        // Type 1 with width 2 gives insets of 2 on every side.
        assertEquals(new Insets(2, 2, 2, 2), frame.getInsets());
        BufferedImage target = painted(frame, Color.black);
        // On a black background the pixels at x 0 and 1 are white while x 2 is black, so the
        // border is exactly two pixels wide.
        assertEquals(0xffffff, target.getRGB(0, 0) & 0xffffff);
        assertEquals(0xffffff, target.getRGB(1, 5) & 0xffffff);
        assertEquals(0, target.getRGB(2, 5) & 0xffffff);

        BorderStyle bevel = new BorderStyle();
        bevel.setBorderType(2);
        bevel.setColor(Color.gray);
        bevel.setBorderWidth(1);
        target = painted(bevel, null);
        // With width 1 the bevel paints its left edge twice darkened and its right edge
        // brightened. With a null background the inner pixel keeps the image's initial black.
        assertEquals(Color.gray.darker().darker().getRGB(), target.getRGB(0, 5));
        assertEquals(Color.gray.brighter().getRGB(), target.getRGB(9, 5));
        assertEquals(0, target.getRGB(1, 5) & 0xffffff);
    }
}
