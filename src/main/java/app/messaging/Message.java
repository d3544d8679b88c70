package app.messaging;

import app.ui.widget.Widget;

/**
 * A message to show on an overlay: the widget that shows it and its content,
 * such as its Delay or Point.
 */
public class Message {

    private Widget view;
    private Object content;

    public Message(Widget view, Object content) {
        this.view = view;
        this.content = content;
    }

    public Widget getView() {
        return view;
    }

    public Object getContent() {
        return content;
    }
}
