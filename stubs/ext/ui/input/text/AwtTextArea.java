/*
 * Stand-in for the outside text-input library: an AWT TextArea as a TextDisplay.
 */
package ext.ui.input.text;

import java.awt.TextArea;

public class AwtTextArea extends TextArea implements TextDisplay {

    public AwtTextArea(String text, int rows, int columns, int scrollbars) {
        super(text, rows, columns, scrollbars);
    }
}
