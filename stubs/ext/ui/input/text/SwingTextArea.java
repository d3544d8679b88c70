/*
 * Stand-in for the outside text-input library: a Swing JTextArea as a TextDisplay.
 */
package ext.ui.input.text;

import javax.swing.JTextArea;

public class SwingTextArea extends JTextArea implements TextDisplay {

    public SwingTextArea() {
        super();
    }
}
