/*
 * Shows the stored resources in a swipe-refreshable list and lets the user open, reload or add a
 * resource. onCreateView binds the views, loads cached resources from DataAccess and builds the
 * adapter. Reloading starts a GetResourcesListFragment through the host activity with the ticket
 * search filter, and selecting a row starts a GetResourceFragment for that resource's id. Fresh
 * results come in through onResourcesLoaded, which rebuilds the adapter and then recomputes the
 * empty state. Access mode 40 gates opening and adding resources.
 */
package app.resources.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.resources2.ResourceListResponse;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.resource.update.GetResourceFragment;
import app.resource.update.GetResourcesListFragment;

import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.bll.resources.ResourceSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.resources.commands.GetResourceCommand;
import com.dsi.v2.ui.resources.commands.GetResourcesListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ResourceListFragment extends BaseFragment implements ResourceListAdapter.OnResourceSelectedListener,
        ListViewEmptyState.EmptyStateListener {


    public MainActivity2 host;
    public DsiRecyclerView recyclerView;
    public ResourceListAdapter adapter;
    public LinearLayout emptyLayout;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public ArrayList<ResourceSimple> resources;

    @Override
    public int getDefaultMode() {
        // This mode is passed to every checkAccess call in this fragment.
        return 40;
    }

    @Override
    public void onResourceSelected(ResourceSimple resource) {
        if (checkAccess(getDefaultMode(), true)) {
            // The host runs the fetch as a task fragment; its result reaches the activity, not
            // this fragment.
            host.startTaskFragment(GetResourceFragment.newInstance(new GetResourceCommand(resource.getResourceId())));
        }
    }

    @Override
    public void onTapAction() {
        reloadResources();
    }

    @Override
    public void onShowAllClick() {
        reloadResources();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a MainActivity2, or this cast throws ClassCastException.
        host = (MainActivity2) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
        bindViews();
        setupRecyclerView();
        setupSwipeRefresh();
        // The cache is loaded before setupAdapter, so stored resources show without waiting for
        // the network.
        resources = DataAccess.getResources(getSession());
        setupAdapter();
        // On tablets the title and the first reload are skipped unless AppState.petPhotos()
        // returns 2; the cached list's empty state is shown then.
        if (!isSetupComplete() || AppState.petPhotos() == 2) {
            setupActionBar();
            // Only an empty cache triggers a network reload here; a non-empty cache is shown as
            // is.
            if (AppUtils.isEmptyArrayList(resources))
                reloadResources();
        } else {
            updateEmptyState();
        }
        return rootView;
    }

    public SearchBox buildFilter() {
        return AppState.ticketSearchFilter();
    }

    /**
     * Re-enables swipe refresh, then picks one empty state in priority order: failed login (model
     * 2), missing access (model 3), an adapter with no items (model 0); otherwise any empty-state
     * view is removed.
     */
    public void updateEmptyState() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (AppState.hasLoginFailed()) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        } else if (!checkAccess(getDefaultMode(), false)) {
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        } else if (adapter != null && adapter.getItemCount() == 0) {
            showEmptyState(new ListViewEmptyState.ResourcesEmptyState(0, this));
        } else {
            removeEmptyView();
        }
    }

    public void removeEmptyView() {
        if (emptyLayout != null) {
            // Only ListViewEmptyState children are removed; other children of emptyLayout stay.
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }


    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Resources", shouldHideToolbar());
    }

    public boolean shouldHideToolbar() {
        return false;
    }

    public void reloadResources() {
        if (refreshLayout != null && isAdded()) {
            // The swipe spinner is stopped before the request starts rather than when results
            // arrive.
            refreshLayout.setRefreshing(false);
        }
        // The filter comes from buildFilter, so a subclass that overrides it changes the reload
        // query.
        host.startTaskFragment(GetResourcesListFragment.newInstance(new GetResourcesListCommand(buildFilter())));
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    public void openAddResource() {
        if (host != null) {
            // A restricted account gets an info dialog instead of the add screen.
            if (getAccount().isRestricted()) {
                showInfoDialog();
            } else {
                Intent intent = new Intent(host, FragmentContainerActivity.class);
                intent.putExtra("fragment_tag", "add_edit_resource");
                intent.putExtra("parcel", new ResourceContainer());
                // FragmentContainerActivity gets the add_edit_resource tag and an empty
                // ResourceContainer; 676 is passed as the startActivityForResult request code.
                host.startActivityForResult(intent, 676);
            }
        }
    }

    public void onResourcesLoaded(ResourceListResponse resourceList) {
        // The response list is copied, so later changes to the response do not change the shown
        // data.
        resources = new ArrayList<>(resourceList.getResourceList());
        setupAdapter();
        updateEmptyState();
    }

    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            removeEmptyView();
            emptyLayout.addView(new ListViewEmptyState(host, model));
            // The same model builds two separate views, one added to emptyLayout and one given to
            // the recycler view.
            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
        }
    }

    public void setupAdapter() {
        // isSetupComplete() is passed as the adapter's isTablet flag, which selects the row
        // layout.
        adapter = new ResourceListAdapter(host, this, resources, isSetupComplete());
        // If the recycler view is not bound yet, the views are bound and set up here first; this
        // requires rootView to be inflated.
        if (recyclerView == null) {
            bindViews();
            setupRecyclerView();
        }
        recyclerView.setAdapter(adapter);
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a resource needs the same mode-40 access as opening one.
                if (checkAccess(getDefaultMode(), true)) {
                    openAddResource();
                }
            }
        });
    }

    public void setupSwipeRefresh() {
        refreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh runs the same reload as the empty-state taps.
                    reloadResources();
                }
            });
        }
    }
}
