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
            final int n,
            final boolean b) {

        this.buttons = buttonSet;
        final Dimension size = new Dimension(90, 30);

        ButtonSet.getButton1(buttons).setSize(size);
        ButtonSet.getButton2(buttons).setSize(size);
        ButtonSet.getButton3(buttons).setSize(size);
        ButtonSet.getButton4(buttons).setSize(size);
        ButtonSet.getButton5(buttons).setSize(size);

        final Dimension size2 = ButtonSet.getButton6(buttons).getSize();
        ButtonSet.getButton6(buttons).setSize(size2.width, size.height);

        final Dimension size3 = ButtonSet.getButton7(buttons).getSize();
        ButtonSet.getButton7(buttons).setSize(size3.width, size.height);

        if (ButtonSet.isReversed(buttons)) {
            setLayout(new FlowLayout(0));
            add(ButtonSet.getButton3(buttons));
            add(ButtonSet.getButton1(buttons));
            add(ButtonSet.getButton2(buttons));
            add(ButtonSet.getButton4(buttons));
            add(ButtonSet.getButton5(buttons));
            add(ButtonSet.getButton6(buttons));
            add(ButtonSet.getButton7(buttons));
        } else {
            setLayout(new FlowLayout(2));
            add(ButtonSet.getButton7(buttons));
            add(ButtonSet.getButton6(buttons));
            add(ButtonSet.getButton5(buttons));
            add(ButtonSet.getButton4(buttons));
            add(ButtonSet.getButton2(buttons));
            add(ButtonSet.getButton1(buttons));
            add(ButtonSet.getButton3(buttons));
        }
    }

    public void setPainter(final BorderStyle background) {
        this.background = background;
    }

    public void paint(final Graphics graphics) {

        final Dimension size = getSize();

        if (background != null) {

            background.paint(graphics, getBackground(), 0, 0, size.width, size.height);

        }
    }

}
