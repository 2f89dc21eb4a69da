/*
 * Runs the checkout screen for a ticket: a client section, a suggested-items section and a payment
 * section held as child fragments, plus a book button that submits payment. On first creation the
 * ticket and both flags come from the arguments; after recreation the flags come from saved state
 * and the children are looked up rather than rebuilt. setTicket is the hub: it marks the ticket
 * changed, pushes it to all three children, enables the book button only when payment balances,
 * and sends the last item and total to the customer display. Reset asks before discarding changes,
 * and a credit card amount on the ticket leads to a void prompt instead. While offline the
 * sections are hidden behind an empty-state view.
 */
package app.tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import app.payment.creditcard.TicketPaymentFragment;
import app.reports.callbacks.FavoriteToggleListener;
import app.reports.callbacks.IndexListener;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ticket.client.CheckoutClientSectionFragment;
import app.ticket.client.ClientSectionBaseFragment;
import app.ticket.items.SuggestedItemsFragment;
import app.ticket.items.TicketItemsFragment;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.CheckoutSettingsDialog;
import app.ui.dialogs.YesNoCancelDialogFragment;
import app.util.AppState;
import app.util.AppUtils;
import c.g.u.a.clipboard.ClipboardSendState;

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.SuggestedTicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.ListViewEmptyState;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketCheckoutFragment extends EditTicketFragment implements IndexListener, ListViewEmptyState.EmptyStateListener {

    public View rootView4;

    public CheckoutClientSectionFragment clientFragment3;

    public SuggestedItemsFragment ticketItemsFragment3;

    public TicketPaymentFragment paymentFragment;

    public LinearLayout bookButtonLayout;

    public View sectionsLayout;

    public LinearLayout emptyStateLayout;

    /**
     * Set by setTicket and read from the arguments or saved state; resetTicket uses it to decide
     * whether to ask before discarding, and it is saved across recreation.
     */
    public boolean somethingChanged;

    /**
     * Passed to the client and items children; it also decides whether the options menu is
     * inflated and, on a tablet, picks the tablet layout and keeps the payment section from
     * collapsing in refreshSections.
     */
    public boolean isStandalone;

    // region Set and Save Ticket

    @Override
    public void setTicket(Ticket ticket){
        this.ticket = ticket;
        somethingChanged = true;

        // The three children are created or found in onCreate, so they exist before any ticket is
        // pushed to them.
        clientFragment3.setTicket(ticket);
        ticketItemsFragment3.setTicket(ticket);
        paymentFragment.setTicket(ticket);

        updateBookButton();
        showOnCustomerDisplay();
    }

    /**
     * The customer display shows the ticket's last item on its first line and the total on the
     * second.
     */
    public void showOnCustomerDisplay() {
        if (ticket != null && host != null) {
            // Example: with 3 items the first display line is item 2's description, a space and
            // its formatted price; with none it is empty. The second line is "Total " and the
            // formatted ticket total.
            int count = ticket.getItemCount();
            TicketItem last = count > 0 ? ticket.getItems().get(count - 1) : null;
            host.showCustomerDisplay(last == null ? "" : last.getDescription() + " " + AppUtils.formatCurrency(last.getPrice()),
                    "Total " + AppUtils.formatCurrency(ticket.getTotal()));
        }
    }

    public void updateBookButton(){
        // A null ticket leaves the button enabled; an unbalanced payment disables it and dims it
        // to half opacity.
        if(ticket != null && !ticket.isPaymentBalanced()){
            bookButtonLayout.setEnabled(false);
            bookButtonLayout.setAlpha(.5f);
        }else{
            bookButtonLayout.setEnabled(true);
            bookButtonLayout.setAlpha(1f);
        }
    }

    /**
     * A separate overload from the inherited saveTicket. Closed time and date both come from one
     * DsiDateTime taken now, and they are set only when a listener exists and the fragment is
     * added; otherwise the ticket is left unchanged.
     */
    public void saveTicket(Ticket ticket){

        if(listener != null && isAdded()){
            DsiDateTime nowDsi = new DsiDateTime();
            ticket.setTimeClosed(nowDsi);
            ticket.setDateClosed(nowDsi);
            listener.onTicketPaymentCompleted(ticket);
        }

    }

    // endregion

    // region Reset Ticket
    public FavoriteToggleListener resetListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            listener.onRefresh();
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    public void resetTicket(FavoriteToggleListener favoriteToggleListener) {
        // Cases in order: no ticket refreshes at once; any non-zero card amount opens a void
        // prompt; otherwise unsaved changes bring up the discard dialog and an unchanged ticket
        // refreshes. Example: amounts 0, 0 and 12.50 lead to the void prompt. compareTo is used so
        // that 0.00 counts as zero whatever its scale.
        if (ticket == null) {
            if (listener != null && isAdded())
                listener.onRefresh();
        } else if (ticket.getCcAmount1().compareTo(BigDecimal.ZERO) != 0 ||
                ticket.getCcAmount2().compareTo(BigDecimal.ZERO) != 0 ||
                ticket.getCcAmountR().compareTo(BigDecimal.ZERO) != 0) {

            activity.showGiftCardDialog(YesNoCancelDialogFragment.newInstance("Credit Card Transaction On Ticket", "A credit card has been processed for this ticket. Would you like to void the ticket?"), "YesNoCancelDialog");
        } else {
            if (somethingChanged) {
                AlertDialogs.showTwoButtonDialog("Discard Changes?", "Discard", "Cancel", activity, favoriteToggleListener);
            } else {
                listener.onRefresh();
            }
        }
    }
    // endregion

    // region Callback
    public void refreshSections(){
        // Reloads and expands the client section, collapses the items section, refreshes payment
        // with the current ticket and asks for suggested items.
        clientFragment3.loadClients();
        clientFragment3.expand();

        ticketItemsFragment3.collapse();

        paymentFragment.refreshTicket(ticket);

        ticketItemsFragment3.requestSuggestedItems();

        // The payment section collapses except on a tablet in standalone mode, where it is left as
        // it is.
        if(!(AppState.isTablet() && isStandalone))
            paymentFragment.collapse();
    }

    public void setSomethingChanged(boolean somethingChanged){
        this.somethingChanged = somethingChanged;
    }

    public void setSuggestedItems(ArrayList<SuggestedTicketItem> items){
        if(ticketItemsFragment3 != null)
            ticketItemsFragment3.setSuggestedItems(items);
    }

    public boolean isSomethingChanged(){
        return somethingChanged;
    }

    public void setClients(ArrayList<ClientWithAppointmentSummary> clients){
        clientFragment3.showClients(clients);
    }

    public void applyTicket(Ticket ticket){
        // Goes through setTicket, so an applied ticket is also marked changed and shown on the
        // customer display.
        setTicket(ticket);
    }
    // endregion

    // region Lifecycle
    public static TicketCheckoutFragment newInstance(Ticket ticket, boolean isStandalone, boolean somethingChanged){
        TicketCheckoutFragment fragment = new TicketCheckoutFragment();
        Bundle b = new Bundle();
        b.putParcelable("ticket", ticket);
        b.putBoolean("is_standalone", isStandalone);
        b.putBoolean("something_changed", somethingChanged);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // On recreation only the flags are restored, from the keys written in onSaveInstanceState;
        // the ticket field is not read from the bundle here.
        if(savedInstanceState != null){
            clientFragment3 = (CheckoutClientSectionFragment) getChildFragmentManager().findFragmentById(ViewIds.checkout_ticket_client_container);
            ticketItemsFragment3 = (SuggestedItemsFragment) getChildFragmentManager().findFragmentById(ViewIds.checkout_ticket_ticket_items_container);
            paymentFragment = (TicketPaymentFragment) getChildFragmentManager().findFragmentById(ViewIds.checkout_ticket_payment_container);
            isStandalone = savedInstanceState.getBoolean("is_standalone");
            somethingChanged = savedInstanceState.getBoolean("something_changed");

        }else{
            Bundle b = getArguments();

            ticket = b.getParcelable("ticket");
            isStandalone = b.getBoolean("is_standalone");
            somethingChanged = b.getBoolean("something_changed");

            clientFragment3 = CheckoutClientSectionFragment.newInstance(ticket, isStandalone);
            ticketItemsFragment3 = SuggestedItemsFragment.newInstance(ticket, isStandalone);
            // The children are built in onCreate, before the view exists, so that the setTicket
            // and refresh calls find them.
            paymentFragment = TicketPaymentFragment.newInstance(ticket);

            FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
            fragTransaction.replace(ViewIds.checkout_ticket_client_container, clientFragment3);
            fragTransaction.replace(ViewIds.checkout_ticket_ticket_items_container, ticketItemsFragment3);
            fragTransaction.replace(ViewIds.checkout_ticket_payment_container, paymentFragment);
            // This commit goes ahead even if the host's state was already saved, with the risk
            // that the transaction is lost if that state is later restored.
            fragTransaction.commitAllowingStateLoss();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tablet layout is used only when both conditions hold; a standalone checkout on a
        // phone or an embedded one on a tablet uses the regular layout.
        if(AppState.isTablet() && isStandalone)
            rootView4 = inflater.inflate(LayoutIds.checkout_ticket_fragment_tablet, container, false);
        else
            rootView4 = inflater.inflate(LayoutIds.checkout_ticket_fragment, container, false);

        setupActionBar();

        // bindViews must run before setupTransition and updateBookButton, which use the layouts it
        // finds.
        bindViews();

        setupTransition();

        updateBookButton();

        showOnCustomerDisplay();

        return rootView4;
    }

    @Override
    public void setupTransition() {
        if (AppState.isOffline()) {
            // This fragment receives the empty-state callbacks, onTapAction and onShowAllClick,
            // which do nothing here.
            ListViewEmptyState emptyState = new ListViewEmptyState(activity, new ListViewEmptyState.ConnectionEmptyState(4, this));

            emptyStateLayout.addView(emptyState);
            emptyStateLayout.setVisibility(View.VISIBLE);
            sectionsLayout.setVisibility(View.GONE);

            // The options menu is turned off while offline, so reset and settings are not offered.
            setHasOptionsMenu(false);
        }
    }

    @Override
    public void bindViews() {
        NestedScrollView scrollView = (NestedScrollView) rootView4.findViewById(ViewIds.CheckoutTicketScrollView);

        bookButtonLayout = (LinearLayout) rootView4.findViewById(ViewIds.CheckoutTicketBookButtonLayout);
        bookButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment submission is delegated to the payment fragment; whether the button is
                // enabled is decided by updateBookButton.
                paymentFragment.submitPayment();
            }
        });

        sectionsLayout = rootView4.findViewById(ViewIds.CheckoutTicketSectionsLayout);

        emptyStateLayout = (LinearLayout) rootView4.findViewById(ViewIds.CheckoutTicketEmptyStateLayout);

        formView = rootView4.findViewById(ViewIds.ticket_form);

        if (formView != null) {
            formStatusText = (TextView) formView.findViewById(ViewIds.TicketFormText);
            formSendText = (TextView) formView.findViewById(ViewIds.TicketFormSendText);
        }
        // The form row is hidden when the clipboard holds no form; otherwise its status text is
        // filled from that form.
        if (ClipboardSendState.CLIPBOARD.getForm() == null) {
            formView.setVisibility(View.GONE);
        } else {
            updateFormStatus(ClipboardSendState.CLIPBOARD.getForm());
        }

        // Form send taps go to the inherited onClick, since this class defines none.
        formSendText.setOnClickListener(this);
    }

    @Override
    public void setupActionBar(){
        super.setupActionBar();
        applyToolbar("Checkout", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Only a standalone checkout gets the reset and settings menu.
        if(isStandalone)
            inflater.inflate(MenuIds.checkout_ticket_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes through super after this and then counts as handled, since true is
        // returned whatever was selected.
        if (item.getItemId() == ViewIds.checkout_ticket_menu_reset) {
            resetTicket(resetListener);
        } else if (item.getItemId() == ViewIds.checkout_ticket_menu_options) {
            if (activity != null) {
                activity.showGiftCardDialog(new CheckoutSettingsDialog(), "checkout_settings");
            }
        }

        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only the two flags are written here; the restore branch of onCreate reads them back
        // under the same keys.
        savedInstanceState.putBoolean("something_changed", somethingChanged);
        savedInstanceState.putBoolean("is_standalone", isStandalone);
    }

    @Override
    public ClientSectionBaseFragment getClientFragment() {
        return clientFragment3;
    }

    @Override
    public TicketItemsFragment getTicketItemsFragment() {
        return ticketItemsFragment3;
    }


    /**
     * The index and empty-state callbacks are left empty, so taps on the offline view do nothing.
     */
    @Override
    public void onTapAction() {

    }

    @Override
    public void onShowAllClick() {

    }

    // endregion Lifecycle

    public TicketPaymentFragment getPaymentFragment() {
        return paymentFragment;
    }

}
