/*
 * Lists online booking requests from the shared online-request search in AppState, lets the user
 * filter them by status from the options menu, and routes each tapped request to an accept, reject
 * or open-ticket task. reloadTickets starts the load task, and the results come back through
 * setTickets. A request opened from a notification arrives in the arguments as notificationOption
 * and selectedTicketId, and that action runs once the first results arrive. The search object
 * lives in AppState, so the chosen filter and date range outlive this fragment and are read again
 * each time the menu is built.
 */
package app.tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.appointment.status.AppointmentStatus;
import app.reports.callbacks.IndexListener;
import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ticket.command.GetCommandFragment;
import app.ticket.command.RejectOnlineBookingFragment;
import app.ticket.command.GetTicketFragment2;
import app.ui.dialogs.ListDialogs;
import app.ui.dialogs.TicketIdSearchDialog;
import app.util.AppState;

import com.dsi.v2.bll.tickets.TicketSearch;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.tickets.commands.GetOnlineRequestsCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class OnlineRequestsFragment extends TicketListFragment implements IndexListener, ListViewEmptyState.EmptyStateListener {
    /**
     * Filter menu items assigned in onCreateOptionsMenu; selectFilterItem and
     * onOptionsItemSelected assume they are set.
     */
    public MenuItem pendingMenuItem;
    public MenuItem acceptedMenuItem;
    public MenuItem rejectedMenuItem;
    public MenuItem allMenuItem;
    /**
     * Ticket number passed in the arguments; zero means no ticket was given.
     */
    public int initialTicketId;
    /**
     * One-based action index from the arguments. setTickets decrements it and passes it to
     * onIndexSelected once tickets load; zero means no pending action.
     */
    public int notificationOption;
    /**
     * Ticket that the next onIndexSelected call acts on. It is set by a tap or by the arguments
     * and reset to zero once an action starts.
     */
    public int selectedTicketId;

    /**
     * Arguments are read only in onCreate on a fresh start, so a notification action does not run
     * again after recreation.
     */
    public static OnlineRequestsFragment newInstance(int notificationOption, int ticketId) {
        OnlineRequestsFragment fragment = new OnlineRequestsFragment();
        Bundle args = new Bundle();
        args.putInt("notification_option", notificationOption);
        args.putInt("ticket_id", ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public void reloadTickets() {
        // Stops any pull-to-refresh spinner before the load task begins.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (host != null && isAdded()) {
            // The name is fully qualified because the simple name OnlineRequestsFragment refers to
            // this class. The command is built from the current shared search, so a filter set
            // just before this call is included.
            host.startTaskFragment(app.ticket.command.OnlineRequestsFragment.create(new GetOnlineRequestsCommand(getTicketSearch())));
        }
        if (host != null && titleText != null)
            titleText.setText(getTicketSearch().getDateLabel());
    }

    @Override
    public void onIndexSelected(int index) {
        int which = index + 1;
        if (host != null) {
            if (which == 1) {
                host.startTaskFragment(GetCommandFragment.newInstance(new BaseGetCommand(selectedTicketId)));
            } else if (which == 2) {
                host.startTaskFragment(RejectOnlineBookingFragment.newInstance(new BaseGetCommand(selectedTicketId)));
            } else if (which == 3) {
                host.startTaskFragment(GetTicketFragment2.newInstance(new GetTicketCommand(selectedTicketId, "request")));
            }
            // Clearing the id stops setTickets from repeating the notification action on the next
            // reload. The id is left unchanged when host is null.
            selectedTicketId = 0;
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if (host != null) {
            ActionBar actionBar = host.getSupportActionBar();
            if (actionBar != null) {
                // Swaps in a clickable custom bar, so tapping the date title opens the search
                // options with the current date range.
                setCustomActionBarView(host, LayoutIds.clickable_action_bar);

                titleText = (TextView) actionBar.getCustomView().findViewById(ViewIds.ActionBarText);
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnlineRequestsFragment.this.showSearchOptions(getTicketSearch().getStartDate(), getTicketSearch()
                                .getEndDate(), false);
                    }
                });
                titleText.setText(getTicketSearch().getDateLabel());
            }
        }
    }

    @Override
    public ListViewEmptyState.EmptyStateModel buildNoTicketsState() {
        return new ListViewEmptyState.RequestsEmptyState(0, this);
    }

    @Override
    public TicketSearch getTicketSearch() {
        return AppState.getOnlineRequestSearch();
    }

    @Override
    public boolean isTicketTabVisible() {
        return true;
    }

    @Override
    public void onTicketClicked(AppointmentTicket ticket) {
        selectedTicketId = ticket.getTicketNumber();
        // Only pending requests get the action dialog, and only when permission check 95 passes;
        // other requests open directly if canOpenTicket allows it. The dialog calls back into
        // onIndexSelected, with selectedTicketId already set above.
        if (ticket.getStatus() == AppointmentStatus.PENDING.getId() && hasPermission(95, false)) {
            ListDialogs.showListDialog(ticket.getClient().getFullName() + "\n" + ticket.getDateTime().formatDateAtTime(), ArrayIds.online_request_list_menu, this, host);
        } else {
            if (!canOpenTicket(ticket)) return;
            openTicket(ticket.getTicketNumber());
        }
    }

    @Override
    public void onShowAllClick() {
        // Resets the shared search, then invalidates the menu so that onCreateOptionsMenu runs
        // again and selectFilterItem ticks the item matching the reset type.
        getTicketSearch().reset();
        reloadTickets();
        host.supportInvalidateOptionsMenu();
    }

    @Override
    public void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        setupRefresh();
        // The list starts empty until the load started by reloadTickets supplies results through
        // setTickets.
        tickets = new ArrayList<>();
        setupAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindViews() {
        super.bindViews();

        FloatingActionButton addNewRequestButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // Requests cannot be created from this list, so the shared add button is hidden.
        addNewRequestButton.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment skips this block, so a notification action that was already handled
        // is not replayed.
        if (savedInstanceState == null && getArguments() != null) {
            notificationOption = getArguments().getInt("notification_option");
            initialTicketId = getArguments().getInt("ticket_id");
            if (initialTicketId != 0) {
                selectedTicketId = initialTicketId;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.online_requests_filter_menu, menu);

        pendingMenuItem = menu.findItem(ViewIds.online_requests_show_pending);
        acceptedMenuItem = menu.findItem(ViewIds.online_requests_show_accepted);
        rejectedMenuItem = menu.findItem(ViewIds.online_requests_show_rejected);
        allMenuItem = menu.findItem(ViewIds.online_requests_show_all);
        // Must run after the four findItem calls, because it dereferences those fields.
        selectFilterItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        setupActionBar();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item, not even home, is handled while refreshLayout is null or a refresh is running.
        // Every item is still reported as consumed by returning true.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {

            if (item.getItemId() == ViewIds.online_request_menu_search) {
                host.showGiftCardDialog(TicketIdSearchDialog.newInstance(999), "SearchOnlineRequestIdDialogFragment");
            }
            if (item.getItemId() == android.R.id.home) {
                host.onBackPressed();
            }

            // Each filter ticks its own item, writes the status id into the shared search and
            // reloads. The type stays in AppState for later instances.
            if (item.getItemId() == ViewIds.online_requests_show_pending) {
                pendingMenuItem.setChecked(true);
                getTicketSearch().setType(AppointmentStatus.PENDING.getId());
                reloadTickets();
            }
            if (item.getItemId() == ViewIds.online_requests_show_rejected) {
                rejectedMenuItem.setChecked(true);
                getTicketSearch().setType(AppointmentStatus.REJECTED.getId());
                reloadTickets();
            }
            if (item.getItemId() == ViewIds.online_requests_show_accepted) {
                acceptedMenuItem.setChecked(true);
                getTicketSearch().setType(AppointmentStatus.ACCEPTED.getId());
                reloadTickets();
            }
            if (item.getItemId() == ViewIds.online_requests_show_all) {
                allMenuItem.setChecked(true);
                getTicketSearch().setType(AppointmentStatus.ALL.getId());
                reloadTickets();
            }
        }
        return true;
    }

    @Override
    public void setTickets(ArrayList<AppointmentTicket> tickets) {
        this.tickets = tickets;
        refreshAll();
        // Runs the action carried by a notification once data exists. onIndexSelected then zeroes
        // selectedTicketId, so later loads skip this block, and setupActionBar refreshes the bar
        // title.
        if (notificationOption != 0 && selectedTicketId != 0) {
            onIndexSelected(notificationOption - 1);
            setupActionBar();
        }
        // Re-enables pull-to-refresh only when permission check 30 fails.
        if (!hasPermission(30, false)) {
            if (refreshLayout != null) {

                refreshLayout.setEnabled(true);
            }
        }
    }

    public void onRequestAccepted() {
        showToast("Request was accepted successfully");
        // Zeroing the option before reloading keeps setTickets from starting another action.
        notificationOption = 0;
        reloadTickets();
    }

    public void onRequestRejected() {
        showToast("Request was rejected successfully");
        notificationOption = 0;
        reloadTickets();
    }

    /**
     * Ticks the menu item for the search's current type. A type that matches none of the four
     * leaves all items unticked.
     */
    public final void selectFilterItem() {
        if (getTicketSearch().getType() == AppointmentStatus.ACCEPTED.getId()) {
            acceptedMenuItem.setChecked(true);
        } else if (getTicketSearch().getType() == AppointmentStatus.PENDING.getId()) {
            pendingMenuItem.setChecked(true);
        } else if (getTicketSearch().getType() == AppointmentStatus.REJECTED.getId()) {
            rejectedMenuItem.setChecked(true);
        } else if (getTicketSearch().getType() == AppointmentStatus.ALL.getId()) {
            allMenuItem.setChecked(true);
        }
    }
}
