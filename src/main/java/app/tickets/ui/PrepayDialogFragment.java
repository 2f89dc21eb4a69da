/*
 * Shows a dialog where the user sets how many of one service to buy on a ticket and how many of
 * those are used now, then hands the edited TicketItem to the host activity. The item comes from
 * the arguments on first creation and from the saved state after recreation. onCreateDialog must
 * find views, attach listeners and fill labels in that order, since each step uses fields set by
 * the one before. Each plus or minus tap changes the item in place and redraws all four texts from
 * it. Confirming reports the item through PrepayListener only when the purchase count is not below
 * the used count.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;

import com.dsi.v2.bll.ticketitems.TicketItem;

public class PrepayDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public ImageView usedQtyPlusButton;
    public ImageView usedQtyMinusButton;
    public ImageView purchaseQtyPlusButton;
    public ImageView purchaseQtyMinusButton;
    public TextView purchaseQtyText;
    public TextView usedQtyText;
    public Button addToTicketButton;
    /**
     * The single source of the displayed numbers; it is edited in place and saved in
     * onSaveInstanceState.
     */
    public TicketItem ticketItem;
    /**
     * Set from the attaching context in onAttach.
     */
    public PrepayListener listener;

    public TextView purchaseTotalLabel;
    public TextView usedQtyLabel;
    public View dialogView;

    public static PrepayDialogFragment newInstance(TicketItem defaultItem) {
        PrepayDialogFragment fragment = new PrepayDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket_item", defaultItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rewrites both labels and both counts from ticketItem, so ticketItem and all the views must
     * be set first.
     */
    public final void updateLabels() {
        purchaseTotalLabel.setText("This is the total number of \"" + ticketItem.getDescription() + "\" services to purchase on this ticket.");
        usedQtyLabel.setText("This is the number of \"" + ticketItem.getDescription() + "\" services being received as part of this ticket. If none, put 0.");
        purchaseQtyText.setText(String.valueOf(ticketItem.getQuantity()));
        usedQtyText.setText(String.valueOf(ticketItem.getQuantityUsed()));
    }

    public final void bindClickListeners() {
        usedQtyPlusButton.setOnClickListener(this);
        usedQtyMinusButton.setOnClickListener(this);
        purchaseQtyPlusButton.setOnClickListener(this);
        purchaseQtyMinusButton.setOnClickListener(this);
        addToTicketButton.setOnClickListener(this);
    }

    public final void findViews() {
        purchaseTotalLabel = (TextView) dialogView.findViewById(ViewIds.PrepayTotalNumberPurchasedLabel);
        purchaseQtyPlusButton = (ImageView) dialogView.findViewById(ViewIds.PrepayQuantityPurchasedPlusImageView);
        purchaseQtyMinusButton = (ImageView) dialogView.findViewById(ViewIds.PrepayQuantityPurchasedMinusImageView);
        usedQtyPlusButton = (ImageView) dialogView.findViewById(ViewIds.PrepayQuantityUsedPlusImageView);
        usedQtyMinusButton = (ImageView) dialogView.findViewById(ViewIds.PrepayQuantityUsedMinusImageView);
        purchaseQtyText = (TextView) dialogView.findViewById(ViewIds.PrepayQuantityPurchasedNumberText);
        usedQtyText = (TextView) dialogView.findViewById(ViewIds.PrepayQuantityUsedNumberText);
        usedQtyLabel = (TextView) dialogView.findViewById(ViewIds.PrepayQuantityUsedText);
        addToTicketButton = (Button) dialogView.findViewById(ViewIds.PrepayAddToTicketButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 host = (MainActivity2) context;
        // The host must be a MainActivity2 that implements PrepayListener; any other context
        // throws ClassCastException on attach.
        listener = (PrepayListener) context;
    }

    @Override
    public void onClick(View view) {
        if (view == purchaseQtyPlusButton) {
            ticketItem.setQuantity(ticketItem.getQuantity() + 1);
            updateLabels();
        } else if (view == purchaseQtyMinusButton) {
            // Purchase quantity never drops below 1, so a minus tap at 1 does nothing.
            if (ticketItem.getQuantity() > 1) {
                ticketItem.setQuantity(ticketItem.getQuantity() - 1);
                updateLabels();
            }
        } else if (view == usedQtyPlusButton) {
            ticketItem.setQuantityUsed(ticketItem.getQuantityUsed() + 1);
            updateLabels();
        } else if (view == usedQtyMinusButton) {
            // Used quantity stops at 0.
            if (ticketItem.getQuantityUsed() > 0) {
                ticketItem.setQuantityUsed(ticketItem.getQuantityUsed() - 1);
                updateLabels();
            }
        } else if (view == addToTicketButton) {
            // Equal counts pass: 3 bought and 3 used is confirmed, while 3 bought and 4 used shows
            // the alert and leaves the dialog open.
            if (ticketItem.getQuantity() >= ticketItem.getQuantityUsed()) {
                if (listener != null && isAdded())
                    listener.onPrepayConfirmed(ticketItem);

                this.dismiss();
            } else {
                MessageAlerts.showAlertFragment("The quantity to purchase must be greater than the quantity to use.", "Invalid Quantities", getFragmentManager());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = (TextView) view.findViewById(ViewIds.DialogTitleText);
        title.setText("Prepay for this service");
        dialogView = inflater.inflate(LayoutIds.prepay_dialog, null);
        // Restored state takes priority over the arguments, so edits made before a rotation
        // survive.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                ticketItem = getArguments().getParcelable("ticket_item");
            }
        } else {
            ticketItem = savedInstanceState.getParcelable("ticket_item");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(view);
        // Views must be found before the listeners and labels use them.
        findViews();
        bindClickListeners();
        updateLabels();
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticketItem != null) {
            // Saves the edited item under the same key the arguments use, so onCreateDialog reads
            // either source the same way.
            outState.putParcelable("ticket_item", ticketItem);
        }
    }

    public interface PrepayListener {
        void onPrepayConfirmed(TicketItem ticketItem);
    }
}
