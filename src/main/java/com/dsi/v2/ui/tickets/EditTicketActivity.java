package com.dsi.v2.ui.tickets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.payment.creditcard.EditPaymentFragment;
import app.payment.creditcard.PaymentSectionFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.creditcard.fragments.AuthorizeTransactionTask;
import app.creditcard.fragments.DeleteCardOnFileFragment;
import app.creditcard.fragments.InitializeCreditCardFragment;
import app.ticket.client.TicketClientFragment;
import app.ticket.command.EditClientMembershipFragment;
import app.ticket.command.GetTicketFragment;
import app.ticket.command.RedeemGiftCardFragment;
import app.ticket.command.TicketCancelFragment;
import app.ticket.command.TicketCommandFragment;
import app.ticket.command.TicketPaymentFragment;
import app.ticket.command.UpdateDateScheduledFragment;
import app.ticket.command.UpdateTicketClientFragment;
import app.ticket.command.TicketFragment;
import app.tickets.items.edit.UpdateTicketItemFragment;
import app.giftcard.ui.AddGiftCardDialog;
import app.ticket.command.PurchaseGiftCardFragment;
import app.util.EntityKey;
import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.ui.tickets.commands.PurchaseGiftCardOnTicketCommand;
import app.ticket.command.UpdateTicketStartTimeFragment;
import app.ticket.items.TicketItemsFragment;
import app.tickets.ui.AddOtherDialogFragment;
import app.tickets.ui.AddTicketPagerFragment;
import app.tickets.ui.ClosedTicketFragment;
import app.tickets.ui.CustomPaymentDialogFragment;
import app.tickets.ui.EditTicketFragment;
import app.tickets.ui.GiftCardDialog;
import app.tickets.ui.OnlineRequestFragment;
import app.tickets.ui.PrepayDialogFragment;
import app.tickets.ui.ReadOnlyTicketFragment;
import app.tickets.ui.RebookDialogFragment;
import app.tickets.ui.SendReceiptDialog;
import app.tickets.ui.TicketCheckoutFragment;
import app.tickets.ui.TicketNotesFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.ObservableString;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.RecurringAppointmentDialog;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.forms.RequiredForm;
import com.dsi.v2.ui.forms.commands.GetRequiredFormsCommand;
import app.forms.online.OnlineFormDialogFragment;
import app.forms.shortcode.GenerateShortCodeFragment;
import app.forms.shortcode.RequiredFormsFragment;
import com.dsi.v2.ui.forms.commands.GenerateShortCodeRequest;
import c.g.u.a.clipboard.ShortCodeHolder;
import static c.g.u.a.clipboard.ClipboardSendState.CLIPBOARD;
import com.dsi.v2.bll.creditcard.BralaVanAuthorizationObject;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.creditcard.ProcessTransactionResponse;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.SendReceiptBundle;
import com.dsi.v2.bll.tickets.SuggestedTicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.clients.ClientActivity;
import com.dsi.v2.ui.clients.ClientsListActivity;
import com.dsi.v2.ui.creditcard.commands.AuthorizeBralaVanTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.DeleteCardOnFileCommand;
import com.dsi.v2.ui.creditcard.commands.InitializeCreditCardTransactionCommand;
import com.dsi.v2.ui.photos.PhotoActivity;
import com.dsi.v2.ui.photos.PhotoGallery;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;
import com.dsi.v2.ui.tickets.commands.EditClientMembershipCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tickets.commands.RedeemGiftCardOnTicketCommand;
import com.dsi.v2.ui.tickets.commands.TicketCancelCommand;
import com.dsi.v2.ui.tickets.commands.TicketCommand;
import com.dsi.v2.ui.tickets.commands.TicketPaymentCommand;
import com.dsi.v2.ui.tickets.commands.UpdateDateScheduledCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;
import com.dsi.v2.ui.tickets.commands.UpdateTicketStartTimeCommand;


/**
 * Hosts the screens of one ticket. The launching intent carries the ticket in "ticket" and the
 * mode in "ticket_type":
 * <ul>
 * <li>"read_only": the ticket's details, nothing editable (ReadOnlyTicketFragment);</li>
 * <li>"request": an online booking request to accept or reject (OnlineRequestFragment);</li>
 * <li>"new": a new appointment or off-time block, with the block in "time_block"
 * (AddTicketPagerFragment);</li>
 * <li>"checkout": a ticket taken straight to payment (TicketCheckoutFragment);</li>
 * <li>"edit" or anything else: the ticket editor (EditTicketFragment), or the closed-ticket screen
 * when the ticket is already closed.</li>
 * </ul>
 * Each change the server confirms comes back through a task fragment callback with the updated
 * ticket, which replaces the one shown. When the ticket has been saved, paid, cancelled or the
 * request answered, the activity finishes with RESULT_OK and the final ticket in "ticket".
 */
public class EditTicketActivity extends MainActivity2 implements EditTicketFragment.Listener,
        TicketClientFragment.TicketClientListener, TicketItemsFragment.TicketItemsListener,
        PaymentSectionFragment.PaymentSectionListener, AddOtherDialogFragment.OptionListener,
        CustomPaymentDialogFragment.PaymentListener, PrepayDialogFragment.PrepayListener,
        SendReceiptDialog.ReceiptCallback, TicketNotesFragment.NotesCallbacks,
        CancelAppointmentDialog.CancelListener, RebookDialogFragment.RebookListener,
        GiftCardDialog.GiftCardCallback, EditPaymentFragment.PaymentListener, app.creditcard.ui.BralaVanProgressDialog.ProgressListener,
        AddGiftCardDialog.GiftCardAddedListener, app.creditcard.ui.TicketCardsDialog.CardSelectListener,
        app.tickets.ui.BralaVanManualEntryDialog.BralaVanListener,
        OnlineFormDialogFragment.OnlineFormDialogListener, RecurringAppointmentDialog.RecurringListener,
        app.ui.dialogs.EmployeeSelectDialog.EmployeeDialogListener, app.ui.dialogs.ResourceDialogFragment.ResourceSelectListener,
        app.ui.dialogs.YesNoCancelDialogFragment.YesNoCancelListener {

    public static final String SCREEN_TAG = "ticket_screen";

    public static final int REQUEST_CLIENT = 701;
    public static final int REQUEST_ITEMS = 702;
    public static final int REQUEST_CARD_SIGNATURE = 703;

    public Ticket ticket;
    public String ticketType;
    public TimeBlock timeBlock;
    public boolean changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        if (savedInstanceState != null) {
            ticket = savedInstanceState.getParcelable("ticket");
            ticketType = savedInstanceState.getString("ticket_type");
            timeBlock = savedInstanceState.getParcelable("time_block");
            changed = savedInstanceState.getBoolean("changed");
        } else {
            ticket = getIntent().getParcelableExtra("ticket");
            ticketType = getIntent().getStringExtra("ticket_type");
            timeBlock = getIntent().getParcelableExtra("time_block");
            if (ticket == null) {
                finish();
                return;
            }
            replaceFragmentInContainer(createTicketScreen(), SCREEN_TAG, false);
            // The intake forms the ticket's services need (onFormRequired).
            replaceTagFragment(RequiredFormsFragment.newInstance(new GetRequiredFormsCommand(ticket)), "required_forms");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ticket", ticket);
        outState.putString("ticket_type", ticketType);
        outState.putParcelable("time_block", timeBlock);
        outState.putBoolean("changed", changed);
    }

    public BaseFragment createTicketScreen() {
        if ("read_only".equalsIgnoreCase(ticketType)) {
            return ReadOnlyTicketFragment.newInstance(ticket);
        }
        if ("request".equalsIgnoreCase(ticketType)) {
            return OnlineRequestFragment.newInstance(ticket);
        }
        if ("new".equalsIgnoreCase(ticketType)) {
            return AddTicketPagerFragment.newInstance(ticket, timeBlock);
        }
        if ("checkout".equalsIgnoreCase(ticketType)) {
            return TicketCheckoutFragment.newInstance(ticket, true, false);
        }
        if (ticket.isClosed()) {
            return ClosedTicketFragment.newInstance(ticket);
        }
        return EditTicketFragment.newInstance(ticket);
    }

    /**
     * The ticket confirmed by the server replaces the one shown, on whichever ticket screen is on
     * top.
     */
    public void updateTicket(Ticket updated) {
        if (updated == null) {
            return;
        }
        ticket = updated;
        changed = true;
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof EditTicketFragment && fragment.isAdded()) {
            ((EditTicketFragment) fragment).setTicket(updated);
        } else if (fragment instanceof OnlineRequestFragment && fragment.isAdded()) {
            ((OnlineRequestFragment) fragment).setTicket(updated);
        } else if (fragment instanceof AddTicketPagerFragment && fragment.isAdded()) {
            // A new appointment: its appointment page shows the ticket.
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof EditTicketFragment && page.isAdded()) {
                    ((EditTicketFragment) page).setTicket(updated);
                }
            }
        }
    }

    /**
     * Ends the screen, handing the final ticket back to the caller.
     */
    public void finishWithTicket(Ticket result) {
        Intent data = new Intent();
        data.putExtra("ticket", result != null ? result : ticket);
        setResult(RESULT_OK, data);
        finish();
    }

    public int getTicketId() {
        return ticket.getSavedTicketId();
    }

    // region EditTicketFragment.Listener

    @Override
    public Ticket getTicket() {
        return ticket;
    }

    @Override
    public void onCheckOut() {
        replaceFragmentInContainer(TicketCheckoutFragment.newInstance(ticket, false, changed), "checkout", true);
    }

    /**
     * The pending forms go to the client by e-mail and/or text (OnlineFormDialogFragment); a saved
     * ticket gets its short code at once (onSessionUpdated), a new one after scheduling
     * (onFormsSkipped).
     */
    @Override
    public void onSendForms() {
        showGiftCardDialog(new OnlineFormDialogFragment(), "online_forms_dialog");
    }

    /**
     * The ticket screen on top, or the appointment page of a new appointment.
     */
    public EditTicketFragment getTicketEditor() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof AddTicketPagerFragment) {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof EditTicketFragment) {
                    return (EditTicketFragment) page;
                }
            }
        }
        return fragment instanceof EditTicketFragment ? (EditTicketFragment) fragment : null;
    }

    @Override
    public void onFormRequired(RequiredForm form) {
        CLIPBOARD.setForm(form);
        CLIPBOARD.setClient(new ClientSimple(ticket.getClient()));
        if (getTicketEditor() != null) {
            getTicketEditor().updateFormStatus(form);
        }
    }

    @Override
    public void onFormsSkipped() {
        if (getTicketEditor() != null) {
            getTicketEditor().updateSentStatus();
        }
    }

    /**
     * The short code was made, so the client has been sent the forms' link.
     */
    @Override
    public void onSessionUpdated(ShortCodeHolder holder) {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("online_forms_dialog");
        if (dialog instanceof OnlineFormDialogFragment) {
            ((OnlineFormDialogFragment) dialog).dismissAllowingStateLoss();
        }
        CLIPBOARD.setEmailHasBeenSent(CLIPBOARD.isMarkSendEmail());
        CLIPBOARD.setTextHasBeenSent(CLIPBOARD.isMarkSendText());
        onFormsSkipped();
    }

    /**
     * Local changes are dropped and the ticket is loaded again from the server.
     */
    @Override
    public void onRefresh() {
        changed = false;
        replaceTagFragment(GetTicketFragment.create(new GetTicketCommand(getTicketId())), "get_ticket");
    }

    /**
     * A fully paid ticket is closed (close_ticket); onTicketDeleted follows with the closed ticket
     * and the receipt.
     */
    @Override
    public void onTicketPaymentCompleted(Ticket paid) {
        ticket = paid;
        startTaskFragment(TicketFragment.create(new TicketCommand(paid)));
    }

    // endregion

    // region Client section

    @Override
    public void onSelectExisting() {
        // The list puts the picked client (and pet) on this ticket, as EditTicketFragment.openClientList hands it.
        startActivityForResult(new Intent(this, ClientsListActivity.class).putExtra("ticket", ticket), REQUEST_CLIENT);
    }

    @Override
    public void onEditClient() {
        Intent intent = new Intent(this, ClientActivity.class);
        intent.putExtra("client", ticket.getClient());
        intent.putExtra("from_ticket", true);
        intent.putExtra("current_ticket_id", getTicketId());
        startActivityForResult(intent, REQUEST_CLIENT);
    }

    @Override
    public void onAddNew() {
        Intent intent = new Intent(this, ClientActivity.class);
        intent.putExtra("from_ticket", true);
        intent.putExtra("current_ticket_id", getTicketId());
        startActivityForResult(intent, REQUEST_CLIENT);
    }

    /**
     * The client is taken off the ticket: it becomes a walk-in ticket again.
     */
    @Override
    public void onCancel4() {
        ticket.initWalkInClient();
        startTaskFragment(UpdateTicketClientFragment.newInstance(new UpdateTicketClientCommand(ticket, ticket.getClient())));
    }

    @Override
    public void onShowPhotos(Ticket shown) {
        Intent intent = new Intent(this, PhotoGallery.class);
        intent.putExtra("ticket", shown);
        intent.putExtra("client", shown.getClient());
        startActivity(intent);
    }

    @Override
    public void openPhotos(Ticket shown) {
        onShowPhotos(shown);
    }

    @Override
    public boolean isCheckedIn() {
        return ticket.getCheckedIn() != null;
    }

    @Override
    public void onPhotoSelected(Photo photo) {
        if (photo != null) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("photo", photo);
            startActivity(intent);
        }
    }

    /**
     * A photo taken for the ticket opens in the photo screen, where it is saved to the ticket.
     */
    @Override
    public void onPhotoUploaded(Ticket shown, Uri imageUri) {
        Intent intent = new Intent(this, PhotoGallery.class);
        intent.putExtra("ticket", shown);
        intent.putExtra("client", shown.getClient());
        intent.setData(imageUri);
        startActivity(intent);
    }

    @Override
    public void onTimeChanged(DsiDateTime time) {
        startTaskFragment(UpdateTicketStartTimeFragment.newInstance(new UpdateTicketStartTimeCommand(ticket, time)));
    }

    @Override
    public void onDateChanged(DsiDateTime time) {
        startTaskFragment(UpdateDateScheduledFragment.newInstance(new UpdateDateScheduledCommand(ticket, time)));
    }

    @Override
    public void onRecurringDatesEdit(Ticket shown, DsiDateList dateList) {
        showGiftCardDialog(RecurringAppointmentDialog.newInstanceFromTicket(shown, dateList), "RecurringAppointmentDialog");
    }

    /**
     * The recurring dates go to the ticket screen, and with Book to the server; a list without
     * dates leaves the appointment unrepeated (its switch off).
     */
    @Override
    public void onSaved(DsiDateList list) {
        getTicketEditor().updateDateList(list);
    }

    /**
     * Cancelled: the screen keeps the dates it had, its switch off when it had none.
     */
    @Override
    public void onCancelled(DsiDateList list) {
        getTicketEditor().hideClientRecurring();
    }

    @Override
    public void onTicketUpdated2(Ticket shown) {
        ticket = shown;
    }

    // endregion

    // region Items and payments

    @Override
    public void onMembershipSelected(Ticket shown, ClientMembership membership) {
        startTaskFragment(EditClientMembershipFragment.newInstance(new EditClientMembershipCommand(shown, membership)));
    }

    /**
     * The running totals of the ticket are shown under the title, and follow each change the
     * items section publishes.
     */
    @Override
    public void onTotalsReady(ObservableString totals) {
        if (totals == null) {
            return;
        }
        totals.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object value) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setSubtitle(value == null ? "" : value.toString());
                }
            }
        });
    }

    /**
     * An item kind was picked (services, products, packages, returns...): its search screen opens
     * on this ticket and hands the ticket back with the item added.
     */
    @Override
    public void onOptionSelected(Serializable itemType) {
        dismissDialogFragment("AddOtherDialogFragment");
        // The checkout's add buttons hand over the kind's key ("gift_card"...): its code.
        for (EntityKey key : EntityKey.values()) {
            if (key.getKey().equals(itemType)) {
                itemType = key.getCode();
                break;
            }
        }
        // A gift card is sold on the ticket from the new-card dialog, not picked from a list.
        if (itemType instanceof Number && ((Number) itemType).intValue() == EntityKey.GIFT_CARDS.getCode().intValue()) {
            showGiftCardDialog(AddGiftCardDialog.newInstance(new GiftCard(), ticket), "AddGiftCardDialog");
            return;
        }
        Intent intent = new Intent(this, TicketItemSearchActivity.class);
        if (itemType instanceof Number) {
            intent.putExtra("ticket_item_type", ((Number) itemType).intValue());
        }
        intent.putExtra("ticket", ticket);
        startActivityForResult(intent, REQUEST_ITEMS);
    }

    @Override
    public void onPrepayConfirmed(TicketItem ticketItem) {
        startTaskFragment(UpdateTicketItemFragment.newInstance(new UpdateTicketItemCommand(ticketItem, ticket)));
    }

    /**
     * A tender goes on the ticket (add_payment). A refund's (type code 2, TicketPaymentFragment.addPayment)
     * is how its change is paid back: the ticket's change type, which goes with it to close_ticket.
     */
    @Override
    public void onPaymentSubmitted(TicketPayment payment) {
        if (payment.getTypeCode() == 2) {
            ticket.setChangeType(payment.getType());
            updateTicket(ticket);
            return;
        }
        startTaskFragment(TicketPaymentFragment.newInstance(new TicketPaymentCommand(payment, ticket)));
    }

    /**
     * The first tip of the ticket (get_tip_for_adding from the checkout's tips row): the ticket's
     * tips screen opens on it, and hands the ticket back.
     */
    @Override
    public void onTipForAddingLoaded(com.dsi.v2.bll.tips.Tip tip) {
        startActivityForResult(new Intent(this, TicketTipListActivity.class).putExtra("ticket", ticket).putExtra("tip", tip), EntityKey.TICKET_TIP_LIST.getValue());
    }

    @Override
    public void onTipsUpdated(Ticket shown) {
        updateTicket(shown);
    }

    @Override
    public void onGiftCardRequested() {
        showGiftCardDialog(GiftCardDialog.newInstance(), "GetGiftCardDialogFragment");
    }

    /**
     * The swiped or typed gift card is redeemed on the ticket by the logged in employee.
     */
    @Override
    public void onCardIdSubmitted(String cardId) {
        dismissDialogFragment("GetGiftCardDialogFragment");
        if (!AppUtils.isBlank(cardId) && getEmployee() != null) {
            startTaskFragment(RedeemGiftCardFragment.newInstance(
                    new RedeemGiftCardOnTicketCommand(ticket, getEmployee().getEmployeeId(), cardId)));
        }
    }

    @Override
    public void onCreditCardRequested(Ticket shown) {
        replaceFragmentInContainer(EditPaymentFragment.newInstance4(shown), "credit_card_payment", true);
    }

    /**
     * The card picked by the payment screen's delete button is deleted from the client's cards;
     * onPostDone shows the list without it.
     */
    @Override
    public void onSavedCardSelected(BralaVanProfile profile) {
        dismissDialogFragment("SavedCardDialogFragment");
        startTaskFragment(DeleteCardOnFileFragment.newInstance(new DeleteCardOnFileCommand(ticket.getClientId(), profile)));
    }

    @Override
    public void onPostDone() {
        if (cardPaymentScreen() != null) {
            cardPaymentScreen().loadSavedCards();
        }
    }

    @Override
    public void onAuthorizationRequested(BralaVanAuthorizationObject authorizationObject) {
        startTaskFragment(AuthorizeTransactionTask.newInstance(new AuthorizeBralaVanTransactionCommand(authorizationObject)));
    }

    /**
     * A card typed into the manual entry dialog was tokenized: the payment screen starts it.
     */
    @Override
    public void onAuthorized(BralaVanAuthorizationObject authObject) {
        if (cardPaymentScreen() != null) {
            cardPaymentScreen().onAuthorizationReady(authObject);
        }
    }

    @Override
    public void onDialogCancelled() {
    }

    /**
     * Reset on a checkout with a card processed: Yes voids the ticket (as the cancel dialog's
     * Void Ticket does); No and Cancel keep it.
     */
    @Override
    public void onYes() {
        onCancelConfirmed(getTicketId(), "", app.appointment.status.CancelType.CANCEL_TYPE_VOID.getId());
    }

    @Override
    public void onNo() {
    }

    @Override
    public void onCancel3() {
    }

    @Override
    public void onInitializeTransaction(InitializeCreditCardTransactionCommand command) {
        startTaskFragment(InitializeCreditCardFragment.newInstance(command));
    }

    public EditPaymentFragment cardPaymentScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("credit_card_payment");
        return fragment instanceof EditPaymentFragment && fragment.isAdded() ? (EditPaymentFragment) fragment : null;
    }

    /**
     * The server started the card transaction: the payment screen authorizes it the way its
     * card was given.
     */
    @Override
    public void onTicketPaymentSubmitted(Ticket started, com.dsi.v2.bll.creditcard.CreditCardSettings settings, java.math.BigDecimal amount) {
        if (cardPaymentScreen() != null) {
            cardPaymentScreen().processTicket(started);
        }
    }

    @Override
    public void onProfilesLoaded(ArrayList<BralaVanProfile> profiles) {
        super.onProfilesLoaded(profiles);
        if (cardPaymentScreen() != null) {
            cardPaymentScreen().setSavedProfiles(profiles);
        }
    }

    /**
     * A card picked in the saved-card dialog, which the delete button opens.
     */
    @Override
    public void onCardSelected(BralaVanProfile profile) {
        onSavedCardSelected(profile);
    }

    /**
     * A card was authorized: the customer signs, tips and completes it on the signature screen,
     * which hands back the ticket with the payment on it.
     */
    @Override
    public void onTransactionCompleted(BralaVanTransactionResponse response) {
        EditPaymentFragment screen = cardPaymentScreen();
        Intent sign = new Intent(this, com.dsi.v2.ui.creditcard.CreditCardSignatureActivity.class)
                .putExtra("ticket", screen != null ? screen.ticket2 : ticket)
                .putExtra("card_connect_transaction", response)
                .putExtra("tender_entry", screen != null && screen.payment != null ? screen.payment.getTypeCode() : 0);
        startActivityForResult(sign, REQUEST_CARD_SIGNATURE);
    }

    @Override
    public void onPaymentProcessed(ProcessTransactionResponse response) {
        // The terminal has the transaction: its status is polled while the progress dialog shows.
        if (cardPaymentScreen() != null) {
            cardPaymentScreen().showProgressDialog();
        }
        replaceTagFragment(app.creditcard.fragments.BralaVanTransactionStatusFragment.newInstance(
                new com.dsi.v2.ui.creditcard.commands.GetBralaVanTransactionStatusCommand(response.getTransactionKey())), "transaction_status");
    }

    /**
     * The terminal's status: approved goes to the signature screen (completed remotely by the
     * terminal's serial number), a failure is shown, anything else is polled again.
     */
    @Override
    public void onTransactionStatus(com.dsi.v2.bll.creditcard.BralaVanTransactionStatusResponse status) {
        EditPaymentFragment screen = cardPaymentScreen();
        if (status.isCompleted() || status.isTerminalFailure()) {
            dismissDialogFragment("BralaVanTransactionProgressDialog");
        }
        if (status.isCompleted() && screen != null) {
            onTransactionCompleted(new BralaVanTransactionResponse(status, screen.ticket2, screen.selectedDevice.getDeviceId(), screen.getPaymentAmount()));
        } else if (status.isTerminalFailure()) {
            app.ui.dialogs.MessageAlerts.showAlertFragment(status.getStatusText(), "Card Transaction", getSupportFragmentManager());
        } else {
            Fragment polling = getSupportFragmentManager().findFragmentByTag("transaction_status");
            replaceTagFragment(app.creditcard.fragments.BralaVanTransactionStatusFragment.newInstance(
                    ((app.creditcard.fragments.BralaVanTransactionStatusFragment) polling).command), "transaction_status");
        }
    }

    @Override
    public void onDeviceReady() {
    }

    @Override
    public void onCancelRequested(String deviceId) {
        startTaskFragment(app.creditcard.fragments.CancelRemoteDeviceTransactionTask.newInstance(
                new com.dsi.v2.ui.creditcard.commands.CancelBralaVanRemoteDeviceTransactionCommand(deviceId, ticket.getBusinessBralaVanMerchantId())));
    }

    // endregion

    // region Cancel, rebook, receipt

    @Override
    public void onCancelConfirmed(int ticketId, String note, int cancelTypeId) {
        startTaskFragment(TicketCancelFragment.create(new TicketCancelCommand(ticketId, note, cancelTypeId)));
    }

    /**
     * The rebook prompt after checkout: the ticket goes back to the caller, which opens the book
     * with it for rebooking.
     */
    @Override
    public void onRebookRequested() {
        finishWithTicket(ticket);
    }

    /**
     * Checkout of another client starts on a new walk-in ticket.
     */
    @Override
    public void onCheckOutAnotherClient() {
        Ticket next = new Ticket(new DsiDateTime(), true, getSession());
        next.initWalkInClient();
        ticket = next;
        ticketType = "checkout";
        changed = false;
        replaceFragmentInContainer(TicketCheckoutFragment.newInstance(next, true, false), SCREEN_TAG, false);
    }

    /**
     * The receipt step is over (skipped, printed or e-mailed): the rebook prompt when it applies,
     * otherwise the screen ends.
     */
    @Override
    public void onSkipEmail(Ticket closed) {
        if (RebookDialogFragment.canRebook(closed, app.data.results.ApiConfig.checkPermission(33, getSession(), this, false))) {
            dismissDialogFragment("SendReceiptDialog");
            showGiftCardDialog(RebookDialogFragment.newInstance(new com.dsi.v2.bll.tickets.RebookTicketDialogBundle(closed, true)), "RebookDialogFragment");
        } else {
            finishWithTicket(closed);
        }
    }

    @Override
    public void onPrintReceipt(SendReceiptBundle receiptBundle) {
        if (receiptBundle != null && !AppUtils.isBlank(receiptBundle.getReceiptUrl())) {
            fetchHtmlReceipt(receiptBundle.getReceiptUrl());
        }
        onSkipEmail(receiptBundle != null ? receiptBundle.getTicket() : ticket);
    }

    // endregion

    // region Task fragment results (PosActionListener)

    /**
     * The ticket was saved and closed: the receipt dialog offers to e-mail or print it, unless the
     * receipt prompt is off.
     */
    @Override
    public void onTicketPrintRequested(Ticket saved) {
        ticket = saved;
        if (!app.util.AppPreferences.shouldShowReceiptPrompt()) {
            onSkipEmail(saved);
            return;
        }
        SendReceiptBundle bundle = new SendReceiptBundle(saved, getBralaVanSettings() != null && getBralaVanSettings().isSendMail(),
                getBralaVanSettings() != null ? getBralaVanSettings().getCustomerId() : 0);
        showGiftCardDialog(SendReceiptDialog.newInstance(bundle), "SendReceiptDialog");
    }

    /**
     * The appointment was booked or saved. Forms kept for after scheduling (a new appointment has
     * no id before) get their short code now, for the booked ticket.
     */
    @Override
    public void onTicketReceived(Ticket saved) {
        if (CLIPBOARD.shouldSendAfterScheduling() && CLIPBOARD.getForm() != null && saved != null) {
            CLIPBOARD.setSendAfterScheduling(false);
            CLIPBOARD.getForm().setLimit(saved.getId());
            startTaskFragment(GenerateShortCodeFragment.newInstance(new GenerateShortCodeRequest(CLIPBOARD.getForm(), CLIPBOARD.getEmail(), CLIPBOARD.getTextNumber())));
        }
        finishWithTicket(saved);
    }

    /**
     * The off time block was saved (the new-appointment screen's second page): the book reloads.
     */
    @Override
    public void onTimeBlockAdded(TimeBlock added) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onTimeBlockUpdated(TimeBlock updated) {
        onTimeBlockAdded(updated);
    }

    /**
     * The employee (or resource) picked for the off time block page.
     */
    @Override
    public void onDialogEmployeeSelected(com.dsi.v2.bll.employees.EmployeeSimple employee) {
        for (Fragment page : getSupportFragmentManager().findFragmentById(ViewIds.fragment_container).getChildFragmentManager().getFragments()) {
            if (page instanceof timeblock.ui.addedit.AddEditTimeBlockFragment) {
                ((timeblock.ui.addedit.AddEditTimeBlockFragment) page).setEmployee(employee);
            }
        }
    }

    @Override
    public void onResourceSelected(com.dsi.v2.bll.resources.ResourceSimple resource) {
        onDialogEmployeeSelected(new com.dsi.v2.bll.employees.EmployeeSimple(resource));
    }

    /**
     * The receipt was e-mailed.
     */
    @Override
    public void onPurgeDone() {
        onSkipEmail(ticket);
    }

    /**
     * The ticket was cancelled.
     */
    @Override
    public void onTicketCancelled() {
        finishWithTicket(ticket);
    }

    /**
     * The online request was accepted.
     */
    @Override
    public void onOnlineRequestAccepted() {
        finishWithTicket(ticket);
    }

    /**
     * The online request was rejected.
     */
    @Override
    public void onOnlineRequestRejected() {
        finishWithTicket(ticket);
    }

    @Override
    public void onTicketMerged(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketClosed(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketVoided(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketCopied(Ticket updated) {
        dismissDialogFragment("CustomPaymentDialogFragment");
        updateTicket(updated);
    }

    @Override
    public void onTicketAttached(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketRefunded(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketUnlinked(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketSent(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketDiscounted(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketOpened(Ticket updated) {
        updateTicket(updated);
    }

    @Override
    public void onTicketPrinted(Ticket updated) {
        updateTicket(updated);
    }

    /**
     * The ticket was closed: the receipt dialog offers to e-mail or print it.
     */
    @Override
    public void onTicketDeleted(Ticket closed) {
        updateTicket(closed);
        onTicketPrintRequested(ticket);
    }

    /**
     * The client was checked in (check_client_in): the ticket is loaded again with its check-in
     * time.
     */
    @Override
    public void onLogout() {
        onRefresh();
    }

    /**
     * The ticket was marked ready for pickup: it is loaded again with its pickup time.
     */
    @Override
    public void onListEmpty() {
        onRefresh();
    }

    /**
     * The client's suggested items (get_suggested_ticket_items) reach the checkout's items section.
     */
    @Override
    public void onSuggestionsLoaded(ArrayList<SuggestedTicketItem> items) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TicketCheckoutFragment && fragment.isAdded() && items != null) {
                ((TicketCheckoutFragment) fragment).setSuggestedItems(items);
            }
        }
    }

    /**
     * Today's clients with appointments reach the standalone checkout's client section.
     */
    @Override
    public void onClientsLoaded(ArrayList<com.dsi.v2.bll.clients.ClientWithAppointmentSummary> clients) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof TicketCheckoutFragment && fragment.isAdded() && clients != null) {
            ((TicketCheckoutFragment) fragment).setClients(clients);
        }
    }

    /**
     * The ticket of the client picked from today's list is taken to checkout.
     */
    @Override
    public void onTicketNoted(Ticket loaded, String source) {
        ticket = loaded;
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof TicketCheckoutFragment && fragment.isAdded()) {
            ((TicketCheckoutFragment) fragment).applyTicket(loaded);
        }
    }

    /**
     * A gift card code the server does not know.
     */
    @Override
    public void onPasswordEntered(String code) {
        showToast("Gift card " + code + " could not be found");
    }

    /**
     * A gift card to sell on this ticket (AddGiftCardDialog): it goes on the ticket as a gift
     * card purchase.
     */
    @Override
    public void onGiftCardSubmitted(Ticket shown, GiftCard card) {
        startTaskFragment(PurchaseGiftCardFragment.newInstance(new PurchaseGiftCardOnTicketCommand(shown != null ? shown : ticket, card)));
    }

    /**
     * The item editor's changes were saved (update_item_on_ticket).
     */
    @Override
    public void onTicketItemChanged(Ticket updated, TicketItem item) {
        updateTicket(updated);
    }

    @Override
    public void onTicketTagged(Ticket loaded, String source) {
        changed = false;
        updateTicket(loaded);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CARD_SIGNATURE) {
            // the card payment is on the ticket: back from the payment screen, loaded again
            popBackStackSafely();
            onRefresh();
        } else if ((requestCode == REQUEST_ITEMS || requestCode == EntityKey.TICKET_ITEM.getValue() || requestCode == EntityKey.TICKET_TIP_LIST.getValue()) && data.hasExtra("ticket")) {
            updateTicket((Ticket) data.getParcelableExtra("ticket"));
        } else if (requestCode == REQUEST_CLIENT) {
            Client client = data.getParcelableExtra("client");
            if (client == null && data.hasExtra("ticket")) {
                // The client list already put the picked client (and pet) on the ticket.
                updateTicket((Ticket) data.getParcelableExtra("ticket"));
            } else if (client != null) {
                startTaskFragment(UpdateTicketClientFragment.newInstance(new UpdateTicketClientCommand(ticket, client)));
            }
        }
    }

    // endregion
}
