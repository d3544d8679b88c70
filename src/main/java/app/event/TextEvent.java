package app.event;

/**
 * An event whose payload is a text, such as a widget's action name.
 */
public class TextEvent extends Event {

    public TextEvent(Object source, int type, String text) {
        super(source, type, text);
    }
}
