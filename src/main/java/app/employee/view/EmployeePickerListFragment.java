/*
 * Shows a single-line list of employees to pick from and passes the choice to the host activity.
 * onAttach takes the activity both as MainActivity2 and as EmployeeChosenListener, so the host
 * must implement both. onCreateView finds the views, sets up the list and pull-to-refresh, then
 * builds the adapter from the session realm, or shows an empty state when login has failed. Taps
 * arrive from SingleLineEmployeeAdapter through onEmployeeSelected and are passed on only while no
 * refresh is running. Pulling to refresh or tapping the empty state stops the spinner and asks the
 * host to open customer search.
 */
package app.employee.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.results.ApiConfig;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EmployeePickerListFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener, SingleLineEmployeeAdapter.SingleLineSelectionListener {

    public MainActivity2 host;

    public View rootView;

    public DsiRecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public LinearLayout emptyLayout;

    public EmployeeChosenListener listener;

    public SingleLineEmployeeAdapter adapter;

    public interface EmployeeChosenListener {
        void onEmployeeChosen(EmployeeSimple employee);
    }

    /**
     * This value is the mode handed to ApiConfig.checkPermission in updateEmptyState.
     */
    @Override
    public int getDefaultMode() {
        return 11;
    }

    @Override
    public void onShowAllClick() {
    }

    @Override
    public void onTapAction() {
        refreshData();
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {
        // A tap is dropped while a refresh is running, after the fragment detaches, or when the
        // swipe layout was never found.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing() && listener != null && isAdded()) {
            listener.onEmployeeChosen(employee);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (EmployeeChosenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Order matters: setupRecyclerView needs the view found here. Pull-to-refresh is set up
        // before the adapter because a failed login makes setupAdapter call updateEmptyState,
        // which uses swipeRefresh.
        findViews();
        setupRecyclerView();
        setupSwipeRefresh();
        setupAdapter();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Rows are redrawn on return so they show any changes made while the user was on
            // another screen.
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshData() {
        if (swipeRefresh != null && isAdded()) {
            // The spinner is stopped at once; nothing here reloads the list, and control passes to
            // the host instead.
            swipeRefresh.setRefreshing(false);
        }

        if (host != null && isAdded()) {
            host.openCustomerSearch();
        }
    }

    public void findViews() {
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);
        // The shared layout's add button is hidden because this picker has no add action.
        addButton.hide();
    }

    /**
     * Unless the login has failed, the list is built from the realm. After a failed login, any
     * existing adapter is emptied and an empty state is shown instead.
     */
    public void setupAdapter() {
        if (!AppState.hasLoginFailed()) {
            adapter = new SingleLineEmployeeAdapter(host, this, getSession());
            recyclerView.setAdapter(adapter);
        }
        else {
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            updateEmptyState();
        }
    }

    /**
     * Setup the swipe refresh layout. Called during onCreateView().
     */
    public void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
        }
    }

    /**
     * The recycler view is the scrolling view that displays the list.
     */
    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    public void updateEmptyState() {
        if (swipeRefresh != null) {
            // Pull-to-refresh is re-enabled first, so a disable left by an earlier failed
            // permission check does not outlast it.
            swipeRefresh.setEnabled(true);
        }

        // A failed login always gets the connection empty state. Without the permission,
        // pull-to-refresh is also disabled so no refresh can be started from this screen.
        if (AppState.hasLoginFailed()) {
            ListViewEmptyState.ConnectionEmptyState emptyState = new ListViewEmptyState.ConnectionEmptyState(2, this);
            showEmptyState(emptyState);
        }
        else if (!ApiConfig.checkPermission(getDefaultMode(), getSession(), host, false)) {
            ListViewEmptyState.ConnectionEmptyState emptyState = new ListViewEmptyState.ConnectionEmptyState(3, this);
            showEmptyState(emptyState);

            if (swipeRefresh != null) {
                swipeRefresh.setEnabled(false);
            }
        }
        else {
            clearEmptyState();
        }
    }


    public void showEmptyState(ListViewEmptyState.EmptyStateModel model) {
        if (emptyLayout != null) {
            // Old empty-state views are removed first, so repeated calls do not stack them.
            clearEmptyState();

            // An adapter is attached and emptied so no rows show behind the empty state. An
            // existing adapter that is not attached is emptied and reattached in the same way.
            if (adapter == null) {
                adapter = new SingleLineEmployeeAdapter(host, this, getSession());
                adapter.clear();
                recyclerView.setAdapter(adapter);
            }
            else if (recyclerView.getAdapter() == null) {
                adapter.clear();
                recyclerView.setAdapter(adapter);
            }

            emptyLayout.addView(new ListViewEmptyState(host, model));
            // Two separate ListViewEmptyState instances are made because a view can belong to only
            // one parent.
            recyclerView.setEmptyView(new ListViewEmptyState(host, model));
        }
    }

    public void clearEmptyState() {
        if (emptyLayout != null) {
            for (int i = 0; i < emptyLayout.getChildCount(); i++) {
                View view = emptyLayout.getChildAt(i);
                // Only ListViewEmptyState children are removed; any other views in the layout
                // stay.
                if (view instanceof ListViewEmptyState) {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }
}
