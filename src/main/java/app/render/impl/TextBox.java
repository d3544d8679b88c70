/*
 * Holds the lines of a text block with its font, colour and alignment, and measures each line
 * against given FontMetrics. The constructors normalise nulls: missing lines become an empty
 * array, a missing font becomes the 12-point plain Dialog default, and a missing colour becomes
 * black. A single string is split at newlines before it is stored.
 */
package app.render.impl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

/**
 * Lines of text with the font and colour to draw them in, and their alignment:
 * 0 left, 1 right, 2 centred.
 */
public class TextBox {

    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    private String[] lines;
    private Font font;
    private Color color;
    private int alignment = 0;
    private boolean underlined = false;

    public TextBox() {
        this((String[]) null, null, null);
    }

    public TextBox(String text, Font font, Color color) {
        this(split(text), font, color);
    }

    public TextBox(String[] lines, Font font, Color color) {
        // A null array becomes an empty one, so getLayoutDimensions can loop without a null check
        // and returns an empty array.
        this.lines = (lines != null) ? lines : new String[0];
        setFont(font);
        this.color = (color != null) ? color : Color.black;
    }

    /**
     * StringTokenizer with returnDelims false skips empty tokens, so "a\n\nb" yields two lines,
     * "a" and "b"; null text returns null, which the constructor then turns into an empty array.
     */
    private static String[] split(String text) {
        if (text == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(text, "\n", false);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    public String[] getLines() {
        return lines;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = (font != null) ? font : DEFAULT_FONT;
    }

    public Color getColor() {
        return color;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Dimension[] getDimensions(FontMetrics metrics) {
        return getLayoutDimensions(metrics);
    }

    /**
     * @return the size of each line in the given metrics
     */
    public Dimension[] getLayoutDimensions(FontMetrics metrics) {
        Dimension[] sizes = new Dimension[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Width is the line's string width; height is the font's full line height, so every
            // line in the result has the same height.
            sizes[i] = new Dimension(metrics.stringWidth(lines[i]), metrics.getHeight());
        }
        return sizes;
    }
}
