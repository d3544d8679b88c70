/*
 * Stand-in for the outside text-input library: the text area calls that ChatPanel makes.
 */
package ext.ui.input.text;

import java.awt.Font;
import java.awt.event.KeyListener;

public interface TextDisplay {

    public String getText();

    public void setText(String text);

    public void insert(String text, int position);

    public void requestFocus();

    public void setCaretPosition(int position);

    public Font getFont();

    public void setFont(Font font);

    public void addKeyListener(KeyListener listener);
}
