/*
 * Shows a dialog where the user picks how much to redeem from a gift card and hands the finished
 * redemption back to the hosting activity. newInstance stores an ActionDialogGiftCardRedeem in the
 * arguments, and onCreateDialog reads it back before finding views, adding the amount watcher and
 * filling in the fields, because each of those steps reads redeemCard or the views. The entered
 * amount is held at or below the card's balance as it is typed. onStart then takes over the Redeem
 * button's clicks so that a zero amount shows an alert and leaves the dialog open instead of
 * closing it.
 */
package app.giftcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.dialogs.MessageAlerts;
import app.util.AppUtils;

import com.dsi.v2.ui.actiondialogs.ActionDialogGiftCardRedeem;

public class GiftCardRedeemDialog extends BaseDialogFragment
{
    /**
     * Assigned in onAttach by casting the host context, and called once by redeem with the
     * completed redemption.
     */
    public RedeemListener parentListener;

    public View dialogView;
    public EditText amountEdit;
    public TextView balanceLabel;

    /**
     * Its balance caps the amount field, and its redeem amount is overwritten from the field when
     * Redeem is pressed.
     */
    public ActionDialogGiftCardRedeem redeemCard;

    //Static access stuff
    public static EditText getAmountEditText(GiftCardRedeemDialog redeemDialog) {
        return redeemDialog.amountEdit;
    }

    public static ActionDialogGiftCardRedeem getRedeemCard(GiftCardRedeemDialog redeemDialog) {
        return redeemDialog.redeemCard;
    }

    /*region View stuff*/

    public void findViews() {
        balanceLabel = dialogView.findViewById(ViewIds.ActionDialogGiftCardBalanceTextView);
        amountEdit = dialogView.findViewById(ViewIds.ActionDialogGiftCardRedempetionEditText);
    }

    public void addAmountWatcher() {
        // After CurrencyTextWatcher's own handling, an amount above the balance is replaced by the
        // formatted balance; with a balance of 25, typing 30 turns the field into the formatted
        // 25, and unparsable text counts as zero, so it is left alone.
        CurrencyTextWatcher watcher = new CurrencyTextWatcher(amountEdit) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                if (AppUtils.parseDoubleOrZero(getAmountEditText(GiftCardRedeemDialog.this).getText().toString()) > getRedeemCard(GiftCardRedeemDialog.this).getGiftCardBalance()) {
                    getAmountEditText(GiftCardRedeemDialog.this).setText(AppUtils.formatCurrency(getRedeemCard(GiftCardRedeemDialog.this).getGiftCardBalance()));
                }
            }
        };
        amountEdit.addTextChangedListener(watcher);
    }

    public void populateAmount() {
        amountEdit.setText(AppUtils.formatCurrency(redeemCard.getRedeemAmount()));

        //Dynamically add in the balance label
        String balanceString = balanceLabel.getText().toString();
        // The label's own text must contain the literal token "$9999.99"; that token becomes the
        // formatted balance, and a label without it is left unchanged.
        balanceString = balanceString.replace("$9999.99", AppUtils.formatCurrency(redeemCard.getGiftCardBalance()));
        balanceLabel.setText(balanceString);
    }

    /*endregion*/

    /*region Redeem and such*/

    public void redeem() {
        // The redemption is marked completed before the listener sees it, and the dialog is
        // dismissed only after the listener returns.
        redeemCard.setCompleted(true);
        parentListener.onCardRedeemed(redeemCard);
        dismiss();
    }

    /*endregion*/

    /*region Owner interface*/
    public interface RedeemListener {
        void onCardRedeemed(ActionDialogGiftCardRedeem redeemedCard);
    }

    /*endregion*/

    /*region Creation stuff*/

    @Override
    public void onAttach(Context context) {
        // The host activity must implement RedeemListener, or the cast that follows throws
        // ClassCastException.
        super.onAttach(context);

        //Get the interface. We're actually sending the redeemed gift card back
        parentListener = (RedeemListener) context;
    }

    //This generates a new instance with a gift card redemption object
    public static GiftCardRedeemDialog newInstance(ActionDialogGiftCardRedeem redeem) {

        GiftCardRedeemDialog theFragment = new GiftCardRedeemDialog();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog.
        args.putParcelable("ActionDialogGiftCardRedeem", redeem);

        theFragment.setArguments(args);
        return theFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.action_dialog_gift_card_redeem, null);

        // Without these arguments redeemCard stays null, and the title and populateAmount both
        // read it, so instances should come from newInstance.
        if (getArguments() != null) {
            redeemCard = getArguments().getParcelable("ActionDialogGiftCardRedeem");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The views must be found before the watcher is added and the amount is set, and setting
        // the amount after adding the watcher runs the balance cap on the initial value.
        findViews();
        addAmountWatcher();
        populateAmount();

        //Set the titles
        builder.setTitle("Redeem Gift Card #" + redeemCard.getGiftCardId());
        builder.setView(dialogView);
        // The builder needs a listener to create the Redeem button at all; onStart replaces its
        // click handling.
        builder.setView(dialogView)
                .setPositiveButton("Redeem", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Not used because it automatically dismisses
                    }
                });
        // Cancel relies on AlertDialog's default dismissal and leaves redeemCard uncompleted.
        builder.setNegativeButton(getActivity().getString(StringResources.action_dialog_prompt_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Just do nothing
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The save menu item redeems with whatever redeem amount redeemCard already holds.
        if (item.getItemId() == ViewIds.menu_save) {
            redeem();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
        // getDialog can be null when the fragment is not shown as a dialog.
        AlertDialog d = (AlertDialog)getDialog();
        if (d != null) {
            // A View.OnClickListener set directly on the button replaces the builder's handler, so
            // the dialog no longer dismisses itself on click.
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Use that redemption amount
                    getRedeemCard(GiftCardRedeemDialog.this).setRedeemAmount(AppUtils.parseLocalizedDouble(getAmountEditText(GiftCardRedeemDialog.this).getText().toString()));

                    // Text such as "0.00" parses to 0 and raises the alert with the dialog still
                    // open, while "12.50" is stored and redeemed.
                    if (AppUtils.equalDoubles(getRedeemCard(GiftCardRedeemDialog.this).getRedeemAmount(), 0.0)) {
                        MessageAlerts.showAlert("A gift card cannot be redeemed for " + AppUtils.formatCurrency(0.0), "Invalid Redemption Amount", getActivity());

                    } else {
                        redeem();
                    }
                }
            });
        }
    }

    /*endregion*/
}
