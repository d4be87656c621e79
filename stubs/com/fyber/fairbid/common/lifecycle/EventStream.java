// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A stream of events; the host reads what was sent, in order. */
public class EventStream<T> {
    public final List<T> sentEvents = new CopyOnWriteArrayList<>();

    public void sendEvent(T event) {
        sentEvents.add(event);
    }
}
