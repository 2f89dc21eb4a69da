// Stand-in for the in-app guide SDK's CTA event tracker (abbi.io.abbisdk.EventTracker): the SDK
// can't be had here. Keeps the CTA events of a session in order.
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    private final List<String> events = new ArrayList<>();

    public synchronized void track(String event) {
        events.add(event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
