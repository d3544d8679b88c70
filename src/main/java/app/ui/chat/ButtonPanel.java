/*
 * Lays out seven buttons from a shared ButtonSet in one row, giving them a common height and
 * choosing their order and alignment from the set's reversed flag. The panel can also paint a
 * BorderStyle background over its whole area once setPainter has supplied one.
 */
package app.ui.chat;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

import app.ui.widget.BorderStyle;

class ButtonPanel extends Panel {

    private BorderStyle background;
    private final ButtonSet buttons;

    public ButtonPanel(
            final ButtonSet buttonSet,
            final int buttonCount,
            final boolean reversed) {

        this.buttons = buttonSet;
        // The five action buttons get a fixed 90x30 size. Grow and shrink keep their own width but
        // take the same 30-pixel height, so the row lines up.
        final Dimension size = new Dimension(90, 30);

        ButtonSet.getSendButton(buttons).setSize(size);
        ButtonSet.getReplyButton(buttons).setSize(size);
        ButtonSet.getCloseButton(buttons).setSize(size);
        ButtonSet.getDeleteButton(buttons).setSize(size);
        ButtonSet.getExitButton(buttons).setSize(size);

        final Dimension growSize = ButtonSet.getGrowButton(buttons).getSize();
        ButtonSet.getGrowButton(buttons).setSize(growSize.width, size.height);

        final Dimension shrinkSize = ButtonSet.getShrinkButton(buttons).getSize();
        ButtonSet.getShrinkButton(buttons).setSize(shrinkSize.width, size.height);

        // Close always sits at the outer edge of the row. When reversed, the row is left-aligned
        // and close comes first, so it is leftmost. Otherwise the row is right-aligned and the
        // order is mirrored, so close ends up rightmost.
        if (ButtonSet.isReversed(buttons)) {
            setLayout(new FlowLayout(FlowLayout.LEFT));
            add(ButtonSet.getCloseButton(buttons));
            add(ButtonSet.getSendButton(buttons));
            add(ButtonSet.getReplyButton(buttons));
            add(ButtonSet.getDeleteButton(buttons));
            add(ButtonSet.getExitButton(buttons));
            add(ButtonSet.getGrowButton(buttons));
            add(ButtonSet.getShrinkButton(buttons));
        } else {
            setLayout(new FlowLayout(FlowLayout.RIGHT));
            add(ButtonSet.getShrinkButton(buttons));
            add(ButtonSet.getGrowButton(buttons));
            add(ButtonSet.getExitButton(buttons));
            add(ButtonSet.getDeleteButton(buttons));
            add(ButtonSet.getReplyButton(buttons));
            add(ButtonSet.getSendButton(buttons));
            add(ButtonSet.getCloseButton(buttons));
        }
    }

    public void setPainter(final BorderStyle background) {
        this.background = background;
    }

    /**
     * Only the background style is drawn here, across the full panel size. With no painter set,
     * this method draws nothing.
     */
    public void paint(final Graphics graphics) {

        final Dimension size = getSize();

        if (background != null) {

            background.paint(graphics, getBackground(), 0, 0, size.width, size.height);

        }
    }

}
