/*
 * Shows a dialog to enter or confirm the amount of one ticket payment and hands the edited payment
 * to the hosting activity. The payment and ticket arrive as parcelables in the arguments, and
 * onAttach takes the context as both the payment listener and the dialog's activity.
 * onCreateDialog then finds the views, binds clicks, sets visibility and fills the fields, in that
 * order. Suggested-amount buttons copy a ticket amount into the payment and refill the fields.
 * Save checks the amount, writes it (and the comment for checks), reports the payment and
 * dismisses. On a negative-total ticket the amount is locked.
 */
package app.payment.creditcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.CustomPaymentDialogFragment;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.ui.application.CurrencyInputEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class PaymentTenderDialog extends BaseDialogFragment implements
        View.OnClickListener
{
    /**
     * Payment and ticket travel in the arguments bundle so they come back with a recreated
     * fragment. onCreateDialog reads them under the same keys.
     */
    public static PaymentTenderDialog newInstance(TicketPayment payment, Ticket ticket)
    {
        PaymentTenderDialog dialog = new PaymentTenderDialog();

        Bundle args = new Bundle();
        args.putParcelable("payment", payment);
        args.putParcelable("ticket", ticket);
        dialog.setArguments(args);

        return dialog;
    }

    public TicketPayment payment;
    public Ticket ticket;

    public CurrencyInputEditText amountInput;
    public LinearLayout suggestedButtonRow;
    public Button suggestedButton1, suggestedButton2, suggestedButton3;
    public TextInputLayout commentLayout;
    public TextInputEditText commentInput;
    public Button saveButton;
    public View tenderView;

    /**
     * onAttach sets both fields from the same context. The hosting activity must therefore be a
     * MainActivity2 that implements PaymentListener, or a cast throws ClassCastException.
     */
    public CustomPaymentDialogFragment.PaymentListener tenderListener;
    public MainActivity2 callback;

    public void updateVisibility()
    {
        // Suggested amounts are offered only for cash on a non-refund ticket, and the comment
        // field only for checks on a non-refund ticket. Every other case hides them.
        if(payment.isCash() && !ticket.isNegativeTotal())
        {
            suggestedButtonRow.setVisibility(View.VISIBLE);
        }
        else
        {
            suggestedButtonRow.setVisibility(View.GONE);
        }

        if(payment.isCheck() && !ticket.isNegativeTotal())
        {
            commentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            commentLayout.setVisibility(View.GONE);
        }

        // refunds use a fixed amount
        if(ticket.isNegativeTotal())
        {
            // Disabling the input and making it unfocusable keeps the amount at the value
            // populateFields writes from the payment.
            amountInput.setEnabled(false);
            amountInput.setFocusable(false);
            amountInput.setSelectAllOnFocus(false);
            saveButton.setText("Confirm Refund");
        }
    }

    public final void populateFields()
    {
        // This runs again after each suggested-button tap and rewrites both inputs from the
        // payment. The amount input takes the new amount, and the comment input returns to the
        // payment's stored comment, which only submitAmount updates.
        amountInput.setText(AppUtils.formatCurrencyDecimal(payment.getAmount()));
        suggestedButton1.setText(AppUtils.formatCurrencyDecimal(ticket.getDueAmount()));
        suggestedButton2.setText(AppUtils.formatCurrencyDecimal(ticket.getPrepaymentAmount()));
        suggestedButton3.setText(AppUtils.formatCurrencyDecimal(ticket.getRewardAmount()));
        commentInput.setText(payment.getComment());

        if(!ticket.isNegativeTotal())
        {
            amountInput.init();
        }
    }

    public final void submitAmount()
    {
        BigDecimal amount = AppUtils.parseBigDecimal(amountInput.getText().toString());

        // A parsed amount of zero or below stops here with a toast and leaves the dialog open. For
        // example, "0.00" on a refund shows "Refund amount is required".
        if(amount.compareTo(BigDecimal.ZERO) <= 0)
        {
            showToast((ticket.isNegativeTotal() ? "Refund " : "Payment ") + "amount is required");
            return;
        }

        payment.setAmount(amount);

        // The comment is written back only under the same condition that shows the comment field
        // in updateVisibility.
        if(payment.isCheck() && !ticket.isNegativeTotal())
        {
            payment.setComment(commentInput.getText().toString());
        }

        // The listener gets the same payment object that was read from the arguments, now carrying
        // the new amount. It is notified before the dialog is dismissed.
        if(tenderListener != null)
        {
            tenderListener.onPaymentSubmitted(payment);
        }

        dismiss();
    }

    public final void bindClickListeners()
    {
        suggestedButton1.setOnClickListener(this);
        suggestedButton2.setOnClickListener(this);
        suggestedButton3.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        tenderListener = (CustomPaymentDialogFragment.PaymentListener)context;
        callback = (MainActivity2)context;
    }

    @Override
    public void onClick(View view)
    {
        // Example: tapping the first suggested button sets the payment to the ticket's due amount,
        // and populateFields then shows that value in the amount input.
        if(view == suggestedButton1)
        {
            payment.setAmount(ticket.getDueAmount());
            populateFields();
        }
        else if(view == suggestedButton2)
        {
            payment.setAmount(ticket.getPrepaymentAmount());
            populateFields();
        }
        else if(view == suggestedButton3)
        {
            payment.setAmount(ticket.getRewardAmount());
            populateFields();
        }
        else if(view == saveButton)
        {
            submitAmount();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogTitleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = dialogTitleView.findViewById(ViewIds.DialogTitleText);

        tenderView = inflater.inflate(LayoutIds.ticket_payment_tender_entry_dialog, null);

        if(getArguments() != null)
        {
            payment = getArguments().getParcelable("payment");
            ticket = getArguments().getParcelable("ticket");
        }

        if(payment != null)
        {
            // A payment with type code 2 gets the title "Refund: " followed by its type name. Any
            // other code shows the type name alone.
            if(payment.getTypeCode() == 2)
            {
                titleText.setText("Refund: " + payment.getType());
            }
            else
            {
                titleText.setText(payment.getType());
            }
        }

        // callback is set in onAttach, so the fragment must be attached before the dialog is
        // created.
        AlertDialog.Builder builder = new AlertDialog.Builder(callback);
        builder.setCustomTitle(dialogTitleView);

        // findViews must come before the next three calls, which all use the views it assigns.
        findViews();
        bindClickListeners();
        updateVisibility();
        populateFields();

        builder.setView(tenderView);
        return builder.create();
    }

    public final void findViews()
    {
        amountInput = tenderView.findViewById(ViewIds.TicketPaymentTenderAmountEditText);
        suggestedButtonRow = tenderView.findViewById(ViewIds.TicketPaymentTenderSuggestedButtonRow);
        suggestedButton1 = tenderView.findViewById(ViewIds.TicketPaymentTenderSuggestedButton1);
        suggestedButton2 = tenderView.findViewById(ViewIds.TicketPaymentTenderSuggestedButton2);
        suggestedButton3 = tenderView.findViewById(ViewIds.TicketPaymentTenderSuggestedButton3);
        commentLayout = tenderView.findViewById(ViewIds.TicketPaymentTenderCommentView);
        commentInput = tenderView.findViewById(ViewIds.TicketPaymentTenderCommentEditText);
        saveButton = tenderView.findViewById(ViewIds.TicketPaymentTenderSaveButton);
    }
}
