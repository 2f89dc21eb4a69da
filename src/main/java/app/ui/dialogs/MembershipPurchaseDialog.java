/*
 * Edits the ClientMembership held by an ActionDialogMembershipPurchased inside an alert dialog and
 * reports the result to the host activity. onCreateDialog reads the purchase from the arguments,
 * looks up the views, fills the spinner, binds the current values and only then attaches click
 * listeners, so filling the fields does not fire edit handlers. A change to the payment count,
 * start date or billing type first resets the end date to the start date (computeEndDate) and then
 * advances it (updateEndDate). A null end date marks the first billing option and hides the
 * payments row. Cards arrive later through setCards or addCard, and the host must implement both
 * MainActivity2 and PurchaseListener.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.AnimIds;
import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;

import java.util.ArrayList;
import java.util.Calendar;

public class MembershipPurchaseDialog extends BaseDialogFragment
    implements View.OnClickListener,
        AdapterView.OnItemSelectedListener
{

    /**
     * Set in onAttach and cleared in onDetach; it is the Context for animations, the spinner
     * adapter and the card radio buttons built in populateCards.
     */
    public MainActivity2 hostActivity;
    public View dialogView;

    /**
     * Null until onCreateDialog reads it from the arguments; every handler changes its
     * ClientMembership in place instead of working on a copy.
     */
    public ActionDialogMembershipPurchased purchase;

    public EditText priceField;
    public TextView paymentNumberText, startDateText, endDateText, billingCycleText;
    public Spinner billingTypeSpinner;
    public ImageView plusButton, minusButton;
    /**
     * The same object as hostActivity, cast to PurchaseListener; it is null after onDetach, which
     * is why each call site checks it together with isAdded().
     */
    public PurchaseListener listener;
    public LinearLayout startDateLayout, paymentsLayout,
                loadingLayout, optionsLayout, addCardLayout;
    /**
     * Index into purchase's card list of the checked radio button; onSaveInstanceState keeps it
     * under "mSelectedCard" so a recreated dialog checks the same card.
     */
    public int selectedCard;

    /**
     * Stores the purchase under the key that onCreateDialog reads back, so the fragment can be
     * rebuilt from its arguments after recreation.
     */
    public static MembershipPurchaseDialog newInstance
            (ActionDialogMembershipPurchased actionDialog) {
        MembershipPurchaseDialog frag = new MembershipPurchaseDialog();
        Bundle args = new Bundle();
        args.putParcelable(
                "ActionDialogMembershipPurchasedDialog", actionDialog);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The payments row fades out when there is no end date and fades in otherwise; in both cases
     * it is set INVISIBLE first, and its final state, GONE or VISIBLE, is applied in
     * onAnimationEnd.
     */
    public void animatePaymentsLayout() {
        Animation animation;
        if (purchase.getClientMembership().getEndDate() == null) {
            animation = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_out);
            paymentsLayout.setVisibility(View.INVISIBLE);
            paymentsLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    paymentsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        } else {
            animation = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_in);
            paymentsLayout.setVisibility(View.INVISIBLE);
            paymentsLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    paymentsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
    }

    /**
     * Handles the result for request code 0, the same code the start-date click passes to
     * showDatePicker; other codes, cancelled results and intents without "date_selected" leave the
     * membership unchanged.
     */
    @Override
    public void onActivityResult(int request, int result, Intent i) {
        super.onActivityResult(request, result, i);
        if (request == 0 && result == Activity.RESULT_OK
                && i.hasExtra("date_selected")) {
            DsiDateTime selectedDate =
                    new DsiDateTime(i.getStringExtra("date_selected"));
            purchase.getClientMembership().setStartDate(selectedDate);
            startDateText
                    .setText(purchase.getClientMembership()
                            .getStartDate().formatMonthDayYear());
            // The end date is reset only when one exists, because computeEndDate would otherwise
            // create one and switch an open-ended membership to a dated one.
            if (purchase.getClientMembership().getEndDate() != null) {
                computeEndDate();
            }
            updateEndDate();
        }
    }

    /**
     * Adds payments × frequency months (cycle type 1) or years (cycle type 2) to the current end
     * date and steps back one day, so callers must reset the end date with computeEndDate first or
     * the periods pile up. For example, a start of 15 Mar, monthly, frequency 1 and 3 payments
     * gives 15 Jun − 1 = 14 Jun. With a null end date nothing happens, and with 0 payments only
     * the text is refreshed.
     */
    public void updateEndDate() {
        if (purchase.getClientMembership().getEndDate() != null) {
            if (purchase.getClientMembership().getPayments() > 0) {
                // Any cycle type other than 1 is counted in years, so the probe below moves in
                // months for monthly billing and in steps of 12 months for every other type.
                int multiplyer = purchase.getClientMembership().getBillingCycleTypeValue() == 1 ? 1 : 12;
                // The probe starts from the first of the start month, so adding months lands in
                // the target month without day overflow; for 31 Jan, monthly, frequency 1 and 1
                // payment, it lands on 1 Feb.
                DsiDateTime date = DsiDateTime.zeroTimeAtom(
                        purchase.getClientMembership().getStartDate().startOfMonth(), 0
                );
                date.addMonths(multiplyer * purchase.getClientMembership().getBillingFrequency() * purchase.getClientMembership().getPayments());

                int maxDay = date.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
                // When the start day does not exist in the target month (31 Jan into a 28-day
                // February), the end is taken from that month's endOfMonth() moved back one day,
                // and the normal month/year arithmetic is skipped.
                if (purchase.getClientMembership().getStartDate().getCalendar().get(Calendar.DAY_OF_MONTH) > maxDay) {
                    DsiDateTime temp = date.endOfMonth();
                    temp.addDays(-1);
                    purchase.getClientMembership().setEndDate(DsiDateTime.zeroTimeAtom(temp, 0));
                } else {
                    // A cycle type other than 1 or 2 adds nothing here, so only the one-day step
                    // back below applies.
                    if (purchase.getClientMembership().getBillingCycleTypeValue() == 1) {
                        purchase.getClientMembership().getEndDate().addMonths(
                                purchase.getClientMembership().getPayments()
                                        *  purchase.getClientMembership().getBillingFrequency());
                    } else if (purchase.getClientMembership().getBillingCycleTypeValue() == 2) {
                        purchase.getClientMembership().getEndDate().addYears
                                (purchase.getClientMembership().getPayments()
                                        * purchase.getClientMembership().getBillingFrequency());
                    }
                    // Stepping back a day makes the end date the last day covered by the final
                    // payment, not the first day of the next period.
                    purchase.getClientMembership().getEndDate().addDays(-1);
                }
            }
            endDateText.setText(purchase.getClientMembership().getEndDate().formatMonthDayYear());
        }
    }
    /**
     * Copies the start date, through zeroTimeAtom, into the end date. This gives updateEndDate a
     * fresh base, and it also makes the end date non-null, which is what the rest of the class
     * reads as "has an end date".
     */
    public void computeEndDate() {
        purchase.getClientMembership().setEndDate
                (DsiDateTime.zeroTimeAtom(purchase.getClientMembership().getStartDate(), 0));
    }

    /**
     * Both casts throw ClassCastException if the host activity does not implement MainActivity2
     * and PurchaseListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (MainActivity2) context;
        listener = (PurchaseListener) context;
    }

    @Override
    public void onClick(View view) {
        if (view == plusButton) {
            // The plus and minus branches keep the payment count between 1 and 100; a tap past
            // either limit is ignored, with no message.
            if (purchase.getClientMembership().getPayments() < 100) {
                purchase.getClientMembership().setPayments(
                        purchase.getClientMembership().getPayments() + 1);
                paymentNumberText.setText
                        (String.valueOf(purchase.getClientMembership().getPayments()));
                computeEndDate();
                updateEndDate();
            }
        } else if (view == minusButton) {
            if (purchase.getClientMembership().getPayments() > 1) {
                purchase.getClientMembership().setPayments(
                        purchase.getClientMembership().getPayments() - 1);
                paymentNumberText.setText
                        (String.valueOf(purchase.getClientMembership().getPayments()));
                computeEndDate();
                updateEndDate();
            }
        } else if (view == startDateLayout) {
            showDatePicker(0, purchase.getClientMembership().getStartDate());
        } else if (view == addCardLayout) {
            // The typed price is copied into the membership before the purchase is passed out, so
            // the listener sees what is on screen.
            readPrice();
            if (listener != null && isAdded()) {
                listener.onPurchaseConfirmed(purchase);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder alert;
        // Inflated with a null parent because AlertDialog.Builder.setView attaches it later.
        dialogView = getActivity().getLayoutInflater()
                .inflate(LayoutIds.action_dialog_membership_purchased, null);
        if (getArguments() != null) {
            purchase = getArguments()
                    .getParcelable("ActionDialogMembershipPurchasedDialog");
        }

        // findViews must run first because the next three calls use the view fields; the spinner
        // gets its adapter before bindFields selects a position in it.
        findViews();
        setupBillingSpinner();
        bindFields();
        bindClickListeners();

        alert = new AlertDialog.Builder(getActivity());

        // The same non-zero dialog-id test decides in savePurchase whether the purchase is
        // completed directly or passed to the listener.
        if (purchase.getDialogId() != 0) {
            alert.setTitle("Purchase " + purchase.getClientMembership().getDescription());
        } else {
            alert.setTitle("Edit " + purchase.getClientMembership().getDescription());
        }
        // No handler is set here; onStart replaces the Save button's click listener, so a tap on
        // Save does not dismiss the dialog by default, and a missing card keeps it open.
        alert.setView(dialogView)
            .setPositiveButton("Save", null);
        alert.setNegativeButton("Cancel", null);

        // On recreation the saved card index is restored and the radio list is rebuilt from the
        // card list carried by the purchase.
        if (savedInstance != null) {
            selectedCard = savedInstance.getInt("mSelectedCard");
            populateCards();
        }

        return alert.create();
    }

    @Override
    public void onDetach() {
        hostActivity = null;
        listener = null;
        super.onDetach();
    }

    /**
     * Spinner position 0 means the membership has no end date; any other position rebuilds the end
     * date from the start date and the payment settings.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == billingTypeSpinner) {
            if (billingTypeSpinner.getSelectedItemPosition() == 0) {
                purchase.getClientMembership().setEndDate(null);
            } else {
                computeEndDate();
                updateEndDate();
            }
            animatePaymentsLayout();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mSelectedCard", selectedCard);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After super.onStart() has shown the dialog, getButton returns the real button, so its
        // listener can be replaced here but not in onCreateDialog.
        AlertDialog alert = (AlertDialog) getDialog();
        if (alert != null) {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener
                    (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    savePurchase();
                }
            });
        }
    }

    /**
     * Appends the card, creating the list if it is absent, records profileId on the purchase and
     * checks the new card; with two cards already present, selectedCard becomes 2.
     */
    public void addCard(BralaVanProfile card, String profileId) {
        if (purchase.getBralaVanProfiles() == null) {
            purchase.setBralaVanProfiles(new ArrayList<BralaVanProfile>());
        }
        purchase.getBralaVanProfiles().add(card);
        purchase.setBralaVanProfileId(profileId);
        selectedCard = purchase.getBralaVanProfiles().size() - 1;
        populateCards();
    }

    /**
     * Hides the loading row, then, only when cards exist, rebuilds the option list from scratch as
     * a header plus one radio group; with an empty or null list the options area is left as it
     * was.
     */
    public void populateCards() {
        loadingLayout.setVisibility(View.GONE);
        if (!AppUtils.isEmptyArrayList(purchase.getBralaVanProfiles())) {
            optionsLayout.removeAllViews();
            TextView view = new TextView(hostActivity);
            view.setText("Cards on File");
            view.setPadding(12, 12, 6, 8);
            optionsLayout.addView(view);
            RadioButton[] buttons = new RadioButton
                    [purchase.getBralaVanProfiles().size()];
            RadioGroup group = new RadioGroup(hostActivity);
            group.setOrientation(LinearLayout.VERTICAL);
            group.setPadding(6, 6, 6, 6);

            for (int i = 0; i < purchase.getBralaVanProfiles().size(); i++) {
                buttons[i] = new RadioButton(hostActivity);
                buttons[i].setPadding(6, 6, 6, 6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttons[i].setLayoutParams(params);
                buttons[i].setText
                        (purchase.getBralaVanProfiles().get(i).getCreditCardType().getName()
                                + " " + purchase.getBralaVanProfiles().get(i).getLast4Digits());
                // The list index is stored as a string tag and parsed back in the checked
                // listener, so the buttons need no separate index lookup.
                buttons[i].setTag(String.valueOf(i));
                buttons[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A checked card copies its getProfileId() onto the purchase and its
                        // getAccountId() onto the membership; unchecking needs no action because
                        // the group checks another button.
                        if (isChecked) {
                            selectedCard = Integer.valueOf(buttonView.getTag().toString());
                            purchase.setBralaVanProfileId
                                    (purchase.getBralaVanProfiles().get(selectedCard).getProfileId());
                            purchase.getClientMembership().setBralaVanProfileId
                                    (purchase.getBralaVanProfiles().get(selectedCard).getAccountId());
                        }
                    }
                });
                group.addView(buttons[i]);
            }

            optionsLayout.addView(group);
            // Checking here fires the listener above, so every rebuild syncs the purchase ids with
            // selectedCard; selectedCard must lie within 0 to size − 1, or getChildAt returns
            // null.
            group.check(group.getChildAt(selectedCard).getId());
        }
    }

    public void hideLoadingIndicator() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The payments row's first visibility is set without animation from the same null-end-date
     * rule that animatePaymentsLayout uses later.
     */
    public final void setupBillingSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
                (hostActivity, ArrayIds.membership_billing_type, LayoutIds.right_aligned_simple_spinner);
        billingTypeSpinner.setAdapter(adapter);
        priceField.addTextChangedListener(new CurrencyTextWatcher(priceField));
        paymentsLayout.setVisibility((purchase.getClientMembership().getEndDate() == null)
                ? View.GONE : View.VISIBLE);
    }

    public final void bindFields() {
        priceField.setText(AppUtils.formatCurrency(purchase.getClientMembership().getPrice()));
        paymentNumberText.setText
                (String.valueOf(purchase.getClientMembership().getPayments()));
        if (purchase.getClientMembership().getStartDate() != null) {
            startDateText.setText(purchase.getClientMembership()
                    .getStartDate().formatMonthDayYear());
        }
        if (purchase.getClientMembership().getEndDate() != null) {
            endDateText.setText(purchase.getClientMembership()
                    .getEndDate().formatMonthDayYear());
        }
        // Builds the cycle label from the cycle type and frequency; frequency 1 gives a single
        // title-cased word plus "ly", while frequency 3 with a non-monthly type gives " every 3
        // years".
        String suffix = purchase.getClientMembership().getBillingCycleTypeValue() == 1 ? "month" : "year";
        String suffixPlural = purchase.getClientMembership().getBillingFrequency() == 1
                ? AppUtils.toTitleCase(suffix) + "ly" : purchase.getClientMembership().getBillingFrequency() + " " + suffix + "s";
        billingCycleText.setText
                ((purchase.getClientMembership().getBillingFrequency() != 1 ? " every " : " ")
                        + suffixPlural);
        // The listener is removed while the saved mode is selected, so the initial selection does
        // not run onItemSelected and reset the stored end date; passing false also skips the
        // selection animation.
        billingTypeSpinner.setOnItemSelectedListener(null);
        billingTypeSpinner.setSelection(purchase.getClientMembership().getEndDate() == null ? 0 : 1, false);
        billingTypeSpinner.setOnItemSelectedListener(this);
    }

    public void setCards(ArrayList<BralaVanProfile> cards) {
        purchase.setBralaVanProfiles(cards);

        // A stored numeric id is read as a 1-based card position and is used only when there is
        // more than one card; an id of "2" with 3 cards checks index 1, and a larger id keeps the
        // current selection.
        if (!AppUtils.isBlank(purchase.getClientMembership().getBralaVanProfileId()) && cards.size() > 1) {
            try {
                int accountId = Integer.valueOf(purchase.getClientMembership().getBralaVanProfileId());
                if (accountId <= cards.size()) {
                    selectedCard = accountId - 1;
                }
            } catch (Exception e) {
                // keep the current selection when the stored id is not a number
            }
        }
        populateCards();
    }

    /**
     * Without a card on file it shows an alert and stops; otherwise it saves the price and either
     * completes the purchase (non-zero dialog id) or gives the membership to the listener. It
     * never dismisses the dialog itself.
     */
    public final void savePurchase() {
        if (AppUtils.isEmptyArrayList(purchase.getBralaVanProfiles())) {
            MessageAlerts.showAlertFragment("Please add a card on file to purchase this membership."
                    , "Card On File Required", getFragmentManager());
        } else {
            readPrice();
            if (purchase.getDialogId() != 0) {
                purchase.complete();
            } else {
                if (listener != null && isAdded()) {
                    listener.onMembershipReady(purchase.getClientMembership());
                }
            }
        }
    }

    /**
     * Reads the field after CurrencyTextWatcher formatting and parses it with
     * AppUtils.parseLocalDoubleOrZero.
     */
    public void readPrice() {
        purchase.getClientMembership().setPrice(
                AppUtils.parseLocalDoubleOrZero(priceField.getText().toString()));
    }

    public final void bindClickListeners() {
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        billingTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Must run after dialogView is inflated; each cast assumes the layout declares that id with
     * the matching widget type.
     */
    public final void findViews() {
        priceField = (EditText) dialogView
                .findViewById(ViewIds.ActionDialogMembershipPurchasedPrice);
        paymentNumberText = (TextView) dialogView
                .findViewById(ViewIds.ActionDialogPurchaseMembershipPaymentNumberText);
        startDateText = (TextView) dialogView
                .findViewById(ViewIds.ActionDialogMembershipStartDate);
        endDateText = (TextView) dialogView
                .findViewById(ViewIds.ActionDialogMembershipEndDate);
        billingCycleText = (TextView) dialogView
                .findViewById(ViewIds.ActionDialogMembershipPurchasedBillingCycleText);
        billingTypeSpinner = (Spinner) dialogView
                .findViewById(ViewIds.ActionDialogMembershipBillingTypeSpinner);
        plusButton = (ImageView) dialogView
                .findViewById(ViewIds.ActionDialogMembershipPurchasedPlusImageView);
        minusButton = (ImageView) dialogView
                .findViewById(ViewIds.ActionDialogMembershipPurchasedMinusImageView);
        paymentsLayout = (LinearLayout) dialogView.findViewById(ViewIds.ActionDialogNumberOfPaymentsLayout);
        startDateLayout = (LinearLayout) dialogView.findViewById(ViewIds.ActionDialogMembershipStartDateLayout);
        loadingLayout = (LinearLayout) dialogView.findViewById(ViewIds.ActionDialogMembershipPurchasedLoadingAccountsLayout);
        optionsLayout = (LinearLayout) dialogView.findViewById(ViewIds.ActionDialogMembershipPurchasedProcessingOptionsList);
        addCardLayout = (LinearLayout) dialogView.findViewById(ViewIds.ActionDialogAddCardLayout);
    }

    /**
     * onPurchaseConfirmed answers a tap on the add-card row; onMembershipReady answers Save when
     * the purchase has dialog id 0.
     */
    public interface PurchaseListener {
        void onPurchaseConfirmed(ActionDialogMembershipPurchased purchaseDialog);
        void onMembershipReady(ClientMembership membership);
    }
}
