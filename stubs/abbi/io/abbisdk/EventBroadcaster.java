// Stand-in for the in-app guide SDK's event bus (abbi.io.abbisdk.EventBroadcaster): the SDK can't
// be had here. Hands each SDK event ("walkme.sdk.DATA_FETCHED"...) to the registered listeners.
// getInstance() and a() are the same instance.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBroadcaster {
    private static final EventBroadcaster INSTANCE = new EventBroadcaster();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventBroadcaster getInstance() {
        return INSTANCE;
    }

    public static EventBroadcaster a() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void broadcast(String action, @Nullable Object data) {
        if (AppContext.getInstance().isEventIgnored(action)) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onEvent(action, data);
        }
    }

    public void a(String action, @Nullable Object data) {
        broadcast(action, data);
    }

    public interface Listener {
        void onEvent(String action, @Nullable Object data);
    }
}
