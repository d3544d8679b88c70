/*
 * An ActionButton that shows an image and always asks for a fixed 100x25 size, whatever the image
 * measures.
 */
package app.ui.chat;

import java.awt.Dimension;
import java.awt.Image;

import app.ui.widget.ActionButton;

class ImageButton extends ActionButton {

    private final ChatPanel owner;

    ImageButton(ChatPanel owner, Image image) {
        super(image);
        this.owner = owner;

    }

    public Dimension getPreferredSize() {

        return new Dimension(100, 25);

    }
}
