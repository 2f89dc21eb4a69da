// Stand-in for the chat SDK's screen presenter view lifecycle
// (app.sdk.mobile.chat.ui.screens.presenter): the SDK can't be had here.
package app.sdk.mobile.chat.ui.screens.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ViewComponent {
    /** Builds the screen's views into the container. */
    void createView(LayoutInflater inflater, ViewGroup container);

    void onDestroyView();

    void onSaveInstanceState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    /** Whether the presenter has a view to drive. */
    boolean isAttached();
}
