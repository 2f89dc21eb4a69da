/*
 * Shows a dialog of extra item types that can be added to a ticket, and reports the chosen one to
 * the host activity as an EntityKey code. newInstance stores the Ticket in the arguments, and
 * onCreateDialog reads it back and inflates the title and content. It then binds the six option
 * rows, makes this fragment their click listener and hides rows that do not apply to the ticket,
 * in that order, because each step reads fields the previous one set. onAttach casts the host to
 * OptionListener. A click is matched to a row by reference, passed on through notifySelected, and
 * closes the dialog.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.data.DataAccess;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.util.EntityKey;

import com.dsi.v2.bll.tickets.Ticket;

import java.io.Serializable;

/**
 * DialogFragment used to pick another item type to add to a ticket
 */
public class AddOtherDialogFragment extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Root of the inflated content. bindViews looks up every row inside it, so it must be assigned
   * before bindViews runs.
   */
  public View contentView;

  public LinearLayout packagesLayout;
  public LinearLayout membershipsLayout;
  public LinearLayout giftCardsLayout;
  public LinearLayout refundServiceLayout;
  public LinearLayout returnProductLayout;
  public LinearLayout loyaltyPointsLayout;

  /**
   * Set from the host in onAttach. notifySelected skips the callback while it is null.
   */
  public OptionListener listener;
  /**
   * Read back from the arguments in onCreateDialog. updateVisibility and hasLoyaltyPoints
   * dereference it, so the fragment needs a non-null ticket passed through newInstance.
   */
  public Ticket ticket;

  public static AddOtherDialogFragment newInstance(Ticket ticket) {
    AddOtherDialogFragment dialog = new AddOtherDialogFragment();

    Bundle args = new Bundle();
    // The "ticket" key must match the key read in onCreateDialog.
    args.putParcelable("ticket", ticket);
    dialog.setArguments(args);

    return dialog;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.listener = (OptionListener) context;
  }

  @Override
  public void onClick(View view) {
    // Views are compared by reference against the bound rows. A click from any other view matches
    // no branch and does nothing.
    if (view == packagesLayout) {
      notifySelected(EntityKey.PACKAGES.getCode());
    } else if (view == membershipsLayout) {
      notifySelected(EntityKey.MEMBERSHIPS.getCode());
    } else if (view == giftCardsLayout) {
      notifySelected(EntityKey.GIFT_CARDS.getCode());
    } else if (view == refundServiceLayout) {
      notifySelected(EntityKey.REFUND_SERVICE.getCode());
    } else if (view == returnProductLayout) {
      notifySelected(EntityKey.RETURN_PRODUCT.getCode());
    } else if (view == loyaltyPointsLayout) {
      notifySelected(EntityKey.LOYALTY_POINTS.getCode());
    }
  }

  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Custom title
    View layout = inflater.inflate(LayoutIds.dialog_title, null);
    TextView titleText = layout.findViewById(ViewIds.DialogTitleText);
    titleText.setText("Add Other");
    // Content
    contentView = inflater.inflate(LayoutIds.ticket_add_other_dialog, null);

    // Without arguments, ticket keeps its previous value, which is null on a new instance.
    if (getArguments() != null) {
      this.ticket = getArguments().getParcelable("ticket");
    }

    // Create dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setCustomTitle(layout);
    // Binding must come before listeners and visibility, because both use the row fields that
    // bindViews assigns.
    bindViews();
    setClickListeners();
    updateVisibility();
    builder.setView(contentView);

    return builder.create();
  }

  public final void bindViews() {
    packagesLayout = contentView.findViewById(ViewIds.PackagesLayout);
    membershipsLayout = contentView.findViewById(ViewIds.MembershipsLayout);
    giftCardsLayout = contentView.findViewById(ViewIds.GiftCardsLayout);
    refundServiceLayout = contentView.findViewById(ViewIds.RefundServiceLayout);
    returnProductLayout = contentView.findViewById(ViewIds.ReturnProductLayout);
    loyaltyPointsLayout = contentView.findViewById(ViewIds.LoyaltyPointsLayout);
  }

  public final void setClickListeners() {
    packagesLayout.setOnClickListener(this);
    membershipsLayout.setOnClickListener(this);
    giftCardsLayout.setOnClickListener(this);
    refundServiceLayout.setOnClickListener(this);
    returnProductLayout.setOnClickListener(this);
    loyaltyPointsLayout.setOnClickListener(this);
  }

  public void updateVisibility() {
    // The memberships row is only re-checked when the layout already shows it, so a row that
    // starts hidden stays hidden. It stays visible only if the ticket has a client (id not 0), can
    // sell memberships, holds no memberships and has no membership sale. For example, a ticket
    // already holding one membership hides the row.
    if (membershipsLayout.getVisibility() == View.VISIBLE) {
      if (ticket.getClientId() != 0 && ticket.canSellMemberships() && ticket.getMemberships().size() == 0 && !ticket.hasMembershipSale()) {
        membershipsLayout.setVisibility(View.VISIBLE);
      } else {
        membershipsLayout.setVisibility(View.GONE);
      }
    }

    // Unlike the memberships row, the loyalty row is set in both directions every time.
    loyaltyPointsLayout.setVisibility(hasLoyaltyPoints() ? View.VISIBLE : View.GONE);

    setupDialogView(contentView);
  }

  public final boolean hasLoyaltyPoints() {
    // True only when a client is set and DataAccess returns at least one loyalty reward for the
    // session. A client id of 0 short-circuits, so the lookup is skipped.
    return ticket.getClientId() != 0
        && DataAccess.getLoyaltyRewards(getSession()).size() > 0;
  }

  public void notifySelected(Serializable entity) {
    // The isAdded check means a fragment no longer attached to its host neither reports a choice
    // nor dismisses. Dismissal happens only after the callback.
    if (listener != null && isAdded()) {
      listener.onOptionSelected(entity);
      dismiss();
    }
  }

  /**
   * Interface to notify the host when an option has been selected
   */
  public interface OptionListener {
    /**
     * Receives the EntityKey code of the row that was tapped.
     */
    void onOptionSelected(Serializable entity);
  }
}
