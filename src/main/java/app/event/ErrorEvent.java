/*
 * A BaseEvent subtype that passes its source, type code and payload unchanged to BaseEvent.
 */
package app.event;

public class ErrorEvent extends BaseEvent {

    public ErrorEvent(Object source, int type, Object payload) {
        super(source, type, payload);
    }
}
