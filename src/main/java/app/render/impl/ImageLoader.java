package app.render.impl;

import java.awt.Image;

/**
 * Holds the image that an image panel shows.
 */
public class ImageLoader {

    private Image image;

    public ImageLoader() {
        this(null);
    }

    public ImageLoader(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
