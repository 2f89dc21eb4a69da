/*
 * Shows a client's past appointment tickets in a swipe-refresh list, filtered by an
 * AppointmentStatus that is kept across recreation through the saved-state bundle. reloadTickets
 * checks permission first. With permission it asks the host to start a
 * ClientAppointmentListFragment task built from a GetClientAppointmentListCommand for the current
 * filter; without it, it shows the empty state. Before the base adapter is built, setupAdapter
 * drops the ticket numbered ticketId. Tapping an open or closed ticket shows an options list and
 * parks the ticket in pendingTicket until onIndexSelected acts on it and clears it.
 */
package app.client.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.appointment.status.AppointmentStatus;
import app.appointment.status.CancelType;
import app.client.fragments.ClientAppointmentListFragment;
import app.data.results.ApiConfig;
import app.reports.callbacks.IndexListener;
import app.resources.ArrayIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.tickets.ui.AppointmentTicket;
import app.tickets.ui.TicketListFragment;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.ListDialogs;

import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.clients.commands.GetClientAppointmentListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.Iterator;

public class AppointmentHistoryFragment extends TicketListFragment implements IndexListener {

    /**
     * Both are read from the fragment arguments in onCreate; ticketId is the ticket number that
     * setupAdapter removes from the list.
     */
    public int clientId, ticketId;
    /**
     * Holds the ticket tapped in onTicketOpened between showing the options dialog and
     * onIndexSelected, which always resets it to null.
     */
    public AppointmentTicket pendingTicket;
    /**
     * Starts as ALL, is restored from "type_id" in onCreate, and is replaced by every
     * loadAppointments call.
     */
    public AppointmentStatus statusFilter = AppointmentStatus.ALL;

    public TextView titleText2;

    /**
     * The keys written here are the ones onCreate reads back; arguments set this way are kept by
     * the framework when the fragment is recreated.
     */
    public static AppointmentHistoryFragment newInstance(int clientId, int ticketId) {
        AppointmentHistoryFragment fragment = new AppointmentHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        args.putInt("ticketId", ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.clientId = getArguments().getInt("clientId");
            this.ticketId = getArguments().getInt("ticketId");
        }

        // Restores the filter only when the key was saved; with no saved state the field keeps its
        // ALL default.
        if(savedInstanceState != null && savedInstanceState.containsKey("type_id")) {
            this.statusFilter = AppointmentStatus.findById(savedInstanceState.getInt("type_id", 0));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only when the permission check passes, so without permission there
        // is no options item for onOptionsItemSelected to receive.
        if(ApiConfig.checkPermission(getDefaultMode(),getSession(),host,false))
            inflater.inflate(MenuIds.client_history_menu, menu);
    }

    /**
     * For example, a CLOSED filter produces "Previous Visits - " followed by that status's name,
     * and ALL produces the fixed "All Previous Visits".
     */
    public String getTitle() {
        if(this.statusFilter == AppointmentStatus.ALL)
            return "All Previous Visits";
        else
            return "Previous Visits - " + this.statusFilter.getName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the id under the same "type_id" key that onCreate checks, and skips a null filter
        // so getId is never called on null.
        if(this.statusFilter != null)
            outState.putInt("type_id", this.statusFilter.getId());
    }

    @Override
    public void reloadTickets() {
        // Stops any running refresh spinner before the new load starts.
        if (this.refreshLayout != null && isAdded())
            this.refreshLayout.setRefreshing(false);

        // Without permission nothing is requested and the list falls back to its empty state.
        boolean hasPermission = ApiConfig.checkPermission(getDefaultMode(),getSession(),host,false);

        if(hasPermission)
            this.loadAppointments(this.statusFilter);
        else
            this.updateEmptyState();
    }


    public void setupPermission() {
        applyToolbar("View History", false);
    }

    // Load the appointments of a client with the given status
    public void loadAppointments(AppointmentStatus status){
        // The filter is stored even when the host is missing or the fragment is detached, so a
        // later reloadTickets still uses it.
        this.statusFilter = status;
        if(host != null && isAdded())
            host.startTaskFragment(ClientAppointmentListFragment.newInstance(new GetClientAppointmentListCommand(this.clientId, this.statusFilter, false)));
    }

    // Update the empty screen based on the Apointment Status
    @Override
    public ListViewEmptyState.EmptyStateModel buildNoTicketsState() {

        String title;

        // A NO_SHOW filter replaces the generic "<name> Visits" text with its own wording, and ALL
        // shows "Purchase History".
        if(this.statusFilter != AppointmentStatus.ALL){
            title = this.statusFilter.getName() + " Visits";

            if(this.statusFilter == AppointmentStatus.NO_SHOW)
                title = "Visits Marked as a No Show";

        }else{
            title = "Purchase History";
        }

        return new ListViewEmptyState.GenericEmptyState(title, "for this client", DrawableRes.ic_empty_appointments);
    }

    @Override
    public void setupAdapter() {
        //Remove the current Ticket from the list
        Iterator<AppointmentTicket> it = tickets.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException, and it removes
        // every ticket whose number matches, not only the first one. This must run before
        // super.setupAdapter so that the adapter never sees the removed ticket.
        while (it.hasNext()) {
            if (it.next().getTicketNumber() == this.ticketId) {
                it.remove();
            }
        }

        super.setupAdapter();
    }

    @Override
    public void bindViews() {
        // Fills the list fields inherited from the base class and the title view; the add button
        // is hidden because this list offers no add action.
        this.recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        this.emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        this.refreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.hide();

        this.titleText2 = rootView.findViewById(ViewIds.ClientHistoryTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before setupRecycler, and refreshLayout must
        // exist before reloadTickets checks it. titleText2 is only set once bindViews has found
        // it.
        rootView = inflater.inflate(LayoutIds.client_history, container, false);

        this.bindViews();

        this.setupRecycler();

        this.setupPermission();

        this.reloadTickets();

        this.titleText2.setText(getTitle());

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == ViewIds.client_history_menu_options) {

            // Returns true for every item, so the menu event never passes to other handlers.
            if(listener != null && isAdded())
                listener.onOpenSearchOptions();
        }

        return true;
    }

     @Override
    public void sortTickets() {
        Collections.sort(tickets, AppointmentTicket.DESCENDING_BY_DATE);
    }

    @Override
    public void onTicketOpened(AppointmentTicket ticket){
        // Taps are ignored while a refresh is running. refreshLayout must already be bound here,
        // because it is not null-checked.
        if (!this.refreshLayout.isRefreshing()) {

            if (ticket.getStatus() == AppointmentStatus.CLOSED.getId() || ticket.getStatus() == AppointmentStatus.OPEN.getId()) {
                // The ticket is stored after the dialog is shown; the choice comes back through
                // onIndexSelected, because this fragment is passed as the listener.
                ListDialogs.showListDialog("Ticket Options", ArrayIds.client_history_ticket_options, this, host);
                this.pendingTicket = ticket;
            } else {
                this.onTicketClicked(ticket);
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {

        if (this.pendingTicket != null) {
            // Index 0 opens the ticket. Index 1 opens the void dialog only if the access check
            // passes: code 43 is checked for a closed ticket and 84 for an open one. The second
            // dialog argument is true only for an open ticket.
            if (index == 0) {
                this.onTicketClicked(this.pendingTicket);
            }

            if (index == 1 && ((this.pendingTicket.getStatus() == AppointmentStatus.CLOSED.getId() && this.checkAccess(43, true)) ||
                    (this.pendingTicket.getStatus() == AppointmentStatus.OPEN.getId() && this.checkAccess(84, true)))) {
                this.host.showGiftCardDialog(CancelAppointmentDialog.newInstance(CancelType.CANCEL_TYPE_VOID, this.pendingTicket.getStatus() == AppointmentStatus.OPEN.getId(), this.pendingTicket.getTicketNumber()), "CancelAppointmentDialog");
            }

        }

        // Cleared whatever the choice was, so a later selection cannot act on a stale ticket.
        this.pendingTicket = null;
    }

    @Override
    public void refreshAll() {
        // After the base refresh, rows are made clickable and pull-to-refresh is disabled. The
        // title is rewritten in case loadAppointments changed the filter.
        super.refreshAll();
        this.adapter.setClickable(true);

        if(this.refreshLayout != null)
            this.refreshLayout.setEnabled(false);

        this.titleText2.setText(getTitle());
    }

    public AppointmentStatus getStatusFilter() {
        return statusFilter;
    }
}
