/*
 * Shows a static "set-up complete" screen: it inflates its layout and sets the toolbar title to
 * "Notifications Setup".
 */
package app.messaging.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.ui.base.BaseFragment;

public class MessagingSetupCompleteFragment extends BaseFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.messaging_setup_complete, container, false);
        // The toolbar is configured each time the view is created, so the title is reapplied after
        // recreation.
        setupActionBar();
        return rootView;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Notifications Setup", false);
    }
}
