/*
 * Reuses the appointment-history screen to list a client's product purchases. It inherits argument
 * parsing, saved-filter handling, ticket removal in setupAdapter and the list setup. It replaces
 * loading with a GetClientProductPurchaseHistoryCommand started through PurchaseHistoryFragment2,
 * and fixes its own title and empty state. It removes the options menu. Tapped tickets are parked
 * in its own pendingTicket2, so onTicketOpened and onIndexSelected are both overridden to use that
 * field.
 */
package app.client.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.appointment.status.AppointmentStatus;
import app.appointment.status.CancelType;
import app.data.results.ApiConfig;
import app.product.fragments.PurchaseHistoryFragment2;
import app.reports.callbacks.IndexListener;
import app.resources.ArrayIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.AppointmentTicket;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.ListDialogs;

import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.clients.commands.GetClientProductPurchaseHistoryCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;

public class ProductHistoryFragment extends AppointmentHistoryFragment implements IndexListener {

    /**
     * ticketId is fixed at 0, so setupAdapter removes only tickets numbered 0.
     */
    public static ProductHistoryFragment newInstance(int clientId) {
        ProductHistoryFragment fragment = new ProductHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        args.putInt("ticketId", 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the parent's permission-gated menu, so this page never shows options.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Do nothing since no Options are available;
    }

    @Override
    public String getTitle() {
        return "Purchased Products";
    }

    /**
     * Uses the same permission gate as the parent, but loads purchases instead of appointments, so
     * statusFilter has no effect on this list.
     */
    @Override
    public void reloadTickets() {
        if (this.refreshLayout != null && isAdded())
            this.refreshLayout.setRefreshing(false);

        boolean hasPermission = ApiConfig.checkPermission(getDefaultMode(),getSession(),host,false);

        if(hasPermission)
            this.loadProductHistory();
        else
            this.updateEmptyState();
    }

    // Load the product purchases of a client
    public void loadProductHistory(){

        // The request is skipped while the host is missing or the fragment is detached.
        if(host != null && isAdded()) {
            host.startTaskFragment(PurchaseHistoryFragment2.newInstance(new GetClientProductPurchaseHistoryCommand(this.clientId)));
        }
    }


    /**
     * Used instead of the inherited pendingTicket; onTicketOpened sets it and onIndexSelected
     * reads it and then clears it.
     */
    public AppointmentTicket pendingTicket2;

    @Override
    public void setupPermission() {
        applyToolbar("View History", false);
    }

    @Override
    public void onIndexSelected(int index) {

        if (this.pendingTicket2 != null) {
            if (index == 0) {
                this.onTicketClicked(this.pendingTicket2);
            }

            // The same rules as in the parent apply: index 1 opens the void dialog only after
            // access code 43 for a closed ticket or 84 for an open one.
            if (index == 1 && ((this.pendingTicket2.getStatus() == AppointmentStatus.CLOSED.getId() && this.checkAccess(43, true)) ||
                    (this.pendingTicket2.getStatus() == AppointmentStatus.OPEN.getId() && this.checkAccess(84, true)))) {
                this.host.showGiftCardDialog(CancelAppointmentDialog.newInstance(CancelType.CANCEL_TYPE_VOID, this.pendingTicket2.getStatus() == AppointmentStatus.OPEN.getId(), this.pendingTicket2.getTicketNumber()), "CancelAppointmentDialog");
            }

        }

        // Always cleared, so a later selection cannot reuse an old ticket.
        this.pendingTicket2 = null;
    }

    @Override
    public ListViewEmptyState.EmptyStateModel buildNoTicketsState() {

        String title = "Product Purchases";

        // The empty state uses the products icon and does not depend on the filter.
        return new ListViewEmptyState.GenericEmptyState(title, "for this client", DrawableRes.ic_empty_products);
    }

    @Override
    public void bindViews() {
        this.recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        this.emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        this.refreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.hide();

        this.titleText2 = rootView.findViewById(ViewIds.ClientHistoryTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the parent, so the view ids in bindViews match. The call order
        // is the same as in the parent as well.
        rootView = inflater.inflate(LayoutIds.client_history, container, false);

        this.bindViews();

        this.setupRecycler();

        this.setupPermission();

        this.reloadTickets();

        this.titleText2.setText(getTitle());

        return rootView;
    }

    @Override
    public void sortTickets() {
        Collections.sort(tickets, AppointmentTicket.DESCENDING_BY_DATE);
    }

    @Override
    public void onTicketOpened(AppointmentTicket ticket) {
        // Taps are ignored during a refresh. A closed or open ticket shows the options list; any
        // other ticket opens directly.
        if (!this.refreshLayout.isRefreshing()) {

            if (ticket.getStatus() == AppointmentStatus.CLOSED.getId() || ticket.getStatus() == AppointmentStatus.OPEN.getId()) {
                ListDialogs.showListDialog("Ticket Options", ArrayIds.client_history_ticket_options, this, host);
                this.pendingTicket2 = ticket;
            } else {
                this.onTicketClicked(ticket);
            }
        }
    }

    @Override
    public void refreshAll() {
        // Rows are made clickable and pull-to-refresh is turned off after each base refresh. The
        // title is rewritten, and it is always "Purchased Products".
        super.refreshAll();
        this.adapter.setClickable(true);

        if (this.refreshLayout != null)
            this.refreshLayout.setEnabled(false);

        this.titleText2.setText(getTitle());
    }
}
