/*
 * Builds the Swing text areas that ChatPanel uses when mode 1 is supported. Each area gets a
 * lowered bevel border, wraps lines at word boundaries and has its highlighter removed.
 */
package app.ui.chat;

import ext.ui.input.text.SwingTextArea;
import ext.ui.input.text.TextDisplay;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

public class TextAreaFactory {

    private static TextAreaFactory instance = new TextAreaFactory();

    public TextDisplay createTextArea(final boolean editable) {
        final SwingTextArea textArea = new SwingTextArea();
        textArea.setEditable(editable);
        textArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // With word wrapping on, no horizontal scrolling is needed, which matches the
        // never-horizontal scroll pane from ComponentWrapper.
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setHighlighter(null);
        return textArea;
    }
}
