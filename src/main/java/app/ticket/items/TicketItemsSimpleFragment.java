/*
 * Shows the same ticket items section as TicketItemsFragment, but hides the appointment log and
 * confirmed-by fields once the parent's setup has run.
 */
package app.ticket.items;

import android.os.Bundle;
import android.view.View;

import com.dsi.v2.bll.tickets.Ticket;

public class TicketItemsSimpleFragment extends TicketItemsFragment {

    public static TicketItemsSimpleFragment newInstance(Ticket ticket) {

        TicketItemsSimpleFragment f = new TicketItemsSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void setupClickToggle() {
        super.setupClickToggle();

        // Only visibility changes; the views keep their click listeners.
        appointmentLogLayout.setVisibility(View.GONE);
        confirmedByLayout.setVisibility(View.GONE);
    }
}
