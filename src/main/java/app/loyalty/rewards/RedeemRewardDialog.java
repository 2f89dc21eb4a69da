/*
 * Shows the client's loyalty point balance from a ticket and offers a Redeem button. The ticket
 * comes from the newInstance arguments and is read in onCreateDialog, which inflates the title and
 * body, finds the views, wires the button and fills in the balance. The host activity must be a
 * MainActivity2 that also implements RedeemRewardListener, and a Redeem click passes a new key and
 * the ticket to it.
 */
package app.loyalty.rewards;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.EntityKey;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import com.dsi.v2.bll.tickets.Ticket;

import java.io.Serializable;

public class RedeemRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    public Ticket ticket;
    public TextView pointsText;
    public Button redeemButton;
    public RedeemRewardDialog.RedeemRewardListener listener;
    public View dialogView;
    public MainActivity2 host;

    public RedeemRewardDialog() {}

    public static RedeemRewardDialog newInstance(Ticket ticket) {
        RedeemRewardDialog dialog = new RedeemRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void updatePointsText() {
        pointsText.setText(String.valueOf(ticket.getClientLoyaltyPointsBalance()));
    }

    public void bindListeners() {
        redeemButton.setOnClickListener(this);
    }

    public void findViews() {
        pointsText = dialogView.findViewById(ViewIds.RedeemRewardDialogPoints);
        redeemButton = dialogView.findViewById(ViewIds.RedeemRewardDialogRedeemButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainActivity2) context;
        // A host that does not implement RedeemRewardListener makes this cast throw
        // ClassCastException.
        this.listener = (RedeemRewardDialog.RedeemRewardListener) context;
    }

    @Override
    public void onClick(View v) {
        // The click is forwarded only while the dialog is still attached to an activity.
        if (v == redeemButton && this.listener != null && this.isAdded()) {
            // Each click generates a new key, so repeated clicks send distinct keys with the same
            // ticket.
            this.listener.onRedeemRequested(EntityKey.INSTANCE.newKey(), ticket);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = titleView.findViewById(ViewIds.DialogTitleText);
        titleText.setText("Loyalty Points Available");
        // The body must be inflated before findViews, and the ticket must be loaded before
        // updatePointsText, which dereferences it.
        this.dialogView = inflater.inflate(LayoutIds.redeem_reward_dialog, null);
        if (getArguments() != null) {
            ticket = getArguments().getParcelable("ticket");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
        builder.setCustomTitle(titleView);
        this.findViews();
        this.bindListeners();
        this.updatePointsText();
        builder.setView(this.dialogView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.ticket != null) {
            outState.putParcelable("ticket", this.ticket);
        }
    }

    /**
     * Implemented by the host activity to carry out the redemption.
     */
    public interface RedeemRewardListener {
        void onRedeemRequested(Serializable rewardId, Ticket ticket);
    }
}
