/*
 * Keeps a TrafficMeteredStream's meter in step with connection events: it fetches the meter when a
 * connection starts, then updates its status or progress.
 */
package app.net.session.transport;

import app.net.store.metering.Dispatcher;
import app.event.BaseEvent;
import app.event.ConnectEvent;
import app.event.EventListener;

class CounterListener implements EventListener {

// ## EventListener implementation

    public void onEvent(BaseEvent e) {

        // Events of other classes are ignored, as are types other than 0, 2, 3, 12, 13 and 14.
        if (!(e instanceof ConnectEvent)) return;

        int type = e.getType();

        Object payload = e.getPayload();

        switch (type) {

            case 0:

                // Type 0 carries a Long timestamp; the meter found for it, possibly null, replaces
                // the owner's meter, and a found meter gets status 1.
                long tstamp = ((Long)payload).longValue();

                owner.setMeter(Dispatcher.getInstance().findMeter(tstamp));

                if (owner.getMeter() == null) break;

                owner.getMeter().setStatus(1);

                break;

            case 14:

                // Types 14, 3, 12 and 13 all set status 3, the same status updateMeter sets for an
                // incomplete end.
                if (owner.getMeter() == null) break;

                owner.getMeter().setStatus(3);

                break;

            case 3:
            case 12:

                if (owner.getMeter() == null) break;

                owner.getMeter().setStatus(3);

                break;

            case 13:

                if (owner.getMeter() == null) break;

                owner.getMeter().setStatus(3);

                break;

            case 2:

                if (owner.getMeter() == null) break;

                // Type 2 carries an Integer passed straight to setProgress.
                int size = ((Integer)payload).intValue();

                owner.getMeter().setProgress(size);

                break;

        }

    }

    private final TrafficMeteredStream owner;

    private CounterListener(TrafficMeteredStream owner) {

        this.owner = owner;

    }

    CounterListener(TrafficMeteredStream owner, Placeholder marker) {

        this(owner);

    }

}
