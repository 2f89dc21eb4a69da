package app.main.common.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dsi.v2.bll.tickets.Ticket;

/**
 * Headless fragment that holds the ticket of its activity. It is retained across configuration
 * changes, so the ticket outlives a rotation without being parcelled.
 */
public class TicketDataFragment extends Fragment {

    public Ticket ticket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
}
