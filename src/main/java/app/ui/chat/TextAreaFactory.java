package app.ui.chat;

import ext.ui.input.text.SwingTextArea;
import ext.ui.input.text.TextDisplay;

import javax.swing.BorderFactory;

public class TextAreaFactory {

    private static TextAreaFactory instance = new TextAreaFactory();

    public TextDisplay createTextArea(final boolean b) {
        final SwingTextArea textArea = new SwingTextArea();
        textArea.setEditable(b);
        textArea.setBorder(BorderFactory.createBevelBorder(1));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setHighlighter(null);
        return textArea;
    }
}
