/*
 * Lists today's clients who have appointments at checkout and lets the user pick one, on top of
 * the shared client section. onCreateView inflates the layout, binds views and click listeners,
 * sets up the toggle and the list, then calls loadClients, but only on a first creation of a
 * standalone section; loadClients requests today's clients through a tagged fragment. showClients
 * takes the result, stores it in todaysClients and rebuilds the adapter. The list and the
 * standalone flag are saved with the instance state, so a recreated screen redraws the stored list
 * instead of requesting it again. Picking a client opens the ticket of its single appointment, or
 * a dialog listing its appointments.
 */
package app.ticket.client;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.clients.ui.ClientAppointmentsDialog;
import app.clients.ui.FixedClientListAdapter;
import app.client.fragments.ClientListWithAppointmentsFragment;
import app.ticket.command.GetTicketFragment2;
import app.ticket.command.UpdateTicketClientFragment;

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.clients.commands.GetClientListWithAppointmentsInDateRangeCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;

import java.util.ArrayList;

public class CheckoutClientSectionFragment extends ClientSectionBaseFragment implements FixedClientListAdapter.ClientListListener, View.OnClickListener {

    /**
     * Read from the arguments on first creation and from the saved state afterwards; only a
     * standalone section requests today's clients itself.
     */
    public boolean isStandalone;
    public DsiRecyclerView clientList;
    public LinearLayout loadingLayout;
    public LinearLayout noApptsLayout;
    public LinearLayout todayLayout;
    /**
     * Backing list of the adapter, set in onCreate to either the restored list or a new empty one.
     */
    public ArrayList<ClientWithAppointmentSummary> todaysClients;
    public FixedClientListAdapter clientAdapter;
    public View rootView;

    /**
     * The "ticket" key is read by TicketSectionFragment.onCreate, and "is_standalone" by onCreate
     * here.
     */
    public static CheckoutClientSectionFragment newInstance(Ticket ticket, boolean isStandalone) {
        CheckoutClientSectionFragment fragment = new CheckoutClientSectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        args.putBoolean("is_standalone", isStandalone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True when the ticket's client is set; refresh hides the today layout in that case.
     */
    public final boolean isNewTicket() {
        return ticket.isClientSet();
    }

    /**
     * Swaps the loading state for the result: an empty list shows the no-appointments layout,
     * while three clients, for example, show the list. The stored list is replaced rather than
     * merged, and a new adapter is built over it.
     */
    public void showClients(ArrayList<ClientWithAppointmentSummary> clients) {
        loadingLayout.setVisibility(View.GONE);
        clientList.setVisibility(clients.size() > 0 ? View.VISIBLE : View.GONE);
        noApptsLayout.setVisibility(clients.size() > 0 ? View.GONE : View.VISIBLE);
        todaysClients = clients;
        updateAdapter();
    }

    @Override
    public void onImageSelected(Uri photoResultUri) {
        if (listener != null && isAdded()) {
            listener.onPhotoUploaded(ticket, photoResultUri);
        }
    }

    @Override
    public String getTitle() {
        // With no ticket, or no client set, the header asks for a client instead of naming the
        // appointment.
        if (ticket != null && ticket.isClientSet()) {
            return "Appt Details";
        } else {
            return "Select Client";
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
    }

    @Override
    public void setupClickToggle() {
        super.setupClickToggle();

        // Gives the list a vertical linear layout; this runs after the base toggle setup, so
        // clientList must already be bound.
        clientList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(host);
        clientList.setLayoutManager(mLayoutManager);
        clientList.setAnimate(true);
    }

    @Override
    public void refresh() {
        super.refresh();
        todayLayout.setVisibility(isNewTicket() ? View.GONE : View.VISIBLE);
        if(isAdded() && host instanceof MainActivity) {
                if (AppUtils.isPetApp()) {
                    addNewButton.setText("New Pet");
                } else {
                    addNewButton.setText("Add New");
                }
        }
        if (AppUtils.isPetApp()) {
            selectExistingButton.setText("Select Existing Pet");
            addNewButton.setText("Add Pet");
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a click comes from one view, so at most one branch
        // runs; header clicks never arrive here because setupClickToggle replaces that listener.
        if (v == selectExistingButton) {
            listener.onSelectExisting();
        }
        if (v == walkInButton) {
            // Walk-in updates the ticket's client with 0 as the second argument, the same id that
            // the clientInfoLayout branch below treats as no client.
            host.startTaskFragment(UpdateTicketClientFragment.newInstance(new UpdateTicketClientCommand(ticket, 0)));
        }
        if (v == addNewButton) {
            listener.onAddNew();
        }
        if (v == clientInfoLayout) {
            // With no client, or a client id of 0, there is nothing to edit, so the tap goes to
            // client selection instead.
            if (ticket.getClient() == null || ticket.getClient().getClientId() == 0) {
                listener.onSelectExisting();
            } else {
                listener.onEditClient();
            }
        }
        if (v == photoView) {
            showPhotoMenu(listener, photoView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved list comes back here, and onCreateView then skips loadClients,
        // so the list is not requested twice.
        if (savedInstanceState != null) {
            todaysClients = savedInstanceState.getParcelableArrayList("todays_clients");
            isStandalone = savedInstanceState.getBoolean("is_standalone");
        } else {
            if (getArguments() != null) {
                isStandalone = getArguments().getBoolean("is_standalone");
            }
            todaysClients = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view must be stored before bindViews, which looks up every view inside
        // rootView.
        rootView = inflater.inflate(LayoutIds.checkout_ticket_client_section, container, false);

        // Order matters: views are bound before any listener or toggle touches them, and
        // setupClickToggle runs after bindClickListeners, so its expand/collapse listener is the
        // one the header keeps.
        bindViews();
        bindClickListeners();
        setupClickToggle();
        refresh();
        updateAdapter();
        setupActionBar();

        if (savedInstanceState == null) {
            if (isStandalone) loadClients();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (todaysClients != null) {
            outState.putParcelableArrayList("todays_clients", todaysClients);
        }

        outState.putBoolean("is_standalone", isStandalone);
    }

    @Override
    public String loadPhoto() {
        // The base returns "" when the ticket has no client, so a non-blank URL here means
        // getClient() is not null.
        String photoUrl = super.loadPhoto();
        if (clientAdapter != null) {
            if (!AppUtils.isBlank(photoUrl)) {
                // Every summary whose client id matches the ticket's client receives the URL
                // through setEmail, and the adapter is told to redraw after each match.
                for (ClientWithAppointmentSummary c : todaysClients) {
                    if (c.getClientId() == ticket.getClient().getClientId()) {
                        c.setEmail(photoUrl);
                        clientAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        return photoUrl;
    }

    @Override
    public void onClientSelected(ClientWithAppointmentSummary client) {
        // Exactly one appointment opens its ticket directly, passing that appointment's getCount()
        // to GetTicketCommand; zero or several appointments open the appointments dialog under the
        // tag "clients_appointments".
        if (client.getAppointments().size() == 1) {
            host.startTaskFragment(GetTicketFragment2.newInstance(new GetTicketCommand(client.getAppointments().get(0).getCount())));
        } else {
            ClientAppointmentsDialog fragment = ClientAppointmentsDialog.newInstance(client.getAppointments(), client.getClientId());
            host.showGiftCardDialog(fragment, "clients_appointments");
        }
    }

    @Override
    public void onFilterEmpty() {
    }

    public void loadClients() {
        // Requests clients with appointments between two newly constructed DsiDateTime values
        // through a tagged fragment, and shows the loading layout until showClients hides it
        // again.
        host.replaceTagFragment(ClientListWithAppointmentsFragment.newInstance(new GetClientListWithAppointmentsInDateRangeCommand(new DsiDateTime(), new DsiDateTime())), "clients_with_appointments_in_date_range");
        loadingLayout.setVisibility(View.VISIBLE);
        noApptsLayout.setVisibility(View.GONE);
        clientList.setVisibility(View.GONE);
    }

    public final void bindClickListeners() {
        selectExistingButton.setOnClickListener(this);
        walkInButton.setOnClickListener(this);
        addNewButton.setOnClickListener(this);
        clientInfoLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // setupClickToggle, called right after this in onCreateView, replaces this header listener
        // with its expand/collapse toggle.
        headerLayout.setOnClickListener(this);
    }

    public final void updateAdapter() {
        // A new adapter is built on every call, wrapping the todaysClients list itself.
        clientAdapter = new FixedClientListAdapter(host, this, todaysClients);

        // When this is called before the views were looked up, it binds them and sets up the
        // toggle first; that needs rootView to be inflated already.
        if(clientList == null) {
            bindViews();
            setupClickToggle();
        }
        clientList.setAdapter(clientAdapter);
    }

    public final void bindViews() {
        // Looks up each view in rootView, including the inherited ones that the base class and
        // TicketSectionFragment use; a view absent from the layout leaves its field null.
        clientList = rootView.findViewById(ViewIds.CheckoutTicketClientSectionRecyclerView);
        loadingLayout = rootView.findViewById(ViewIds.CheckoutTicketClientSectionLoadingLayout);
        noApptsLayout = rootView.findViewById(ViewIds.CheckoutTicketClientSectionNoApptsLayout);
        selectExistingButton = rootView.findViewById(ViewIds.TicketClientSectionExistingClientButton);
        walkInButton = rootView.findViewById(ViewIds.TicketClientSectionWalkInButton);
        addNewButton = rootView.findViewById(ViewIds.TicketClientSectionNewClientButton);
        sectionNumberView = rootView.findViewById(ViewIds.TicketClientSectionSectionNumberTextView);
        titleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleTextView);
        subtitleView = rootView.findViewById(ViewIds.TicketClientSectionHeaderTitleSubTextTextView);
        clientNameView = rootView.findViewById(ViewIds.TicketClientSectionClientNameTextView);
        clientPhoneView = rootView.findViewById(ViewIds.TicketClientSectionClientPhoneTextView);
        photoView = rootView.findViewById(ViewIds.TicketClientSectionClientPictureImageView);
        baseContentLayout = rootView.findViewById(ViewIds.TicketClientSectionBaseContentLayout);
        contentLayout = rootView.findViewById(ViewIds.CheckoutTicketClientSectionContentLayout);
        noClientLayout = rootView.findViewById(ViewIds.TicketClientSectionNoClientLayout);
        clientInfoLayout = rootView.findViewById(ViewIds.TicketClientSectionClientInfoLayout);
        headerLayout = rootView.findViewById(ViewIds.TicketClientSectionHeaderLayout);
        todayLayout = rootView.findViewById(ViewIds.CheckoutTicketClientSectionInTodayLayout);
    }
}
