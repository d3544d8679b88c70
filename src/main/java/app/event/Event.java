package app.event;

/**
 * An event: its source, a type code and a payload.
 */
public class Event {

    private Object source;
    private int type;
    private Object payload;

    /**
     * Any int is kept as the type; its meaning is set by each subclass or caller.
     */
    public Event(Object source, int type, Object payload) {
        this.source = source;
        this.type = type;
        this.payload = payload;
    }

    public Object getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
