/*
 * Tab page that lists services in a swipe-to-refresh RecyclerView, with subclasses for all
 * services and for favorites only. onCreateView finds the views, sets up the layout manager and
 * swipe layout and builds a ServiceListAdapter, then decides whether to ask the host for a
 * refresh. The fragment acts as the adapter's callbacks: taps go to the host unless a refresh
 * spinner is showing, and an empty result puts a ListViewEmptyState into the empty container and
 * disables swiping. The host context must be a MainActivity2 that implements ServiceListListener,
 * since onAttach casts it to both.
 */
package app.service.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.results.ApiConfig;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.services.ServiceActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ServiceListTabFragment extends BaseFragment
        implements ServiceListAdapter.ServiceListCallbacks, ListViewEmptyState.EmptyStateListener
{
    public LinearLayout emptyContainer;
    public FloatingActionButton addButton;
    public ServiceListAdapter adapter;
    public SwipeRefreshLayout swipeLayout;
    public MainActivity2 activity;
    /**
     * The host activity, cast in onAttach; it performs refreshes and handles selection and search
     * actions.
     */
    public ServiceListListener listener;
    public DsiRecyclerView recyclerView;
    public View rootView;

    @Override
    public void onServiceSelected(ServiceSimple service)
    {
        // Taps are ignored while the swipe spinner shows, and also once the fragment is detached.
        if (!isRefreshing())
        {
            if (listener != null && isAdded())
            {
                listener.onServiceSelected2(service);
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (MainActivity2) context;
        listener = (ServiceListListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView must be set before findViews, which otherwise backs out of the activity.
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        findViews();
        setUpRecyclerView();

        setUpSwipeLayout(rootView);
        // The adapter is filled here from its sync-dependent source before the online check, so
        // the list has content whichever branch follows.
        createAdapter();

        setupActionBar();

        if (getAccount().isOnline(activity))
        {
            // Use the cached services when there are any, otherwise request a refresh
            if (AppUtils.isEmptyArrayList(AppState.resourcesSearch()))
            {
                refreshServices();
            }
            else
            {
                attachAdapter();
            }
        }
        else
        {
            // Offline always asks the host to refresh.
            refreshServices();
        }
        return rootView;
    }

    public void launchAddService()
    {
        // Opens the editor only when ApiConfig.checkPermission passes for this session; the editor
        // gets a new empty Service and reports back to the activity under the RequestCodes2
        // request code.
        if (ApiConfig.checkPermission(27, getSession(), activity,true))
        {
            Intent intent = new Intent(activity, ServiceActivity.class);
            intent.putExtra("service", new Service());
            activity.startActivityForResult(intent, EntityKey.RequestCodes2.getValue());
        }
    }

    public void attachAdapter()
    {

        // Acts only once an adapter exists, and then replaces it with a freshly built one.
        if(adapter!=null) {
            createAdapter();
            if( recyclerView.getAdapter()==null ) {
                recyclerView.setAdapter(adapter);
            }

        }
    }

    /**
     * Called before a new empty state is added, so the container does not show two of them at
     * once.
     */
    public void removeEmptyState()
    {
        if (emptyContainer != null)
        {
            for (int i = 0; i < emptyContainer.getChildCount(); i++)
            {
                if (emptyContainer.getChildAt(i) instanceof ListViewEmptyState)
                {
                    emptyContainer.removeViewAt(i);
                }
            }
        }
    }

    public boolean isRefreshing()
    {
        // The swipe spinner doubles as the busy flag that blocks taps in onServiceSelected.
        return swipeLayout.isRefreshing();
    }

    public void applySearch(String searchValue)
    {
        if (adapter != null)
        {
            // Filters in place through Realm; ServiceSearchFragment calls this when offline.
            adapter.filterServices(searchValue, isFavoritesOnly(), getSession());
        }
    }


    public void hideAddButton()
    {
        if (addButton != null)
        {
            addButton.hide();
        }
    }

    public boolean isFavoritesOnly()
    {
        // FavoritesServiceListFragment overrides this to true; the flag reaches both the adapter
        // constructor and filterServices.
        return false;
    }

    public void setUpRecyclerView()
    {
        // When no recycler view was found, the null access lands in the catch, which backs out of
        // the activity.
        try
        {
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        }
        catch (NullPointerException e)
        {
            if (activity != null)
            {
                activity.onBackPressed();
            }
        }
    }

    /**
     * When the rebuilt adapter is empty, the constructor has already called onEmpty, while the
     * field still held the old adapter. This second call is the one that clears the new adapter.
     */
    public void refreshAdapter()
    {
        createAdapter();
        if(adapter!=null && adapter.getItemCount()==0) {
            onEmpty();
        }
    }

    public void createAdapter()
    {
        // Without a recycler view nothing is built and the previous adapter stays.
        if( recyclerView!=null ) {
            adapter = new ServiceListAdapter(activity, this, isFavoritesOnly(), getSession());
            recyclerView.setAdapter(adapter);
        }
    }

    public void findViews()
    {
        if (rootView != null)
        {
            recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
            emptyContainer = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        }
        else
        {
            if (activity != null)
            {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onEmpty()
    {
        // The empty state reports its show-all and tap actions back to this fragment through
        // EmptyStateListener.
        showEmptyView(new ListViewEmptyState.ServicesEmptyState(0, this));
    }

    public void refreshServices()
    {
        // The host performs the actual refresh. The spinner is turned off right after the request,
        // and swiping is turned back on in case showEmptyView disabled it.
        if (listener != null && isAdded())
        {
            listener.onRefreshRequested3();
        }
        setRefreshing(false);
        setSwipeEnabled(true);
    }

    public void setSwipeEnabled(boolean enabled)
    {
        if (swipeLayout != null)
        {
            swipeLayout.setEnabled(enabled);
        }
    }

    public void setRefreshing(boolean state)
    {
        if (swipeLayout != null)
        {
            swipeLayout.setRefreshing(state);
        }
    }

    public void setUpSwipeLayout(View layout)
    {
        swipeLayout = (SwipeRefreshLayout) layout.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeLayout != null)
        {
            swipeLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            // Pulling to refresh goes through the same host request as the initial load.
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    refreshServices();
                }
            });
        }

        addButton = (FloatingActionButton) layout.findViewById(ViewIds.BaseRecyclerAddButton);
        // When canAddService() returns true the button is hidden; when it returns false the button
        // is shown and opens the add screen. With no listener the button is left as inflated.
        if (listener != null)
        {
            if (listener.canAddService())
            {
                hideAddButton();
            }
            else
            {
                addButton.bringToFront();
                addButton.show();
                addButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        launchAddService();
                    }
                });
            }
        }
    }

    public void showEmptyView(ListViewEmptyState.EmptyStateModel emptyStateModel)
    {
        if (emptyContainer != null)
        {
            // Old states are dropped and swiping is disabled. A new state view goes into the
            // container and a separate instance becomes the recycler's empty view, since one view
            // cannot have two parents. The current adapter is emptied so no stale rows remain.
            removeEmptyState();
            setSwipeEnabled(false);
            emptyContainer.addView(new ListViewEmptyState(activity, emptyStateModel));
            recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyStateModel));
            if (adapter != null)
            {
                adapter.clear();
            }
        }
    }

    @Override
    public void onShowAllClick()
    {
        // The empty state's show-all action asks the host to clear the search.
        if (listener != null)
        {
            listener.onSearchCleared2();
        }
    }

    @Override
    public void onTapAction()
    {
        // The empty state's tap action is reported to the host as a search text change.
        if (listener != null)
        {
            listener.onSearchTextChanged();
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface ServiceListListener
    {
        void onRefreshRequested3();

        void onSearchTextChanged();

        void onSearchCleared2();

        boolean canAddService();

        void onServiceSelected2(ServiceSimple service);
    }

    /**
     * Uses every default, so it lists all services.
     */
    public static class AllServiceListFragment extends ServiceListTabFragment
    {
    }

    public static class FavoritesServiceListFragment extends ServiceListTabFragment
    {
        @Override
        public boolean isFavoritesOnly()
        {
            return true;
        }
    }
}
