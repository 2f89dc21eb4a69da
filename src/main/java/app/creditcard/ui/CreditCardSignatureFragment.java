package app.creditcard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ColorResources;
import app.resources.DimenIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.mirivo.consumersdk.utils.CCConsumerSignatureUtils;
import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.tickets.Ticket;
import com.kyanogen.signatureview.SignatureView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Fragment responsible for rendering the credit card signature UI.
 */
public class CreditCardSignatureFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * The Ticket to sign.
     */
    public Ticket ticket;

    /**
     * The tip amount.
     */
    public BigDecimal tipAmount = BigDecimal.ZERO;

    /**
     * The transaction response.
     */
    public BralaVanTransactionResponse bralaVanResponse;

    /**
     * The tender entry.
     */
    public int tenderEntry;

    /**
     * The views of the signature fragment.
     */
    public View rootView;
    public SignatureView signatureView;
    public Button clearButton;
    public Button doneButton;
    public LinearLayout tipLayout;
    public TextView totalText;
    public TextView noTipButton;
    public TextView tip15Button;
    public TextView tip20Button;
    public TextView tip25Button;
    public TextView customTipButton;
    public TextView tipFooterText;
    public TextView cardHolderText;

    /**
     * The Listener to hook back into the parent activity.
     */
    public SignatureListener signatureListener;

    /**
     * Parent activity.
     */
    public MainActivity2 host;
    public ImageButton cancelButton;

    /**
     * Creates a new instance of the credit card signature fragment.
     *
     * @param ticket The ticket.
     * @param bralaVanResponse The transaction response that corresponds with the ticket being signed.
     * @param tenderEntry The tender entry.
     * @return The new fragment.
     */
    public static CreditCardSignatureFragment newInstance(Ticket ticket, BralaVanTransactionResponse bralaVanResponse, int tenderEntry)
    {
        CreditCardSignatureFragment creditCardSignatureFragment = new CreditCardSignatureFragment();

        // Instantiate the arguments
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate and written in onSaveInstanceState.
        args.putParcelable("ticket", ticket);
        args.putParcelable("card_connect_transaction", bralaVanResponse);
        args.putInt("tender_entry", tenderEntry);

        creditCardSignatureFragment.setArguments(args);

        return creditCardSignatureFragment;
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 implementing
        // SignatureListener. onAttach runs before onCreate, so the listener is already set when
        // onCreate restores state.
        host = (MainActivity2) activity;

        // Initialize the listener
        signatureListener = (SignatureListener) activity;
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        if (savedState != null)
        {
            if (signatureListener != null)
            {
                // On restore the ticket is taken from the listener rather than from the saved
                // bundle, so the parent's current ticket is the one shown.
                ticket = signatureListener.getTicket();
            }

            // The response and tender entry come from the state written in onSaveInstanceState.
            bralaVanResponse = savedState.getParcelable("card_connect_transaction");
            tenderEntry = savedState.getInt("tender_entry");
        }
        else if (getArguments() != null)
        {
            ticket = getArguments().getParcelable("ticket");
            bralaVanResponse = getArguments().getParcelable("card_connect_transaction");
            tenderEntry = getArguments().getInt("tender_entry");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout with the passed inflater
        rootView = inflater.inflate(LayoutIds.credit_card_signature, container, false);

        // Find the views
        findViews();

        // Assign the click listener
        setClickListeners();

        // Update the total
        updateViewState();

        // Select the no tip button by default
        if (savedInstanceState == null)
        {
            // Only on first creation. selectTipButton reads the ticket, so onCreate must have set
            // it by now.
            selectTipButton(noTipButton);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Null fields are skipped, so a later restore may find nothing under these keys.
        if (ticket != null)
        {
            outState.putParcelable("ticket", ticket);
        }

        if (bralaVanResponse != null)
        {
            outState.putParcelable("card_connect_transaction", bralaVanResponse);
        }

        outState.putInt("tender_entry", tenderEntry);
    }

    /**
     * Resets the tip button state to unselected.
     */
    public void resetTipButtons()
    {
        // No tip button
        noTipButton.setBackground(getResources().getDrawable(tipButtonBackground(noTipButton, false)));
        noTipButton.setTextColor(getResources().getColor(ColorResources.primary_accent_color));

        // 15% tip button
        tip15Button.setBackground(getResources().getDrawable(tipButtonBackground(tip15Button, false)));
        tip15Button.setTextColor(getResources().getColor(ColorResources.primary_accent_color));

        // 20% tip button
        tip20Button.setBackground(getResources().getDrawable(tipButtonBackground(tip20Button, false)));
        tip20Button.setTextColor(getResources().getColor(ColorResources.primary_accent_color));

        // 25% tip button
        tip25Button.setBackground(getResources().getDrawable(tipButtonBackground(tip25Button, false)));
        tip25Button.setTextColor(getResources().getColor(ColorResources.primary_accent_color));

        // Custom tip button
        customTipButton.setBackground(getResources().getDrawable(tipButtonBackground(customTipButton, false)));
        customTipButton.setTextColor(getResources().getColor(ColorResources.primary_accent_color));
    }

    /**
     * Gets the background resource of a tip button for the given selection state.
     *
     * @param v The tip button.
     * @param selected Whether the button is selected.
     * @return The drawable resource.
     */
    public final int tipButtonBackground(View v, boolean selected)
    {
        // Large layouts use rounded buttons instead of a segmented bar
        if (isSetupComplete())
        {
            // On large layouts every tip button uses the same rounded drawable, whatever its
            // position.
            if (selected)
            {
                return DrawableRes.rounded_themed_button_selected;
            }
            return DrawableRes.rounded_themed_button_unselected;
        }

        if (selected)
        {
            // On the segmented bar the no-tip button is the left end and the percentage buttons
            // are the middle. Any other view, such as customTipButton, gets the right end.
            if (v != tip15Button && v != tip20Button && v != tip25Button)
            {
                return v == noTipButton ? DrawableRes.segment_button_left_themed_border_selected
                        : DrawableRes.segment_button_right_themed_border_selected;
            }
            return DrawableRes.segment_button_middle_themed_border_selected;
        }

        if (v != tip15Button && v != tip20Button && v != tip25Button)
        {
            return v == noTipButton ? DrawableRes.segment_button_left_themed_border_unselected
                    : DrawableRes.segment_button_right_themed_border_unselected;
        }
        return DrawableRes.segment_button_middle_themed_border_unselected;
    }

    /**
     * Gets the string version of the signature.
     *
     * @return The string representation of the signature.
     * @throws IOException
     */
    public String getSignatureString() throws IOException
    {
        // Convert our signature to a string so that we can reconstruct it later
        return CCConsumerSignatureUtils.convertBitmapToString(Bitmap.createScaledBitmap(signatureView.getSignatureBitmap(), 200, 100, false));
    }

    /**
     * Get the device integer dimension for the predefined UI scale pixel dimension.
     *
     * @return The integer dimension for the scale pixel.
     */
    public final int getTipTextSize()
    {
        // getDimension returns pixels for the current display, and the cast drops the fraction.
        // The spans that use this value pass dip false, so the size is taken as pixels.
        return (int)host.getResources().getDimension(DimenIds.default_text_size);
    }

    /**
     * Update all the views based on the given transaction.
     */
    public void updateViewState()
    {
        updateTotals();

        // The tip row is hidden for refunds and for tickets with no items. Both
        // bralaVanResponse and ticket must be non-null here.
        if (bralaVanResponse.isRefund() || ticket.getItemCount() == 0)
        {
            tipLayout.setVisibility(View.GONE);
        }

        if (bralaVanResponse.isRefund())
        {
            cardHolderText.setText("Sign above to complete this transaction.");
        }
    }

    /**
     * Sets the custom tip amount to the given value.
     *
     * @param customTipAmount The custom tip amount to be claimed.
     */
    public void setCustomTip(BigDecimal customTipAmount)
    {
        // Reset the button state
        resetTipButtons();

        // Check the custom tip button
        customTipButton.setBackground(getResources().getDrawable(tipButtonBackground(customTipButton, true)));
        customTipButton.setTextColor(getResources().getColor(ColorResources.White));

        // Clear any previous tip notes
        tipFooterText.setVisibility(View.GONE);

        // Set the tip amount
        tipAmount = customTipAmount;

        // Must run before the label is set below, because on large layouts updateTotals resets the
        // custom button text to plain "Custom".
        updateTotals();

        if (isSetupComplete())
        {
            // Show the custom tip value
            String tipString = "\n" + AppUtils.formatCurrencyDecimal(tipAmount);
            Spannable customTipValueString = new SpannableString("Custom" + tipString);
            // Enlarges only the amount after the newline. "Custom" is 6 characters with the
            // newline at index 6, so the span runs from 7 to the end. If tipString has length 6,
            // the text has length 12 and the span covers 7 to 12.
            customTipValueString.setSpan(new AbsoluteSizeSpan(getTipTextSize(), false), 7, tipString.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customTipButton.setText(customTipValueString);
            customTipButton.setTransformationMethod(null);
        }

    }
    /**
     * Sets the click listeners for all the actionable views.
     */
    public void setClickListeners()
    {
        clearButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        noTipButton.setOnClickListener(this);
        tip15Button.setOnClickListener(this);
        tip20Button.setOnClickListener(this);
        tip25Button.setOnClickListener(this);
        customTipButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Applies the selection to the button. Also sets the segmented border background resources.
     *
     * @param selectedButton The button to select.
     */
    public final void selectTipButton(TextView selectedButton)
    {
        // Reset all of the tip buttons.
        resetTipButtons();

        // Set the selected button.
        selectedButton.setBackground(getResources().getDrawable(tipButtonBackground(selectedButton, true)));
        selectedButton.setTextColor(getResources().getColor(ColorResources.White));

        // Show the tip footer when the membership amount differs from the total.
        if (!ticket.getMembershipAmount().equals(ticket.getTotal()))
        {
            // Percentage tips are computed from the membership amount, so this note appears
            // whenever that amount differs from the ticket total.
            tipFooterText.setVisibility(View.VISIBLE);
        }

        updateTotals();
    }

    /**
     * Finds the views within the layout.
     */
    public void findViews()
    {
        tipLayout = rootView.findViewById(ViewIds.CreditCardSignatureTipLayout);
        signatureView = rootView.findViewById(ViewIds.signature_view);
        clearButton = rootView.findViewById(ViewIds.CreditCardSignatureClearSignatureButton);
        doneButton = rootView.findViewById(ViewIds.CreditCardSignatureDoneSigningButton);
        totalText = rootView.findViewById(ViewIds.CreditCardSignatureTotalTextView);
        tipFooterText = rootView.findViewById(ViewIds.CreditCardSignatureTipFooterTextView);

        noTipButton = rootView.findViewById(ViewIds.CreditCardSignatureNoTipButton);
        tip15Button = rootView.findViewById(ViewIds.CreditCardSignature15PercentTipButton);
        tip20Button = rootView.findViewById(ViewIds.CreditCardSignature20PercentTipButton);
        tip25Button = rootView.findViewById(ViewIds.CreditCardSignature25PercentTipButton);
        customTipButton = rootView.findViewById(ViewIds.CreditCardSignatureCustomTipButton);
        tipFooterText = rootView.findViewById(ViewIds.CreditCardSignatureTipFooterTextView);
        cardHolderText = rootView.findViewById(ViewIds.CreditCardSignatureCardHolderTextView);
        cancelButton = rootView.findViewById(ViewIds.CreditCardSignatureCancelButton);
    }

    /**
     * Updates the totals in the view based on the total of the transaction and the tip amount the user has entered.
     */
    public void updateTotals()
    {
        // A positive tip shows the base-plus-tip breakdown; otherwise only the amount is shown.
        // The sign of the resulting total picks Charge or Refund, and refunds show the absolute
        // value. For example, authorized -20.00 with no tip shows a refund of 20.00.
        if (tipAmount.compareTo(BigDecimal.ZERO) > 0)
        {
            // Authorized 40.00 with a 6.00 tip is a charge of 46.00, shown as 40.00 + 6.00 tip.
            if (bralaVanResponse.getAuthorizedAmount().add(tipAmount).compareTo(BigDecimal.ZERO) > 0)
            {
                totalText.setText(AppUtils.fromHtmlCompat("Total Charge: <b>" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount().add(tipAmount)) + "</b> (" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount()) + " + " + AppUtils.formatCurrencyDecimal(tipAmount) + " tip)"));
            }
            else
            {
                totalText.setText(AppUtils.fromHtmlCompat("Total Refund: <b>" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount().add(tipAmount).abs()) + "</b> (" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount()) + " + " + AppUtils.formatCurrencyDecimal(tipAmount) + " tip)"));
            }
        }
        else
        {
            if (bralaVanResponse.getAuthorizedAmount().compareTo(BigDecimal.ZERO) > 0)
            {
                totalText.setText(AppUtils.fromHtmlCompat("Total Charge: <b>" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount()) + "</b>"));
            }
            else
            {
                totalText.setText(AppUtils.fromHtmlCompat("Total Refund: <b>" + AppUtils.formatCurrencyDecimal(bralaVanResponse.getAuthorizedAmount().abs()) + "</b>"));
            }
        }

        // Preset amounts are recomputed on each call from the membership amount, not the
        // authorized amount.
        if (isSetupComplete())
        {
            // Set the 15% tip value
            String tipString = "\n" + AppUtils.formatCurrencyDecimal(ticket.getMembershipAmount().multiply(new BigDecimal(.15)));
            Spannable tipPercent15String = new SpannableString(" 15%" + tipString);
            // " 15%" is 4 characters with the newline at index 4, so the span runs from 5 to the
            // end and covers only the amount. A tipString of length 6 gives a 10-character text
            // and a span of 5 to 10.
            tipPercent15String.setSpan(new AbsoluteSizeSpan(getTipTextSize(), false), 5, tipString.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip15Button.setText(tipPercent15String);
            tip15Button.setTransformationMethod(null);

            // Set the 20% tip value
            tipString = "\n" + AppUtils.formatCurrencyDecimal(ticket.getMembershipAmount().multiply(new BigDecimal(.20)));
            Spannable tipPercent20String = new SpannableString(" 20%" + tipString);
            tipPercent20String.setSpan(new AbsoluteSizeSpan(getTipTextSize(), false), 5, tipString.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip20Button.setText(tipPercent20String);
            tip20Button.setTransformationMethod(null);

            // Set the 25% tip value
            tipString = "\n" + AppUtils.formatCurrencyDecimal(ticket.getMembershipAmount().multiply(new BigDecimal(.25)));
            Spannable tipPercent25String = new SpannableString(" 25%" + tipString);
            tipPercent25String.setSpan(new AbsoluteSizeSpan(getTipTextSize(), false), 5, tipString.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip25Button.setText(tipPercent25String);
            tip25Button.setTransformationMethod(null);

            // Restores the plain label. setCustomTip writes its amount after this call, so its
            // value is what remains shown.
            customTipButton.setText("Custom");
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clear the signature.
        if (v == clearButton)
        {
            signatureView.clearCanvas();
        }

        // No tip.
        if (v == noTipButton)
        {
            tipAmount = new BigDecimal(0);
            selectTipButton(noTipButton);
        }

        // 15% tip.
        if (v == tip15Button)
        {
            // A membership amount of 20.00 gives tips of 3.00, 4.00 and 5.00 for the three
            // percentage buttons.
            tipAmount = ticket.getMembershipAmount().multiply(new BigDecimal("0.15")).setScale(2, RoundingMode.HALF_UP);
            selectTipButton(tip15Button);
        }

        // 20% tip.
        if (v == tip20Button)
        {
            tipAmount = ticket.getMembershipAmount().multiply(new BigDecimal("0.20")).setScale(2, RoundingMode.HALF_UP);
            selectTipButton(tip20Button);
        }

        // 25% tip.
        if (v == tip25Button)
        {
            tipAmount = ticket.getMembershipAmount().multiply(new BigDecimal("0.25")).setScale(2, RoundingMode.HALF_UP);
            selectTipButton(tip25Button);
        }

        // Custom tip.
        if (v == customTipButton)
        {
            // Hands the current tip, whichever button set it, to the listener. tipAmount itself is
            // not changed here.
            signatureListener.onCustomTipSelected(tipAmount);
        }

        // Complete transaction.
        if (v == doneButton)
        {
            try
            {
                // If compression throws, the failure is only logged. The response still goes to
                // the listener, but without the new signature.
                bralaVanResponse.setSignature(getSignatureString());
            }
            catch (IOException e)
            {
                Log.v("Compression Error", e.getMessage());
            }

            signatureListener.onSignatureComplete(ticket, tenderEntry, tipAmount, bralaVanResponse);
        }

        // Cancel transaction.
        if (v == cancelButton)
        {
            signatureListener.cancelTransaction();
        }
    }

    /**
     * Interface to hook back into the parent activity
     */
    public interface SignatureListener
    {
        // Called when the custom tip button is pressed.
        void onCustomTipSelected(BigDecimal tipAmount);

        // Gets the ticket from the parent.
        Ticket getTicket();

        // Cancel the transaction.
        void cancelTransaction();

        // Called when the signature is complete.
        void onSignatureComplete(Ticket ticket, int tenderEntry, BigDecimal tipAmount, BralaVanTransactionResponse bralaVanTransactionResponse);
    }
}
