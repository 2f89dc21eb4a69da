/*
 * Lists a client's previously purchased services in a recycler view fed by PreviousServiceAdapter,
 * and passes the chosen service up to the host activity. The client id is read from the arguments
 * in onCreate. onCreateView then binds the views, sets up the list with swipe refresh turned off,
 * and creates the adapter, which needs that id. When the adapter reports an empty list, an
 * empty-state view replaces any earlier one and the adapter is cleared.
 */
package app.service.exception;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.clients.ClientPurchasedService;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

/**
 * The adapter reports selections and empty lists back through these two interfaces.
 */
public class ServiceExceptionsListFragment extends BaseFragment implements PreviousServiceAdapter.PreviousServiceListener, ListViewEmptyState.EmptyStateListener
{
    public interface ServiceListener
    {
        void onServiceSelected(ClientPurchasedService service);
    }

    public ServiceListener listener;
    public View rootView;
    public MainActivity2 host;
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    public int clientId;
    public PreviousServiceAdapter adapter;
    public DsiRecyclerView  recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout;

    /**
     * Both empty-state actions do nothing in this list.
     */
    @Override public void onTapAction() { }
    @Override public void onShowAllClick() { }

    public static ServiceExceptionsListFragment newInstance(int clientId)
    {
        ServiceExceptionsListFragment fragment = new ServiceExceptionsListFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onServiceSelected(ClientPurchasedService service)
    {
        // The null check covers selections that arrive before onAttach has set the listener.
        if (listener != null)
        {
            listener.onServiceSelected(service);
        }
    }

    public void removeEmptyView()
    {
        // Removes old empty-state views so repeated empty reports do not stack them.
        if (emptyLayout != null)
        {
            for (int i = 0; i < emptyLayout.getChildCount(); i++)
            {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState)
                {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    public void setupRecyclerView()
    {
        //setup the recyclerview
        recyclerView.setHasFixedSize(true);
        // host is the context here, so onAttach must have run before this.
        recyclerView.setLayoutManager(new LinearLayoutManager(host));

        setupSwipeRefresh();
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel state)
    {
        if (emptyLayout != null)
        {
            removeEmptyView();
            // A second instance is made for the recycler view because one view cannot be added to
            // two parents.
            emptyLayout.addView(new ListViewEmptyState(host, state));
            recyclerView.setEmptyView(new ListViewEmptyState(host, state));
            // Clearing the adapter keeps old rows from showing alongside the empty state.
            if (adapter != null) adapter.clear();
        }
    }

    public void setupAdapter()
    {
        // Uses clientId, so onCreate must have read it before onCreateView runs.
        adapter = new PreviousServiceAdapter(host, clientId, this, getSession());
        recyclerView.setAdapter(adapter);
    }

    public void bindViews()
    {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout  = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        View addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // The add button from the shared layout is hidden, as this list offers no add action.
        addButton.setVisibility(View.GONE);
    }

    public void setupSwipeRefresh()
    {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null)
        {
            // Disabling the layout stops the pull gesture from starting a refresh.
            swipeRefresh.setEnabled(false);
        }
    }

    @Override public void onListEmpty()
    {
        // An empty string is passed as the second text.
        showEmptyState(new ListViewEmptyState.GenericEmptyState("Purchased Services", "", DrawableRes.ic_empty_services));
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        host     = (MainActivity2) context;
        listener = (ServiceListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            clientId = getArguments().getInt("clientId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // bindViews runs first because the later steps use recyclerView and emptyLayout.
        bindViews();
        setupRecyclerView();
        setupAdapter();

        setupActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
