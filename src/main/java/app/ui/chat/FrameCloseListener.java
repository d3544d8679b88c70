/*
 * Window listener that hides the given frame when the user closes it. The frame is hidden rather
 * than disposed, so it can be shown again.
 */
package app.ui.chat;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {

    private final Frame frame;

    private final ButtonSet buttons;

    FrameCloseListener(
            final ButtonSet buttonSet,
            final Frame frame) {

        this.buttons = buttonSet;
        this.frame = frame;

        return;

    }

    public void windowClosing(final WindowEvent we) {

        frame.hide();

        return;

    }

}
