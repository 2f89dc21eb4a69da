// Stand-in for the chat SDK's screen presenter menu and toolbar callbacks
// (app.sdk.mobile.chat.ui.screens.presenter): the SDK can't be had here.
package app.sdk.mobile.chat.ui.screens.presenter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public interface ViewCallbacks {
    boolean createMenu(Menu menu, MenuInflater inflater);

    boolean onItemSelected(MenuItem item);

    void setToolbar(Toolbar toolbar);
}
