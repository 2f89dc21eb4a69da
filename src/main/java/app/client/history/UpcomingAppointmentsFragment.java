/*
 * Lists a client's open appointments, using the same permission-gated loading and empty-state
 * fallback as the history lists. It uses the base_recycler_view layout, with no title view,
 * options menu, options dialog or ticket removal. Loading asks the host to start a
 * ClientAppointmentListFragment task with a GetClientAppointmentListCommand for the OPEN status,
 * with its third argument set to true.
 */
package app.client.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.appointment.status.AppointmentStatus;
import app.client.fragments.ClientAppointmentListFragment;
import app.data.results.ApiConfig;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.TicketListFragment;

import com.dsi.v2.ui.clients.commands.GetClientAppointmentListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class UpcomingAppointmentsFragment extends TicketListFragment {

    public int clientId;

    /**
     * Only clientId is passed; onCreate reads it back under the same key.
     */
    public static UpcomingAppointmentsFragment newInstance(int clientId) {
        UpcomingAppointmentsFragment fragment = new UpcomingAppointmentsFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.clientId = getArguments().getInt("clientId");
        }
    }

    /**
     * An empty override, so this list never shows a menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No options for this list
    }

    @Override
    public void reloadTickets() {
        // Stops any running refresh spinner before the new request is made.
        if (this.refreshLayout != null && isAdded())
            this.refreshLayout.setRefreshing(false);

        boolean hasPermission = ApiConfig.checkPermission(getDefaultMode(),getSession(),host,false);

        // The status is always OPEN, whatever filter other pages use; the request is skipped while
        // the host is missing or the fragment is detached.
        if(hasPermission) {
            // Load the open appointments of the client
            if(host != null && isAdded())
                host.startTaskFragment(ClientAppointmentListFragment.newInstance(new GetClientAppointmentListCommand(this.clientId, AppointmentStatus.OPEN, true)));
        } else
            this.updateEmptyState();
    }

    public void setupPermission() {
        applyToolbar("View Upcoming", false);
    }

    @Override
    public void bindViews() {
        // Binds the inherited list fields and hides the add button. No title view is bound,
        // because this layout is not the history layout.
        this.recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        this.emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        this.refreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.hide();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Views must be bound before setupRecycler, and refreshLayout must exist before
        // reloadTickets checks it.
        this.bindViews();

        this.setupRecycler();

        this.setupPermission();

        this.reloadTickets();


        return rootView;
    }

    @Override
    public void refreshAll() {
        super.refreshAll();
        // Unlike the history lists, rows stay unclickable after a refresh, and pull-to-refresh is
        // disabled.
        this.adapter.setClickable(false);

        if(this.refreshLayout != null)
            this.refreshLayout.setEnabled(false);
    }

}
