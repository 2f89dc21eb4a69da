// Stand-in for the chat SDK's screen component registry
// (app.sdk.mobile.chat.ui.screens.component): the SDK can't be had here. Holds the chat screen's
// views by key (1 is the chat feed view).
package app.sdk.mobile.chat.ui.screens.component;

import android.util.SparseArray;

public class ChatComponent {
    private final SparseArray<ComponentDependency<?>> components = new SparseArray<>();

    public void putComponent(int key, ComponentDependency<?> component) {
        components.put(key, component);
    }

    /** The view registered under the key, or null. */
    public ComponentDependency<?> getComponent(int key) {
        return components.get(key);
    }
}
