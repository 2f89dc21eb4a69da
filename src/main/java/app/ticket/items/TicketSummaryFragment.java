/*
 * Shows a ticket through TicketItemsFragment. The ticket comes from the "ticket" argument. Its
 * only added behavior is to set freshlyCreated when the view is restored without saved state.
 */
package app.ticket.items;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dsi.v2.bll.tickets.Ticket;

public class TicketSummaryFragment extends TicketItemsFragment implements View.OnClickListener
{
    public static TicketSummaryFragment newInstance (Ticket ticket)
    {
        TicketSummaryFragment f = new TicketSummaryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onViewStateRestored (@Nullable Bundle savedInstanceState)
    {
        // A null bundle means nothing was saved. The flag is set before the superclass handler
        // runs, so that handler sees it.
        if (savedInstanceState == null)
        {
            freshlyCreated = true;
        }

        super.onViewStateRestored(savedInstanceState);
    }
}
