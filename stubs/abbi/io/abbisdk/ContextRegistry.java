// Stand-in for the in-app guide SDK's context registry (abbi.io.abbisdk.ContextRegistry): the SDK
// can't be had here. Keeps the definition contexts by id; the last registered is the current one.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ContextRegistry {
    private static final ContextRegistry INSTANCE = new ContextRegistry();

    private final Map<String, Tags> contexts = new HashMap<>();
    @Nullable
    private Tags current;

    public static ContextRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Tags tags) {
        contexts.put(tags.getContextId(), tags);
        current = tags;
    }

    @Nullable
    public synchronized Tags getCurrent() {
        return current;
    }

    @Nullable
    public synchronized Tags get(String contextId) {
        return contexts.get(contextId);
    }
}
