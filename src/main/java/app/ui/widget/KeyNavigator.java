package app.ui.widget;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Moves the focus from a button with the arrow keys: right and down to the
 * next component, left and up to the previous one.
 */
public class KeyNavigator extends KeyAdapter {

    private ActionButton button;

    public KeyNavigator(ActionButton button) {
        this.button = button;
    }

    /**
     * Only the arrow keys are handled, and all other keys pass through. The target follows the
     * container's focus traversal order.
     */
    public void keyPressed(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
            button.transferFocus();
            break;
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_UP:
            button.transferFocusBackward();
            break;
        default:
            break;
        }
    }
}
