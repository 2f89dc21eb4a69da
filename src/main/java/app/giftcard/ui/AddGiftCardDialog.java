/*
 * Collects a new gift card's ID, balance and expiration in an alert dialog and hands the card,
 * with its ticket, to the hosting activity. newInstance stores both in the arguments, and
 * onCreateDialog reads them back (or reads the saved state after recreation), binds the views and
 * fills them from the card. Field edits reach the card only through readFieldsIntoCard, which runs
 * before the date picker opens and before saving. A picked date comes back through
 * onActivityResult. Save validates the card and its ID, then calls
 * GiftCardAddedListener.onGiftCardSubmitted and closes the dialog.
 */
package app.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;

public class AddGiftCardDialog extends BaseDialogFragment implements View.OnClickListener {

    public MainActivity2 listener;
    /**
     * Set in onAttach from the host context; submitGiftCard does nothing while it is null.
     */
    public GiftCardAddedListener callback;
    public View dialogView;
    public GiftCard giftCard;
    public Ticket ticket;

    public EditText idEditText;
    public EditText balanceEditText;
    public EditText expirationEditText;
    public Button saveButton;
    public Button cancelButton;


    /**
     * The card and ticket travel as parcelables under the keys "gift_card" and "ticket".
     * onSaveInstanceState writes the same keys, so onCreateDialog reads both sources the same way.
     */
    public static AddGiftCardDialog newInstance(GiftCard card, Ticket ticket) {
        AddGiftCardDialog dialog = new AddGiftCardDialog();
        Bundle args = new Bundle();
        args.putParcelable("gift_card", card);
        args.putParcelable("ticket", ticket);
        dialog.setArguments(args);
        return dialog;
    }

    public void addBalanceWatcher() {
        balanceEditText.addTextChangedListener(new CurrencyTextWatcher(balanceEditText));
    }

    public void populateFields() {

        // An ID of "0" is treated as unassigned and leaves the ID field blank for the user to fill
        // in.
        if (!AppUtils.equalStrings(giftCard.getGiftCardId(), "0", false)) {
            idEditText.setText(giftCard.getGiftCardId());
        }

        if (giftCard.getExpirationDate() != null) {
            expirationEditText.setText(giftCard.getExpirationDate().formatMonthDayYear());
        }

        // In onCreateDialog this runs after addBalanceWatcher, so this initial text also passes
        // through the currency watcher.
        balanceEditText.setText(AppUtils.formatCurrency(giftCard.getBalance()));
    }

    public void submitGiftCard() {
        // The isAdded check keeps a detached dialog from calling its host or dismissing itself.
        if (callback != null && isAdded()) {
            callback.onGiftCardSubmitted(ticket, giftCard);
            // The host only starts the sale; the dialog closes itself, as GiftCardRedeemDialog does.
            dismiss();
        }
    }

    public void bindButtons() {
        expirationEditText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one onClick passes to showDatePicker for the expiration field; any
        // other result is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("date_selected")) {
                DsiDateTime expiration = new DsiDateTime(data.getStringExtra("date_selected"));
                giftCard.setExpirationDate(expiration);
                // This rewrites every field from the card, which is why onClick copies the typed
                // ID and balance into the card before opening the picker.
                populateFields();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be both a MainActivity2 and a GiftCardAddedListener, or these
        // casts throw ClassCastException at attach time.
        listener = (MainActivity2) context;
        callback = (GiftCardAddedListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v == expirationEditText) {
            readFieldsIntoCard();
            showDatePicker(0, giftCard.getExpirationDate());
        }

        else if (v == saveButton) {
            readFieldsIntoCard();

            // Fields are read first, so isPurchasable checks what is on screen; only then is the
            // ID format checked. "AB12" passes the pattern and "AB-12" fails it. An empty ID
            // matches [a-zA-Z0-9]*, so this check does not reject it.
            if (giftCard.isPurchasable()) {

                if (giftCard.getGiftCardId() == null || !giftCard.getGiftCardId().matches("[a-zA-Z0-9]*")) {
                    MessageAlerts.showAlertFragment("Gift Card IDs should only contain letters and numbers",
                            "Invalid ID", listener.getSupportFragmentManager());
                } else {
                    submitGiftCard();
                }

            } else {
                MessageAlerts.showAlertFragment(giftCard.getValidationMessage(),
                        "Missing Required Fields", listener.getSupportFragmentManager());
            }
        }

        else if (v == cancelButton) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);

        ((TextView) titleView.findViewById(ViewIds.DialogTitleText)).setText("Add Gift Card");

        dialogView = inflater.inflate(LayoutIds.add_gift_card, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // First creation reads the arguments. After recreation the card saved in
        // onSaveInstanceState is used instead, so an expiration already picked is kept.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                giftCard = getArguments().getParcelable("gift_card");
                ticket = getArguments().getParcelable("ticket");
            }
        } else {
            giftCard = savedInstanceState.getParcelable("gift_card");
            ticket = savedInstanceState.getParcelable("ticket");
        }

        builder.setCustomTitle(titleView);
        // bindViews must run first, because the next three calls use the view fields it sets.
        bindViews();
        bindButtons();
        addBalanceWatcher();
        populateFields();
        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (giftCard != null) {
            outState.putParcelable("gift_card", giftCard);
        }

        if (ticket != null) {
            outState.putParcelable("ticket", ticket);
        }
    }

    public void readFieldsIntoCard() {
        // The balance text is parsed with AppUtils.parseDoubleOrZero, and the ID is stored exactly
        // as typed, with no trimming.
        giftCard.setBalance(AppUtils.parseDoubleOrZero(balanceEditText.getText().toString()));
        giftCard.setGiftCardId(idEditText.getText().toString());
    }

    public void bindViews() {
        idEditText = dialogView.findViewById(ViewIds.AddGiftCardIdEditText);
        balanceEditText = dialogView.findViewById(ViewIds.AddGiftCardBalanceEditText);
        expirationEditText = dialogView.findViewById(ViewIds.AddGiftCardExpirationEditText);
        saveButton = dialogView.findViewById(ViewIds.AddGiftCardSaveButton);
        cancelButton = dialogView.findViewById(ViewIds.AddGiftCardCancelButton);
    }

    public interface GiftCardAddedListener {
        void onGiftCardSubmitted(Ticket ticket, GiftCard card);
    }
}
