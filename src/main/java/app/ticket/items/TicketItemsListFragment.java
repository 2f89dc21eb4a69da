/*
 * Shows a ticket's items as a list that can't be tapped. The ticket comes from saved state or the
 * arguments, and the host is the activity it attaches to. onCreateView inflates the layout, then
 * finds and configures the recycler view. It then binds a new read-only TicketItemsAdapter over
 * the ticket.
 */
package app.ticket.items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;

public class TicketItemsListFragment extends BaseFragment implements TicketItemsAdapter.ItemClickListener
{

    public View rootView;
    public Ticket ticket;  // Reference to the parent Ticket
    public TicketItemsAdapter adapter;
    public DsiRecyclerView recyclerView;
    public MainActivity2 host;

    public static TicketItemsListFragment newInstance (Ticket ticket)
    {
        TicketItemsListFragment f = new TicketItemsListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        f.setArguments(bundle);

        return f;
    }

    public void configureRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        // Uses host, which onAttach sets before onCreateView calls this.
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAnimate(true);
    }

    @Override
    public void onItemSelected(TicketItem item) {

    }

    public void loadItems()
    {
        bindAdapter();
    }

    public final void bindAdapter()
    {
        // A new adapter is built on every call, so the list always reflects the ticket's current
        // items.
        adapter = new TicketItemsAdapter(host, this, ticket);
        adapter.setReadOnly(true);
        // Handles a call made before onCreateView has found the view. rootView must already be
        // inflated, or findViewById throws.
        if(recyclerView == null)
        {
            findRecyclerView();
            configureRecyclerView();
        }
        recyclerView.setAdapter(adapter);
    }
    public void findRecyclerView()
    {
        recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.BaseRecyclerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must be a MainActivity2, or the cast throws ClassCastException.
        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
            // Saved state is preferred, so the ticket saved in onSaveInstanceState wins over the
            // original arguments.
            ticket = savedInstanceState.getParcelable("ticket");
        }
        else if(getArguments() != null)
        {
            ticket = getArguments().getParcelable("ticket");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.ticket_items, container, false);
        findRecyclerView();
        configureRecyclerView();
        loadItems();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(ticket!= null)
            outState.putParcelable("ticket", ticket);
    }
}
