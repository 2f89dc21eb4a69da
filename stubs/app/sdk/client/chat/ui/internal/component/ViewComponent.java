// Stand-in for the chat SDK's minimized-view component type
// (app.sdk.client.chat.ui.internal.component): the SDK can't be had here. A piece of chat UI with
// its own view lifecycle.
package app.sdk.client.chat.ui.internal.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ViewComponent {
    void onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onDestroyView();

    void onSaveInstanceState(Bundle instanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /** Whether the user may swipe it away. */
    boolean isDismissable();
}
