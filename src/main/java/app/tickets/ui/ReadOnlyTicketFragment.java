/*
 * Shows a closed ticket without editing by reusing EditTicketFragment and overriding saving, the
 * options menu and the transition to do nothing. On first creation the ticket comes from the
 * arguments, and three child fragments for client, items and payment are built from it and
 * committed into their containers. After recreation, the fragments restored by the child manager
 * are looked up instead. updateButtons fills the status text and decides what the "learn more"
 * link shows, and its click listener opens either the modify message or the cancel comment in an
 * alert.
 */
package app.tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.payment.creditcard.ClosedTicketPaymentFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ticket.client.ClientSectionBaseFragment;
import app.ticket.client.ClosedClientSectionFragment;
import app.ticket.items.TicketItemsFragment;
import app.ui.dialogs.MessageAlerts;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

public class ReadOnlyTicketFragment extends EditTicketFragment {
    public ClosedClientSectionFragment clientFragment;
    public TicketItemsFragment ticketItemsFragment;
    public TextView ticketText;
    public TextView learnMoreText;
    public ClosedTicketPaymentFragment paymentFragment;
    public View rootView;

    /**
     * Marks every item of the passed ticket as excluded before the ticket is parceled, which also
     * changes the caller's item objects. A ticket with no item list is stored unchanged.
     */
    public static ReadOnlyTicketFragment newInstance(Ticket ticket) {
        ReadOnlyTicketFragment fragment = new ReadOnlyTicketFragment();
        Bundle args = new Bundle();
        if (ticket.getItems() != null) {
            for (TicketItem item : ticket.getItems()) {
                item.setExcluded(true);
            }
        }
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshFragments() {
        // Only the items and client children receive the new ticket; the payment child keeps the
        // ticket it was created with.
        getTicketItemsFragment().setTicket(ticket);
        getClientFragment().setTicket(ticket);
    }

    @Override
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        refreshFragments();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("View Appointment", false);
    }

    @Override
    public ClientSectionBaseFragment getClientFragment() {
        return clientFragment;
    }

    @Override
    public TicketItemsFragment getTicketItemsFragment() {
        return ticketItemsFragment;
    }

    @Override
    public void saveTicket() {
        //Do nothing
    }

    @Override
    public void updateButtons() {
        if (ticket != null) {
            // Any "Remote" in the customer name becomes "Remote Access" before the modify message
            // is built. With no modify message, the link shows "View Comment" if a cancel comment
            // exists and is hidden otherwise. With a message, it keeps its layout text.
            if (AppUtils.isBlank(ticket.getModifyMessage(getAccount().getCustomerName()
                    .replace("Remote", "Remote Access"), getSession(), activity))) {
                if (AppUtils.isBlank(ticket.getCancelComment())) {
                    learnMoreText.setVisibility(View.GONE);
                } else {
                    learnMoreText.setText("View Comment");
                }
            }
            ticketText.setText(ticket.getStatusMessage(getSession(), activity));
        }
        if (formView != null) {
            // The inherited editing form is hidden on this screen.
            formView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Do nothing
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.new_read_only_ticket_fragment, container, false);
        // On recreation the child manager has already restored the three children, so they are
        // only looked up here; adding them again would stack duplicates into the containers.
        if (savedInstanceState != null) {
            clientFragment = (ClosedClientSectionFragment) getChildFragmentManager().findFragmentById(ViewIds.read_only_ticket_client_container);
            ticketItemsFragment = (TicketItemsFragment) getChildFragmentManager().findFragmentById(ViewIds.read_only_ticket_ticket_items_container);
            paymentFragment = (ClosedTicketPaymentFragment) getChildFragmentManager().findFragmentById(ViewIds.read_only_ticket_payment_container);
        } else {
            ticket = getArguments().getParcelable("ticket");
            clientFragment = ClosedClientSectionFragment.newInstance(ticket);
            ticketItemsFragment = TicketItemsFragment.newInstance(ticket);
            paymentFragment = ClosedTicketPaymentFragment.newInstance(ticket, true);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewIds.read_only_ticket_client_container, clientFragment);
            transaction.replace(ViewIds.read_only_ticket_ticket_items_container, ticketItemsFragment);
            transaction.replace(ViewIds.read_only_ticket_payment_container, paymentFragment);
            // Lets the commit go through even if state was already saved, in which case the commit
            // can be lost.
            transaction.commitAllowingStateLoss();
        }
        // bindViews must run before bindClickListeners and updateButtons, which use learnMoreText,
        // ticketText and formView.
        setupActionBar();
        bindViews();
        bindClickListeners();
        setupTransition();
        updateButtons();
        return rootView;
    }

    @Override
    public void setupTransition() {
    }

    @Override
    public void bindClickListeners() {
        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancelled ticket shows its cancel comment; any other ticket shows the modify
                // message, titled with the status message.
                if (!ticket.isCancelled()) {
                    String message = ticket.getModifyMessage(getAccount().getCustomerName()
                            .replace("Remote", "Remote Access"), getSession(), activity);
                    MessageAlerts.showAlertFragment(message, ticket.getStatusMessage(getSession(), activity), getFragmentManager());
                } else {
                    MessageAlerts.showAlertFragment(ticket.getCancelComment(), "Comment", getFragmentManager());
                }
            }
        });
    }

    @Override
    public void bindViews() {
        ticketText = (TextView) rootView.findViewById(ViewIds.ReadOnlyTicketText);
        learnMoreText = (TextView) rootView.findViewById(ViewIds.ReadOnlyTicketLearnMoreText);
        formView = rootView.findViewById(ViewIds.ticket_form);
    }

}
