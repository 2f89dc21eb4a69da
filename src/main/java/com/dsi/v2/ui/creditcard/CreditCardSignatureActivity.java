/*
 * Runs the signature and tip step after a card authorization, then completes or cancels the card
 * transaction through task fragments. The ticket lives in a headless TicketDataFragment tagged
 * "credit_card_ticket_data", so it survives activity recreation. When the authorization response
 * has a ticket number, completion and cancellation use the remote commands; otherwise the local
 * complete and void commands are used. Results come back through the listener callbacks, and the
 * final ticket is returned as RESULT_OK data.
 */
package com.dsi.v2.ui.creditcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dsi.v2.R;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.main.common.ui.base.TicketDataFragment;
import app.creditcard.ui.CreditCardSignatureFragment;
import app.creditcard.fragments.CancelRemoteDeviceTransactionTask;
import app.creditcard.fragments.CompleteBralaVanTransactionFragment;
import app.creditcard.fragments.CompleteRemoteTransactionFragment;
import app.creditcard.fragments.VoidBralaVanAuthorizationFragment;
import app.ui.dialogs.AlertDialogs;
import app.main.common.ui.dialogs.CurrencyEntryDialog;
import app.reports.callbacks.FavoriteToggleListener;
import app.ticket.command.GetTicketFragment2;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.ui.creditcard.commands.CancelBralaVanRemoteDeviceTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanRemoteTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.VoidBralaVanAuthorizationCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Activity that is called after a credit card is authorized for capturing the signature (and tip).
 */
public class CreditCardSignatureActivity extends MainActivity2 implements CreditCardSignatureFragment.SignatureListener,
        CurrencyEntryDialog.CurrencyEntryListener {

    public Ticket ticket;
    public TicketDataFragment ticketDataFragment;
    public CreditCardSignatureFragment signatureFragment;
    /**
     * Tag used to find the signature fragment again after recreation.
     */
    public String fragmentTag = "signature_capture";
    /**
     * Read from the "card_connect_transaction" extra on every onCreate, including recreations.
     */
    public BralaVanTransactionResponse transactionResponse;
    /**
     * Set once the user confirms cancelling, so a second cancel request finishes immediately
     * instead of asking again.
     */
    public boolean cancelRequested;

    @Override
    public void cancelTransaction() {
        if (cancelRequested) {
            finish();
        } else {
            AlertDialogs.showYesNoDialog("Do you want to cancel this card transaction?", "", this, confirmCancelListener);
        }
    }

    /**
     * Positive answer to the cancel prompt. A response with a ticket number is cancelled remotely
     * using the ticket's merchant id; otherwise the authorization itself is voided.
     */
    public FavoriteToggleListener confirmCancelListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            cancelRequested = true;
            if (transactionResponse.hasTicketNumber()) {
                //start task to void using ticket number
                startTaskFragment(CancelRemoteDeviceTransactionTask.newInstance(new CancelBralaVanRemoteDeviceTransactionCommand(transactionResponse.getTicketNumber(), ticket.getBusinessBralaVanMerchantId())));
            } else {
                startTaskFragment(VoidBralaVanAuthorizationFragment.newInstance(new VoidBralaVanAuthorizationCommand(transactionResponse)));
            }
        }

        @Override
        public void onFavoriteCancel() { }
    };

    /**
     * Back does not leave directly; it routes through the cancel prompt.
     */
    @Override
    public void onBackPressed() {
        cancelTransaction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);
        // Defaults to 0 when the launching intent has no "tender_entry" extra.
        int tenderEntry = getIntent().getIntExtra("tender_entry", 0);
        transactionResponse = getIntent().getParcelableExtra("card_connect_transaction");
        if (savedInstanceState == null) {
            // Only a fresh launch reads the ticket from the intent; after recreation it comes from
            // the data fragment below.
            ticket = getIntent().getParcelableExtra("ticket");
            signatureFragment = CreditCardSignatureFragment.newInstance(ticket, transactionResponse, tenderEntry);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, signatureFragment, fragmentTag).commit();
        } else {
            signatureFragment = (CreditCardSignatureFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }

        //take the ticket from the fragment that holds the ticket data, or create that fragment
        ticketDataFragment = (TicketDataFragment) getSupportFragmentManager().findFragmentByTag("credit_card_ticket_data");
        // An existing data fragment holds the latest ticket from before recreation, which takes
        // priority over the intent copy.
        if (ticketDataFragment != null) {
            ticket = ticketDataFragment.getTicket();
        } else {
            ticketDataFragment = new TicketDataFragment();
            getSupportFragmentManager().beginTransaction().add(ticketDataFragment, "credit_card_ticket_data").commit();
            // setTicket is called on the instance directly, so the ticket is stored even though
            // the commit above runs asynchronously.
            ticketDataFragment.setTicket(ticket);
        }

        // Unless isEloDevice reports true, the screen is locked to landscape for signing.
        if (!isEloDevice())
            //force landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        hideActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pushes the current ticket back into the data fragment so a recreated activity resumes
        // with any changes made here.
        if (ticketDataFragment != null) {
            ticketDataFragment.setTicket(ticket);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMenuClosed() {
        finish();
    }

    /**
     * On the remote path a positive tip is added to the ticket before completion. Using compareTo
     * means "0.00" and "0" both count as no tip. The tip goes to the ticket's first employee with
     * type 0. On the local path the tip amount is passed to the completion command instead.
     */
    @Override
    public void onSignatureComplete(Ticket ticket, int captureMethod, BigDecimal tipAmount, BralaVanTransactionResponse response) {
        if (transactionResponse.hasTicketNumber()) {
            if (tipAmount.compareTo(BigDecimal.ZERO) > 0) {
                Tip tip = new Tip();
                tip.setAmount(tipAmount);
                tip.setEmployeeId(ticket.getFirstEmployeeId());
                tip.setTipType(0);
                tip.setClaimedDate(new DsiDateTime());
                // Creates the tips list on first use so the add below cannot hit a null list.
                if (ticket.getTips() == null) ticket.setTips(new ArrayList<>());
                ticket.getTips().add(tip);
            }
            //call remote completion of transaction using ticket number
            startTaskFragment(CompleteRemoteTransactionFragment.newInstance(new CompleteBralaVanRemoteTransactionCommand(ticket, response)));
        } else
            //finish card transaction process
            startTaskFragment(CompleteBralaVanTransactionFragment.newInstance(new CompleteBralaVanTransactionCommand(ticket, captureMethod, tipAmount, response)));
    }

    @Override
    public void onCheckoutDone() {
        finish();
    }

    @Override
    public void onTicketSaved(Ticket ticket) {
        // On the remote path the saved ticket is fetched again before being returned; on the local
        // path the ticket given here is returned directly.
        if (transactionResponse.hasTicketNumber()) {
            //retrieve saved ticket and return it
            startTaskFragment(GetTicketFragment2.newInstance(new GetTicketCommand(ticket.getTicketId())));
        } else {
            returnTicket(ticket);
        }
    }

    @Override
    public void onCustomTipSelected(BigDecimal minimum) {
        // The entered value comes back through onCurrencyEntered.
        CurrencyEntryDialog dialog = CurrencyEntryDialog.newInstance(minimum, "Custom Tip Amount");
        this.showGiftCardDialog(dialog, "EnterCurrency");
    }

    @Override
    public void onCurrencyEntered(String amount) {
        // Parses the dialog text and hands it to the signature fragment as the custom tip.
        signatureFragment.setCustomTip(AppUtils.parseBigDecimal(amount));
    }

    @Override
    public Ticket getTicket() {
        // Looks the data fragment up by tag when the field is not yet set; returns null if that
        // fragment does not exist.
        if (ticketDataFragment == null) {
            ticketDataFragment = (TicketDataFragment) getSupportFragmentManager().findFragmentByTag("credit_card_ticket_data");
        }

        if (ticketDataFragment != null) {
            return ticketDataFragment.getTicket();
        } else
            return null;
    }

    @Override
    public void onTicketNoted(Ticket ticket, String noteText) {
        //return the ticket
        returnTicket(ticket);

    }

    /**
     * Returns the ticket under the "ticket" extra with RESULT_OK and closes the activity.
     */
    public final void returnTicket(Ticket ticket) {
        Intent data = new Intent();
        data.putExtra("ticket", ticket);
        setResult(AppCompatActivity.RESULT_OK, data);
        finish();
    }
}
