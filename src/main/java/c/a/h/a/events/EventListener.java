package c.a.h.a.events;

public interface EventListener {

    public void onEvent(BaseEvent e);
}
