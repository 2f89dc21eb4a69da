/*
 * Shows a closed ticket through three child fragments, a client section, a read-only item list and
 * a payment section, and offers void, rebook, receipt, save and form-sending actions. On first
 * creation the ticket comes from the "ticket" argument and the children are built from it and
 * placed in their containers; after recreation they are looked up in the child fragment manager
 * instead. onCreateView then sets the toolbar, binds the text buttons and form view, registers
 * click listeners and installs the custom action bar with its save button. onClick routes each
 * action: void and receipt open dialogs through the activity, rebook hands the ticket to
 * TicketClipboard and finishes the activity, save starts a ticket command task, and form sending
 * goes to the listener.
 */
package app.tickets.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import app.appointment.book.TicketClipboard;
import app.payment.creditcard.ClosedTicketPaymentFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ticket.client.ClientSectionBaseFragment;
import app.ticket.client.ClosedClientSectionFragment;
import app.ticket.command.TicketCommandFragment;
import app.ticket.items.ReadOnlyTicketFragment;
import app.ticket.items.TicketItemsFragment;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.CancelAppointmentDialog;

import com.dsi.v2.bll.tickets.SendReceiptBundle;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.TicketCommand;

public class ClosedTicketFragment extends EditTicketFragment implements View.OnClickListener {

    public View rootView5;

    public ClosedClientSectionFragment clientFragment4;

    public ReadOnlyTicketFragment ticketItemsFragment4;

    public ClosedTicketPaymentFragment paymentFragment;

    public Button saveButton;

    public TextView voidButton;

    public TextView rebookButton;

    public TextView receiptButton;

    /**
     * The ticket stored under "ticket" is read in onCreateView only when there is no saved state.
     */
    public static ClosedTicketFragment newInstance(Ticket ticket){
        ClosedTicketFragment fragment = new ClosedTicketFragment();
        Bundle b = new Bundle();
        b.putParcelable("ticket", ticket);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void refreshFragments(){
        // Only the items and client sections get the new ticket here; the payment section keeps
        // the one it was created with.
        getTicketItemsFragment().setTicket(ticket);
        getClientFragment().setTicket(ticket);
    }

    @Override
    public void setTicket(Ticket ticket){
        // Stores the ticket first, because refreshFragments pushes this field to the children.
        this.ticket = ticket;
        refreshFragments();
    }

    public void rebookTicket(){
        // Checks run in order: at least one service item, access check 33, then a real client,
        // where a client id of 0 counts as the Walk In client. checkAccess(33, false) is evaluated
        // first, and only when it fails is it called again with true.
        if(!ticket.hasServiceItem())
            MessageAlerts.showAlertFragment("Rebooking a ticket requires at least one service.", "Service Required", getFragmentManager());
        else if(!checkAccess(33, false))
            checkAccess(33, true);
        else if(ticket.getClient().getClientId() == 0)
            MessageAlerts.showAlertFragment("A ticket cannot be rebooked for the Walk In client.", "Client Required", getFragmentManager());
        else {
            // The ticket is handed over through the shared clipboard. The activity then finishes
            // with RESULT_FIRST_USER and an empty intent.
            TicketClipboard.CLIPBOARD.setRebookingTicket(this.ticket);

            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_FIRST_USER, intent);
            activity.finish();
        }
    }



    @Override
    public void setupTransition() {
        // The custom layout, title and save button are set up only when the activity has a support
        // action bar; without one saveButton stays null and the save branch of onClick never
        // matches.
        ActionBar ab = activity.getSupportActionBar();
        if(ab != null){
            ab.setCustomView(LayoutIds.save_actionbar_layout);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            TextView title = (TextView) ab.getCustomView().findViewById(ViewIds.activity_title);
            title.setText("Closed Appointment");
            saveButton = (Button) ab.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void setupActionBar(){
        super.setupActionBar();
        applyToolbar("Closed Appointment", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView5 = inflater.inflate(LayoutIds.new_closed_ticket_fragment, container, false);

        // After recreation the child fragment manager restores the children itself, so they are
        // only found by container id; committing new instances here would replace the restored
        // ones.
        if(savedInstanceState != null){
            clientFragment4 = (ClosedClientSectionFragment) getChildFragmentManager().findFragmentById(ViewIds.closed_ticket_client_container);
            ticketItemsFragment4 = (ReadOnlyTicketFragment) getChildFragmentManager().findFragmentById(ViewIds.closed_ticket_ticket_items_container);
            paymentFragment = (ClosedTicketPaymentFragment)getChildFragmentManager().findFragmentById(ViewIds.closed_ticket_payment_container);
        }else{
            Bundle b = getArguments();
            ticket = b.getParcelable("ticket");

            clientFragment4 = ClosedClientSectionFragment.newInstance(ticket);
            ticketItemsFragment4 = ReadOnlyTicketFragment.newInstance(ticket);
            paymentFragment = ClosedTicketPaymentFragment.newInstance(ticket, false);

            FragmentTransaction fragTransaction= getChildFragmentManager().beginTransaction();
            fragTransaction.replace(ViewIds.closed_ticket_client_container, clientFragment4);
            fragTransaction.replace(ViewIds.closed_ticket_ticket_items_container, ticketItemsFragment4);
            fragTransaction.replace(ViewIds.closed_ticket_payment_container, paymentFragment);
            // This commit goes ahead even if the host's state was already saved, with the risk
            // that the transaction is lost if that state is later restored.
            fragTransaction.commitAllowingStateLoss();
        }

        setupActionBar();

        // bindViews must run before bindClickListeners, which sets listeners on the views it
        // finds.
        bindViews();

        bindClickListeners();

        setupTransition();

        return rootView5;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

    }


    @Override
    public void bindViews() {
        voidButton = (TextView) rootView5.findViewById(ViewIds.ClosedTicketVoidTextButton);

        rebookButton = (TextView) rootView5.findViewById(ViewIds.ClosedTicketRebookTextButton);

        receiptButton = (TextView) rootView5.findViewById(ViewIds.ClosedTicketReceiptTextButton);

        // formView, formStatusText and formSendText are inherited fields, shared with the base
        // class's form handling.
        formView = rootView5.findViewById(ViewIds.ticket_form);

        if (formView != null) {
            formStatusText = (TextView) formView.findViewById(ViewIds.TicketFormText);
            formSendText = (TextView) formView.findViewById(ViewIds.TicketFormSendText);
        }
    }

    @Override
    public void bindClickListeners() {
        voidButton.setOnClickListener(this);
        rebookButton.setOnClickListener(this);
        receiptButton.setOnClickListener(this);
        formSendText.setOnClickListener(this);
    }

    @Override
    public void saveTicket(){

    }

    @Override
    public void onClick(View v){
        // Voiding needs access check 43 to pass and opens CancelAppointmentDialog with the
        // ticket's cancel type and id; the receipt dialog gets a SendReceiptBundle of the ticket,
        // true and the account's customer id.
        if(v == voidButton) {
            if(checkAccess(43, true))
                activity.showGiftCardDialog(CancelAppointmentDialog.newInstance(ticket.getCancelType(), false, ticket.getTicketId()), "CancelAppointmentDialog");
        }else if(v == rebookButton)
            rebookTicket();
        else if(v == receiptButton)
            activity.showGiftCardDialog(SendReceiptDialog.newInstance(new SendReceiptBundle(ticket, true, getAccount().getCustomerId())), "SendReceiptDialog");
        else if(v == saveButton)
            activity.startTaskFragment(TicketCommandFragment.newInstance(new TicketCommand(ticket)));
        else if(v == formSendText)
            if(listener != null)
                listener.onSendForms();
    }

    @Override
    public ClientSectionBaseFragment getClientFragment() {
        return clientFragment4;
    }

    @Override
    public TicketItemsFragment getTicketItemsFragment() {
        return ticketItemsFragment4;
    }



}
