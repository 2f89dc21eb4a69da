/*
 * Reuses the client list to pick the client for a ticket taken from the activity's intent. A tap
 * starts an UpdateTicketClientFragment task for that ticket and client, and the add action hands
 * the ticket to the receiver. isSearchEnabled returns false, which keeps the adapter's narrow row
 * layout.
 */
package app.clients.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.ticket.command.UpdateTicketClientFragment;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;

public class TicketClientListFragment extends ClientListFragment {

  public MainActivity2 host5;
  public Ticket ticket;

  @Override
  public boolean isInactiveFilterVisible() {
    return false;
  }

  @Override
  public boolean isSearchEnabled() {
    return false;
  }

  /**
   * Override normal behavior with a launch to the {@link UpdateTicketClientFragment}
   * to set the selected {@code Client} on the supplied {@code Ticket}
   *
   * @param clientListItem The selected {@code Client}
   */

  @Override
  public void onClientClick(ClientSimple clientListItem) {
    // Without a ticket there is nothing to update, so the activity is closed.
    if (this.ticket != null) {
      this.host5.startTaskFragment(UpdateTicketClientFragment
              .newInstance(new
                      UpdateTicketClientCommand(this.ticket, clientListItem.getId())));
    } else {
      this.getActivity().finish();
    }
  }

  /**
   * Override normal behavior
   */

  @Override
  public void onAddClicked() {
    // The permission check runs before the receiver and attachment checks.
    if (ApiConfig.checkPermission(102,
            this.getSession(), this.host5, true) &&
            this.receiver != null &&
            this.isAdded()) {
      this.receiver.onTicketChosen(this.ticket);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A missing extras bundle throws NullPointerException, which is caught here with a toast and
    // finish. A missing "ticket" key just leaves ticket null, which onClientClick handles.
    try {
      this.ticket = this.getActivity().getIntent().getExtras().getParcelable("ticket");
    } catch (NullPointerException e) {
      this.showToast("Error loading list. Please try again");
      this.host5.finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    EntityKey.RequestCodes.getClientCode().intValue();
  }

  @Override
  public int getDefaultMode() {
    return 0;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept alongside host4, which the super call sets to the same context.
    this.host5 = (MainActivity2) context;
  }

}
